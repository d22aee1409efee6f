/*
 * Turns cached JSON strings of posts and of view and like stats into PostV1Model lists and
 * key-to-count maps, then passes them to a listener before returning. Each public method selects
 * posts its own way through the private getFeedData: a capped first batch, one category, a trimmed
 * category set for suggestions, or a description search. Counts come from the stats string through
 * getViewsData and getLikesData. A JSONException from any of these parses ends in one onFailure
 * call with its message. The static shouldShuffleFeed flag is shared by all callers and is read
 * only by getFeedCachedData.
 */
package com.galnevik.onetube.OneProvider.LocalDatabaseProvider;

import com.galnevik.onetube.OneModels.PostV1Model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalDataProvider {

    /**
     * getFeedData uses this cap when allData is false: with 250 posts, only the first 100 that
     * keys() yields are parsed.
     */
    private static int totalPostCountToRetrive = 100;
    public static Boolean shouldShuffleFeed = true;

    /**
     * Uses the capped list, so shuffling only reorders those 100 posts rather than drawing from
     * all of them; the view and like maps still cover every entry in the stats string.
     */
    public static void getFeedCachedData(String feedJsonData, String statsJsonData, OnLocalPostsDataAvailable listner) {

        try {
            ArrayList<PostV1Model> list = getFeedData(feedJsonData,false);
            HashMap<String, String> viewsData = getViewsData(statsJsonData);
            HashMap<String, String> likesData = getLikesData(statsJsonData);
            if (shouldShuffleFeed)
                Collections.shuffle(list);
            // The listener takes a List<Object>, and an ArrayList<PostV1Model> cannot be passed as
            // one, so the posts are copied over.
            List<Object> poslist = new ArrayList<>();
            for (PostV1Model postModel : list) {
                poslist.add(postModel);
            }
            listner.onSuccess(poslist, viewsData, likesData);
        } catch (JSONException e) {
            listner.onFailure("Unable to Parse " + e.getMessage());
        }
    }

    /**
     * onSuccess gets PostV1Model objects inside a List<Object>; onFailure gets a short prefix
     * followed by the JSONException message.
     */
    public interface OnLocalPostsDataAvailable {
        void onSuccess(List<Object> list, HashMap<String, String> viewsData, HashMap<String, String> likesData);

        void onFailure(String error);
    }

    /**
     * Reads every post with allData true, so the category filter is not limited by the 100-post
     * cap; the order is shuffled whatever shouldShuffleFeed says.
     */
    public static void getCategoryFeedCatchedData(String feedJsonData, String statsJsonData, String Category, OnLocalPostsDataAvailable listner) {
        try {
            ArrayList<PostV1Model> list = getCategoryFeedData(feedJsonData, Category);
            HashMap<String, String> viewsData = getViewsData(statsJsonData);
            HashMap<String, String> likesData = getLikesData(statsJsonData);

            Collections.shuffle(list);

            List<Object> postList = new ArrayList<>();
            for (PostV1Model postModel : list) {
                postList.add(postModel);
            }
            Collections.shuffle(postList);
            listner.onSuccess(postList, viewsData, likesData);
        } catch (JSONException e) {
            listner.onFailure("Unable to parse " + e.getMessage());
        }
    }

    /**
     * Reports through its own listener type, which has the same shape as
     * OnLocalPostsDataAvailable, and does not read shouldShuffleFeed.
     */
    public static void getPlayerSuggestionFeedCatchedData(String feedJsonData, String statsJsonData, String Category, int postsCountToReturn, OnPlayerSuggestionLocalPostsDataAvailable listner) {
        try {
            List<Object> list = getPlayerSuggestedFeedData(feedJsonData, Category, postsCountToReturn);
            HashMap<String, String> viewsData = getViewsData(statsJsonData);
            HashMap<String, String> likesData = getLikesData(statsJsonData);

            Collections.shuffle(list);
            listner.onSuccess(list, viewsData, likesData);
        } catch (JSONException e) {
            listner.onFailure("Unable to parse " + e.getMessage());
        }
    }

    public interface OnPlayerSuggestionLocalPostsDataAvailable {
        void onSuccess(List<Object> list, HashMap<String, String> viewsData, HashMap<String, String> likesData);

        void onFailure(String error);
    }

    /**
     * Results keep the order in which getFeedData read them and are never shuffled.
     */
    public static void getSearchItemFeedCachedData(String query, String feedJsonData, String statsJsonData, OnLocalPostsDataAvailable listner) {
        try {
            ArrayList<PostV1Model> list = getSearchedItemFeedData(feedJsonData ,query);
            HashMap<String, String> viewsData = getViewsData(statsJsonData);
            HashMap<String, String> likesData = getLikesData(statsJsonData);

            // Only the views of matched posts are passed on, and a match with no stats entry maps
            // to null; the likes map is passed whole.
            HashMap<String, String> Views = new HashMap<>();
            for (PostV1Model postModel : list) {
                Views.put(postModel.getKey(), viewsData.get(postModel.getKey()));
            }

            List<Object> postList = new ArrayList<>();
            for (PostV1Model postModel : list) {
                postList.add(postModel);
            }
            listner.onSuccess(postList, Views, likesData);
        } catch (JSONException e) {
            listner.onFailure("Unable to parse " + e.getMessage());
        }
    }

    private static ArrayList<PostV1Model> getCategoryFeedData(String jsonData, String Category) throws JSONException {

        ArrayList<PostV1Model> list = getFeedData(jsonData,true);
        ArrayList<PostV1Model> categoryBasedList = new ArrayList<>();
        if (list != null) {
            for (PostV1Model info : list) {
                // The comparison is exact and case-sensitive, so "Music" and "music" are different
                // categories; a null Category argument matches nothing.
                if (info.getCategory().equals(Category)) {
                    categoryBasedList.add(info);
                }
            }
        }
        return categoryBasedList;
    }

    /**
     * Takes the first countOfPostsToReturn matches in JSON order. For example, asking for 5 out of
     * 12 matches gives the first 5, and zero or a negative count gives an empty list. The caller
     * shuffles only the order of the chosen posts.
     */
    private static List<Object> getPlayerSuggestedFeedData(String jsonData, String Category, int countOfPostsToReturn) throws JSONException {
        ArrayList<PostV1Model> list = getCategoryFeedData(jsonData, Category);
        List<Object> suggestionList = new ArrayList<>();
        int count = 0;
        if (!list.isEmpty()) {
            while (count < countOfPostsToReturn && count < list.size()) {
                suggestionList.add(list.get(count));
                count++;
            }
        }
        return suggestionList;
    }

    private static ArrayList<PostV1Model> getSearchedItemFeedData(String jsonData, String searchQuery) throws JSONException {
        ArrayList<PostV1Model> list = getFeedData(jsonData, true);
        ArrayList<PostV1Model> searchedList = new ArrayList<>();
        if (list != null) {
            for (PostV1Model data : list) {
                // Only the description is lowercased, so the query must already be lowercase to
                // match letters: "cat" finds "Funny CAT clip" but "Cat" finds nothing.
                if (data.getDescription().toLowerCase().contains(searchQuery)) {
                    searchedList.add(data);
                }
            }
        }
        return searchedList;
    }

    /**
     * A null jsonData gives an empty list. Otherwise a missing "Posts" object, or a child lacking
     * Category, Description, Thumbnails or VideoId, throws JSONException and abandons the whole
     * parse. Each child's key becomes its post key.
     */
    private static ArrayList<PostV1Model> getFeedData(String jsonData,Boolean allData) throws JSONException{
        ArrayList<PostV1Model> dataList = new ArrayList<>();

        if (jsonData != null){
            JSONObject jsonObj = new JSONObject(jsonData).getJSONObject("Posts");
            Iterator x = jsonObj.keys();
            String key = "";

            if (allData){
                while (x.hasNext()) {
                    key = x.next().toString();
                    // Each value under Posts must be a JSON object; anything else fails this cast
                    // with a ClassCastException, which the public methods do not catch.
                    JSONObject childJsonObj = (JSONObject) jsonObj.get(key);
                    dataList.add(new PostV1Model(childJsonObj.getString("Category"), childJsonObj.getString("Description"), childJsonObj.getString("Thumbnails"), childJsonObj.getString("VideoId"), key));
                }
            }
            else {
                int count = 0;
                // Either condition ends the loop: with fewer posts than the cap it stops at
                // hasNext, with more it stops at the count.
                while (x.hasNext() && count<totalPostCountToRetrive) {
                    key = x.next().toString();
                    JSONObject childJsonObj = (JSONObject) jsonObj.get(key);
                    dataList.add(new PostV1Model(childJsonObj.getString("Category"), childJsonObj.getString("Description"), childJsonObj.getString("Thumbnails"), childJsonObj.getString("VideoId"), key));
                    count++;
                }
            }
        }
        return dataList;
    }

    /**
     * Expects a top-level "Views" object that maps post keys to objects with a "View_Count" field.
     * A stats string without "Views" throws, so the caller reports failure even when the posts
     * parsed. A null string gives an empty map.
     */
    private static HashMap<String,String> getViewsData(String jsonData) throws JSONException{

        HashMap<String,String> Views = new HashMap<>();
        if (jsonData != null){

            JSONObject jsonObjList = new JSONObject(jsonData).getJSONObject("Views");

            Iterator x = jsonObjList.keys();
            String key = "";
            while (x.hasNext()) {
                key = x.next().toString();
                JSONObject childJsonObj = (JSONObject) jsonObjList.get(key);
                Views.put(key, childJsonObj.getString("View_Count"));
            }
        }
        return  Views;
    }

    /**
     * Works like getViewsData but reads "Likes" and "Like_Count", so the same stats string is
     * parsed once for each.
     */
    private static HashMap<String,String> getLikesData(String jsonData) throws JSONException{

        HashMap<String,String> Likes = new HashMap<>();
        if (jsonData != null){

            JSONObject jsonObjList = new JSONObject(jsonData).getJSONObject("Likes");
            Iterator x = jsonObjList.keys();
            String key = "";
            while (x.hasNext()) {
                key = x.next().toString();
                JSONObject childJsonObj = (JSONObject) jsonObjList.get(key);
                Likes.put(key, childJsonObj.getString("Like_Count"));
            }
        }
        return  Likes;
    }
}
