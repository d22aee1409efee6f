/*
 * Holds one bookmarked post's category, description, thumbnails, video ID and the key of the
 * database child it came from.
 */
package com.galnevik.onetube.OneUserFavourite;

public class OneUserFavouriteDataModel {
   private String Category,Description,Thumbnails,VideoId,postKey;

    /**
     * DataSnapshot.getValue needs this no-argument constructor to create the object before it
     * fills the properties.
     */
    public OneUserFavouriteDataModel() {
    }

    /**
     * Leaves postKey null until setPostKey is called.
     */
    public OneUserFavouriteDataModel(String category, String description, String thumbnails, String videoId) {
        Category = category;
        Description = description;
        Thumbnails = thumbnails;
        VideoId = videoId;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getThumbnails() {
        return Thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        Thumbnails = thumbnails;
    }

    public String getVideoId() {
        return VideoId;
    }

    public void setVideoId(String videoId) {
        VideoId = videoId;
    }

    /**
     * getValue does not fill this field when FetchBookmarkJsonDataClass maps a bookmark; it is set
     * from the child's key afterwards.
     */
    public String getPostKey() {
        return postKey;
    }

    public void setPostKey(String postKey) {
        this.postKey = postKey;
    }
}
