/*
 * Toggles one post in the signed-in user's Bookmarks node. setBookmark reads that node once,
 * deletes the post's child if it is present, and otherwise writes the post's fields under its key.
 */
package com.galnevik.onetube.OneHelper;

import android.content.Context;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.galnevik.onetube.OneUtility.FirebaseUtils;
import com.galnevik.onetube.OneUtility.UserConfig;

public class UserBookmark_Setter {

    private static final String TAG = "UserBookmark_Setter";
    /**
     * Built with each setter, from the uid of the user signed in at that moment.
     */
    private DatabaseReference mBookmarkDatabaseRef = FirebaseUtils.getUsersDatabseRef().child(UserConfig.getUid()).child("Bookmarks");
    /**
     * Raised at the start of each setBookmark call and lowered after one delete or write. If two
     * calls on one instance overlap, the first callback lowers it and the second callback then
     * writes nothing.
     */
    private Boolean mProcessLikeBookmark = false;


    public void setBookmark(String pKey, String Category, String Thumbnails, String Description, String VideoId, Context context) {

        mProcessLikeBookmark = true;

        // Bookmarks is read once, and the flag lets the toggle apply only once.
        mBookmarkDatabaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (mProcessLikeBookmark) {

                    // Whether pKey exists under Bookmarks decides the direction: present means
                    // remove, absent means add. For example, two calls in sequence with the same
                    // key first add the bookmark and then remove it.
                    if (dataSnapshot.hasChild(pKey)) {

                        mBookmarkDatabaseRef.child(pKey).removeValue();
                        mProcessLikeBookmark = false;

                    } else {

                        // The four children are written with separate setValue calls, and their
                        // names match the Category, Thumbnails, Description and VideoId fields of
                        // PostV1Model.
                        mBookmarkDatabaseRef.child(pKey).child("Category").setValue(Category);
                        mBookmarkDatabaseRef.child(pKey).child("Thumbnails").setValue(Thumbnails);
                        mBookmarkDatabaseRef.child(pKey).child("Description").setValue(Description);
                        mBookmarkDatabaseRef.child(pKey).child("VideoId").setValue(VideoId);

                        mProcessLikeBookmark = false;
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed read writes nothing and leaves the flag raised; the next setBookmark
                // call raises it again anyway.
                Log.e(TAG, "onCancelled: ", new Exception("Unable to Create Bookmark_Setter : " + databaseError));

            }
        });
    }
}
