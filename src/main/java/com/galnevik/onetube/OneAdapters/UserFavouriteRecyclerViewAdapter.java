/*
 * Shows the user's favourite posts in a list, one row per item with title, like count, view count,
 * thumbnail and a heart button. Each row holder keeps two live database listeners: one on the
 * signed-in user's node picks the heart icon, and one on the likes node fills the count. Every
 * bind removes the previous pair before adding new ones for the new post key, while the view count
 * is read only once. Tapping the heart records a like and a bookmark through helper setters when
 * signed in. Tapping the thumbnail sets static start-point flags and opens the player with the
 * post's fields as extras.
 */
package com.galnevik.onetube.OneAdapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.galnevik.onetube.OneHelper.PostsStateSaver;
import com.galnevik.onetube.OneHelper.UserBookmark_Setter;
import com.galnevik.onetube.OneHelper.UserLike_Setter;
import com.galnevik.onetube.OnePlayer.Player1.PlayerOneActivity;
import com.galnevik.onetube.OneUserFavourite.OneUserFavouriteDataModel;
import com.galnevik.onetube.OneUtility.FirebaseUtils;
import com.galnevik.onetube.OneUtility.UserConfig;
import com.galnevik.onetube.OneUtility.ViewHandler;
import com.galnevik.onetube.R;

import java.util.ArrayList;

public class UserFavouriteRecyclerViewAdapter extends RecyclerView.Adapter<UserFavouriteRecyclerViewAdapter.BookmarkViewHolderClass> {

    private static final String TAG = "BookmarkRecyclerViewAda";

    /**
     * Holds the row views plus the listeners currently attached for the post it shows, so a
     * recycled holder can detach them before showing another post.
     */
    static class BookmarkViewHolderClass extends RecyclerView.ViewHolder {

        private static final String TAG = "BookmarkViewHolderClass";
        // init views
        View mView;
        ImageView thumbnail;
        ImageButton likeButton;
        TextView title, likeCounter, viewCounter;
        // The live listeners of the post this holder shows, and the user node listened to.
        DatabaseReference userRef;
        /**
         * Both stay null until the first bind; likeBtnListener is only ever set together with
         * userRef, so userRef is non-null whenever it is used for removal.
         */
        ValueEventListener likeBtnListener, likeCountListener;

        private BookmarkViewHolderClass(View itemView) {
            super(itemView);
            mView = itemView;

            title = mView.findViewById(R.id.cTitle_View);
            likeCounter = mView.findViewById(R.id.clike_counter);
            viewCounter = mView.findViewById(R.id.cView_Counter);
            thumbnail = mView.findViewById(R.id.cThumbnail_View);
            likeButton = mView.findViewById(R.id.cLike_button);
        }

        /**
         * Detaches from the same references the listeners were added to: the user node kept in
         * userRef, and the likes reference from FirebaseUtils.
         */
        private void removeListeners() {
            if (likeBtnListener != null) {
                userRef.removeEventListener(likeBtnListener);
            }
            if (likeCountListener != null) {
                FirebaseUtils.getPostV1LikesDatabseRef().removeEventListener(likeCountListener);
            }
        }

        /**
         * Live listener: the icon is re-evaluated on every change under the user's node, so
         * toggling a bookmark repaints the heart without a rebind. Example: with Bookmarks holding
         * key abc, a row for abc shows the coloured heart and a row for xyz shows the plain one.
         */
        private void setLikeBtnImage(final String pKey) {
            if (UserConfig.getAuthStatus()) {
                userRef = FirebaseUtils.getUsersDatabseRef().child(UserConfig.getUid());
                likeBtnListener = userRef
                        .addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // A user with no Bookmarks node at all, such as one who never
                                // bookmarked, falls back to the plain heart.
                                if (dataSnapshot.hasChild("Bookmarks")) {
                                    if (dataSnapshot.child("Bookmarks").hasChild(pKey)) {
                                        likeButton.setImageResource(R.drawable.ic_action_favorite_color);
                                    } else {
                                        likeButton.setImageResource(R.drawable.ic_action_favorite);
                                    }
                                } else {
                                    likeButton.setImageResource(R.drawable.ic_action_favorite);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
            } else likeButton.setImageResource(R.drawable.ic_action_favorite);
        }

        /**
         * Listens to the whole likes node, so any like change on any post calls this, and only
         * pKey/Like_Count is read. toString shows the value whether it is stored as a number or as
         * text; a missing value shows 0.
         */
        private void setLikeCount(final String pKey) {

            likeCountListener = FirebaseUtils.getPostV1LikesDatabseRef()
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            Object likeCountValue = dataSnapshot.child(pKey).child("Like_Count").getValue();
                            if (likeCountValue != null) {
                                likeCounter.setText(likeCountValue.toString());
                            } else {
                                likeCounter.setText("0");
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            Log.e(TAG, "onCancelled: ", new Exception("Unable to Retrieve LikeCount Value : " + databaseError));
                        }
                    });
        }

