/*
 * Implements the DAO over a RoomDatabase. Six adapters, built once in the constructor, hold the
 * insert-or-replace and delete-by-key statements, and each write method wraps one adapter call in
 * its own transaction. Reads acquire a RoomSQLiteQuery, bind any argument, run it through the
 * database, and copy each cursor row into a fresh entity through its setters. The post and profile
 * list queries return LiveData that reruns on the query executor whenever the invalidation tracker
 * reports a change to its table, so writes made here reach observers without further calls.
 */
package com.alrezo.insta.photo.video.downloader.RoomDatabase;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The fields hold the adapters as raw types, so passing entities to them raises unchecked warnings
 * that this annotation silences.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoAccess_Impl implements DaoAccess {
  // Shared by every adapter and query; it supplies the transactions, the query executor and the
  // invalidation tracker that the LiveData results listen to.
  private final RoomDatabase __db;
  // Each adapter wraps one statement built from its createQuery text and binds one entity's fields
  // into it per call; the statement is compiled on first use and then reused.
  private final EntityInsertionAdapter __insertionAdapterOfProfileDatabase;
  private final EntityInsertionAdapter __insertionAdapterOfPostDatabase;
  private final EntityInsertionAdapter __insertionAdapterOfMediaDataBase;
  // Delete adapters bind only the key column, so every other field value on the passed entity is
  // ignored.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPostDatabase;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMediaDataBase;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfProfileDatabase;

  public DaoAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a row that clashes with an existing one on a unique or primary key
    // replaces it instead of failing, so saving the same profile twice updates it.
    this.__insertionAdapterOfProfileDatabase = new EntityInsertionAdapter<ProfileDatabase>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ProfileDatabase`(`profile_id`,`user_name`,`profile_pic_url`) VALUES (?,?,?)";
      }

      // Positions 1 to 3 follow the column list in the query text; reordering either side alone
      // would store values in the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileDatabase value) {
        // Null fields are bound as SQL NULL explicitly because Android's statement binding rejects
        // a null string.
        if (value.getProfile_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProfile_id());
        }
        if (value.getUser_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUser_name());
        }
        if (value.getProfile_pic_url() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProfile_pic_url());
        }
      }
    };
    // Nine placeholders match the nine listed columns; a new PostDatabase field must be added to
    // the column list, the VALUES count and bind, all in the same order.
    this.__insertionAdapterOfPostDatabase = new EntityInsertionAdapter<PostDatabase>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PostDatabase`(`insta_post_id`,`post_url`,`caption`,`profile_id`,`profile_name`,`profile_pic_path`,`media_type`,`display_image_path`,`shortcode`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostDatabase value) {
        // For example, a post whose caption is null and whose other fields are set stores NULL
        // only in column 3, caption.
        if (value.getInsta_post_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getInsta_post_id());
        }
        if (value.getPost_url() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPost_url());
        }
        if (value.getCaption() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCaption());
        }
        if (value.getProfile_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProfile_id());
        }
        if (value.getProfile_name() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProfile_name());
        }
        if (value.getProfile_pic_path() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProfile_pic_path());
        }
        if (value.getMedia_type() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMedia_type());
        }
        if (value.getDisplay_image_path() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDisplay_image_path());
        }
        if (value.getShortcode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getShortcode());
        }
      }
    };
    // Same replace-on-conflict rule as the other inserts; the five bound positions follow the
    // listed column names exactly, including `loocal_file_path`.
    this.__insertionAdapterOfMediaDataBase = new EntityInsertionAdapter<MediaDataBase>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `MediaDataBase`(`media_id`,`media_type`,`file_path`,`loocal_file_path`,`post_id`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaDataBase value) {
        if (value.getMedia_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMedia_id());
        }
        if (value.getMedia_type() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMedia_type());
        }
        if (value.getFile_path() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFile_path());
        }
        if (value.getLoocal_file_path() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLoocal_file_path());
        }
        if (value.getPost_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPost_id());
        }
      }
    };
    // Deletes match on insta_post_id only. A post whose id is null binds NULL, and because `=
    // NULL` is never true in SQL, no row is deleted.
    this.__deletionAdapterOfPostDatabase = new EntityDeletionOrUpdateAdapter<PostDatabase>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PostDatabase` WHERE `insta_post_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostDatabase value) {
        if (value.getInsta_post_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getInsta_post_id());
        }
      }
    };
    // Removes the media row whose media_id matches; a null media_id matches nothing.
    this.__deletionAdapterOfMediaDataBase = new EntityDeletionOrUpdateAdapter<MediaDataBase>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MediaDataBase` WHERE `media_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaDataBase value) {
        if (value.getMedia_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMedia_id());
        }
      }
    };
    this.__deletionAdapterOfProfileDatabase = new EntityDeletionOrUpdateAdapter<ProfileDatabase>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ProfileDatabase` WHERE `profile_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileDatabase value) {
        if (value.getProfile_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProfile_id());
        }
      }
    };
  }

  @Override
  public void insertProfile(final ProfileDatabase profile) {
    // The insert runs inside a transaction. setTransactionSuccessful is reached only if insert
    // returns normally, and endTransaction in finally commits in that case or rolls back when
    // insert throws, with the exception still reaching the caller.
    __db.beginTransaction();
    try {
      // Binds the profile through the adapter and executes its statement; the entity must be
      // non-null, since bind reads its getters directly.
      __insertionAdapterOfProfileDatabase.insert(profile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPost(final PostDatabase post) {
    // Same transaction pattern as insertProfile; a failed post insert leaves the table as it was.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPostDatabase.insert(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMedia(final MediaDataBase media) {
    // Media rows are saved one per call, each in its own transaction, so inserting several media
    // for one post commits them separately.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMediaDataBase.insert(media);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePost(final PostDatabase post) {
    // handle runs the delete statement for this post; the transaction is committed only when
    // handle returns without throwing.
    __db.beginTransaction();
    try {
      __deletionAdapterOfPostDatabase.handle(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMedia(final MediaDataBase media) {
    // Deletes one media row in its own transaction, committed only if handle completes.
    __db.beginTransaction();
    try {
      __deletionAdapterOfMediaDataBase.handle(media);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteProfile(final ProfileDatabase profile) {
    __db.beginTransaction();
    try {
      // Binds the profile's id as the only argument of the delete, inside the same
      // commit-or-roll-back transaction.
      __deletionAdapterOfProfileDatabase.handle(profile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<PostDatabase>> getAllPosts() {
    // Returns LiveData whose value is every post row, recomputed off the calling thread by the
    // database's query executor.
    final String _sql = "SELECT * FROM PostDatabase";
    // Acquired with zero argument slots and kept for the LiveData's whole life, because compute
    // reruns this same statement on every invalidation; it is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<PostDatabase>>(__db.getQueryExecutor()) {
      // Created inside compute, so the table observer is registered only once the LiveData first
      // computes, and kept in a field so the weakly registered observer stays reachable while the
      // LiveData lives.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<PostDatabase> compute() {
        // The null check makes registration happen once; later recomputes reuse the same observer.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("PostDatabase") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Marks the cached value stale so ComputableLiveData schedules compute again and
              // observers get the new list.
              invalidate();
            }
          };
          // A weak registration lets this LiveData be garbage collected once nothing else
          // references it; the tracker then drops the observer.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each compute opens a new cursor on the shared statement and closes it in finally,
        // whatever the outcome.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are looked up by name because SELECT * does not fix their order in the query
          // text; a missing column throws IllegalArgumentException here instead of reading wrong
          // data.
          final int _cursorIndexOfInstaPostId = _cursor.getColumnIndexOrThrow("insta_post_id");
          final int _cursorIndexOfPostUrl = _cursor.getColumnIndexOrThrow("post_url");
          final int _cursorIndexOfCaption = _cursor.getColumnIndexOrThrow("caption");
          final int _cursorIndexOfProfileId = _cursor.getColumnIndexOrThrow("profile_id");
          final int _cursorIndexOfProfileName = _cursor.getColumnIndexOrThrow("profile_name");
          final int _cursorIndexOfProfilePicPath = _cursor.getColumnIndexOrThrow("profile_pic_path");
          final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("media_type");
          final int _cursorIndexOfDisplayImagePath = _cursor.getColumnIndexOrThrow("display_image_path");
          final int _cursorIndexOfShortcode = _cursor.getColumnIndexOrThrow("shortcode");
          // Sized from the row count; an empty table yields an empty list, not null.
          final List<PostDatabase> _result = new ArrayList<PostDatabase>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PostDatabase _item;
            _item = new PostDatabase();
            final String _tmpInsta_post_id;
            // getString returns null for a NULL column, so nullable fields come back as null on
            // the entity.
            _tmpInsta_post_id = _cursor.getString(_cursorIndexOfInstaPostId);
            _item.setInsta_post_id(_tmpInsta_post_id);
            final String _tmpPost_url;
            _tmpPost_url = _cursor.getString(_cursorIndexOfPostUrl);
            _item.setPost_url(_tmpPost_url);
            final String _tmpCaption;
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
            _item.setCaption(_tmpCaption);
            final String _tmpProfile_id;
            _tmpProfile_id = _cursor.getString(_cursorIndexOfProfileId);
            _item.setProfile_id(_tmpProfile_id);
            final String _tmpProfile_name;
            _tmpProfile_name = _cursor.getString(_cursorIndexOfProfileName);
            _item.setProfile_name(_tmpProfile_name);
            final String _tmpProfile_pic_path;
            _tmpProfile_pic_path = _cursor.getString(_cursorIndexOfProfilePicPath);
            _item.setProfile_pic_path(_tmpProfile_pic_path);
            final String _tmpMedia_type;
            _tmpMedia_type = _cursor.getString(_cursorIndexOfMediaType);
            _item.setMedia_type(_tmpMedia_type);
            final String _tmpDisplay_image_path;
            _tmpDisplay_image_path = _cursor.getString(_cursorIndexOfDisplayImagePath);
            _item.setDisplay_image_path(_tmpDisplay_image_path);
            final String _tmpShortcode;
            _tmpShortcode = _cursor.getString(_cursorIndexOfShortcode);
            _item.setShortcode(_tmpShortcode);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the shared statement to RoomSQLiteQuery's pool only when this object is
        // finalized, since every recompute needs it until then.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<String> getPostUrls() {
    // Runs synchronously on the calling thread and returns all stored URLs, one per post, keeping
    // duplicates if rows share a URL.
    final String _sql = "SELECT post_url FROM PostDatabase";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Only post_url is selected, so the single value in each row sits at column index 0.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData queries, this statement serves one query, so it goes back to the pool
      // right after the cursor closes.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ProfileDatabase>> getFreqVisitedProfiles() {
    // Reads every profile row, unordered and unfiltered; the LiveData follows the same observer
    // and release pattern as getAllPosts.
    final String _sql = "SELECT * FROM ProfileDatabase";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<ProfileDatabase>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ProfileDatabase> compute() {
        if (_observer == null) {
          // Observes only the ProfileDatabase table, so post or media writes do not trigger a
          // recompute of this list.
          _observer = new InvalidationTracker.Observer("ProfileDatabase") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfProfileId = _cursor.getColumnIndexOrThrow("profile_id");
          final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("user_name");
          final int _cursorIndexOfProfilePicUrl = _cursor.getColumnIndexOrThrow("profile_pic_url");
          // Builds one ProfileDatabase per row from its three columns; an empty table gives an
          // empty list.
          final List<ProfileDatabase> _result = new ArrayList<ProfileDatabase>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ProfileDatabase _item;
            _item = new ProfileDatabase();
            final String _tmpProfile_id;
            _tmpProfile_id = _cursor.getString(_cursorIndexOfProfileId);
            _item.setProfile_id(_tmpProfile_id);
            final String _tmpUser_name;
            _tmpUser_name = _cursor.getString(_cursorIndexOfUserName);
            _item.setUser_name(_tmpUser_name);
            final String _tmpProfile_pic_url;
            _tmpProfile_pic_url = _cursor.getString(_cursorIndexOfProfilePicUrl);
            _item.setProfile_pic_url(_tmpProfile_pic_url);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public PostDatabase getPostById(String post_id) {
    // Returns the first post whose insta_post_id equals the argument, or null when no row matches.
    final String _sql = "SELECT * FROM PostDatabase WHERE insta_post_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null post_id binds NULL, and `insta_post_id=NULL` is never true in SQL, so the method
    // returns null instead of finding rows with a null id.
    if (post_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, post_id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfInstaPostId = _cursor.getColumnIndexOrThrow("insta_post_id");
      final int _cursorIndexOfPostUrl = _cursor.getColumnIndexOrThrow("post_url");
      final int _cursorIndexOfCaption = _cursor.getColumnIndexOrThrow("caption");
      final int _cursorIndexOfProfileId = _cursor.getColumnIndexOrThrow("profile_id");
      final int _cursorIndexOfProfileName = _cursor.getColumnIndexOrThrow("profile_name");
      final int _cursorIndexOfProfilePicPath = _cursor.getColumnIndexOrThrow("profile_pic_path");
      final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("media_type");
      final int _cursorIndexOfDisplayImagePath = _cursor.getColumnIndexOrThrow("display_image_path");
      final int _cursorIndexOfShortcode = _cursor.getColumnIndexOrThrow("shortcode");
      final PostDatabase _result;
      // Only the first row is read; moveToFirst returns false on an empty result, which leads to
      // the null return.
      if(_cursor.moveToFirst()) {
        _result = new PostDatabase();
        final String _tmpInsta_post_id;
        _tmpInsta_post_id = _cursor.getString(_cursorIndexOfInstaPostId);
        _result.setInsta_post_id(_tmpInsta_post_id);
        final String _tmpPost_url;
        _tmpPost_url = _cursor.getString(_cursorIndexOfPostUrl);
        _result.setPost_url(_tmpPost_url);
        final String _tmpCaption;
        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        _result.setCaption(_tmpCaption);
        final String _tmpProfile_id;
        _tmpProfile_id = _cursor.getString(_cursorIndexOfProfileId);
        _result.setProfile_id(_tmpProfile_id);
        final String _tmpProfile_name;
        _tmpProfile_name = _cursor.getString(_cursorIndexOfProfileName);
        _result.setProfile_name(_tmpProfile_name);
        final String _tmpProfile_pic_path;
        _tmpProfile_pic_path = _cursor.getString(_cursorIndexOfProfilePicPath);
        _result.setProfile_pic_path(_tmpProfile_pic_path);
        final String _tmpMedia_type;
        _tmpMedia_type = _cursor.getString(_cursorIndexOfMediaType);
        _result.setMedia_type(_tmpMedia_type);
        final String _tmpDisplay_image_path;
        _tmpDisplay_image_path = _cursor.getString(_cursorIndexOfDisplayImagePath);
        _result.setDisplay_image_path(_tmpDisplay_image_path);
        final String _tmpShortcode;
        _tmpShortcode = _cursor.getString(_cursorIndexOfShortcode);
        _result.setShortcode(_tmpShortcode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PostDatabase getPostByUrl(String url) {
    // post_url is matched exactly; if several posts share a URL only the first row returned is
    // read, and without ORDER BY which row that is is not fixed.
    final String _sql = "SELECT * FROM PostDatabase WHERE post_url=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Same null handling as getPostById: a null url matches nothing and yields null.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfInstaPostId = _cursor.getColumnIndexOrThrow("insta_post_id");
      final int _cursorIndexOfPostUrl = _cursor.getColumnIndexOrThrow("post_url");
      final int _cursorIndexOfCaption = _cursor.getColumnIndexOrThrow("caption");
      final int _cursorIndexOfProfileId = _cursor.getColumnIndexOrThrow("profile_id");
      final int _cursorIndexOfProfileName = _cursor.getColumnIndexOrThrow("profile_name");
      final int _cursorIndexOfProfilePicPath = _cursor.getColumnIndexOrThrow("profile_pic_path");
      final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("media_type");
      final int _cursorIndexOfDisplayImagePath = _cursor.getColumnIndexOrThrow("display_image_path");
      final int _cursorIndexOfShortcode = _cursor.getColumnIndexOrThrow("shortcode");
      final PostDatabase _result;
      if(_cursor.moveToFirst()) {
        _result = new PostDatabase();
        final String _tmpInsta_post_id;
        _tmpInsta_post_id = _cursor.getString(_cursorIndexOfInstaPostId);
        _result.setInsta_post_id(_tmpInsta_post_id);
        final String _tmpPost_url;
        _tmpPost_url = _cursor.getString(_cursorIndexOfPostUrl);
        _result.setPost_url(_tmpPost_url);
        final String _tmpCaption;
        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        _result.setCaption(_tmpCaption);
        final String _tmpProfile_id;
        _tmpProfile_id = _cursor.getString(_cursorIndexOfProfileId);
        _result.setProfile_id(_tmpProfile_id);
        final String _tmpProfile_name;
        _tmpProfile_name = _cursor.getString(_cursorIndexOfProfileName);
        _result.setProfile_name(_tmpProfile_name);
        final String _tmpProfile_pic_path;
        _tmpProfile_pic_path = _cursor.getString(_cursorIndexOfProfilePicPath);
        _result.setProfile_pic_path(_tmpProfile_pic_path);
        final String _tmpMedia_type;
        _tmpMedia_type = _cursor.getString(_cursorIndexOfMediaType);
        _result.setMedia_type(_tmpMedia_type);
        final String _tmpDisplay_image_path;
        _tmpDisplay_image_path = _cursor.getString(_cursorIndexOfDisplayImagePath);
        _result.setDisplay_image_path(_tmpDisplay_image_path);
        final String _tmpShortcode;
        _tmpShortcode = _cursor.getString(_cursorIndexOfShortcode);
        _result.setShortcode(_tmpShortcode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MediaDataBase> getMediaByPostId(String post_id) {
    // Returns every media row for one post, on the calling thread; a post with no media gives an
    // empty list, never null.
    final String _sql = "SELECT * FROM MediaDataBase WHERE post_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null post_id binds NULL, which matches no rows, so the result is empty.
    if (post_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, post_id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMediaId = _cursor.getColumnIndexOrThrow("media_id");
      final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("media_type");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("file_path");
      final int _cursorIndexOfLoocalFilePath = _cursor.getColumnIndexOrThrow("loocal_file_path");
      final int _cursorIndexOfPostId = _cursor.getColumnIndexOrThrow("post_id");
      // The row count presizes the list; rows are copied field by field into fresh MediaDataBase
      // objects in cursor order.
      final List<MediaDataBase> _result = new ArrayList<MediaDataBase>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaDataBase _item;
        _item = new MediaDataBase();
        final String _tmpMedia_id;
        _tmpMedia_id = _cursor.getString(_cursorIndexOfMediaId);
        _item.setMedia_id(_tmpMedia_id);
        final String _tmpMedia_type;
        _tmpMedia_type = _cursor.getString(_cursorIndexOfMediaType);
        _item.setMedia_type(_tmpMedia_type);
        final String _tmpFile_path;
        _tmpFile_path = _cursor.getString(_cursorIndexOfFilePath);
        _item.setFile_path(_tmpFile_path);
        final String _tmpLoocal_file_path;
        _tmpLoocal_file_path = _cursor.getString(_cursorIndexOfLoocalFilePath);
        _item.setLoocal_file_path(_tmpLoocal_file_path);
        final String _tmpPost_id;
        _tmpPost_id = _cursor.getString(_cursorIndexOfPostId);
        _item.setPost_id(_tmpPost_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and statement are freed in finally, so an exception from a missing column still
      // releases both.
      _cursor.close();
      _statement.release();
    }
  }
}
