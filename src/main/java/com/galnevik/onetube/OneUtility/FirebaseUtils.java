/*
 * Holds one root reference to the default Firebase Realtime Database, fetched when the class is
 * first loaded, and hands out child references under fixed top-level keys. Because the root is
 * fetched at class load, the default Firebase app must already be set up before any getter is
 * first called.
 */
package com.galnevik.onetube.OneUtility;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class FirebaseUtils {

    /**
     * Shared by every getter, so each call returns a new child of the same root.
     */
    private static DatabaseReference mDatabaseRef = FirebaseDatabase.getInstance().getReference();

    public static DatabaseReference getPostsV1DatabseRef() {
        return mDatabaseRef.child("Posts");
    }

    public static DatabaseReference getPostsV2DatabseRef() {
        return mDatabaseRef.child("PostsV2");
    }

    public static DatabaseReference getPostV1LikesDatabseRef() {
        return mDatabaseRef.child("Likes");
    }

    public static DatabaseReference getPostV1ViewsDatabseRef() {
        return mDatabaseRef.child("Views");
    }

    public static DatabaseReference getUsersDatabseRef() {
        return mDatabaseRef.child("Users");
    }

    public static DatabaseReference getGrowthDatabseRef() {
        return mDatabaseRef.child("Growth");
    }

}
