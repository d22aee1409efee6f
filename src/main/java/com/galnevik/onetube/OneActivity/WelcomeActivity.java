/*
 * Shows a splash image loaded with Glide, then after 500 ms opens MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes itself.
 */
package com.galnevik.onetube.OneActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galnevik.onetube.R;

public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ImageView welcome = findViewById(R.id.welcome_ImageView);

        Glide.with(this)
                .applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.new_welcome_image).fitCenter())
                .load(R.drawable.new_welcome_image)
                .into(welcome);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                /*
                 * Exit splash screen
                 * and Start main app
                 */

                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                // clear all the previous activity from the stack
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Finishing the splash keeps it off the back stack, so pressing back in
                // MainActivity does not return here.
                finish();
            }
        },500);
    }
}
