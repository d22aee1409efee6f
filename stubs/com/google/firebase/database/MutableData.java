/*
 * Stand-in for the Firebase Realtime Database client's MutableData (see DatabaseReference.runTransaction):
 * the value a transaction reads and changes.
 */
package com.google.firebase.database;

public class MutableData {

    private Object value;

    MutableData(Object value) {
        this.value = value;
    }

    /** Null where nothing is stored; numbers are Long or Double, as DataSnapshot gives them. */
    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(value);
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
