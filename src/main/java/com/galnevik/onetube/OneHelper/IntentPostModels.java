/*
 * Holds six strings describing one post (check, category, description, thumbnails, post key and
 * video id), all set together by the constructor and each replaceable through its own setter.
 * Nothing is checked, so nulls and empty strings are stored and returned exactly as given.
 */
package com.galnevik.onetube.OneHelper;

public class IntentPostModels {

    private String check, postCategory, description, thumbnails, postKey, videoId;

    /**
     * All six parameters are Strings, so passing two in the wrong order still compiles and
     * silently swaps those fields; callers must keep this order.
     */
    public IntentPostModels(String check, String postCategory, String description, String thumbnails, String postKey, String videoId) {
        this.check = check;
        this.postCategory = postCategory;
        this.description = description;
        this.thumbnails = thumbnails;
        this.postKey = postKey;
        this.videoId = videoId;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public String getPostCategory() {
        return postCategory;
    }

    public void setPostCategory(String postCategory) {
        this.postCategory = postCategory;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getPostKey() {
        return postKey;
    }

    public void setPostKey(String postKey) {
        this.postKey = postKey;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
