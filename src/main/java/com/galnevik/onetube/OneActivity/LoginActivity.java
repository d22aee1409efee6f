/*
 * Reads an email and password, refuses the attempt with a toast when either is empty, and passes
 * them to the auth object from UserConfig. On success the email is cached in the userPref
 * preferences and MainActivity is started before this screen finishes. On failure the exception's
 * message is toasted and the form stays open. Both listeners are registered with the activity, so
 * the Tasks API drops them if the activity stops before the sign-in completes.
 */
package com.galnevik.onetube.OneActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.galnevik.onetube.OneUtility.UserConfig;
import com.galnevik.onetube.R;

/**
 * Signs the user in with email and password, then returns to a fresh MainActivity whose drawer
 * header follows the new sign-in state.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Bound in onCreate and read again on every click, so each attempt uses what the fields hold
     * at that moment.
     */
    private EditText login_email, login_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        login_email = findViewById(R.id.login_email);
        login_password = findViewById(R.id.login_password);
        Button login_btn = findViewById(R.id.login_btn);

        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
    }

    private void signIn() {
        // Only the email is trimmed, so spaces around it are dropped while spaces in the password
        // stay part of it. The variable is final because the success listener stores it.
        final String email = login_email.getText().toString().trim();
        String password = login_password.getText().toString();
        // Both fields are needed; FirebaseAuth refuses an empty one.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            Toast.makeText(LoginActivity.this, "Email and Password can't be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        UserConfig.getAuth().signInWithEmailAndPassword(email, password)
                .addOnSuccessListener(this, new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        // UserProfileActivity shows this email, and signing out removes it.
                        getSharedPreferences("userPref", Context.MODE_PRIVATE)
                                .edit().putString("email", email).apply();
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        // clear all the previous activity from the stack
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // Finishing here means Back from the main screen doesn't return to the
                        // filled-in form.
                        finish();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(LoginActivity.this, "Login failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
