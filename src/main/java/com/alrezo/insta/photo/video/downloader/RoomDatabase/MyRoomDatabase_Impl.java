/*
 * Implements MyRoomDatabase as a concrete class. createOpenHelper builds the SQLite helper, and
 * its callback creates the three tables plus room_master_table. Each time the database opens, the
 * callback checks that the tables on disk match the expected columns. createInvalidationTracker
 * names the tables whose writes refresh LiveData queries. daoAccess lazily creates one shared
 * DaoAccess_Impl.
 */
package com.alrezo.insta.photo.video.downloader.RoomDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class MyRoomDatabase_Impl extends MyRoomDatabase {
  /**
   * volatile so the unlocked read in daoAccess sees a fully built DaoAccess_Impl, never a partly
   * constructed one.
   */
  private volatile DaoAccess _daoAccess;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries schema version 1, matching @Database. RoomOpenHelper compares the first
    // hash string passed after the delegate with the value stored in room_master_table, and that
    // is the same value createAllTables writes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is TEXT and only the primary key is NOT NULL, so every other field may be
        // stored as null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProfileDatabase` (`profile_id` TEXT NOT NULL, `user_name` TEXT, `profile_pic_url` TEXT, PRIMARY KEY(`profile_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PostDatabase` (`insta_post_id` TEXT NOT NULL, `post_url` TEXT, `caption` TEXT, `profile_id` TEXT, `profile_name` TEXT, `profile_pic_path` TEXT, `media_type` TEXT, `display_image_path` TEXT, `shortcode` TEXT, PRIMARY KEY(`insta_post_id`))");
        // post_id links media to a post by value only: no foreign key or index is declared, so
        // deleting a post leaves its media rows behind.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MediaDataBase` (`media_id` TEXT NOT NULL, `media_type` TEXT, `file_path` TEXT, `loocal_file_path` TEXT, `post_id` TEXT, PRIMARY KEY(`media_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at a fixed id, so running this again overwrites the
        // stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2ad6a07aa9217dc9a7df5b36637274c0\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the three entity tables; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `ProfileDatabase`");
        _db.execSQL("DROP TABLE IF EXISTS `PostDatabase`");
        _db.execSQL("DROP TABLE IF EXISTS `MediaDataBase`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks added on the builder; it is null when none were added, as
        // with the builder call in InstaRepository.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before tracker setup and before the callbacks run, so both see the open
        // connection.
        mDatabase = _db;
        // Sets up change tracking on the three tables so that LiveData queries such as getAllPosts
        // re-run after writes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // For each table, builds the expected TableInfo and compares it with TableInfo.read from
        // the file. Each column is given as a name, a type, a NOT NULL flag and its position in
        // the primary key: 1 for the key column, 0 for the others. Any difference in columns,
        // types, nullability, key, foreign keys or indices throws.
        final HashMap<String, TableInfo.Column> _columnsProfileDatabase = new HashMap<String, TableInfo.Column>(3);
        _columnsProfileDatabase.put("profile_id", new TableInfo.Column("profile_id", "TEXT", true, 1));
        _columnsProfileDatabase.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0));
        _columnsProfileDatabase.put("profile_pic_url", new TableInfo.Column("profile_pic_url", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfileDatabase = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfileDatabase = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfileDatabase = new TableInfo("ProfileDatabase", _columnsProfileDatabase, _foreignKeysProfileDatabase, _indicesProfileDatabase);
        final TableInfo _existingProfileDatabase = TableInfo.read(_db, "ProfileDatabase");
        // For example, a file whose PostDatabase table lacked the shortcode column would read
        // eight columns against nine expected, fail the PostDatabase check below and throw with
        // both layouts printed.
        if (! _infoProfileDatabase.equals(_existingProfileDatabase)) {
          throw new IllegalStateException("Migration didn't properly handle ProfileDatabase(com.alrezo.insta.photo.video.downloader.RoomDatabase.ProfileDatabase).\n"
                  + " Expected:\n" + _infoProfileDatabase + "\n"
                  + " Found:\n" + _existingProfileDatabase);
        }
        // The initial capacity of 9 matches the nine PostDatabase columns.
        final HashMap<String, TableInfo.Column> _columnsPostDatabase = new HashMap<String, TableInfo.Column>(9);
        _columnsPostDatabase.put("insta_post_id", new TableInfo.Column("insta_post_id", "TEXT", true, 1));
        _columnsPostDatabase.put("post_url", new TableInfo.Column("post_url", "TEXT", false, 0));
        _columnsPostDatabase.put("caption", new TableInfo.Column("caption", "TEXT", false, 0));
        _columnsPostDatabase.put("profile_id", new TableInfo.Column("profile_id", "TEXT", false, 0));
        _columnsPostDatabase.put("profile_name", new TableInfo.Column("profile_name", "TEXT", false, 0));
        _columnsPostDatabase.put("profile_pic_path", new TableInfo.Column("profile_pic_path", "TEXT", false, 0));
        _columnsPostDatabase.put("media_type", new TableInfo.Column("media_type", "TEXT", false, 0));
        _columnsPostDatabase.put("display_image_path", new TableInfo.Column("display_image_path", "TEXT", false, 0));
        _columnsPostDatabase.put("shortcode", new TableInfo.Column("shortcode", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPostDatabase = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPostDatabase = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPostDatabase = new TableInfo("PostDatabase", _columnsPostDatabase, _foreignKeysPostDatabase, _indicesPostDatabase);
        final TableInfo _existingPostDatabase = TableInfo.read(_db, "PostDatabase");
        if (! _infoPostDatabase.equals(_existingPostDatabase)) {
          throw new IllegalStateException("Migration didn't properly handle PostDatabase(com.alrezo.insta.photo.video.downloader.RoomDatabase.PostDatabase).\n"
                  + " Expected:\n" + _infoPostDatabase + "\n"
                  + " Found:\n" + _existingPostDatabase);
        }
        final HashMap<String, TableInfo.Column> _columnsMediaDataBase = new HashMap<String, TableInfo.Column>(5);
        _columnsMediaDataBase.put("media_id", new TableInfo.Column("media_id", "TEXT", true, 1));
        _columnsMediaDataBase.put("media_type", new TableInfo.Column("media_type", "TEXT", false, 0));
        _columnsMediaDataBase.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0));
        _columnsMediaDataBase.put("loocal_file_path", new TableInfo.Column("loocal_file_path", "TEXT", false, 0));
        _columnsMediaDataBase.put("post_id", new TableInfo.Column("post_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaDataBase = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaDataBase = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaDataBase = new TableInfo("MediaDataBase", _columnsMediaDataBase, _foreignKeysMediaDataBase, _indicesMediaDataBase);
        final TableInfo _existingMediaDataBase = TableInfo.read(_db, "MediaDataBase");
        if (! _infoMediaDataBase.equals(_existingMediaDataBase)) {
          throw new IllegalStateException("Migration didn't properly handle MediaDataBase(com.alrezo.insta.photo.video.downloader.RoomDatabase.MediaDataBase).\n"
                  + " Expected:\n" + _infoMediaDataBase + "\n"
                  + " Found:\n" + _existingMediaDataBase);
        }
      }
    }, "2ad6a07aa9217dc9a7df5b36637274c0", "d974d9e42572179f24a359c91c8d06b0");
    // The file name comes from the builder; with InstaRepository that is "db_task".
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory is taken from the builder configuration, so the SQLite backend can be swapped
    // there without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the table names in the CREATE statements exactly, including case, or
    // the tracker would watch tables that do not exist.
    return new InvalidationTracker(this, "ProfileDatabase","PostDatabase","MediaDataBase");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes and the VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ProfileDatabase`");
      _db.execSQL("DELETE FROM `PostDatabase`");
      _db.execSQL("DELETE FROM `MediaDataBase`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, even when a delete failed; it pushes the write-ahead log into the main
      // file so that VACUUM can reclaim the freed pages.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DaoAccess daoAccess() {
    // Fast path: once the DAO exists it is returned without taking the lock.
    if (_daoAccess != null) {
      return _daoAccess;
    } else {
      synchronized(this) {
        // Checked again under the lock so that two threads racing past the first check still
        // create only one instance.
        if(_daoAccess == null) {
          _daoAccess = new DaoAccess_Impl(this);
        }
        return _daoAccess;
      }
    }
  }
}
