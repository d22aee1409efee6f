/*
 * Runs the static LocalDataProvider parsers directly on JSON strings, with no screen involved, and
 * records what each one hands its listener in a Result. The feed builder makes predictable posts
 * k0 to k(n-1), with a controlled category split and description text. STATS gives view and like
 * counts only for k1 and k2, so the tests can tell which counts the provider passes on. The tests
 * cover the 100-post cap on the home feed and its optional shuffle, exact-case category matching,
 * suggestion limits, lowercase search and failure on bad input. shouldShuffleFeed is shared static
 * state, so the home-feed test sets it before each call that depends on it.
 */
package com.galnevik.onetube;

import com.galnevik.onetube.OneModels.PostV1Model;
import com.galnevik.onetube.OneProvider.LocalDatabaseProvider.LocalDataProvider;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the feed, category, suggestion and search lists rest on. */
public class LocalDataProviderTest {

    /** Posts k0 .. k(count - 1), in that order; the first musicCount are MUSIC, the rest COMEDY. */
    private static String feed(int count, int musicCount) {
        // Worked example: feed(3, 1) makes k0 MUSIC and makes k1 and k2 COMEDY, each with
        // Description "Post i about Piano" and VideoId vi. A comma goes before every entry but the
        // first, so the object stays valid JSON.
        StringBuilder json = new StringBuilder("{\"Posts\": {");
        for (int i = 0; i < count; i++) {
            json.append(i == 0 ? "" : ",").append(String.format(
                    "\"k%d\": {\"Category\": \"%s\", \"Description\": \"Post %d about Piano\", \"Thumbnails\": \"t\", \"VideoId\": \"v%d\"}",
                    i, i < musicCount ? "MUSIC" : "COMEDY", i, i));
        }
        return json.append("}}").toString();
    }

    /**
     * The counts are JSON numbers, yet the assertions expect them back as strings such as "1500".
     * Posts other than k1 and k2 have no counts at all.
     */
    private static final String STATS = "{\"Views\": {\"k1\": {\"View_Count\": 1500}, \"k2\": {\"View_Count\": 7}},"
            + " \"Likes\": {\"k1\": {\"Like_Count\": 3}, \"k2\": {\"Like_Count\": 4}}}";

    /** Collects what a provider call hands its listener. */
    private static class Result implements LocalDataProvider.OnLocalPostsDataAvailable,
            LocalDataProvider.OnPlayerSuggestionLocalPostsDataAvailable {
        List<String> keys = new ArrayList<>();
        /**
         * These stay null until onSuccess runs. error stays null unless onFailure runs, and the
         * failure test reads it without a null check.
         */
        HashMap<String, String> views, likes;
        String error;

        @Override
        public void onSuccess(List<Object> list, HashMap<String, String> viewsData, HashMap<String, String> likesData) {
            for (Object post : list) {
                // The cast assumes every list element is a PostV1Model. Only the keys are kept,
                // which is enough to compare order and membership.
                keys.add(((PostV1Model) post).getKey());
            }
            views = viewsData;
            likes = likesData;
        }

        @Override
        public void onFailure(String error) {
            this.error = error;
        }
    }

    @Test
    public void homeFeedTakesTheFirstHundredPostsWithTheirCounts() {
        // The flag is static, so it is set here before the call rather than left to whatever
        // another test set.
        LocalDataProvider.shouldShuffleFeed = false;
        Result result = new Result();
        LocalDataProvider.getFeedCachedData(feed(120, 0), STATS, result);
        // 120 posts go in and only 100 come out. Unshuffled, they keep input order, with k0 first
        // and k99 last.
        assertEquals(100, result.keys.size());
        assertEquals("k0", result.keys.get(0));
        assertEquals("k99", result.keys.get(99));
        assertEquals("1500", result.views.get("k1"));
        assertEquals("4", result.likes.get("k2"));

        LocalDataProvider.shouldShuffleFeed = true;
        Result shuffled = new Result();
        LocalDataProvider.getFeedCachedData(feed(120, 0), STATS, shuffled);
        // Shuffled output is compared as a set: the same 100 keys must come out, in any order.
        assertEquals(new HashSet<>(result.keys), new HashSet<>(shuffled.keys));
    }

