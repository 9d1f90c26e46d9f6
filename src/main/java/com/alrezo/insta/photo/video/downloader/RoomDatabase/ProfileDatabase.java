package com.alrezo.insta.photo.video.downloader.RoomDatabase;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity mapped to the ProfileDatabase table: one row per post owner. profile_pic_url holds
 * the local path of the downloaded picture.
 */
@Entity(tableName = "ProfileDatabase")
public class ProfileDatabase {

    /**
     * Primary key, so it must not be null. A row may hold only an id and a user_name, leaving
     * profile_pic_url null.
     */
    @PrimaryKey
    @NonNull
    private String profile_id;
    private String user_name;
    private String profile_pic_url;

    /**
     * Room builds rows through this constructor and the setters.
     */
    public ProfileDatabase() {
    }

    public String getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(String profile_id) {
        this.profile_id = profile_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getProfile_pic_url() {
        return profile_pic_url;
    }

    public void setProfile_pic_url(String profile_pic_url) {
        this.profile_pic_url = profile_pic_url;
    }
}
