/*
 * Stand-in for Firebase Authentication, a sign-in service the registries don't serve. Any password
 * signs in an email that holds an '@'; the uid is derived from the email, so the same email is
 * always the same user, and the email counts as verified. State listeners are called as the real
 * client calls them: once on registration and after every change, posted to the main thread.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        report(listener);
    }

    /** The listener gets no further calls, not even those already posted. */
    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        TaskCompletionSource<AuthResult> result = new TaskCompletionSource<>();
        if (!email.contains("@")) {
            result.setException(new IllegalArgumentException("The email address is badly formatted."));
        } else {
            String uid = UUID.nameUUIDFromBytes(email.toLowerCase().getBytes(StandardCharsets.UTF_8))
                    .toString().replace("-", "");
            currentUser = new FirebaseUser(uid, email);
            result.setResult(new AuthResult() {
            });
            reportTo(listeners);
        }
        return result.getTask();
    }

    public void signOut() {
        currentUser = null;
        reportTo(listeners);
    }

    private void reportTo(List<AuthStateListener> all) {
        for (AuthStateListener listener : new ArrayList<>(all)) {
            report(listener);
        }
    }

    private void report(final AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onAuthStateChanged(FirebaseAuth.this);
                }
            }
        });
    }
}
