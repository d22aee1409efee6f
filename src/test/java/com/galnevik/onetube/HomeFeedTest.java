/*
 * Covers the home feed, its search and showcase tab, and the category lists. Each test drives
 * screens with clicks, dialogs and pull-to-refresh, then checks rows, toasts, started intents and
 * the values under Likes, Users and Growth/Version. Rows are read by binding fresh holders through
 * AppTestBase.row, so positions outside the visible area count too. rowTitled,
 * reboundRowFollowsOnlyItsPost and icon are package-visible and take the list's own view ids,
 * because FavouritesProfileTest calls them on the bookmarks list, which uses different ids.
 */
package com.galnevik.onetube;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevik.onetube.OneActivity.MainActivity;
import com.galnevik.onetube.OneActivity.MultiCategoryActivity;
import com.galnevik.onetube.OneActivity.SearchActivity;
import com.galnevik.onetube.OneHelper.PostsStateSaver;
import com.galnevik.onetube.OnePlayer.Player1.PlayerOneActivity;
import com.galnevik.onetube.OneUtility.UserConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFeedTest extends AppTestBase {

    private static RecyclerView homeFeed(MainActivity main) {
        return main.findViewById(R.id.newHome_RecyclerView);
    }

    /** The row of a list whose title view shows title. */
    static View rowTitled(RecyclerView list, int titleId, String title) {
        // Binds each position in turn until the title matches. The first match wins, and no match
        // throws an AssertionError naming the title, which fails the calling test.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (text(row, titleId).equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * A row that the list binds to one post and then to the next (as scrolling does) shows only the
     * next post's like count when the likes change.
     */
    static void reboundRowFollowsOnlyItsPost(RecyclerView list, int likeCounterId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder, created for position 1's view type, is bound to position 0 and then to 1,
        // the way a recycled row is reused while scrolling.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        idle();
        TextView counter = holder.itemView.findViewById(likeCounterId);
        // Collects every text the counter is given after the watcher is attached, so texts set by
        // the earlier bindings don't appear.
        final List<String> shown = new ArrayList<>();
        counter.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shown.add(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        String count = counter.getText().toString();
        // Writing -LMus01's count back with its own value makes the database notify listeners
        // without changing any number.
        db("Likes/-LMus01/Like_Count").setValue(value("Likes/-LMus01/Like_Count"));
        idle();
        // Exactly one change, equal to the text already shown, must follow. A listener still
        // attached from the binding to position 0 would add a second or a different entry.
        assertEquals(Collections.singletonList(count), shown);
    }

    static int icon(View row, int buttonId) {
        // getCreatedFromResId gives the drawable resource the image was loaded from, so the
        // outline and filled hearts compare as plain ints.
        return shadowOf(((ImageView) row.findViewById(buttonId)).getDrawable()).getCreatedFromResId();
    }

    private static List<String> titles(RecyclerView list, int titleId) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(row(list, i), titleId));
        }
        return titles;
    }

    /** Types the term into the search dialog that the button opens, and taps "search". */
    private static void search(View searchButton, String term) {
        searchButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_search_box)).setText(term);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog closes after the tap whether the term is accepted or refused with a toast.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void homeFeedRefreshesAndOffersUpdates() throws ReflectiveOperationException {
        // Setup stores 41, and a stored 42 makes the launched main screen offer an update.
        db("Growth/Version").setValue(42);
        MainActivity main = launch();
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("Update available!! ", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        // The negative button closes the offer and sets the flag the test clears before each later
        // launch that should offer it again.
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(update.isShowing());
        assertTrue(PostsStateSaver.isAppUpdateNotificationShown);

        // With the flag cleared the next launch offers the update again, and its positive button
        // starts a view intent for the app's store page.
        PostsStateSaver.isAppUpdateNotificationShown = false;
        launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.galnevik.onetube", nextIntent().getDataString());

        PostsStateSaver.isAppUpdateNotificationShown = false;
        // Back at 41 no new dialog appears, so the latest dialog is still the earlier one.
        db("Growth/Version").setValue(41);
        idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        main = launch();
        assertSame(latest, ShadowDialog.getLatestDialog());

        // A closed main screen stops listening for updates: it has no screen left to show them on.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        db("Growth/Version").setValue(42);
        idle();
        db("Growth/Version").setValue(41);
        idle();

        SwipeRefreshLayout refresh = main.findViewById(R.id.SwipeRefresh_newHome);
        // The spinner is still on at 1900 ms and off by 2000 ms, after which the feed holds 10
        // rows.
        pullToRefresh(refresh);
        idleFor(1900);
        assertTrue(refresh.isRefreshing());
        idleFor(100);
        assertFalse(refresh.isRefreshing());
        assertEquals(10, homeFeed(main).getAdapter().getItemCount());
    }

    @Test
    public void rowLikeTogglesLikeAndBookmark() {
        MainActivity main = launch();
        View row = rowTitled(homeFeed(main), R.id.Title_View, "Relaxing piano music for sleep");
        // Signed out, a like is refused with a toast: the count stays 5 and no Users node is
        // written.
        row.findViewById(R.id.Like_button).performClick();
        idle();
        assertEquals("You need to SignIn First!!", ShadowToast.getTextOfLatestToast());
        assertEquals(5L, value("Likes/-LMus01/Like_Count"));
        assertNull(value("Users"));

        main = launchSignedIn(EMAIL);
        String ann = UserConfig.getUid();
        String user = "Users/" + ann;
        reboundRowFollowsOnlyItsPost(homeFeed(main), R.id.like_counter);
        row = rowTitled(homeFeed(main), R.id.Title_View, "Relaxing piano music for sleep");
        assertEquals(R.drawable.ic_action_favorite, icon(row, R.id.Like_button));
        // A like raises the count from 5 to 6, marks uLikes/-LMus01 true, and copies the post's
        // category, description, thumbnail and video id into Bookmarks.
        row.findViewById(R.id.Like_button).performClick();
        idle();
        assertEquals(6L, value("Likes/-LMus01/Like_Count"));
        assertEquals("6", text(row, R.id.like_counter));
        assertEquals(true, value(user + "/uLikes/-LMus01"));
        Map<String, Object> bookmark = new HashMap<>();
        bookmark.put("Category", "MUSIC");
        bookmark.put("Description", "Relaxing piano music for sleep");
        bookmark.put("Thumbnails", "https://i.ytimg.com/vi/vMus0100000/hqdefault.jpg");
        bookmark.put("VideoId", "vMus0100000");
        assertEquals(bookmark, value(user + "/Bookmarks/-LMus01"));
        assertEquals(R.drawable.ic_action_favorite_color, icon(row, R.id.Like_button));

        // Unliking takes the count back to 5 and removes both entries. With nothing else under
        // them, uLikes and Bookmarks read as null.
        row.findViewById(R.id.Like_button).performClick();
        idle();
        assertEquals(5L, value("Likes/-LMus01/Like_Count"));
        assertNull(value(user + "/uLikes"));
        assertNull(value(user + "/Bookmarks"));
        assertEquals(R.drawable.ic_action_favorite, icon(row, R.id.Like_button));

        // A second account, signed in later in the same run, likes for itself.
        main = launchSignedIn("bob@example.com");
        View like = rowTitled(homeFeed(main), R.id.Title_View, "Relaxing piano music for sleep").findViewById(R.id.Like_button);
        like.performClick();
        idle();
        // The like lands under the second account's uid, and the first account's uLikes stays
        // empty.
        assertEquals(true, value("Users/" + UserConfig.getUid() + "/uLikes/-LMus01"));
        assertNull(value(user + "/uLikes"));
        like.performClick();
        idle();
        assertEquals(5L, value("Likes/-LMus01/Like_Count"));
        // Two accounts that like, then unlike, the post at the same moment are both counted.
        String bob = UserConfig.getUid();
        // Two likes are clicked before the looper runs, with the uid switched between them, and
        // both must count: 5 + 2 = 7. The two unlikes then give 7 − 2 = 5.
        like.performClick();
        UserConfig.setUid(ann);
        like.performClick();
        idle();
        assertEquals(7L, value("Likes/-LMus01/Like_Count"));
        like.performClick();
        UserConfig.setUid(bob);
        like.performClick();
        idle();
        assertEquals(5L, value("Likes/-LMus01/Like_Count"));

        row = rowTitled(homeFeed(main), R.id.Title_View, "Guided meditation for peace of mind");
        // The row shows the category's display label, while the intent carries the code PMIND and
        // the title Peace of Mind.
        assertEquals("PEACE OF MIND", text(row, R.id.Category_View));
        row.findViewById(R.id.Category_View).performClick();
        Intent category = nextStarted(MultiCategoryActivity.class);
        assertEquals("PMIND", category.getStringExtra("cat"));
        assertEquals("Peace of Mind", category.getStringExtra("title"));
        // The thumbnail opens the player with the post's key, video id, category and description,
        // and marks the home feed as the start point.
        row.findViewById(R.id.Thumbnail_View).performClick();
        Intent player = nextStarted(PlayerOneActivity.class);
        assertEquals("-LPmi01", player.getStringExtra("Postkey"));
        assertEquals("vPmi0100000", player.getStringExtra("Videoid"));
        assertEquals("PMIND", player.getStringExtra("Category"));
        assertEquals("Guided meditation for peace of mind", player.getStringExtra("Description"));
        assertTrue(PostsStateSaver.isMainActivityStartPoint);
    }

    @Test
    public void searchFromHomeThenAgainFromResults() {
        MainActivity main = launch();
        View fab = main.findViewById(R.id.search_button_home_fragment);
        // An empty term and the 11-letter documentary are both refused with toasts, and neither
        // starts an activity.
        search(fab, "");
        assertEquals("Nothing to search!!", ShadowToast.getTextOfLatestToast());
        search(fab, "documentary");
        assertEquals("Search content too long (max 10 character allowed)", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        search(fab, "Piano");
        // Piano is accepted. The results screen's title shows it lowercased, and two posts match.
        SearchActivity results = startNext(SearchActivity.class);

        RecyclerView list = results.findViewById(R.id.searchActivity_recyclerView);
        assertEquals("Search result: piano", results.getTitle().toString());
        List<String> found = titles(list, R.id.Title_View);
        assertEquals(2, found.size());
        assertTrue(found.contains("Relaxing piano music for sleep"));
        assertTrue(found.contains("Rainy day piano and strings"));
        assertEquals("512", text(rowTitled(list, R.id.Title_View, "Relaxing piano music for sleep"), R.id.View_Counter));

        View again = results.findViewById(R.id.searchActivity_button);
        // The results screen has its own search button, and its empty-term toast differs from the
        // home screen's.
        search(again, "");
        assertEquals("Can't leave search field empty!!", ShadowToast.getTextOfLatestToast());
        search(again, "meditation");
        assertEquals("Search content too long (max 10 character allowed)", ShadowToast.getTextOfLatestToast());
        // Surrounding spaces are trimmed, and the title shows the term lowercased as goals.
        search(again, " Goals ");
        assertEquals("Search result: goals", results.getTitle().toString());
        assertEquals("Top 10 football goals of the season", text(row(list, 0), R.id.Title_View));
        // This holder is bound to a real post before the next search, so the test can later rebind
        // it to the empty result.
        RecyclerView.ViewHolder reused = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(reused, 0);
        // No post matches zzz, so the list holds a single placeholder row with a blank title and a
        // hidden category.
        search(again, "zzz");
        assertEquals(1, list.getAdapter().getItemCount());
        View noResult = row(list, 0);
        assertEquals(" ", text(noResult, R.id.Title_View));
        assertEquals(View.INVISIBLE, noResult.findViewById(R.id.Category_View).getVisibility());
        // A row that showed a post before leads nowhere once it shows the empty result.
        list.getAdapter().bindViewHolder(reused, 0);
        reused.itemView.findViewById(R.id.Thumbnail_View).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void showcaseTilesOpenTheirCategories() {
        MainActivity main = launch();
        ((TabLayout) main.findViewById(R.id.TabLayout)).getTabAt(1).select();
        // Tab 1, selected above, is the showcase whose tiles are clicked below.
        idle();
        Map<String, String> titles = new HashMap<>();
        for (int i = 1; i <= 24; i++) {
            // Tiles are found by their names, imageView1 to imageView24, through getIdentifier.
            int id = main.getResources().getIdentifier("imageView" + i, "id", main.getPackageName());
            main.findViewById(id).performClick();
            Intent intent = nextStarted(MultiCategoryActivity.class);
            titles.put(intent.getStringExtra("cat"), intent.getStringExtra("title"));
        }
        // 24 distinct category codes show that no two tiles open the same category. Display titles
        // can differ from the codes, as POLITICS shows News.
        assertEquals(24, titles.size());
        assertEquals("Comedy", titles.get("COMEDY"));
        assertEquals("Physical Fitness", titles.get("PHEALTH"));
        assertEquals("News", titles.get("POLITICS"));
        assertEquals("Celeb", titles.get("CELEBRITY"));
    }

    @Test
    public void categoryListShowsItsPosts() throws ReflectiveOperationException {
        Intent wow = new Intent(RuntimeEnvironment.getApplication(), MultiCategoryActivity.class)
                .putExtra("cat", "WOW").putExtra("title", "Wow");
        // WOW has no posts here, so the list shows one placeholder row, and a refresh keeps it at
        // one.
        MultiCategoryActivity none = start(MultiCategoryActivity.class, wow);
        RecyclerView empty = none.findViewById(R.id.MultiCategoryActivity_RecyclerView);
        assertEquals(1, empty.getAdapter().getItemCount());
        assertEquals(" ", text(row(empty, 0), R.id.cTitle_View));
        pullToRefresh((SwipeRefreshLayout) none.findViewById(R.id.SwipeRefresh_multicategory));
        idleFor(1000);
        assertEquals(1, empty.getAdapter().getItemCount());

        // Only the sign-in matters here. The returned main screen is not used.
        launchSignedIn(EMAIL);
        Intent music = new Intent(RuntimeEnvironment.getApplication(), MultiCategoryActivity.class)
                .putExtra("cat", "MUSIC").putExtra("title", "Music");
        MultiCategoryActivity category = start(MultiCategoryActivity.class, music);
        // The title is the category's title extra lowercased.
        assertEquals("music", category.getTitle().toString());
        RecyclerView list = category.findViewById(R.id.MultiCategoryActivity_RecyclerView);
        // Music lists 11 posts, and the jazz row shows 123M views and 3 likes.
        assertEquals(11, list.getAdapter().getItemCount());
        View row = rowTitled(list, R.id.cTitle_View, "Jazz cafe evening playlist");
        assertEquals("123M", text(row, R.id.cView_Counter));
        assertEquals("3", text(row, R.id.clike_counter));
        reboundRowFollowsOnlyItsPost(list, R.id.clike_counter);

        // A like and then an unlike move the count from 3 to 4 and back, adding and then removing
        // the bookmark.
        row.findViewById(R.id.cLike_button).performClick();
        idle();
        assertEquals("4", text(row, R.id.clike_counter));
        assertEquals(R.drawable.ic_action_favorite_color, icon(row, R.id.cLike_button));
        assertEquals("Jazz cafe evening playlist", value("Users/" + UserConfig.getUid() + "/Bookmarks/-LMus06/Description"));
        row.findViewById(R.id.cLike_button).performClick();
        idle();
        assertEquals(3L, value("Likes/-LMus06/Like_Count"));
        assertNull(value("Users/" + UserConfig.getUid() + "/Bookmarks"));

        SwipeRefreshLayout refresh = category.findViewById(R.id.SwipeRefresh_multicategory);
        // This list's spinner is off again within 1000 ms, and the refresh keeps all 11 rows.
        pullToRefresh(refresh);
        idleFor(1000);
        assertFalse(refresh.isRefreshing());
        assertEquals(11, list.getAdapter().getItemCount());

        row.findViewById(R.id.cThumbnail_View).performClick();
        Intent player = nextStarted(PlayerOneActivity.class);
        assertEquals("MUSIC", player.getStringExtra("Category"));
        assertEquals("-LMus06", player.getStringExtra("Postkey"));
        // The flag marks the category list as the player's start point.
        assertTrue(PostsStateSaver.isMultiCategoryStartPoint);

        // The toolbar's Up item finishes the category screen.
        shadowOf(category).clickMenuItem(android.R.id.home);
        assertTrue(category.isFinishing());
    }
}
