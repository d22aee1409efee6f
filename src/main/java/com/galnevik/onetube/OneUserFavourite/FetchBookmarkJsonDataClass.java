/*
 * Reads the Bookmarks node of the user whose ID UserConfig.getUid returns, once, and turns each
 * child into a OneUserFavouriteDataModel. The listener is then called from the callback with
 * either the list or the DatabaseError. A single-value listener is used, so later changes in the
 * database do not call the listener again.
 */
package com.galnevik.onetube.OneUserFavourite;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.galnevik.onetube.OneUtility.FirebaseUtils;
import com.galnevik.onetube.OneUtility.UserConfig;

import java.util.ArrayList;

public class FetchBookmarkJsonDataClass {

    public void getBookmarkPostData(final OnBookmarkDataDownloadCompletion listner){
        DatabaseReference bookmarkdbRef = FirebaseUtils.getUsersDatabseRef().child(UserConfig.getUid()).child("Bookmarks");
        bookmarkdbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                ArrayList<OneUserFavouriteDataModel> bookmarkList = new ArrayList<>();
                // A user with no bookmarks gives an empty list to onSuccess, not a failure.
                if (snapshot != null){
                    for (DataSnapshot mSnapshot: snapshot.getChildren()){
                        OneUserFavouriteDataModel data = mSnapshot.getValue(OneUserFavouriteDataModel.class);
                        // The child key is not part of the mapped value, so it is copied in here
                        // as the post key.
                        data.setPostKey(mSnapshot.getKey());
                        bookmarkList.add(data);
                    }
                }

                listner.onSuccess(bookmarkList);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                listner.onFailure(error);
            }
        });
    }
    public interface OnBookmarkDataDownloadCompletion{
        void onSuccess(ArrayList<OneUserFavouriteDataModel> list);
        void onFailure(DatabaseError error);
    }
}
