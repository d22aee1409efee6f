/*
 * Walks both player screens from the home feed through likes, sharing, suggestions, rotation and
 * Back. Tapping a suggestion pushes the current video onto the static PlayerIdHolder history and
 * starts player two, with a check extra naming the sender. Back pops that history and starts the
 * opposite player, with a check that begins with "Back". Once the history is empty, Back returns
 * to the main screen, or to the screen named by the static PostsStateSaver flags.
 * assertClosedPlayerStopsFollowing changes a post's likes after its player is destroyed, then
 * restores the data so later steps see the same values.
 */
package com.galnevik.onetube;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galnevik.onetube.OneActivity.MainActivity;
import com.galnevik.onetube.OneActivity.MultiCategoryActivity;
import com.galnevik.onetube.OneActivity.UserFavouriteActivity;
import com.galnevik.onetube.OneHelper.PostsStateSaver;
import com.galnevik.onetube.OnePlayer.Player1.PlayerOneActivity;
import com.galnevik.onetube.OnePlayer.Player2.PlayerTwoActivity;
import com.galnevik.onetube.OnePlayer.PlayerUtils.PlayerIdHolder;
import com.galnevik.onetube.OneUtility.UserConfig;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.galnevik.onetube.HomeFeedTest.icon;
import static com.galnevik.onetube.HomeFeedTest.rowTitled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends AppTestBase {

    /** Taps the thumbnail of a home feed row, which opens player one. */
    private static Intent playFromHome(MainActivity main, String title) {
        // The row is found by its title text rather than its position, and the click goes to its
        // thumbnail, not to the row itself.
        rowTitled(main.findViewById(R.id.newHome_RecyclerView), R.id.Title_View, title)
                .findViewById(R.id.Thumbnail_View).performClick();
        return nextStarted(PlayerOneActivity.class);
    }

    /** Suggestions hold 11 MUSIC posts with banner ads at places 0 and 10; taps the first post. */
    private static Intent tapSuggestion(RecyclerView suggestions, String expectedCheck) {
        // 13 items means 11 posts plus the two ad rows. The loop treats every position divisible
        // by 10 as an ad, which within 0 to 12 is exactly 0 and 10.
        assertEquals(13, suggestions.getAdapter().getItemCount());
        for (int position = 0; position < 13; position++) {
            View row = row(suggestions, position);
            if (position % 10 == 0) {
                assertTrue(((ViewGroup) row).getChildAt(0) instanceof AdView);
            } else {
                assertNotNull(row.findViewById(R.id.Video_Title));
            }
        }
        row(suggestions, 1).performClick();
        Intent next = nextStarted(PlayerTwoActivity.class);
        // The check extra differs by sender: callers pass "player" when tapping from player one
        // and "player2" when tapping from player two.
        assertEquals(expectedCheck, next.getStringExtra("check"));
        assertEquals("MUSIC", next.getStringExtra("Category"));
        return next;
    }

    /** A player screen that was closed no longer shows the changes to its post's likes. */
    private static void assertClosedPlayerStopsFollowing(ActivityController<?> screen, Intent intent, int countId, int buttonId) {
        // The screen is set up and left idle first, so the count read here is the one it shows
        // while live.
        View root = screen.setup().get().getWindow().getDecorView();
        idle();
        String count = text(root, countId);
        // The screen is destroyed before the writes, so any later change to its views could only
        // come from a listener left running.
        screen.pause().stop().destroy();
        String postKey = intent.getStringExtra("Postkey");
        // The count is set to 1000 and the post is marked liked for this user. The unchanged count
        // and the uncoloured icon show that neither write reached the destroyed screen.
        db("Likes/" + postKey + "/Like_Count").setValue(1000);
        db("Users/" + UserConfig.getUid() + "/uLikes/" + postKey).setValue(true);
        idle();
        assertEquals(count, text(root, countId));
        assertEquals(R.drawable.ic_action_favorite, icon(root, buttonId));
        // Restores the old count, parsed back from the text shown, and removes all of the user's
        // likes, so later steps start from the same data.
        db("Likes/" + postKey + "/Like_Count").setValue(Long.valueOf(count));
        db("Users/" + UserConfig.getUid() + "/uLikes").removeValue();
        idle();
    }

    private static void rotate(ActivityController<?> screen, int orientation) {
        // Copies the current configuration, so orientation is the only field that differs in the
        // change delivered.
        Configuration config = new Configuration(screen.get().getResources().getConfiguration());
        config.orientation = orientation;
        screen.configurationChange(config);
    }

    @Test
    public void playerOnePlaysLikesSharesSuggestsAndGoesBack() {
        MainActivity main = launch();
        PlayerOneActivity player = start(PlayerOneActivity.class, playFromHome(main, "Lofi beats to study and relax"));
        player.findViewById(R.id.PlayerOne_LikeButton).performClick();
        // Signed out, a like only shows a toast. The test then signs in and builds the player
        // through a controller it keeps, so the screen can be rotated later.
        assertEquals("U need to SignIn First!!", ShadowToast.getTextOfLatestToast());

        main = launchSignedIn(EMAIL);
        Intent lofi = playFromHome(main, "Lofi beats to study and relax");
        ActivityController<PlayerOneActivity> screen = Robolectric.buildActivity(PlayerOneActivity.class, lofi).setup();
        idle();
        player = screen.get();
        View root = player.getWindow().getDecorView();
        assertEquals("Playing vMus0300000", text(root, R.id.PlayerOne_PlayerView));
        // Likes go from 40 to 41 and back to 40. The first tap likes the post, colours the icon
        // and saves a bookmark under the user; the second tap undoes the like.
        assertEquals("40", text(root, R.id.PlayerOne_LikeCount));
        player.findViewById(R.id.PlayerOne_LikeButton).performClick();
        idle();
        assertEquals("41", text(root, R.id.PlayerOne_LikeCount));
        assertEquals(R.drawable.ic_action_favorite_color, icon(root, R.id.PlayerOne_LikeButton));
        assertEquals("vMus0300000", value("Users/" + UserConfig.getUid() + "/Bookmarks/-LMus03/VideoId"));
        player.findViewById(R.id.PlayerOne_LikeButton).performClick();
        idle();
        assertEquals("40", text(root, R.id.PlayerOne_LikeCount));
        assertClosedPlayerStopsFollowing(Robolectric.buildActivity(PlayerOneActivity.class, lofi),
                lofi, R.id.PlayerOne_LikeCount, R.id.PlayerOne_LikeButton);

        player.findViewById(R.id.PlayerOne_ShareButton).performClick();
        // The share button starts a chooser. Only the wrapped intent's text is checked, and only
        // that it begins with the watch link for this video id.
        Intent share = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://www.youtube.com/watch?v=vMus0300000"));

        tapSuggestion((RecyclerView) player.findViewById(R.id.PlayerOne_SuggestionRecyclerView), "player");
        // Leaving player one through a suggestion stores the current video as history entry 1.
        assertEquals(1, PlayerIdHolder.checkSize());
        assertEquals("vMus0300000", PlayerIdHolder.getVideoDetail(1).getVideoId());

        // In landscape the player fills the screen and Back does nothing.
        rotate(screen, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals("Playing vMus0300000 (full screen)", text(root, R.id.PlayerOne_PlayerView));
        player.onBackPressed();
        assertFalse(player.isFinishing());
        rotate(screen, Configuration.ORIENTATION_PORTRAIT);
        assertEquals("Playing vMus0300000", text(root, R.id.PlayerOne_PlayerView));

        // Back walks the history first, then returns to where the user came from.
        player.onBackPressed();
        // With one history entry, Back opens player two with "BackPlayer" and the stored video id,
        // and empties the history.
        Intent back = nextStarted(PlayerTwoActivity.class);
        assertEquals("BackPlayer", back.getStringExtra("check"));
        assertEquals("vMus0300000", back.getStringExtra("Videoid"));
        assertEquals(0, PlayerIdHolder.checkSize());
        // A fresh player with no history goes back to the main screen with CLEAR_TOP set.
        player = start(PlayerOneActivity.class, playFromHome(main, "Lofi beats to study and relax"));
        player.onBackPressed();
        assertTrue((nextStarted(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The start-point flags are static and read on Back. The multi-category route sends the
        // category as "cat". The favourites flag is reset once Back has used it.
        PostsStateSaver.isMultiCategoryStartPoint = true;
        start(PlayerOneActivity.class, back).onBackPressed();
        assertEquals("MUSIC", nextStarted(MultiCategoryActivity.class).getStringExtra("cat"));
        PostsStateSaver.isUserFavouriteStartPoint = true;
        start(PlayerOneActivity.class, back).onBackPressed();
        nextStarted(UserFavouriteActivity.class);
        assertFalse(PostsStateSaver.isUserFavouriteStartPoint);
    }

    @Test
    public void playerTwoPlaysTheNextVideoAndGoesBack() {
        PlayerOneActivity one = start(PlayerOneActivity.class, playFromHome(launch(), "Lofi beats to study and relax"));
        Intent next = tapSuggestion((RecyclerView) one.findViewById(R.id.PlayerOne_SuggestionRecyclerView), "player");
        PlayerTwoActivity two = start(PlayerTwoActivity.class, next);
        idleFor(1000);
        View root = two.getWindow().getDecorView();
        String videoId = next.getStringExtra("Videoid");
        assertEquals("Playing " + videoId, text(root, R.id.PlayerTwo_PlayerView));
        // The like count is compared with the stored database value rather than a fixed number.
        assertEquals(String.valueOf(value("Likes/" + next.getStringExtra("Postkey") + "/Like_Count")),
                text(root, R.id.PlayerTwo_LikeCount));
        // Signs in first, so the closed-player check below has a user id for the like path.
        launchSignedIn(EMAIL);
        assertClosedPlayerStopsFollowing(Robolectric.buildActivity(PlayerTwoActivity.class, next),
                next, R.id.PlayerTwo_LikeCount, R.id.PlayerTwo_LikeButton);

        // From player two, a suggestion pushes a second entry, so the video that was playing sits
        // at index 2.
        tapSuggestion((RecyclerView) two.findViewById(R.id.PlayerTwo_SuggestionRecyclerView), "player2");
        assertEquals(2, PlayerIdHolder.checkSize());
        assertEquals(videoId, PlayerIdHolder.getVideoDetail(2).getVideoId());

        // Back pops one entry and opens player one with "BackPlayer2" and that video's id, leaving
        // one entry.
        two.onBackPressed();
        Intent back = nextStarted(PlayerOneActivity.class);
        assertEquals("BackPlayer2", back.getStringExtra("check"));
        assertEquals(videoId, back.getStringExtra("Videoid"));
        assertEquals(1, PlayerIdHolder.checkSize());

        // With the history cleared, Back from player two goes to the main screen and starts
        // nothing else, as the empty queue after it shows.
        PlayerIdHolder.removeAllEntry();
        start(PlayerTwoActivity.class, next).onBackPressed();
        assertTrue((nextStarted(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
