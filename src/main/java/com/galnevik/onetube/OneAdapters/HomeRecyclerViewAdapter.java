/*
 * Binds a list of post models to cards in a RecyclerView. Each card shows a title, thumbnail,
 * category chip, view count and live like count, and has taps for liking, playing and opening the
 * category. loadNewData either swaps in new posts and count maps or switches to an empty mode that
 * draws one placeholder "no result" card. Each holder keeps the Firebase listeners it attaches
 * while binding, and the next bind on that holder detaches them first. The view count comes from
 * the passed map when it has an entry, and otherwise from a single Firebase read.
 */
package com.galnevik.onetube.OneAdapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.galnevik.onetube.OneActivity.MultiCategoryActivity;
import com.galnevik.onetube.OneHelper.PostsStateSaver;
import com.galnevik.onetube.OneHelper.UserBookmark_Setter;
import com.galnevik.onetube.OneHelper.UserLike_Setter;
import com.galnevik.onetube.OneModels.PostV1Model;
import com.galnevik.onetube.OnePlayer.Player1.PlayerOneActivity;
import com.galnevik.onetube.OneUtility.FirebaseUtils;
import com.galnevik.onetube.OneUtility.GlideUtilis;
import com.galnevik.onetube.OneUtility.UserConfig;
import com.galnevik.onetube.OneUtility.ViewHandler;
import com.galnevik.onetube.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 *
 *  A HomeRecyclerViewAdapter Class that is used inside
 *  MainActivity.class to display User Single Category Posts
 *
 */
public class HomeRecyclerViewAdapter extends RecyclerView.Adapter<HomeRecyclerViewAdapter.HomeViewHolder> {

    private static final int MENU_ITEM_VIEW_TYPE = 0;


    //Variables Definition
    private List<Object> mPostData;
    /**
     * Maps a post key to its view count as a string. A missing or empty entry makes the bind fall
     * back to a one-time Firebase read for that post.
     */
    private HashMap<String, String> mViewData;
    private HashMap<String, String> mLikeData;
    private Context mContext;
    /**
     * Set only by loadNewData. While it is true, every bind draws the placeholder card, and
     * getItemCount returns 1 because the placeholder list holds a single element.
     */
    private Boolean shouldShowEmptyResult = false;