    @Test
    public void categoriesMatchExactlyAndSuggestionsAreCounted() {
        // k0 to k11 are MUSIC, and k19's category is rewritten to lowercase "music". The category
        // call must return exactly 12 keys, which shows that matching is case sensitive and that
        // k19 is left out.
        String posts = feed(20, 12).replace("\"k19\": {\"Category\": \"COMEDY\"", "\"k19\": {\"Category\": \"music\"");
        Result category = new Result();
        LocalDataProvider.getCategoryFeedCatchedData(posts, STATS, "MUSIC", category);
        assertEquals(12, category.keys.size());
        assertTrue(category.keys.containsAll(asList("k0", "k11")));

        Result five = new Result();
        // A limit of 5 gives exactly k0 to k4, the first five MUSIC posts, in any order. A limit
        // of 0 gives an empty success, not a failure.
        LocalDataProvider.getPlayerSuggestionFeedCatchedData(posts, STATS, "MUSIC", 5, five);
        assertEquals(new HashSet<>(asList("k0", "k1", "k2", "k3", "k4")), new HashSet<>(five.keys));
        Result none = new Result();
        LocalDataProvider.getPlayerSuggestionFeedCatchedData(posts, STATS, "MUSIC", 0, none);
        assertTrue(none.keys.isEmpty());
        Result unknown = new Result();
        // An unknown category also reaches onSuccess, with an empty list.
        LocalDataProvider.getCategoryFeedCatchedData(posts, STATS, "WOW", unknown);
        assertTrue(unknown.keys.isEmpty());
    }

    @Test
    public void searchMatchesLowerCaseDescriptionsAndKeepsTheirViews() {
        Result result = new Result();
        // "post 1" matches "Post 1 ...", "Post 10 ..." and "Post 11 ..." only once the
        // descriptions are lowercased. That makes the result k1, k10 and k11.
        LocalDataProvider.getSearchItemFeedCachedData("post 1", feed(12, 0), STATS, result);
        Set<String> expected = new HashSet<>(asList("k1", "k10", "k11"));
        assertEquals(expected, new HashSet<>(result.keys));
        // The views map has an entry for every match, even k10, which has no stats and maps to
        // null. The likes map, unlike views, holds just 2 entries.
        assertEquals(expected, result.views.keySet());
        assertEquals("1500", result.views.get("k1"));
        assertNull(result.views.get("k10"));
        assertEquals(2, result.likes.size());

        Result upper = new Result();
        LocalDataProvider.getSearchItemFeedCachedData("Piano", feed(12, 0), STATS, upper);
        // The capitalised query "Piano" finds nothing, although every description contains that
        // word, because only the description side is lowercased.
        assertTrue(upper.keys.isEmpty());
    }

    @Test
    public void badJsonReachesOnFailure() {
        Result notJson = new Result();
        LocalDataProvider.getFeedCachedData("not json", STATS, notJson);
        // Each bad input ends in onFailure with a message prefix. The unparseable-posts message
        // starts "Unable to Parse" with a capital P; the other two start lowercase.
        assertTrue(notJson.error.startsWith("Unable to Parse"));
        Result noVideo = new Result();
        // Renaming VideoId to Video in every post removes a field the parser needs. Below, an
        // empty stats object "{}" also fails, even though the posts themselves are valid.
        LocalDataProvider.getCategoryFeedCatchedData(feed(2, 2).replace("\"VideoId\"", "\"Video\""), STATS, "MUSIC", noVideo);
        assertTrue(noVideo.error.startsWith("Unable to parse"));
        Result noStats = new Result();
        LocalDataProvider.getPlayerSuggestionFeedCatchedData(feed(2, 2), "{}", "MUSIC", 5, noStats);
        assertTrue(noStats.error.startsWith("Unable to parse"));
    }
}
