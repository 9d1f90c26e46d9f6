/*
 * Wraps the Room database behind one object that builds it once per repository instance and
 * forwards every call to its DAO. The three insert methods hand their work to background tasks and
 * return at once. The two LiveData reads are run by Room off the main thread whenever the result
 * is observed, and they update after later writes. The remaining lookups and deletes run
 * synchronously on whichever thread calls them.
 */
package com.alrezo.insta.photo.video.downloader.RoomDatabase;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.room.Room;

import java.util.List;

public class InstaRepository {

    private MyRoomDatabase myRoomDatabase;
    /**
     * File name for the SQLite database; repositories built with the same name open the same file,
     * though each builds its own database object.
     */
    private String DB_NAME = "db_task";

    public InstaRepository(Context context) {
        // Room opens the file lazily on first access, so a wrong schema surfaces then rather than
        // here.
        myRoomDatabase = Room.databaseBuilder(context, MyRoomDatabase.class, DB_NAME).build();
    }

    public void insertProfile(final ProfileDatabase profileDatabase) {

        // execute() queues the task on AsyncTask's shared serial executor, so inserts run one at a
        // time in call order; the caller gets no result or completion signal.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Any exception thrown here stays on the background thread and is never reported
                // back to the caller.
                myRoomDatabase.daoAccess().insertProfile(profileDatabase);
                return null;
            }
        }.execute();
    }

    public void insertPost(final PostDatabase postDatabase) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                myRoomDatabase.daoAccess().insertPost(postDatabase);
                return null;
            }
        }.execute();
    }

    public void insertMedia(final MediaDataBase mediaDataBase) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                myRoomDatabase.daoAccess().insertMedia(mediaDataBase);
                return null;
            }
        }.execute();
    }

    public LiveData<List<PostDatabase>> getAllPosts() {
        // Room runs the query off the main thread once the LiveData is observed, and re-runs it
        // after writes to the watched tables.
        return myRoomDatabase.daoAccess().getAllPosts();
    }

    public LiveData<List<ProfileDatabase>> getFreqVisitedProfiles() {
        return myRoomDatabase.daoAccess().getFreqVisitedProfiles();
    }

    public PostDatabase getPostById(String postID) {
        // Blocks the calling thread until the query finishes, unlike the inserts above.
        return myRoomDatabase.daoAccess().getPostById(postID);
    }

    public PostDatabase getPostByUrl(String postUrl) {
        return myRoomDatabase.daoAccess().getPostByUrl(postUrl);
    }


    public List<MediaDataBase> getMediaByPostId(String postID){
        return myRoomDatabase.daoAccess().getMediaByPostId(postID);
    }

    public List<String> getPostUrls() {
        return myRoomDatabase.daoAccess().getPostUrls();
    }

    public void deletePost(PostDatabase postDatabase) {
        // Runs synchronously and removes only the post row; media rows that reference its id
        // through post_id stay in place.
        myRoomDatabase.daoAccess().deletePost(postDatabase);
    }

    public void deleteMedia(MediaDataBase mediaDataBase) {
        myRoomDatabase.daoAccess().deleteMedia(mediaDataBase);
    }

    public void deleteProfile(ProfileDatabase profileDatabase) {
        myRoomDatabase.daoAccess().deleteProfile(profileDatabase);
    }
}
