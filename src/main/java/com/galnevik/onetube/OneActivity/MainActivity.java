/*
 * Runs the app's main screen: a toolbar, a two-page tab pager and a navigation drawer whose header
 * shows the signed-in user. A Firebase auth-state listener is registered at the end of onCreate
 * and removed in onDestroy, and it drives both the header and the logout item. For a verified user
 * it hands off to userSetUp, which uses the name and picture cached in the "userPref" preferences
 * if present, or else reads the user's Profile node once from the database and writes a default
 * profile when none exists. Drawer items lead to rating, sharing, sign-out, bookmarks and profile,
 * and the last two depend on the sign-in flag kept in UserConfig.
 */
package com.galnevik.onetube.OneActivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.galnevik.onetube.OneFragment.HomeFragment;
import com.galnevik.onetube.OneFragment.ShowCaseFragment;
import com.galnevik.onetube.OneUtility.FirebaseUtils;
import com.galnevik.onetube.OneUtility.UserConfig;
import com.galnevik.onetube.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private CircleImageView userImage;
    private TextView username;
    private Button login_btn;
    /**
     * Kept in a field so that onDestroy can unregister the same instance that onCreate registered.
     */
    private FirebaseAuth.AuthStateListener AuthListener;
    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TabLayout tabLayout = findViewById(R.id.TabLayout);
        ViewPager viewPager = findViewById(R.id.ViewPager);
        // The adapter must be set before setupWithViewPager, which builds one tab per adapter
        // page. The getTabAt(0) and getTabAt(1) calls below rely on SetUpViewPager adding exactly
        // two fragments, or one of them returns null.
        SetUpViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_action_category_light);
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_action_home_light);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation icon to the drawer, and syncState makes the
        // icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        final NavigationView navigationView = findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(this);

        // The login button, name and picture live in the drawer's first header view, so they are
        // looked up from there.
        View headerView = navigationView.getHeaderView(0);

        login_btn = headerView.findViewById(R.id.nav_loginbtn);
        username = headerView.findViewById(R.id.nav_username);
        userImage = headerView.findViewById(R.id.nav_user_pic);

        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity does not wait for a result from LoginActivity; any sign-in reaches
                // the header through the auth listener below.
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
            }
        });

        // Three states: signed out hides the logout item; signed in and verified stores the uid
        // and fills the header; signed in but unverified shows the default picture and a verify
        // prompt without touching UserConfig. Both signed-in states show the logout item again.
        AuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                if (firebaseAuth.getCurrentUser() == null) {
                    UserConfig.setAuthStatus(false);
                    navigationView.getMenu()
                            .findItem(R.id.nav_logout).setVisible(false);
                } else if (UserConfig.getAuth().getCurrentUser().isEmailVerified()) {
                    navigationView.getMenu().findItem(R.id.nav_logout).setVisible(true);
                    // The uid must be stored before userSetUp runs, because userSetUp queries the
                    // database only when UserConfig.getUid() is non-null.
                    UserConfig.setUid(UserConfig.getAuth().getCurrentUser().getUid());
                    UserConfig.setAuthStatus(true);
                    userSetUp();
                } else {
                    navigationView.getMenu().findItem(R.id.nav_logout).setVisible(true);
                    Glide.with(MainActivity.this)
                            .load("https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/Default_Images%2Fuser_group.png?alt=media&token=YOUR_TOKEN")
                            .into(userImage);
                    username.setText("Verify Your Account");
                    // Hiding the login button keeps the header from offering sign-in to a user who
                    // already has an account signed in.
                    login_btn.setVisibility(View.GONE);
                }
            }
        };
        // Firebase calls an AuthStateListener once on registration with the current state, so the
        // header is filled without waiting for a sign-in change. onDestroy removes it again.
        UserConfig.getAuth().addAuthStateListener(AuthListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops callbacks into the views of a destroyed activity. The anonymous
        // listener holds a reference to this activity, so removing it also lets the activity be
        // released.
        UserConfig.getAuth().removeAuthStateListener(AuthListener);
    }

    /**
     * Page order fixes the tab positions: HomeFragment is page 0 and ShowCaseFragment is page 1,
     * which matches the home and category icons set in onCreate. The titles are empty, so the tabs
     * show only icons.
     */
    private void SetUpViewPager(ViewPager viewPager) {
        StaticAdapter adapter = new StaticAdapter(getSupportFragmentManager());
        adapter.addFragment(new HomeFragment(), "");
        adapter.addFragment(new ShowCaseFragment(), "");
        viewPager.setAdapter(adapter);
    }

    /**
     * Static, so it holds no reference to the activity. Fragments and titles sit in two parallel
     * lists that addFragment grows together, so an index valid in one list is valid in the other.
     */
    private static class StaticAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragment = new ArrayList<>();
        private final List<String> mFragmentTitle = new ArrayList<>();

        private StaticAdapter(FragmentManager FM) {
            super(FM);
        }

        private void addFragment(Fragment fragment, String title) {
            mFragment.add(fragment);
            mFragmentTitle.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in SetUpViewPager. FragmentPagerAdapter asks for it
            // only when it has no fragment for that position yet.
            return mFragment.get(position);
        }

        @Override
        public int getCount() {
            return mFragment.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitle.get(position);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. Only when the drawer is closed does back reach the
        // default handling and leave the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item opens a store listing through an ACTION_VIEW intent instead of a
        // settings screen.
        if (id == R.id.action_settings) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.wallpaper.wallfree")));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // After any branch, control reaches the drawer-closing code below, and the method returns
        // true to mark the item as handled.
        switch (id) {
            // Rate-us and feedback both open this app's store page through rateApp.
            case R.id.nav_rateus:
                rateApp();
                break;
            case R.id.nav_logout:
                signOutUser();
                break;
            case R.id.nav_share:
                // Any failure while building or launching the chooser is only logged, and the
                // drawer still closes.
                try {
                    String packageName = getPackageName();
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // The link is built from this app's own package name, so it follows whatever
                    // package the app is installed under.
                    String shareBody = "\nDownload it now... OneTube!!" +
                            "\nhttps://play.google.com/store/apps/details?id="
                            + packageName + "\n\n";
                    String shareSub = "OneTube";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "choose one"));
                } catch (Exception e) {
                    Log.e(TAG, "onNavigationItemSelected: Error in sharing", e);
                }
                break;
            case R.id.nav_feedback:
                rateApp();
                break;
            case R.id.nav_bookmark:
                // The auth listener sets this flag true only for a verified user and false when
                // signed out, so other users get the toast instead.
                if(UserConfig.getAuthStatus()){
                    // The bookmark check answers asynchronously, so the drawer closes before the
                    // database replies.
                    checkBookmarkExist();
                    break;
                }else {
                    Toast.makeText(MainActivity.this, "You need to SignIn First!!", Toast.LENGTH_SHORT).show();
                    break;
                }

            case R.id.nav_profile:
                if (UserConfig.getAuthStatus()){
                    startActivity(new Intent(MainActivity.this, UserProfileActivity.class));
                    break;
            }else {
                    Toast.makeText(MainActivity.this, "You need to SignIn First!!", Toast.LENGTH_SHORT).show();
                    break;
                }
            case R.id.nav_wallfree:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.wallpaper.wallfree")));
                break;
            default:
                break;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Fills the header in three steps: the cached name in userPref first, then the database if a
     * uid is known, and otherwise the signed-out look. After signOutUser has cleared the cache and
     * the uid, the last branch is the one that runs.
     */
    private void userSetUp() {
        SharedPreferences prefs = getApplicationContext()
                .getSharedPreferences(
                        "userPref", Context.MODE_PRIVATE
                );
        final SharedPreferences.Editor editor = prefs.edit();
        // A stored name counts as a filled cache; the picture read next may still be null.
        if (prefs.getString("name", null) != null) {
            final String name = prefs.getString("name", null);
            final String image = prefs.getString("pic", null);
            displayUser(image, name);
        } else if (UserConfig.getUid() != null) {
            // A single-value read fires once with the user's current node and does not follow
            // later changes.
            FirebaseUtils.getUsersDatabseRef()
                    .child(UserConfig.getUid())
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // A missing Profile child means the user has no profile yet. The
                            // default picture is shown at once and a default image URL and the
                            // name "Anonymous" are written, but nothing is cached. The next
                            // userSetUp therefore queries again and takes the other branch.
                            if (!dataSnapshot.hasChild("Profile")) {
                                Toast.makeText(MainActivity.this, "User Not Exist... Creating One", Toast.LENGTH_SHORT).show();
                                if (getApplicationContext() != null) {
                                    Glide.with(getApplicationContext())
                                            .load(R.drawable.user_group_coloured)
                                            .into(userImage);
                                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                                    userImage.setImageDrawable(
                                            getDrawable(
                                                    R.drawable.user_group_coloured)
                                    );
                                }
                                FirebaseUtils.getUsersDatabseRef()
                                        .child(UserConfig.getUid())
                                        .child("Profile")
                                        .child("Image")
                                        .setValue("https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/Default_Images%2Fuser_group.png?alt=media&token=YOUR_TOKEN");
                                FirebaseUtils.getUsersDatabseRef()
                                        .child(UserConfig.getUid())
                                        .child("Profile")
                                        .child("FullName")
                                        .setValue("Anonymous");
                                login_btn.setVisibility(View.GONE);
                                username.setText("Edit Your Profile");
                                // Tapping the name opens the profile editor, and this listener
                                // stays on the view for the rest of the activity's life.
                                username.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(MainActivity.this, UserProfileActivity.class));
                                    }
                                });
                            } else {
                                // Either child may be missing, which gives null: Glide then
                                // shows no picture, and no name is cached.
                                String image = dataSnapshot.child("Profile")
                                        .child("Image").getValue(String.class);
                                String name = dataSnapshot.child("Profile")
                                        .child("FullName").getValue(String.class);
                                // Caching here lets later userSetUp calls skip the database;
                                // signOutUser removes these keys.
                                editor.putString("name", name);
                                editor.putString("pic", image);
                                editor.apply();
                                displayUser(image, name);
                            }
                        }

                        // A cancelled read leaves the header as it was.
                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                        }
                    });
        } else {
            // Signed-out look: the login button is visible, the name is a single space and the
            // gray default picture is shown.
            login_btn.setVisibility(View.VISIBLE);
            username.setText(" ");
            Glide.with(getApplicationContext()).load(R.drawable.user_group_gray).into(userImage);
        }
    }

    /**
     * Used by both the cache path and the database path; hiding the login button marks the header
     * as signed in.
     */
    private void displayUser(String imageUrl, String username_text) {
        Glide.with(getApplicationContext()).load(imageUrl).into(userImage);
        username.setText(username_text);
        login_btn.setVisibility(View.GONE);
    }

    /**
     * Signs out, then wipes userPref, since clear() removes every key including the named ones,
     * and clears the uid. It then reruns userSetUp, which finds no cached name and no uid and
     * shows the signed-out header. The sign-out also fires the auth listener, which hides the
     * logout item.
     */
    private void signOutUser() {
        UserConfig.getAuth().signOut();
        Toast.makeText(MainActivity.this, "Sign Out Successful!!", Toast.LENGTH_SHORT).show();
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "userPref", Context.MODE_PRIVATE
        );
        SharedPreferences.Editor preferencesEditor = prefs.edit();
        preferencesEditor.remove("name");
        preferencesEditor.remove("pic");
        preferencesEditor.remove("timestamp");
        preferencesEditor.remove("email");
        preferencesEditor.clear();
        preferencesEditor.apply();
        UserConfig.setUid(null);
        userSetUp();
    }

    /**
     * Tries the market: scheme first, which only a store app handles. If no activity accepts it,
     * ActivityNotFoundException leads to the same page opened as a web link.
     */
    private void rateApp() {
        String packageName = getPackageName();
        Intent Rate_activity = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id="
                        + packageName
                ));
        try {
            startActivity(Rate_activity);
        } catch (ActivityNotFoundException e) {
            Rate_activity = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" +
                            packageName));
            startActivity(Rate_activity);
        }
    }

    /**
     * Reads the user's node once: a Bookmarks child opens the favourites screen, and otherwise a
     * toast asks the user to like a video. It needs a non-null uid. The caller checks the sign-in
     * flag, and the auth listener sets that flag only after storing the uid.
     */
    private void checkBookmarkExist(){
        FirebaseUtils.getUsersDatabseRef()
                .child(UserConfig.getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.hasChild("Bookmarks")){
                           startActivity(new Intent(MainActivity.this, UserFavouriteActivity.class));
                        }else {
                            Toast.makeText(MainActivity.this, "Like a video first!!", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }
}
