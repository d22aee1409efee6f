/*
 * Stand-in for the Firebase Realtime Database client's DatabaseError (see FirebaseDatabase). The
 * in-memory tree never refuses a read, so no error is ever raised and onCancelled is never called.
 */
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
