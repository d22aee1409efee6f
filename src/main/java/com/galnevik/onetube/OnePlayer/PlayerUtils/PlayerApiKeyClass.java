/*
 * Holds one constant API key string behind a static getter.
 */
package com.galnevik.onetube.OnePlayer.PlayerUtils;

public class PlayerApiKeyClass {
    private static final String Api_key = "YOUR_API_KEY";

    public static String getApi_key() {
        return Api_key;
    }
}
