/*
 * Stand-in for the Firebase Realtime Database client's DatabaseReference (see FirebaseDatabase):
 * a path of the in-memory tree that can be read, written and removed.
 */
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, null, 0);
    }

    /** pathString may hold several segments, such as "a/b". */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /** Takes String, Boolean, numbers and maps of them; null removes the value. */
    public void setValue(Object value) {
        database.write(path, value);
    }

    public void removeValue() {
        database.write(path, null);
    }

    /** Reads the value, lets the handler change it and writes the result, all in one main-thread event. */
    public void runTransaction(final Transaction.Handler handler) {
        database.post(new Runnable() {
            @Override
            public void run() {
                Transaction.Result result = handler.doTransaction(new MutableData(database.read(path)));
                database.write(path, result.data.getValue(Object.class));
                handler.onComplete(null, true, snapshot());
            }
        });
    }
}
