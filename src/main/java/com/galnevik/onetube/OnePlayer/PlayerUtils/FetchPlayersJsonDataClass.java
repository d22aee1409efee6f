/*
 * Sets up, but does not run, a Firebase Realtime Database query over "Posts" for one category, and
 * declares a callback that reports either a list of results or a DatabaseError.
 */
package com.galnevik.onetube.OnePlayer.PlayerUtils;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import java.util.List;

public class FetchPlayersJsonDataClass {

    private DatabaseReference mDatabaseRef;
    private Query mcQuery;
    private static final String TAG = "FetchPlayersJsonDataCla";
    public FetchPlayersJsonDataClass(String mCategory) {
        mDatabaseRef = FirebaseDatabase.getInstance().getReference().child("Posts");
        // limitToLast(15) keeps only the final 15 matching posts in the query's order.
        mcQuery = mDatabaseRef.orderByChild("Category").equalTo(mCategory).limitToLast(15);
    }

    public interface OnPlayersDataDownloadCompletion{
        void onSuccess(List<Object> list);
        void onFailure(DatabaseError e);
    }
}
