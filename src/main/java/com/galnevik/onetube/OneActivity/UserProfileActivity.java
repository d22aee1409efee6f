package com.galnevik.onetube.OneActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.galnevik.onetube.OneUtility.UserConfig;
import com.galnevik.onetube.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Shows the profile and lets the user edit the name and picture. Both text fields stay disabled
 * until edit mode.
 */
public class UserProfileActivity extends AppCompatActivity {
    private static final String TAG = "UserProfileActivity";
    private static final int GAL_REQ = 1;
    private DatabaseReference UserDatabaseRef;
    private EditText usr_mail, usr_name;
    private CircleImageView usr_img;
    private StorageReference mStorage;
    /**
     * float_count: 0 means view mode and 1 means edit mode. img_count is 1 when a cropped image is
     * waiting to be uploaded.
     */
    private int float_count = 0;
    private int img_count = 0;
    private String new_usrname;
    private FloatingActionButton float_btn;
    private Uri resultUri;
    private ProgressDialog mProgressDialog;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        pref = getSharedPreferences("userPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        // The path is Users/<uid>/Profile. UserConfig.getUid() must already return a value when
        // the activity is created.
        UserDatabaseRef = FirebaseDatabase.getInstance().getReference().child("Users").child(UserConfig.getUid()).child("Profile");
        mStorage = FirebaseStorage.getInstance().getReference();
        mProgressDialog = new ProgressDialog(this);
        usr_name = findViewById(R.id.profile_name);
        usr_mail = findViewById(R.id.profile_email);
        usr_img = findViewById(R.id.profile_image);
        float_btn = findViewById(R.id.profile_float_edit);
        usr_mail.setEnabled(false);
        usr_mail.setClickable(false);
        usr_name.setEnabled(false);
        usr_name.setClickable(false);

        // A cached "name" in "userPref" chooses the source. If there is none, the database is read
        // once; otherwise only preferences are used.
        if (pref.getString("name", null) == null) {
            // Display user profile using the Firebase database
            profileDisplayUsingDatabase();
        } else {
            // Display user profile using stored SharedPreference
            profileDisplayUsingPreference();
        }

        // if user is editing the userPic
        usr_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Open Gallery to fetch full resolution image
                Intent gal_intent = new Intent();
                gal_intent.setAction(Intent.ACTION_GET_CONTENT);
                gal_intent.setType("image/*");
                startActivityForResult(gal_intent, GAL_REQ);
            }
        });

        // If the user click on the fab
        float_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // if the fab is on and when the user click on it.
                if (float_count == 0) {
                    usr_name.setEnabled(true);
                    usr_name.setClickable(true);
                    float_btn.setImageResource(R.drawable.ic_action_save);
                    float_count = 1;
                }

                // if fab is on edit mode saves the data to firebase database
                else if (float_count == 1) {

                    // show user that it is saving the data
                    mProgressDialog.show();

                    // call the setUsername Method for saving the username in the firebase database
                    setUsername();

                    // call the setUserImage Method for saving the userImage in the firebase database
                    setUserImage();
                    float_btn.setImageResource(android.R.drawable.ic_menu_edit);
                    float_count = 0;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserDatabaseRef=null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // on result send the image to CropImage for getting image as per width and height
        if (requestCode == GAL_REQ && resultCode == RESULT_OK) {
            // The gallery result goes to the cropper as an oval crop. The cropper's own result
            // comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity(data.getData()).setGuidelines(CropImageView.Guidelines.ON)
                    .setAutoZoomEnabled(true)
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .start(this);
        }

        // handel cropImage activity result
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            // if the result is ok assign the result image to the resultUri of UserProfile
            // Activity
            if (resultCode == RESULT_OK) {
                // A cropped image switches straight to edit mode and flags an upload; nothing is
                // saved until the fab is tapped again.
                resultUri = result.getUri();
                usr_img.setImageURI(resultUri);
                float_btn.setImageResource(R.drawable.ic_action_save);
                usr_name.setEnabled(true);
                usr_name.setClickable(true);
                float_count = 1;
                img_count = 1;

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Log.e(TAG, "onActivityResult: crop failed", result.getError());
                Toast.makeText(UserProfileActivity.this, "SomeThing went wrong!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*Retrieving data from the Firebase Database*/
    private void profileDisplayUsingDatabase() {
        UserDatabaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing FullName is shown as "OneTuber".
                Object usr_name_loaded = dataSnapshot.child("FullName").getValue();
                if (usr_name_loaded != null) {
                    usr_name.setText(usr_name_loaded.toString());
                } else {
                    usr_name.setText("OneTuber");
                }
                usr_mail.setText(UserConfig.getAuth().getCurrentUser().getEmail());


                // The application context ties the Glide load to the app's lifecycle instead of
                // this activity's. A profile without an Image gives null, and no picture is shown.
                Glide.with(UserProfileActivity.this.getApplicationContext()).load(dataSnapshot.child("Image").getValue(String.class))
                        .into(usr_img);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(TAG, "User_Profile...onCancelled: " + "\n" + databaseError, new Exception());
                Toast.makeText(UserProfileActivity.this, "SomeThing went wrong!!", Toast.LENGTH_SHORT).show();
                // finishAffinity closes this activity and every activity below it in the same
                // task.
                finishAffinity();
            }
        });
    }

    /*Retrieving data from the Preference Manager*/
    private void profileDisplayUsingPreference() {

        //Get data from Preference Manager
        String usrname = pref.getString("name", null);
        // Missing keys come back as null.
        String usrpic = pref.getString("pic", null);
        String usrmail = pref.getString("email", null);

        //Binding the data with their respective element of the UI
        usr_name.setText(usrname);
        usr_mail.setText(usrmail);
        Glide.with(UserProfileActivity.this.getApplicationContext()).load(usrpic).into(usr_img);
    }

    /*Saves the Username to the Database*/
    private void setUsername() {

        //Get data from UI
        new_usrname = usr_name.getText().toString();

       //Save data to the Database
        UserDatabaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // An empty name only shows a toast; neither the database nor the preferences are
                // written.
                if (TextUtils.isEmpty(new_usrname)) {
                    Toast.makeText(UserProfileActivity.this, "Name Field can't left empty", Toast.LENGTH_SHORT).show();
                } else {
                    UserDatabaseRef.child("FullName").setValue(new_usrname);
                    // Caching the name here means later visits take the preference path instead of
                    // reading the database.
                    editor.putString("name", new_usrname).apply();
                    usr_name.setEnabled(false);
                    usr_name.setClickable(false);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(TAG, "setUsername...onCancelled: " + databaseError);
                Toast.makeText(UserProfileActivity.this, "SomeThing went wrong!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // save the user image in firebase storage and database
    private void setUserImage() {

        // if image is changed then upload this image to the firebase storage
        if (img_count == 1) {
            // These settings apply to a dialog that is already showing, because the fab handler
            // calls show() before this method.
            mProgressDialog.setMessage("Saving Image..");
            mProgressDialog.setCancelable(false);
            // The upload goes to UserImage/<uid>/<last path segment of the cropped file>.
            final StorageReference filepath = mStorage.child("UserImage").child(UserConfig.getUid()).child(resultUri.getLastPathSegment());
            // A failed upload or URL request closes the dialog too, and nothing is stored.
            final OnFailureListener uploadFailure = new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.e(TAG, "setUserImage: upload failed", e);
                    Toast.makeText(UserProfileActivity.this, "SomeThing went wrong!!", Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }
            };
            filepath.putFile(resultUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    // the download url is only available once its task completes
                    filepath.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            String downloadUrl = uri.toString();
                            // The URL is written to both the database and the preferences,
                            // matching the "pic" key that profileDisplayUsingPreference reads.
                            UserDatabaseRef.child("Image").setValue(downloadUrl);
                            editor.putString("pic", downloadUrl).apply();
                            usr_name.setEnabled(false);
                            usr_name.setClickable(false);
                            // On the upload path, the progress dialog, set non-cancelable above,
                            // is dismissed here, once the URL is stored, or by uploadFailure.
                            mProgressDialog.dismiss();
                        }
                    }).addOnFailureListener(uploadFailure);
                }
            }).addOnFailureListener(uploadFailure);
        } else {

            // nothing to upload, just close the progress dialog
            mProgressDialog.dismiss();
            usr_name.setEnabled(false);
            usr_name.setClickable(false);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back reopens MainActivity with CLEAR_TOP, which finishes any activities above an
        // existing MainActivity in the task.
        Intent intent = new Intent(UserProfileActivity.this, MainActivity.class);
        // clear all the previous activity from the stack
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
