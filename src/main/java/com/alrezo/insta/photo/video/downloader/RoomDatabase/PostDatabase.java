/*
 * Holds one saved post as a row of the PostDatabase table. Room builds each instance with the
 * empty constructor and fills it through the setters, and each field maps to the column of the
 * same name. Identity rests on the post id alone, so equals and hashCode ignore the caption, the
 * paths and the other fields.
 */
package com.alrezo.insta.photo.video.downloader.RoomDatabase;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "PostDatabase")
public class PostDatabase {

    /**
     * The primary key column, so inserting another object with the same id targets the same row.
     */
    @PrimaryKey
    @NonNull
    private String insta_post_id;
    private String post_url;
    private String caption;
    private String profile_id;
    private String profile_name;
    private String profile_pic_path;
    private String media_type;
    private String display_image_path;
    private String shortcode;

    /**
     * Room needs this no-argument constructor, together with the setters, to build objects from
     * query results.
     */
    public PostDatabase() {
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDisplay_image_path() {
        return display_image_path;
    }

    public void setDisplay_image_path(String display_image_path) {
        this.display_image_path = display_image_path;
    }

    public String getProfile_pic_path() {
        return profile_pic_path;
    }

    public void setProfile_pic_path(String profile_pic_path) {
        this.profile_pic_path = profile_pic_path;
    }

    public String getProfile_name() {
        return profile_name;
    }

    public void setProfile_name(String profile_name) {
        this.profile_name = profile_name;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(String profile_id) {
        this.profile_id = profile_id;
    }

    public String getInsta_post_id() {
        return insta_post_id;
    }

    public void setInsta_post_id(String insta_post_id) {
        this.insta_post_id = insta_post_id;
    }

    public String getShortcode() {
        return shortcode;
    }

    public void setShortcode(String shortcode) {
        this.shortcode = shortcode;
    }

    public String getPost_url() {
        return post_url;
    }

    public void setPost_url(String post_url) {
        this.post_url = post_url;
    }

    /**
     * Two rows are the same post when their primary keys match.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof PostDatabase && insta_post_id.equals(((PostDatabase) o).insta_post_id);
    }

    @Override
    public int hashCode() {
        // Hashes the same key that equals compares, so equal posts land in the same bucket. For
        // example, two objects with id "a" but different captions count as a single entry in a
        // HashSet.
        return insta_post_id.hashCode();
    }
}
