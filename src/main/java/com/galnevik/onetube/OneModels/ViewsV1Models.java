/*
 * Pairs a post key with its view count, both as Strings, set through the only constructor.
 */
package com.galnevik.onetube.OneModels;

public class ViewsV1Models {

    /**
     * viewCount is text, so arithmetic needs parsing first; for example, Integer.parseInt("12") +
     * 1 gives 13.
     */
    private String postKey, viewCount;

    public ViewsV1Models(String postKey, String viewCount) {
        this.postKey = postKey;
        this.viewCount = viewCount;
    }

    @Override
    public String toString() {
        return "ViewsV1Models{" +
                "postKey='" + postKey + '\'' +
                ", viewCount='" + viewCount + '\'' +
                '}';
    }

    public String getPostKey() {
        return postKey;
    }

    public void setPostKey(String postKey) {
        this.postKey = postKey;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }
}