    /**
     * Constructor of Recycler View Adapter.
     */
    public HomeRecyclerViewAdapter(ArrayList<Object> postData,
                                   HashMap<String, String> viewData,
                                   HashMap<String, String> likeData, Context context) {
        // The adapter keeps the caller's collections, not copies of them, so the caller's later
        // edits to the list show up after the next notify.
        this.mPostData = postData;
        this.mViewData = viewData;
        this.mLikeData = likeData;
        this.mContext = context;
    }


    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View postItemView;
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        postItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vidimage_layout, parent, false);
        return new HomeViewHolder(postItemView);
    }


    @Override
    public void onBindViewHolder(HomeViewHolder holder, int position) {
        // A recycled holder still follows the post it showed before.
        holder.removeListeners();
        // Empty mode clears the text and the taps, since recycled holders may still hold a
        // previous post's title, counts and click listeners. The category chip is hidden but still
        // takes up its space.
        if (shouldShowEmptyResult) {
            holder.title.setText(" ");
            holder.likeCounter.setText(" ");
            holder.viewCounter.setText(" ");
            holder.likeButton.setOnClickListener(null);
            holder.thumbnail.setOnClickListener(null);
            holder.category.setOnClickListener(null);
            holder.category.setVisibility(View.INVISIBLE);
            Glide.with(mContext).load(R.drawable.no_result).into(holder.thumbnail);
        } else {
            holder.category.setVisibility(View.VISIBLE);
            // Every element of mPostData must be a PostV1Model; any other type throws
            // ClassCastException here.
            final PostV1Model postData = (PostV1Model) mPostData.get(position);
            //Set the Title of the post
            holder.title.setText(postData.getDescription());
            // The model itself is changed to the fallback thumbnail URL. The later taps read
            // getThumbnails, so the player and the bookmark get the same fallback.
            if (postData.getThumbnails() == null || postData.getThumbnails().isEmpty()){
                Log.i("ContentValues", "onBindViewHolder: no thumbnail "+postData.toString()+" index"+position+"done");
                postData.setThumbnails("http://i3.ytimg.com/vi/fupYIggOq38/maxresdefault.jpg");
            }
            //Set the Image of the video, Handled by Glide
            if (mContext == null)
                Log.i("ContentValues", "onBindViewHolder: null context");
            else
                GlideUtilis.setThumbnailsWithGlide(mContext, postData.getThumbnails(), holder.thumbnail);
            //Set the View Counter of the post like Clock Icon
            String views = ViewHandler.getPostViews(mViewData.get(postData.getKey()));
            // The map value is formatted through ViewHandler.getPostViews. A null or empty result
            // means this post has no cached count, so the holder reads the count from Firebase
            // once instead.
            if (views == null || views.isEmpty()) {
                /*Handled by taking the value from Firebase
                 *Directly and set in to counter. It is done by calling a Method.
                 */
                holder.setViewCount(postData.getKey());
            } else
                holder.viewCounter.setText(views);
            //Set Like Count
            holder.setLikeCount(postData.getKey());
            //Set Like Button Image
            holder.setLikeBtnImage(postData.getKey());


            //Set Category Text
            holder.setCategory(postData.getCategory());



            /*
             *Trigger when like button of the post is
             *clicked; stores the like and the bookmark of the user
             */
            holder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a signed-in user can like a post. The like is written under the post
                    // key and the user id, and a bookmark is then stored with the post's key,
                    // category, thumbnail, description and video id.
                    if (UserConfig.getAuthStatus()) {
                        //Store Like in User_Like Database
                        UserLike_Setter userLikedb = new UserLike_Setter();
                        userLikedb.getLike(postData.getKey(), UserConfig.getUid());
                        //Set Bookmark
                        UserBookmark_Setter bookmarkSetter = new UserBookmark_Setter();
                        bookmarkSetter.setBookmark(postData.getKey(), postData.getCategory(),
                                postData.getThumbnails(), postData.getDescription(),
                                postData.getVideoId(), mContext);
                    } else
                        Toast.makeText(mContext, "You need to SignIn First!!", Toast.LENGTH_SHORT).show();
                }
            });

            /*
             * Trigger when an image of the post is clicked
             * and starts PlayerOneActivity
             */
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exactly one start-point flag is left true, marking the home list as the
                    // place the player was opened from.
                    PostsStateSaver.isUserFavouriteStartPoint = false;
                    PostsStateSaver.isMainActivityStartPoint = true;
                    PostsStateSaver.isMultiCategoryStartPoint = false;
                    Intent intent = new Intent(mContext, PlayerOneActivity.class);
                    intent.putExtra("check", "MainActivity");
                    intent.putExtra("postCategory", postData.getCategory());
                    intent.putExtra("Description", postData.getDescription());
                    intent.putExtra("Thumbnails", postData.getThumbnails());
                    intent.putExtra("Postkey", postData.getKey());
                    intent.putExtra("Videoid", postData.getVideoId());
                    intent.putExtra("Category", postData.getCategory());
                    // The list is saved only while the saved feed is null. The first tap stores
                    // this adapter's list, and later taps keep it even after loadNewData replaces
                    // the list here.
                    if (PostsStateSaver.savedFeedArrayList == null){
                        PostsStateSaver.savedFeedArrayList = mPostData;
                    }
                    if(mContext != null)
                        mContext.startActivity(intent);
                    else
                        Toast.makeText(mContext,"Something went wrong!",Toast.LENGTH_SHORT).show();
                }
            });
            /*
             *Trigger when a category textView or any of the post is clicked
             *and startActivity.
             */
            holder.category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The category screen gets the raw code under "cat" and a readable title under
                    // "title". For example, "PMIND" gives the title "Peace of Mind".
                    Intent intent = new Intent(mContext, MultiCategoryActivity.class);
                    intent.putExtra("cat", postData.getCategory());
                    intent.putExtra("title", holder.getProperCategoryName(postData.getCategory()));
                    mContext.startActivity(intent);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // In empty mode this returns 1, because loadNewData puts one placeholder in the list.
        if (mPostData == null || mPostData.size() == 0)
            return 0;
        return mPostData.size();
    }


    /**
     * Empty mode starts when the posts are null or empty, or when the view map is null. A null
     * like map alone does not start it. In empty mode, fresh collections hold a placeholder
     * PostV1Model built from five empty strings, and the view map gets an entry under "key" with
     * an empty value. In either case the context is replaced and the whole set is redrawn, because
     * every collection may have changed.
     */
    public void loadNewData(List<Object> newPostData, HashMap<String, String> newViewData,
                            HashMap<String, String> newLikeData, Context context) {
        if (newPostData == null || newViewData == null || newPostData.size() == 0) {
            shouldShowEmptyResult = true;
            this.mLikeData = null;
            this.mViewData = null;
            this.mPostData = null;
            // New collections are made here so that the caller's lists and any list saved in
            // PostsStateSaver are not changed.
            this.mPostData = new ArrayList<>();
            this.mViewData = new HashMap<>();
            this.mLikeData = new HashMap<>();
            PostV1Model postData = new PostV1Model("","","","","");
            this.mPostData.add(postData);
            this.mViewData.put("key","");
        }else{
            shouldShowEmptyResult = false;
            this.mPostData = newPostData;
            this.mViewData = newViewData;
            this.mLikeData = newLikeData;
        }
        this.mContext = context;
        notifyDataSetChanged();
    }


    //Start of ViewHolder Class
    static class HomeViewHolder extends RecyclerView.ViewHolder {
        //Variables Definition
        View mView;
        TextView title;
        TextView likeCounter, viewCounter;
        TextView category;
        ImageButton likeButton;
        ImageView views;
        ImageView thumbnail;
        // The live listeners of the post this holder shows, and the user node listened to.
        DatabaseReference userRef;
        /**
         * likeBtnListener is registered on userRef, and likeCountListener on the shared post likes
         * reference. removeListeners needs both to detach them.
         */
        ValueEventListener likeBtnListener, likeCountListener;


        /**
         * Constructor of ViewHolder Class.
         */
        private HomeViewHolder(View postItemView) {
            super(postItemView);
            //Display Properties using the layout
            mView = postItemView;
            category = mView.findViewById(R.id.Category_View);
            title = mView.findViewById(R.id.Title_View);
            likeCounter = mView.findViewById(R.id.like_counter);
            viewCounter = mView.findViewById(R.id.View_Counter);
            thumbnail = mView.findViewById(R.id.Thumbnail_View);
            likeButton = mView.findViewById(R.id.Like_button);
            views = mView.findViewById(R.id.views_ImageView);
        }//End of Constructor


        /**
         * Without this step each bind would add one more persistent listener. The old callbacks
         * would then keep writing a previous post's like state and count into this recycled card.
         * userRef is set in the same step as likeBtnListener, so it is non-null whenever that
         * listener is.
         */
        private void removeListeners() {
            if (likeBtnListener != null)
                userRef.removeEventListener(likeBtnListener);
            if (likeCountListener != null)
                FirebaseUtils.getPostV1LikesDatabseRef().removeEventListener(likeCountListener);
        }


        /*
         * A Method to Set the Like button Image by checking
         * it has attached value to user database or not.
         */
        private void setLikeBtnImage(final String pKey) {
            // A signed-in user gets a persistent listener on their whole user node. On every
            // change the icon is filled when uLikes has a child named after this post key, and
            // outlined otherwise. A signed-out user gets the outline icon and no listener.
            if (UserConfig.getAuthStatus()) {
                userRef = FirebaseUtils.getUsersDatabseRef().child(UserConfig.getUid());
                likeBtnListener = userRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.hasChild("uLikes")) {
                            if (dataSnapshot.child("uLikes").hasChild(pKey)) {
                                likeButton.setImageResource(R.drawable.ic_action_favorite_color);
                            } else
                                likeButton.setImageResource(R.drawable.ic_action_favorite);
                        } else
                            likeButton.setImageResource(R.drawable.ic_action_favorite);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            } else
                likeButton.setImageResource(R.drawable.ic_action_favorite);
        }


        private void setLikeCount(final String pKey) {
            //Retrieve LikeCount by key value and set it
            likeCountListener = FirebaseUtils.getPostV1LikesDatabseRef().addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // A missing path yields a null value: the post has no likes yet.
                    Object value = dataSnapshot.child(pKey).child("Like_Count").getValue();
                    String count = value != null ? value.toString() : null;
                    if (count != null)
                        likeCounter.setText(ViewHandler.getPostViews(count));
                    else
                        likeCounter.setText("0");
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.e("ContentValues", "onCancelled: ", new Exception("Unable to Retrieve LikeCount Value : " + databaseError));
                    likeCounter.setText("181");
                }
            });

        }//Method's end


        private void setViewCount(final String pKey) {
            // A single-value read removes itself after one callback. For this reason no reference
            // to it is kept, and removeListeners does not need to detach it.
            FirebaseUtils.getPostV1ViewsDatabseRef().addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    //Retrieve ViewCount by key value and set it
                    Object value = dataSnapshot.child(pKey).child("View_Count").getValue();
                    String count = value != null ? ViewHandler.getPostViews(value.toString()) : null;
                    if (count != null)
                        viewCounter.setText(count);
                    else
                        viewCounter.setText("0");
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.e("ContentValues", "onCancelled: ", new Exception("Unable to Retrieve ViewCount Value : " + databaseError));
                }
            });
        }


        /**
         * Maps category codes to the uppercase chip labels; for example "GAME" shows "GAMING". Any
         * other code is shown unchanged. A null code throws here because equals is called on it.
         */
        private void setCategory(String cat) {
            if (cat.equals("PMIND")) {
                category.setText("PEACE OF MIND");
            }
            else if (cat.equals("PHEALTH")) {
                category.setText("STAY HEALTHY");
            }
            else if (cat.equals("POLITICS")) {
                category.setText("NEWS");
            }
            else if (cat.equals("CELEBRITY")) {
                category.setText("CELEBS");
            }
            else if (cat.equals("INSPIRATIONAL")) {
                category.setText("GET MOTIVATED");
            }
            else if (cat.equals("GAME")) {
                category.setText("GAMING");
            }
            else
                category.setText(cat);
        }


        /**
         * Gives the readable title passed to the category screen. It matches the same codes as
         * setCategory but uses title case, and it can differ from the chip text: "CELEBRITY" gives
         * "Celebrity" here but "CELEBS" on the chip. An unmatched code is lowercased, so "TECH"
         * becomes "tech".
         */
        private String getProperCategoryName(String cat) {
            if (cat.equals("PMIND")) {
                return "Peace of Mind";
            }
            else if (cat.equals("PHEALTH")) {
                return "Stay Healthy";
            }
            else if (cat.equals("POLITICS")) {
                return "News";
            }
            else if (cat.equals("CELEBRITY")) {
                return "Celebrity";
            }
            else if (cat.equals("INSPIRATIONAL")) {
                return "Get Motivated";
            }
            else if (cat.equals("GAME")) {
                return "Gaming";
            }
            else
                return cat.toLowerCase();
        }

    }//Class' end

}//End Of Adapter Class