        /**
         * One-time read, so no listener is kept and removeListeners has nothing to detach for it.
         * The raw count goes through ViewHandler.getPostViews before display; a missing value
         * shows 0.
         */
        private void setViewCount(final String postKey) {
            FirebaseUtils.getPostV1ViewsDatabseRef()
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            Object viewCountValues = dataSnapshot.child(postKey).child("View_Count").getValue();
                            if (viewCountValues != null) {
                                viewCounter.setText(ViewHandler.getPostViews(viewCountValues.toString()));
                            } else {
                                viewCounter.setText("0");
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            Log.e(TAG, "onCancelled: ", new Exception("Unable to Retrieve ViewCount Value : " + databaseError));
                        }
                    });
        }
    }

    //    ArrayList of data to be used in this adapter
    private ArrayList<OneUserFavouriteDataModel> oneUserFavouriteDataModelArrayList;

    //   Context of application
    private Context mContext;

    /**
     * Keeps the caller's list reference as is. The context is used for toasts, for starting the
     * player and for the bookmark setter.
     */
    public UserFavouriteRecyclerViewAdapter(ArrayList<OneUserFavouriteDataModel> oneUserFavouriteDataModelArrayList,
                                            Context mContext) {
        this.oneUserFavouriteDataModelArrayList = oneUserFavouriteDataModelArrayList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public BookmarkViewHolderClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
//        Inflating the layout for view Holder active view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_vidimage_layout, parent, false);

//        Sending the inflated view to the view holder class :)
        return new BookmarkViewHolderClass(view);
    }

    /**
     * Holders are recycled, so every bind resets the text, the counters, the icon and both click
     * listeners for this position's item, and drops the live listeners of the earlier item.
     */
    @Override
    public void onBindViewHolder(@NonNull BookmarkViewHolderClass holder,
                                 int position) {
        // Must run before the new listeners are added; otherwise the earlier post's live callbacks
        // would keep writing its icon and count into this row.
        holder.removeListeners();
        //        Getting the latest update of the data
        final OneUserFavouriteDataModel postData = oneUserFavouriteDataModelArrayList.get(position);

        //        Setting title
        holder.title.setText(postData.getDescription());
        //        Setting the number of like and views
        holder.setLikeCount(postData.getPostKey());
        holder.setViewCount(postData.getPostKey());

        holder.setLikeBtnImage(postData.getPostKey());

        //        Like button click listener
        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signed in: the like and the bookmark are both written for this post key; the
                // heart icon then updates through the live listener. Signed out: only a toast is
                // shown.
                if (UserConfig.getAuthStatus()) {
                    UserLike_Setter userLike_setter = new UserLike_Setter();
                    userLike_setter.getLike(postData.getPostKey(), UserConfig.getUid());

                    //        Bookmark saver
                    UserBookmark_Setter userBookmark_setter = new UserBookmark_Setter();
                    userBookmark_setter.setBookmark(postData.getPostKey(),
                            postData.getCategory(),
                            postData.getThumbnails(),
                            postData.getDescription(),
                            postData.getVideoId(),
                            mContext);
                } else {
                    Toast.makeText(mContext, "You need to SignIn First!!", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

//        Image/video click listener
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //===================Saving the state of all activity===================
                PostsStateSaver.isUserFavouriteStartPoint = true;
                // Exactly one of the three static start-point flags is left true: the favourites
                // one.
                PostsStateSaver.isMainActivityStartPoint = false;
                PostsStateSaver.isMultiCategoryStartPoint = false;
                //===================opening the VideoPlayer activity with selected video===================
                Intent intent = new Intent(mContext, PlayerOneActivity.class);
                // The check extra is always MainActivity here, and the category is sent under two
                // keys, postCategory and Category.
                intent.putExtra("check", "MainActivity");
                intent.putExtra("postCategory", postData.getCategory());
                intent.putExtra("Description", postData.getDescription());
                intent.putExtra("Thumbnails", postData.getThumbnails());
                intent.putExtra("Postkey", postData.getPostKey());
                intent.putExtra("Videoid", postData.getVideoId());
                intent.putExtra("Category", postData.getCategory());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give 0 rows; otherwise the list size.
        return ((oneUserFavouriteDataModelArrayList != null) &&
                (oneUserFavouriteDataModelArrayList.size() != 0)) ?
                oneUserFavouriteDataModelArrayList.size() : 0;
    }

    /**
     * A method that will help us Load new Data to the recyclerView
     *
     * @param newData feed data
     */
    public void loadNewData(ArrayList<OneUserFavouriteDataModel> newData) {
        // Swaps the reference without copying. notifyDataSetChanged rebinds every visible row, and
        // each rebind detaches and reattaches that row's listeners.
        oneUserFavouriteDataModelArrayList = newData;
        notifyDataSetChanged();
    }
}
