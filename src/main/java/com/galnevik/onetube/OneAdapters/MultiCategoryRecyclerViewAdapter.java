/*
 * Binds the posts of one category screen to smaller cards, with title, thumbnail, view count, live
 * like count and like button. It follows the same flow as the home adapter: a placeholder card in
 * empty mode, listeners detached on each bind, and the view count taken from the map or read once
 * from Firebase. A thumbnail tap does not start an activity here. It marks the category screen as
 * the start point, saves the list once, and hands the post's fields to the MultiCategoryActivity
 * passed in. Empty mode depends only on the post list being null or empty.
 */
package com.galnevik.onetube.OneAdapters;

import android.content.Context;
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
import com.galnevik.onetube.OneHelper.IntentPostModels;
import com.galnevik.onetube.OneHelper.PostsStateSaver;
import com.galnevik.onetube.OneHelper.UserBookmark_Setter;
import com.galnevik.onetube.OneHelper.UserLike_Setter;
import com.galnevik.onetube.OneModels.PostV1Model;
import com.galnevik.onetube.OneUtility.FirebaseUtils;
import com.galnevik.onetube.OneUtility.GlideUtilis;
import com.galnevik.onetube.OneUtility.UserConfig;
import com.galnevik.onetube.OneUtility.ViewHandler;
import com.galnevik.onetube.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiCategoryRecyclerViewAdapter extends RecyclerView.Adapter<MultiCategoryRecyclerViewAdapter.MultiCategoryViewHolderClass> {
    /**
     * Set only by loadNewData. While it is true, every bind draws the no_result image and clears
     * the text and taps.
     */
    private Boolean shouldShowEmptyResult = false;
    //Variables Definition
    private List<Object> multiCategoryDataModelArrayList;
    /**
     * Maps a post key to its view count string. A null or empty formatted value makes the bind
     * read the count from Firebase once.
     */
    private HashMap<String, String> viewModelHashMap;
    private HashMap<String, String> likeModelHashMap;
    private Context mContext;
    /**
     * Receives thumbnail taps. When it is null, a tap shows a toast instead.
     */
    private MultiCategoryActivity multiCategoryActivity;


    /**
     * Constructor of Recycler View Adapter.
     */
    public MultiCategoryRecyclerViewAdapter(
            ArrayList<Object> dataModelArrayList, HashMap<String, String> modelHashMap,HashMap<String, String> likeModelHashMap,
            Context context, MultiCategoryActivity mCategoryActivity) {
        this.multiCategoryDataModelArrayList = dataModelArrayList;
        this.viewModelHashMap = modelHashMap;
        this.likeModelHashMap = likeModelHashMap;
        this.mContext = context;
        this.multiCategoryActivity = mCategoryActivity;
    }//Constructor's end


    @Override
    public MultiCategoryViewHolderClass onCreateViewHolder(ViewGroup parent, int viewType) {
        View postItemView;
        // attachToRoot is false because RecyclerView attaches the item view itself.
        postItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_vidimage_layout, parent, false);
        return new MultiCategoryViewHolderClass(postItemView);
    }

    @Override
    public void onBindViewHolder(MultiCategoryViewHolderClass holder, int position) {
        // A recycled holder still follows the post it showed before.
        holder.removeListeners();
        // Text and taps are cleared because a recycled holder may still show an earlier post.
        if (shouldShowEmptyResult) {
            holder.mcTitle.setText(" ");
            holder.mcViews.setText(" ");
            holder.mcLikes.setText(" ");
            holder.mcLikeButton.setOnClickListener(null);
            holder.mcThumbnailView.setOnClickListener(null);
            Glide.with(mContext).load(R.drawable.no_result).into(holder.mcThumbnailView);
        } else {
            // Every element must be a PostV1Model; any other type throws ClassCastException.
            final PostV1Model dataModel = (PostV1Model) multiCategoryDataModelArrayList.get(position);
            holder.mcTitle.setText(dataModel.getDescription());

            // Both calls replace the listeners that removeListeners has just detached, so the
            // holder again tracks only the post at this position.
            holder.setLikeBtnImage(dataModel.getKey());
            holder.setLikeCount(dataModel.getKey());

            //Set the View Counter of the post like Clock Icon
            String views = ViewHandler.getPostViews(viewModelHashMap.get(dataModel.getKey()));
            if (views == null || views.isEmpty()) {
                holder.setViewCount(dataModel.getKey());
            } else
                holder.mcViews.setText(views);

            GlideUtilis.setThumbnailsWithGlide(mContext, dataModel.getThumbnails(), holder.mcThumbnailView);

            // Only signed-in users can like a post. The like is stored under the post key and user
            // id, followed by a bookmark built from the post's fields.
            holder.mcLikeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserConfig.getAuthStatus()) {
                        //Store Like in User_Like Database
                        UserLike_Setter userLikedb = new UserLike_Setter();
                        userLikedb.getLike(dataModel.getKey(), UserConfig.getUid());
                        //Set Bookmark
                        UserBookmark_Setter bookmarkSetter = new UserBookmark_Setter();
                        bookmarkSetter.setBookmark(dataModel.getKey(), dataModel.getCategory(),
                                dataModel.getThumbnails(), dataModel.getDescription(),
                                dataModel.getVideoId(), mContext);
                    } else
                        Toast.makeText(mContext, "You need to SignIn First!!", Toast.LENGTH_SHORT).show();
                }
            });

            holder.mcThumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exactly one start-point flag is left true, marking the category screen as
                    // the origin.
                    PostsStateSaver.isUserFavouriteStartPoint = false;
                    PostsStateSaver.isMainActivityStartPoint = false;
                    PostsStateSaver.isMultiCategoryStartPoint = true;
                    // Only the first tap saves the list. Later taps keep the saved list even after
                    // loadNewData installs a different one.
                    if (PostsStateSaver.savedCategoryArrayList == null){
                        PostsStateSaver.savedCategoryArrayList = multiCategoryDataModelArrayList;
                    }
                    if(multiCategoryActivity != null)
                        multiCategoryActivity.showCategoryOnTap(new IntentPostModels("MainActivity",dataModel.getCategory(),
                                dataModel.getDescription(), dataModel.getThumbnails(),
                                dataModel.getKey(), dataModel.getVideoId()));
                    else
                        Toast.makeText(mContext,"Something went wrong!",Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // In empty mode this returns 1, because the list then holds just the placeholder.
        if (multiCategoryDataModelArrayList == null || multiCategoryDataModelArrayList.size() == 0)
            return 0;
        return multiCategoryDataModelArrayList.size();
    }


    /**
     * Here only a null or empty post list starts empty mode; null count maps do not. Both maps are
     * set to null in empty mode, which the bind never reads while the flag is true. The context
     * and listener activity are replaced in both cases, and the whole set is redrawn.
     */
    public void loadNewData(List<Object> dataModelArrayList, HashMap<String, String> modelHashMap,
                            HashMap<String, String> likeModelHashMap,
                            Context context, MultiCategoryActivity mActivity) {
        if (dataModelArrayList == null || dataModelArrayList.size() == 0) {
            shouldShowEmptyResult = true;
            this.viewModelHashMap = null;
            this.likeModelHashMap = null;
            PostV1Model postData = new PostV1Model("","","","","");
            // The placeholder goes into a list of its own, so that the no_result cell is drawn
            // once and no list saved elsewhere is changed.
            this.multiCategoryDataModelArrayList = new ArrayList<>();
            this.multiCategoryDataModelArrayList.add(postData);
        } else {
            // These keep the caller's collections as they are, so later changes made by the caller
            // appear after the next notify.
            shouldShowEmptyResult = false;
            this.multiCategoryDataModelArrayList = dataModelArrayList;
            this.viewModelHashMap = modelHashMap;
            this.likeModelHashMap = likeModelHashMap;
        }
        this.mContext = context;
        this.multiCategoryActivity = mActivity;
        notifyDataSetChanged();
    }


    //Start of ViewHolder Class
    static class MultiCategoryViewHolderClass extends RecyclerView.ViewHolder {
        //Variables Definition
        private View mcView;
        private TextView mcTitle;
        private TextView mcLikes;
        private TextView mcViews;
        private ImageButton mcLikeButton;
        private ImageView mcViewsView;
        private ImageView mcThumbnailView;
        // The live listeners of the post this holder shows, and the user node listened to.
        private DatabaseReference userRef;
        /**
         * The persistent listeners of the post now shown, with the user node the like-icon
         * listener is on. removeListeners needs them to detach both.
         */
        private ValueEventListener likeBtnListener, likeCountListener;


        /**
         * Constructor of ViewHolder Class.
         */
        private MultiCategoryViewHolderClass(View dataItemView) {
            super(dataItemView);
            mcView = dataItemView;
            mcTitle = mcView.findViewById(R.id.cTitle_View);
            mcLikes = mcView.findViewById(R.id.clike_counter);
            mcViews = mcView.findViewById(R.id.cView_Counter);
            mcLikeButton = mcView.findViewById(R.id.cLike_button);
            mcThumbnailView = mcView.findViewById(R.id.cThumbnail_View);
            mcViewsView = mcView.findViewById(R.id.category_views_View);
        }//End of Constructor

        /**
         * Detaches the persistent listeners from the previous bind; otherwise their callbacks
         * would keep writing another post's like state into this recycled card. userRef is
         * assigned in the same step as likeBtnListener, so it is non-null whenever that listener
         * is.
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
        private void setLikeBtnImage(final String postKey) {
            // A signed-in user gets a persistent listener on their user node. The icon is filled
            // when uLikes contains this post key, and outlined otherwise. A signed-out user just
            // gets the outline icon.
            if (UserConfig.getAuthStatus()) {
                userRef = FirebaseUtils.getUsersDatabseRef().child(UserConfig.getUid());
                likeBtnListener = userRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.hasChild("uLikes")) {
                            if (dataSnapshot.child("uLikes").hasChild(postKey)) {
                                mcLikeButton.setImageResource(R.drawable.ic_action_favorite_color);
                            } else
                                mcLikeButton.setImageResource(R.drawable.ic_action_favorite);
                        } else
                            mcLikeButton.setImageResource(R.drawable.ic_action_favorite);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            } else
                mcLikeButton.setImageResource(R.drawable.ic_action_favorite);
        }

        /**
         * The listener is on the whole likes node, so a change on any post re-runs it. The count
         * is shown as the raw string, without getPostViews. For example, {abc: {Like_Count: 1500}}
         * with pKey "abc" shows "1500", and a missing path shows "0".
         */
        private void setLikeCount(final String pKey) {
            //Retrieve LikeCount by key value and set it
            likeCountListener = FirebaseUtils.getPostV1LikesDatabseRef().addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Object value = dataSnapshot.child(pKey).child("Like_Count").getValue();
                    String count = value != null ? value.toString() : null;
                    if (count != null)
                        mcLikes.setText(count);
                    else
                        mcLikes.setText("0");
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.e("ContentValues", "onCancelled: ", new Exception("Unable to Retrieve LikeCount Value : " + databaseError));
                }
            });

        }//Method's end


        /**
         * A one-shot read, so there is nothing to detach later. It runs only when the view map had
         * no usable entry for this post.
         */
        private void setViewCount(final String pKey) {
            FirebaseUtils.getPostV1ViewsDatabseRef().addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    //Retrieve ViewCount by key value and set it
                    Object value = dataSnapshot.child(pKey).child("View_Count").getValue();
                    // A missing View_Count path gives null: the post has no views yet.
                    String count = value != null ? value.toString() : null;
                    if (count != null)
                        mcViews.setText(ViewHandler.getPostViews(count));
                    else
                    {
                        mcViews.setText("0");

                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.e("ContentValues", "onCancelled: ", new Exception("Unable to Retrieve ViewCount Value : " + databaseError));
                }
            });

        }
    }//Class' end


    //Listener for taps on a post
    public interface MultiCategoryAdapterListener {
        /**
         * Callback for a tapped post, carrying the post's check value, category, description,
         * thumbnail, key and video id.
         */
        void showCategoryOnTap(IntentPostModels postModels);
    }
    //Interface's end.
}
