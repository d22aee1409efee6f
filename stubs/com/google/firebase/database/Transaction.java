/*
 * Stand-in for the Firebase Realtime Database client's Transaction (see DatabaseReference.runTransaction).
 */
package com.google.firebase.database;

public class Transaction {

    public interface Handler {

        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot currentData);
    }

    public static Result success(MutableData resultData) {
        return new Result(resultData);
    }

    /** The data to write. */
    public static class Result {

        final MutableData data;

        private Result(MutableData data) {
            this.data = data;
        }
    }
}
