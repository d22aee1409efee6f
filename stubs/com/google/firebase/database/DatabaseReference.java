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
}
