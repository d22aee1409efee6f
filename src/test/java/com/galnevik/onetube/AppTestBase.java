package com.galnevik.onetube;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnevik.onetube.OneActivity.LoginActivity;
import com.galnevik.onetube.OneActivity.MainActivity;
import com.galnevik.onetube.OneActivity.WelcomeActivity;
import com.galnevik.onetube.OneHelper.PostsStateSaver;
import com.galnevik.onetube.OnePlayer.PlayerUtils.PlayerIdHolder;
import com.galnevik.onetube.OneUtility.UserConfig;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does, under Robolectric. The app, its stand-ins and Robolectric's sandbox
 * keep static state from test to test, so each test starts signed out with no users in the database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String EMAIL = "ann@example.com";

    @Before
    public void startSignedOut() {
        UserConfig.getAuth().signOut();
        UserConfig.setUid(null);
        UserConfig.setAuthStatus(false);
        PostsStateSaver.isMainActivityStartPoint = false;
        PostsStateSaver.isMultiCategoryStartPoint = false;
        PostsStateSaver.isUserFavouriteStartPoint = false;
        PostsStateSaver.savedFeedArrayList = null;
        PostsStateSaver.savedCategoryArrayList = null;
        PostsStateSaver.isAppUpdateNotificationShown = false;
        PlayerIdHolder.removeAllEntry();
        db("Users").removeValue();
        db("Growth/Version").setValue(41);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The preferences file the app keeps the signed-in user's name, picture and email in. */
    protected static SharedPreferences userPref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userPref", Context.MODE_PRIVATE);
    }

    protected static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference().child(path);
    }

    /** The value at path as the app's own reads see it. */
    protected static Object value(String path) {
        final Object[] value = new Object[1];
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    /** The next intent, in order, that the app started an activity with. */
    protected static Intent nextIntent() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return intent;
    }

    /** The next intent the app started an activity with, checked against the expected screen. */
    protected static Intent nextStarted(Class<? extends Activity> expected) {
        Intent intent = nextIntent();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static <T extends Activity> T startNext(Class<T> expected) {
        return start(expected, nextStarted(expected));
    }

    /** From the launcher through the splash to the main screen. */
    protected static MainActivity launch() {
        WelcomeActivity splash = start(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        idleFor(500);
        assertTrue(splash.isFinishing());
        return startNext(MainActivity.class);
    }

    /** Signs in with the auth stand-in, then opens the main screen, which picks up the user. */
    protected static MainActivity launchSignedIn(String email) {
        UserConfig.getAuth().signInWithEmailAndPassword(email, "secret");
        idle();
        return launch();
    }

    /** Logs in through the drawer header and the login screen; returns the main screen it leads back to. */
    protected static MainActivity logIn(String email) {
        View header = ((NavigationView) launch().findViewById(R.id.nav_view)).getHeaderView(0);
        header.findViewById(R.id.nav_loginbtn).performClick();
        LoginActivity login = startNext(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret");
        login.findViewById(R.id.login_btn).performClick();
        idle();
        return startNext(MainActivity.class);
    }

    /** Row position of a list, bound by the list's own adapter. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        idle();
        return holder.itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * What a pull-down gesture ends in: the spinner shows and the list's refresh listener runs.
     * Robolectric doesn't run the spinner's view animation, which calls the listener on a device.
     */
    protected static void pullToRefresh(SwipeRefreshLayout list) throws ReflectiveOperationException {
        list.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
    }

    /** Draws the screen frame by frame, which drives the drawer's animations. */
    protected static void settle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            decor.draw(new Canvas(frame));
            idleFor(16);
        }
    }
}
