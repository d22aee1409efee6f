/*
 * Checks the favourites list and the profile screen by the routes a user takes. Each test launches
 * or logs in through AppTestBase and opens a screen from a drawer item. It then compares the views
 * with the values stored under Likes, Users/<uid> and userPref. Liking posts on the home feed
 * fills the bookmarks list, and an unlike from that list shows after the screen pauses and
 * resumes. Profile edits are saved to the database and cached in userPref, and a new picture
 * passes through the gallery and cropper results before it is uploaded.
 */
package com.galnevik.onetube;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galnevik.onetube.OneActivity.MainActivity;
import com.galnevik.onetube.OneActivity.UserFavouriteActivity;
import com.galnevik.onetube.OneActivity.UserProfileActivity;
import com.galnevik.onetube.OneHelper.PostsStateSaver;
import com.galnevik.onetube.OnePlayer.Player1.PlayerOneActivity;
import com.galnevik.onetube.OneUtility.UserConfig;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static com.galnevik.onetube.HomeFeedTest.icon;
import static com.galnevik.onetube.HomeFeedTest.reboundRowFollowsOnlyItsPost;
import static com.galnevik.onetube.HomeFeedTest.rowTitled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavouritesProfileTest extends AppTestBase {

    /**
     * performIdentifierAction runs the drawer item's handler as a tap would. The started intent is
     * returned so each test can build the screen either through a controller it keeps or through
     * start.
     */
    private static Intent fromDrawer(MainActivity main, int item, Class<? extends Activity> screen) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
        return nextStarted(screen);
    }

    @Test
    public void favouritesListTheBookmarksOfLikedPosts() {
        MainActivity main = launchSignedIn(EMAIL);
        RecyclerView home = main.findViewById(R.id.newHome_RecyclerView);
        // Two likes give two bookmarks: the cats post goes from 150 to 151 likes, the lofi post
        // from 40 to 41.
        rowTitled(home, R.id.Title_View, "Funny cats compilation").findViewById(R.id.Like_button).performClick();
        rowTitled(home, R.id.Title_View, "Lofi beats to study and relax").findViewById(R.id.Like_button).performClick();
        idle();

        ActivityController<UserFavouriteActivity> screen = Robolectric.buildActivity(UserFavouriteActivity.class,
                fromDrawer(main, R.id.nav_bookmark, UserFavouriteActivity.class)).setup();
        idle();
        RecyclerView list = screen.get().findViewById(R.id.RecyclerView_Bookmark);
        assertEquals(2, list.getAdapter().getItemCount());
        reboundRowFollowsOnlyItsPost(list, R.id.clike_counter);
        View cats = rowTitled(list, R.id.cTitle_View, "Funny cats compilation");
        assertEquals("151", text(cats, R.id.clike_counter));
        // The view count is shown in shortened form with a K suffix.
        assertEquals("999K", text(cats, R.id.cView_Counter));
        // The heart is filled because the signed-in user liked this post.
        assertEquals(R.drawable.ic_action_favorite_color, icon(cats, R.id.cLike_button));

        cats.findViewById(R.id.cThumbnail_View).performClick();
        Intent player = nextStarted(PlayerOneActivity.class);
        assertEquals("-LCom02", player.getStringExtra("Postkey"));
        assertEquals("vCom0200000", player.getStringExtra("Videoid"));
        assertEquals("COMEDY", player.getStringExtra("Category"));
        // The flag records that playback was started from the favourites list.
        assertTrue(PostsStateSaver.isUserFavouriteStartPoint);

        cats.findViewById(R.id.cLike_button).performClick();
        idle();
        assertEquals(R.drawable.ic_action_favorite, icon(cats, R.id.cLike_button));
        assertEquals(150L, value("Likes/-LCom02/Like_Count"));
        // The list reloads on resume, so the row count drops from 2 to 1 only after pause and
        // resume, not at the click.
        screen.pause().resume();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        // With the cats bookmark gone, the lofi post is the only row, at position 0.
        View lofi = row(list, 0);
        assertEquals("Lofi beats to study and relax", text(lofi, R.id.cTitle_View));
        lofi.findViewById(R.id.cLike_button).performClick();
        idle();
        assertEquals(40L, value("Likes/-LMus03/Like_Count"));

        // A bookmarked post that nobody has liked yet has no count stored.
        db("Users/" + UserConfig.getUid() + "/Bookmarks/-LNew01/Description").setValue("New upload");
        screen.pause().resume();
        idle();
        // A missing like count is shown as "0".
        assertEquals("0", text(rowTitled(list, R.id.cTitle_View, "New upload"), R.id.clike_counter));
    }

    @Test
    public void profileNameIsEditedAndKept() {
        // logIn goes through LoginActivity, which puts the email into userPref for the profile's
        // email field.
        MainActivity main = logIn(EMAIL);
        String uid = UserConfig.getUid();
        ActivityController<UserProfileActivity> screen = Robolectric.buildActivity(UserProfileActivity.class,
                fromDrawer(main, R.id.nav_profile, UserProfileActivity.class)).setup();
        idle();
        UserProfileActivity profile = screen.get();
        EditText name = profile.findViewById(R.id.profile_name);
        View fab = profile.findViewById(R.id.profile_float_edit);
        // The new account's stored name reads Anonymous, and the field starts read-only.
        assertEquals("Anonymous", name.getText().toString());
        assertEquals(EMAIL, ((EditText) profile.findViewById(R.id.profile_email)).getText().toString());
        assertFalse(name.isEnabled());

        // Here the first click makes the name editable and the second one saves it.
        fab.performClick();
        assertTrue(name.isEnabled());
        name.setText("");
        fab.performClick();
        idle();
        // An empty name is refused with a toast, and the stored name stays Anonymous.
        assertEquals("Name Field can't left empty", ShadowToast.getTextOfLatestToast());
        assertEquals("Anonymous", value("Users/" + uid + "/Profile/FullName"));

        fab.performClick();
        name.setText("Ann Lee");
        fab.performClick();
        idle();
        assertEquals("Ann Lee", value("Users/" + uid + "/Profile/FullName"));
        assertEquals("Ann Lee", userPref().getString("name", null));
        // The progress dialog shown while saving is closed once the write completes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        profile.onBackPressed();
        // Back opens MainActivity with CLEAR_TOP set.
        assertTrue((nextStarted(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        screen.destroy();
        // Destroying the screen leaves the saved name in place.
        assertEquals("Ann Lee", value("Users/" + uid + "/Profile/FullName"));

        // The next visit shows what userPref holds.
        profile = start(UserProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class));
        assertEquals("Ann Lee", ((EditText) profile.findViewById(R.id.profile_name)).getText().toString());
        assertEquals(EMAIL, ((EditText) profile.findViewById(R.id.profile_email)).getText().toString());

        // Without a cached name the database is read, and a profile may have no picture yet.
        userPref().edit().remove("name").apply();
        // Removing Image covers a profile with no picture, on the database path taken when
        // userPref has no name.
        db("Users/" + uid + "/Profile/Image").removeValue();
        profile = start(UserProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class));
        assertEquals("Ann Lee", ((EditText) profile.findViewById(R.id.profile_name)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profilePictureIsCroppedAndUploaded() throws IOException {
        MainActivity main = logIn(EMAIL);
        UserProfileActivity profile = start(UserProfileActivity.class, fromDrawer(main, R.id.nav_profile, UserProfileActivity.class));
        // A 60 by 40 PNG in the cache directory serves as the picked gallery image.
        File picture = new File(profile.getCacheDir(), "gallery.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        profile.findViewById(R.id.profile_image).performClick();
        ShadowActivity shadow = shadowOf(profile);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Handing back the file's URI as the gallery result makes the profile ask for a crop,
        // which is the next activity started for a result.
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // CropImageActivity runs on that intent, and its result code and intent are delivered back
        // to the profile as a finished crop would be.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        ShadowActivity cropped = shadowOf(cropper);
        shadow.receiveResult(crop, cropped.getResultCode(), cropped.getResultIntent());
        assertNotNull(((ImageView) profile.findViewById(R.id.profile_image)).getDrawable());

        profile.findViewById(R.id.profile_float_edit).performClick();
        // The dialog is showing while the upload is pending and is gone after the looper runs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String url = (String) value("Users/" + UserConfig.getUid() + "/Profile/Image");
        assertEquals(url, userPref().getString("pic", null));
        // The stored URL's path is read as a local file here. The upload is 40 by 40, a square
        // taken from the 60 by 40 picture.
        Bitmap uploaded = BitmapFactory.decodeFile(Uri.parse(url).getPath());
        assertEquals(40, uploaded.getWidth());
        assertEquals(40, uploaded.getHeight());

        // An upload that fails, here because the cropped file has gone, frees the screen again.
        new File(CropImage.getActivityResult(cropped.getResultIntent()).getUri().getPath()).delete();
        // Two clicks on the edit button here lead to another save after the cropped file was
        // deleted.
        profile.findViewById(R.id.profile_float_edit).performClick();
        profile.findViewById(R.id.profile_float_edit).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("SomeThing went wrong!!", ShadowToast.getTextOfLatestToast());
        // The failed upload leaves the earlier URL stored.
        assertEquals(url, value("Users/" + UserConfig.getUid() + "/Profile/Image"));
    }
}
