/*
 * Plain holder for one post's category, description, thumbnails, video id and key, with a toString
 * that prints all five.
 */
package com.galnevik.onetube.OneModels;

public class PostV1Model {

    private String Category, Description, Thumbnails, VideoId, Key;

    /**
     * Builds an empty instance whose five fields stay null until the setters fill them.
     */
    public PostV1Model() {
    }

    public PostV1Model(String category, String description, String thumbnails, String videoId, String key) {
        Category = category;
        Description = description;
        Thumbnails = thumbnails;
        VideoId = videoId;
        Key = key;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null field prints as 'null'. For example,
        // Key "k1" with every other field null gives PostV1Model{Category='null', ..., Key='k1'}.
        return "PostV1Model{" +
                "Category='" + Category + '\'' +
                ", Description='" + Description + '\'' +
                ", Thumbnails='" + Thumbnails + '\'' +
                ", VideoId='" + VideoId + '\'' +
                ", Key='" + Key + '\'' +
                '}';
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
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
}
