/*
 * Checks that launching the app opens the main screen with two tabs and a ten-row home feed. It
 * then indexes the rows by their title text, so the checks on a post's category, view and like
 * counts don't depend on the order the rows appear in.
 */
package com.galnevik.onetube;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnevik.onetube.OneActivity.MainActivity;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestBase {

    @Test
    public void launcherOpensMainScreenWithTheShippedHomeFeed() {
        MainActivity main = launch();

        assertEquals(2, ((TabLayout) main.findViewById(R.id.TabLayout)).getTabCount());
        RecyclerView feed = main.findViewById(R.id.newHome_RecyclerView);
        assertEquals(10, feed.getAdapter().getItemCount());
        // Keyed by title, so a later duplicate title would overwrite an earlier row. Each of the
        // three posts checked below must therefore carry a title of its own.
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < 10; i++) {
            View row = row(feed, i);
            rows.put(text(row, R.id.Title_View), row);
        }
        View piano = rows.get("Relaxing piano music for sleep");
        assertEquals("MUSIC", text(piano, R.id.Category_View));
        assertEquals("512", text(piano, R.id.View_Counter));
        assertEquals("5", text(piano, R.id.like_counter));
        assertEquals("GAMING", text(rows.get("Speedrun world record gameplay"), R.id.Category_View));
        assertTrue(rows.containsKey("Top 10 football goals of the season"));
    }
}
