/*
 * Stand-in for Firebase Authentication's user (see FirebaseAuth).
 */
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    /** Every user that this stand-in signs in has a verified email. */
    public boolean isEmailVerified() {
        return true;
    }
}
