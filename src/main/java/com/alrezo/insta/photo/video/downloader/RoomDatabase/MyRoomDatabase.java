/*
 * Declares the Room database, at schema version 1, over the profile, post and media entity tables,
 * and exposes a single DAO accessor.
 */
package com.alrezo.insta.photo.video.downloader.RoomDatabase;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {ProfileDatabase.class, PostDatabase.class, MediaDataBase.class}, version = 1, exportSchema = true)
public abstract class MyRoomDatabase extends RoomDatabase {

    public abstract DaoAccess daoAccess();
}
