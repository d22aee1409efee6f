/*
 * Covers how the main screen's navigation drawer follows sign-in state, along with the login form,
 * each drawer item and Back. Signing in goes through UserConfig.getAuth(). A live main screen
 * updates its header and its log-out item when that state changes. For a new user it writes an
 * "Anonymous" profile with an image. The header name comes from the userPref cache when one is
 * present; otherwise it is read from the database profile, which then fills the cache. Drawer
 * items that need an account only show a toast while signed out. Store links use a market: URI,
 * and fall back to the web page when nothing handles that.
 */
package com.galnevik.onetube;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.galnevik.onetube.OneActivity.LoginActivity;
import com.galnevik.onetube.OneActivity.MainActivity;
import com.galnevik.onetube.OneActivity.UserFavouriteActivity;
import com.galnevik.onetube.OneActivity.UserProfileActivity;
import com.galnevik.onetube.OneUtility.UserConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {

    /**
     * The web store prefix. App ids are appended to it to build the expected links.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    private static View header(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    private static Menu drawerMenu(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    private static void tapDrawerItem(MainActivity main, int id) {
        // performIdentifierAction runs the item's handler as a tap would, and the idle lets the
        // work that follows finish before any assertion.
        drawerMenu(main).performIdentifierAction(id, 0);
        idle();
    }

    @Test
    public void headerFollowsSignInState() {
        // This screen is set up, then destroyed before any sign-in. Later its header still shows
        // the login button, which shows that a destroyed screen stops following auth changes.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        closed.destroy();
        MainActivity main = launch();
        assertEquals(View.VISIBLE, header(main).findViewById(R.id.nav_loginbtn).getVisibility());
        assertFalse(drawerMenu(main).findItem(R.id.nav_logout).isVisible());

        // A new user gets an "Anonymous" profile and a header that leads to the profile screen.
        UserConfig.getAuth().signInWithEmailAndPassword(EMAIL, "secret");
        idle();
        // A main screen that was closed no longer follows the sign-in.
        assertEquals(View.VISIBLE, header(closed.get()).findViewById(R.id.nav_loginbtn).getVisibility());
        // UserConfig's uid must match the signed-in user's. The first sign-in finds no user
        // record, hence the "Creating One" toast.
        String uid = UserConfig.getAuth().getCurrentUser().getUid();
        assertEquals(uid, UserConfig.getUid());
        assertTrue(UserConfig.getAuthStatus());
        assertEquals("User Not Exist... Creating One", ShadowToast.getTextOfLatestToast());
        // Before a profile name arrives, the header shows an edit prompt and hides the login
        // button. Tapping the prompt opens the profile screen.
        assertEquals("Edit Your Profile", text(header(main), R.id.nav_username));
        assertEquals(View.GONE, header(main).findViewById(R.id.nav_loginbtn).getVisibility());
        assertEquals("Anonymous", value("Users/" + uid + "/Profile/FullName"));
        // The check is only that an image value was written as a string.
        assertTrue(value("Users/" + uid + "/Profile/Image") instanceof String);
        header(main).findViewById(R.id.nav_username).performClick();
        nextStarted(UserProfileActivity.class);

        // With a profile, the header shows it and caches it.
        db("Users/" + uid + "/Profile/FullName").setValue("Ann");
        // A new launch reads the name from the database and caches it under "name" and "pic".
        main = launch();
        assertEquals("Ann", text(header(main), R.id.nav_username));
        assertEquals("Ann", userPref().getString("name", null));
        assertTrue(userPref().contains("pic"));

        // A profile without a picture still gives its name.
        userPref().edit().clear().apply();
        db("Users/" + uid + "/Profile/Image").removeValue();
        main = launch();
        assertEquals("Ann", text(header(main), R.id.nav_username));

        // With a cached name, the database isn't read at all.
        db("Users/" + uid + "/Profile/FullName").setValue("Changed");
        main = launch();
        assertEquals("Ann", text(header(main), R.id.nav_username));
    }

    @Test
    public void logInFromTheDrawerHeader() {
        MainActivity main = launch();
        header(main).findViewById(R.id.nav_loginbtn).performClick();
        LoginActivity login = startNext(LoginActivity.class);
        EditText email = login.findViewById(R.id.login_email);
        EditText password = login.findViewById(R.id.login_password);

        // Only the email is set and the password is empty, which gives a toast and leaves no user
        // signed in.
        email.setText(EMAIL);
        login.findViewById(R.id.login_btn).performClick();
        idle();
        assertEquals("Email and Password can't be empty", ShadowToast.getTextOfLatestToast());
        assertNull(UserConfig.getAuth().getCurrentUser());

        // A malformed email with a password passes the empty check, but sign-in fails. The toast
        // begins "Login failed: " and the login screen stays open.
        email.setText("ann.example.com");
        password.setText("secret");
        login.findViewById(R.id.login_btn).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Login failed: "));
        assertNull(UserConfig.getAuth().getCurrentUser());
        assertFalse(login.isFinishing());

        // Valid credentials store the email in userPref, finish the login screen and return to a
        // main screen with CLEAR_TOP.
        email.setText(EMAIL);
        login.findViewById(R.id.login_btn).performClick();
        idle();
        assertEquals(EMAIL, userPref().getString("email", null));
        assertTrue(login.isFinishing());
        Intent back = nextStarted(MainActivity.class);
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The main screen left below has made the new user's profile by now.
        main = start(MainActivity.class, back);
        assertEquals("Anonymous", text(header(main), R.id.nav_username));
        assertEquals(View.GONE, header(main).findViewById(R.id.nav_loginbtn).getVisibility());
    }

    @Test
    public void drawerItemsAndBack() {
        MainActivity main = launch();
        // Bookmarks and profile need an account. Signed out, they only show a toast and start no
        // screen.
        tapDrawerItem(main, R.id.nav_bookmark);
        assertEquals("You need to SignIn First!!", ShadowToast.getTextOfLatestToast());
        tapDrawerItem(main, R.id.nav_profile);
        assertEquals("You need to SignIn First!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        main = launchSignedIn(EMAIL);
        tapDrawerItem(main, R.id.nav_rateus);
        // Rate-us opens the app's market: link.
        assertEquals("market://details?id=com.galnevik.onetube", nextIntent().getDataString());
        // Where no app takes market: links, the store's web page opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE + "com.galnevik.onetube"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        tapDrawerItem(main, R.id.nav_feedback);
        assertEquals(web.getDataString(), nextIntent().getDataString());
        // Turned off again, so the starts that follow need no registered handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation. Share must close it, and settle lets the close
        // finish before the check.
        drawer.openDrawer(GravityCompat.START, false);
        tapDrawerItem(main, R.id.nav_share);
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, whose text must hold the app's store link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE + "com.galnevik.onetube"));
        // The wallfree drawer item and the settings menu action both open the same store page of
        // another app.
        tapDrawerItem(main, R.id.nav_wallfree);
        assertEquals(STORE + "com.wallpaper.wallfree", nextIntent().getDataString());
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(STORE + "com.wallpaper.wallfree", nextIntent().getDataString());

        // Signed in but with no bookmarks, favourites only show a toast. A single bookmark entry
        // under the user is enough for them to open.
        tapDrawerItem(main, R.id.nav_bookmark);
        assertEquals("Like a video first!!", ShadowToast.getTextOfLatestToast());
        db("Users/" + UserConfig.getUid() + "/Bookmarks/-LMus01/Category").setValue("MUSIC");
        tapDrawerItem(main, R.id.nav_bookmark);
        nextStarted(UserFavouriteActivity.class);
        tapDrawerItem(main, R.id.nav_profile);
        nextStarted(UserProfileActivity.class);

        // A cached name is stored first, so the clearing of userPref on log out can be seen.
        userPref().edit().putString("name", "Ann").apply();
        tapDrawerItem(main, R.id.nav_logout);
        assertEquals("Sign Out Successful!!", ShadowToast.getTextOfLatestToast());
        // Log out empties every userPref entry, signs the user out and returns the header and menu
        // to their signed-out state.
        assertTrue(userPref().getAll().isEmpty());
        assertNull(UserConfig.getAuth().getCurrentUser());
        assertFalse(UserConfig.getAuthStatus());
        assertEquals(View.VISIBLE, header(main).findViewById(R.id.nav_loginbtn).getVisibility());
        assertFalse(drawerMenu(main).findItem(R.id.nav_logout).isVisible());
        // Signing in again, on the same screen, offers log out again.
        UserConfig.getAuth().signInWithEmailAndPassword(EMAIL, "secret");
        idle();
        assertTrue(drawerMenu(main).findItem(R.id.nav_logout).isVisible());

        // With the drawer open, the first Back only closes it. The second Back, with the drawer
        // closed, finishes the screen.
        drawer.openDrawer(GravityCompat.START);
        settle(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
