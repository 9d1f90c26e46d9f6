/*
 * Plain Room row for one stored media file: media_type decides how PostDetail shows it, and
 * post_id groups the rows of one post.
 */
package com.alrezo.insta.photo.video.downloader.RoomDatabase;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity mapped to the MediaDataBase table: one row per downloaded file of a post.
 * file_path is the app's copy, loocal_file_path the public one.
 */
@Entity(tableName = "MediaDataBase")
public class MediaDataBase {

    @PrimaryKey
    @NonNull
    private String media_id;
    /**
     * PostDetail shows a row as video only when this equals "video" in any letter case; every
     * other value is decoded as an image.
     */
    private String media_type;
    private String file_path;
    private String loocal_file_path;
    /**
     * PostDetail asks the repository for the rows with this id and lists them in the order
     * returned.
     */
    private String post_id;

    public MediaDataBase() {
    }

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getLoocal_file_path() {
        return loocal_file_path;
    }

    public void setLoocal_file_path(String loocal_file_path) {
        this.loocal_file_path = loocal_file_path;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }
}
