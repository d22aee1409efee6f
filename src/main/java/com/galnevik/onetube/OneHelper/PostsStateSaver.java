/*
 * Static fields shared by the whole process: three Boolean flags that start at false, and two
 * lists and two strings that stay null until assigned.
 */
package com.galnevik.onetube.OneHelper;

import java.util.List;

public class PostsStateSaver {

    public static Boolean isMainActivityStartPoint = false, isUserFavouriteStartPoint = false, isMultiCategoryStartPoint = false;
    public static List<Object> savedFeedArrayList, savedCategoryArrayList;
    public static String multiCategoryTitle, multiCategoryCategoty;

    public static Boolean isAppUpdateNotificationShown = false;


}
