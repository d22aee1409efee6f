package com.galnevik.onetube.OneHelper;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.galnevik.onetube.OneUtility.FirebaseUtils;
import com.galnevik.onetube.OneUtility.UserConfig;

public class UserLike_Setter {

  private static final String TAG = "UserLike_Setter";

  /**
   * The user path is built with each setter, from the uid of the user signed in at that time.
   */
  private DatabaseReference mUserDatabaseRef = FirebaseUtils.getUsersDatabseRef().child(UserConfig.getUid());
  private static DatabaseReference mLikeDatabaseRef = FirebaseUtils.getPostV1LikesDatabseRef();
  private Boolean mProcessLike = false;

  /**
   * Like_Count must exist for pKey and hold an integer. A missing value makes toString throw, and
   * non-numeric text makes Integer.valueOf throw.
   */
  public void getLike(final String pKey, final String uid) {

    mLikeDatabaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot dataSnapshot) {

        int LikeCount = Integer.valueOf(dataSnapshot.child(pKey).child("Like_Count").getValue().toString());

        setUserLike(LikeCount, pKey);

      }

      @Override
      public void onCancelled(DatabaseError databaseError) {
        Log.e(TAG, "onCancelled: ", new Exception("Unable to Create UserLike_Setter : " + databaseError));
      }
    });

  }

  /**
   * The stored count changes by one in a transaction (see addToLikeCount), so likes that other
   * users give at the same time are all counted; LikeCount is the count read before.
   */
  private void setUserLike(int LikeCount, String pKey) {

    mProcessLike = true;
    // The user node is read once, and mProcessLike lets the toggle apply only once.
    mUserDatabaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot dataSnapshot) {

        if (mProcessLike) {

          // With no uLikes node at all, the user has liked nothing yet, so this path always adds.
          if (dataSnapshot.hasChild("uLikes")) {

            if (mProcessLike) {

              if (dataSnapshot.child("uLikes").hasChild(pKey)) {

                // Remove uLike
                mUserDatabaseRef.child("uLikes").child(pKey).removeValue();
                addToLikeCount(pKey, -1);
                mProcessLike = false;

              } else {

                // Add uLike
                mUserDatabaseRef.child("uLikes").child(pKey).setValue(true);
                addToLikeCount(pKey, 1);
                mProcessLike = false;

              }
            }

          } else {

            // Add uLike
            mUserDatabaseRef.child("uLikes").child(pKey).setValue(true);
            addToLikeCount(pKey, 1);
            mProcessLike = false;

          }
        }
      }

      @Override
      public void onCancelled(DatabaseError databaseError) {
        // Do Nothing
      }
    });

  }

  /**
   * Adds change to the stored Like_Count of pKey on the server's current value, which a missing
   * count counts as 0.
   */
  private void addToLikeCount(String pKey, final int change) {

    mLikeDatabaseRef.child(pKey).child("Like_Count").runTransaction(new Transaction.Handler() {
      @Override
      public Transaction.Result doTransaction(MutableData mutableData) {
        Long LikeCount = mutableData.getValue(Long.class);
        mutableData.setValue((LikeCount == null ? 0 : LikeCount) + change);
        return Transaction.success(mutableData);
      }

      @Override
      public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
        // Do Nothing
      }
    });

  }

}
