/*
 * Carries one video post's ID, category, post key, post category, thumbnails and description; the
 * last three have setters, the first three only getters.
 */
package com.galnevik.onetube.OnePlayer.PlayerUtils;

public class PlayerDetail {
    /**
     * These fields are package-private, so other classes in this package can read or change them
     * directly without the getters.
     */
    String VideoId, Category, Postkey,postCategory,Thumbnails,Description;

    /**
     * The fourth argument fills postCategory, which is separate from category, so callers must
     * pass postkey before it.
     */
    public PlayerDetail(String videoId, String category, String postkey,String Post_category,String thumbnails, String description) {
        VideoId = videoId;
        Category = category;
        Postkey = postkey;
        postCategory = Post_category;
        Thumbnails = thumbnails;
        Description = description;
    }
    public String getVideoId() {
        return VideoId;
    }

    /**
     * Prints only VideoId, Category and Postkey.
     */
    @Override
    public String toString() {
        return "PlayerDetail{" +
                "VideoId='" + VideoId + '\'' +
                ", Category='" + Category + '\'' +
                ", Postkey='" + Postkey + '\'' +
                '}';
    }

    public String getCategory() {
        return Category;
    }

    public String getPostkey() {
        return Postkey;
    }

    public String getPostCategory() {
        return postCategory;
    }

    public void setPostCategory(String postCategory) {
        this.postCategory = postCategory;
    }

    public String getThumbnails() {
        return Thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        Thumbnails = thumbnails;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
