package com.galnevik.onetube.OneHelper;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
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
  public void getLike(final String pKey, final String Category) {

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
   * The new count comes from the value passed in, not from a fresh read. With LikeCount 5, an
   * unlike stores 4 and a like stores 6.
   */
  private void setUserLike(int LikeCount, String pKey) {

    mProcessLike = true;
    // This listener stays registered, and the writes below trigger it again. mProcessLike makes
    // only the first callback apply the toggle.
    mUserDatabaseRef.addValueEventListener(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot dataSnapshot) {

        if (mProcessLike) {

          // With no uLikes node at all, the user has liked nothing yet, so this path always adds.
          if (dataSnapshot.hasChild("uLikes")) {

            if (mProcessLike) {

              if (dataSnapshot.child("uLikes").hasChild(pKey)) {

                // Remove uLike
                int thisLikeCount = Integer.valueOf(LikeCount) - 1;
                mUserDatabaseRef.child("uLikes").child(pKey).removeValue();
                mLikeDatabaseRef.child(pKey).child("Like_Count").setValue(thisLikeCount);
                mProcessLike = false;

              } else {

                // Add uLike
                int thisLikeCount = Integer.valueOf(LikeCount) + 1;
                mUserDatabaseRef.child("uLikes").child(pKey).setValue(true);
                mLikeDatabaseRef.child(pKey).child("Like_Count").setValue(thisLikeCount);
                mProcessLike = false;

              }
            }

          } else {

            // Add uLike
            int thisLikeCount = Integer.valueOf(LikeCount) + 1;
            mUserDatabaseRef.child("uLikes").child(pKey).setValue(true);
            mLikeDatabaseRef.child(pKey).child("Like_Count").setValue(thisLikeCount);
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

}
