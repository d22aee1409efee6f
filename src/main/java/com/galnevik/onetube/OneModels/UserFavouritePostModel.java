/*
 * Holds one post's four int counters and nine strings. An instance is either built empty and
 * filled through setters, or set all at once by the thirteen-argument constructor; no value is
 * checked or derived.
 */
package com.galnevik.onetube.OneModels;

public class UserFavouritePostModel {

    /**
     * With the empty constructor these ints start at 0, so a count of zero cannot be told apart
     * from one that was never set.
     */
    private int LikeCount, ViewCount, PostVersion, LocalId;
    /**
     * Timestamp is kept as a String, so comparing two of them with compareTo compares text, which
     * puts "9" after "10". Slot1, Slot2 and Slot3 carry no rule in this class.
     */
    private String Category, Thumbnails, Description, VideoId, PostKey, Timestamp, Slot1, Slot2, Slot3;

    public UserFavouritePostModel() {
    }

    /**
     * Four ints come first, then nine Strings. Passing two same-typed arguments in the wrong order
     * still compiles and silently swaps those fields.
     */
    public UserFavouritePostModel(int likeCount, int viewCount, int postVersion, int localId, String category, String thumbnails, String description, String videoId, String postKey, String timestamp, String slot1, String slot2, String slot3) {
        LikeCount = likeCount;
        ViewCount = viewCount;
        PostVersion = postVersion;
        LocalId = localId;
        Category = category;
        Thumbnails = thumbnails;
        Description = description;
        VideoId = videoId;
        PostKey = postKey;
        Timestamp = timestamp;
        Slot1 = slot1;
        Slot2 = slot2;
        Slot3 = slot3;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    /**
     * LikeCount is an int, while the Like_Count that UserLike_Setter changes is stored as a Long,
     * so a value copied from there must be narrowed to fit.
     */
    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public int getViewCount() {
        return ViewCount;
    }

    public void setViewCount(int viewCount) {
        ViewCount = viewCount;
    }

    public int getPostVersion() {
        return PostVersion;
    }

    public void setPostVersion(int postVersion) {
        PostVersion = postVersion;
    }

    public int getLocalId() {
        return LocalId;
    }

    public void setLocalId(int localId) {
        LocalId = localId;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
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

    public String getVideoId() {
        return VideoId;
    }

    public void setVideoId(String videoId) {
        VideoId = videoId;
    }

    public String getPostKey() {
        return PostKey;
    }

    public void setPostKey(String postKey) {
        PostKey = postKey;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String timestamp) {
        Timestamp = timestamp;
    }

    public String getSlot1() {
        return Slot1;
    }

    public void setSlot1(String slot1) {
        Slot1 = slot1;
    }

    public String getSlot2() {
        return Slot2;
    }

    public void setSlot2(String slot2) {
        Slot2 = slot2;
    }

    public String getSlot3() {
        return Slot3;
    }

    public void setSlot3(String slot3) {
        Slot3 = slot3;
    }
}
