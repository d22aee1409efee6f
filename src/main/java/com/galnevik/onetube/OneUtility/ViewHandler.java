/*
 * Turns a raw view count given as a numeric string into a short label, using plain digits below
 * 10000, whole thousands with K, millions with M, and billions with B.
 */
package com.galnevik.onetube.OneUtility;

public class ViewHandler {

    public static String getPostViews(String views) {

        // Non-numeric or null input makes this throw NumberFormatException before any branch runs.
        long newViews = Long.valueOf(views);
        // Counts outside every range below are shown as "0"
        views = "0";

        if (newViews >= 0 && newViews < 10000) {
            views = String.valueOf(newViews);
        } else if (newViews >= 10000 && newViews < 100000) {
            // Integer division drops the remainder, so 12345 becomes "12K".
            views = newViews/1000 + "K";
        } else if (newViews >= 100000 && newViews < 1000000) {
            views = newViews/1000 + "K";
        } else if (newViews >= 1000000 && newViews < 10000000) {
            views = newViews/1000000 + "M";
        } else if (Long.toString(newViews).length() == 8) {
            // Eight-digit counts keep their first two digits, so 45678901 becomes "45M".
            views = Long.toString(newViews).substring(0, 2) + "M";
        } else if (Long.toString(newViews).length() == 9) {
            views = Long.toString(newViews).substring(0, 3) + "M";
        } else if (Long.toString(newViews).length() == 10) {
            views = Long.toString(newViews).charAt(0) + "B";
        } else if (Long.toString(newViews).length() == 11) {
            String newViewsString = Long.toString(newViews);
            // Eleven digits keep two digits plus one decimal, so 12345678901 becomes "12.3B".
            views = newViewsString.substring(0, 2) + "." + newViewsString.charAt(2) + "B";
        } else if (Long.toString(newViews).length() == 12) {
            String newViewsString = Long.toString(newViews);
            views = newViewsString.substring(0, 3) + "." + newViewsString.charAt(3) + "B";
        }

        return views;
    }

}
