/*
 * Declares the database operations for saved profiles, posts and media: single-entity inserts and
 * deletes, and lookups of posts, post URLs, profiles and media.
 */
package com.alrezo.insta.photo.video.downloader.RoomDatabase;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface DaoAccess  {


    void insertProfile(ProfileDatabase profile);

    void insertPost(PostDatabase post);

    void insertMedia(MediaDataBase media);

    void deletePost(PostDatabase post);

    void deleteMedia(MediaDataBase media);

    void deleteProfile(ProfileDatabase profile);

    /**
     * Only this and getFreqVisitedProfiles return LiveData; the other reads return their values
     * directly to the caller.
     */
    LiveData<List<PostDatabase>> getAllPosts();

    List<String> getPostUrls();

    PostDatabase getPostById(String post_id);

    PostDatabase getPostByUrl(String url);

    LiveData<List<ProfileDatabase>> getFreqVisitedProfiles();

    List<MediaDataBase> getMediaByPostId(String post_id);



}
