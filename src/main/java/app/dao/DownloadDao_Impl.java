/*
 * Stores download records in the Room "Downloads" table, where the delete and update statements
 * identify a row by guide_id, data_type and internal_storage together. The constructor prepares
 * one reusable adapter or shared statement per write kind. Each write method first checks it is
 * not inside a suspending transaction, then runs its statement inside its own transaction and
 * commits only if no exception escapes. The Download's date field passes through Converters on the
 * way in and on the way out. countExcludingGuide is observable and re-queries whenever Downloads
 * changes, while getActiveDownloads reads once on the calling thread.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.convert.Converters;
import app.download.Download;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadDao_Impl implements DownloadDao {
  private final RoomDatabase database;
  // Writes every column with INSERT OR REPLACE, so inserting a Download whose key collides with an
  // existing row replaces that row instead of failing.
  private final EntityInsertionAdapter<Download> insertionAdapter;
  private final EntityDeletionOrUpdateAdapter<Download> deletionAdapter;
  // Updates all eleven columns of the row matching the entity's key, and UPDATE OR ABORT makes a
  // constraint violation fail the statement.
  private final EntityDeletionOrUpdateAdapter<Download> deletionOrUpdateAdapter;
  // Cached delete statement that deleteByStorage reuses through acquire and release.
  private final SharedSQLiteStatement deleteByStorageStatement;
  public DownloadDao_Impl(RoomDatabase _roomDatabase) {
    this.database = _roomDatabase;
    this.insertionAdapter = new EntityInsertionAdapter<Download>(_roomDatabase) {
      @Override
      public String createQuery() {
        // The placeholder order here must match the bind indexes below, from 1 for guide_id
        // through 11 for internal_storage.
        return "INSERT OR REPLACE INTO `Downloads` (`guide_id`,`data_type`,`uri`,`status`,`downloaded_time`,`size`,`downloaded_size`,`update_size`,`hash_calc_state`,`abort_cause`,`internal_storage`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Download value) {
        // Nullable strings are bound as SQL NULL rather than passed to bindString.
        if (value.getGuideId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGuideId());
        }
        if (value.getDataType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDataType());
        }
        if (value.getUri() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUri());
        }
        stmt.bindLong(4, value.getStatus());
        final Long _tmp;
        // The converter's result decides the binding: a null result stores NULL in
        // downloaded_time, otherwise its long value is stored.
        _tmp = Converters.dateToLong(value.getDownloadedTime());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        stmt.bindLong(6, value.getSize());
        stmt.bindLong(7, value.getDownloadedSize());
        stmt.bindLong(8, value.getUpdateSize());
        if (value.getHashState() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHashState());
        }
        stmt.bindLong(10, value.getAbortCause());
        stmt.bindLong(11, value.getInternalStorage());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Download>(_roomDatabase) {
      @Override
      public String createQuery() {
        // Only the three key columns are bound, so the other fields of the passed Download do not
        // affect which row is removed.
        return "DELETE FROM `Downloads` WHERE `guide_id` = ? AND `data_type` = ? AND `internal_storage` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Download value) {
        if (value.getGuideId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGuideId());
        }
        if (value.getDataType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDataType());
        }
        stmt.bindLong(3, value.getInternalStorage());
      }
    };
    this.deletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<Download>(_roomDatabase) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Downloads` SET `guide_id` = ?,`data_type` = ?,`uri` = ?,`status` = ?,`downloaded_time` = ?,`size` = ?,`downloaded_size` = ?,`update_size` = ?,`hash_calc_state` = ?,`abort_cause` = ?,`internal_storage` = ? WHERE `guide_id` = ? AND `data_type` = ? AND `internal_storage` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Download value) {
        if (value.getGuideId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGuideId());
        }
        if (value.getDataType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDataType());
        }
        if (value.getUri() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUri());
        }
        stmt.bindLong(4, value.getStatus());
        final Long _tmp;
        _tmp = Converters.dateToLong(value.getDownloadedTime());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        stmt.bindLong(6, value.getSize());
        stmt.bindLong(7, value.getDownloadedSize());
        stmt.bindLong(8, value.getUpdateSize());
        if (value.getHashState() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHashState());
        }
        stmt.bindLong(10, value.getAbortCause());
        stmt.bindLong(11, value.getInternalStorage());
        // The WHERE keys 12 to 14 come from the same object as SET values 1, 2 and 11, so the
        // matched row is the one already carrying the entity's key and this statement cannot move
        // a row to a different key.
        if (value.getGuideId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGuideId());
        }
        if (value.getDataType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDataType());
        }
        stmt.bindLong(14, value.getInternalStorage());
      }
    };
    new SharedSQLiteStatement(_roomDatabase) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM Downloads WHERE guide_id=?";
        return _query;
      }
    };
    // Removes every download for one storage value, whatever its guide or data type.
    this.deleteByStorageStatement = new SharedSQLiteStatement(_roomDatabase) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM Downloads WHERE internal_storage=?";
        return _query;
      }
    };
  }

  // The empty list reports that no type converters have to be supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public LiveData<Integer> countExcludingGuide(String guideId, int storage) {
    // count(guide_id) skips rows whose guide_id is NULL, and with a null guideId the != comparison
    // yields NULL in SQL, so the count is 0.
    final String _sql = "SELECT count(guide_id) FROM Downloads WHERE guide_id != ? AND internal_storage=?";
    // The query is acquired and bound once here and reused on every re-run of the callable below,
    // so its arguments stay fixed for the life of the LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (guideId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guideId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, storage);
    // Observing the Downloads table means any write to it, including those from this class,
    // triggers a fresh count; false means the query is not required to run inside a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"Downloads"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          // A COUNT query returns one row even when nothing matches, so an empty table yields an
          // Integer of 0 here.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query must stay usable while the LiveData can re-run it, so it goes back to the
      // pool only when the callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void update(Download download) {
    // A synchronous write is rejected if called inside a coroutine-suspending transaction, and the
    // check runs before any transaction starts.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The count of updated rows is discarded, so an entity with no matching row changes nothing
      // and raises no error.
      deletionOrUpdateAdapter.handle(download);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(Download download) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // As with update, deleting a row that does not exist is a silent no-op.
      deletionAdapter.handle(download);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteByStorage(int storage) {
    database.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in the finally block
    // after it ends, so it is handed back even if the delete throws.
    final SupportSQLiteStatement _stmt = deleteByStorageStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, storage);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByStorageStatement.release(_stmt);
    }
  }

  @Override
  public long insert(Download download) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns the rowid SQLite assigned to the written row, after the transaction has been
      // marked successful.
      long _result = insertionAdapter.insertAndReturnId(download);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<Download> getActiveDownloads(String guideId, int internalStorage) {
    // Only rows with status above 0 count as active; a null guideId matches no row because
    // guide_id=NULL is never true, giving an empty list.
    final String _sql = "SELECT * FROM Downloads WHERE guide_id=? AND internal_storage=? AND status > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (guideId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guideId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, internalStorage);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are resolved once by name before the loop, and a missing column throws
      // rather than reading the wrong field.
      final int _cursorIndexOfGuideId = CursorUtil.getColumnIndexOrThrow(_cursor, "guide_id");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_type");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDownloadedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_time");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDownloadedSize = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_size");
      final int _cursorIndexOfUpdateSize = CursorUtil.getColumnIndexOrThrow(_cursor, "update_size");
      final int _cursorIndexOfHashState = CursorUtil.getColumnIndexOrThrow(_cursor, "hash_calc_state");
      final int _cursorIndexOfAbortCause = CursorUtil.getColumnIndexOrThrow(_cursor, "abort_cause");
      final int _cursorIndexOfInternalStorage = CursorUtil.getColumnIndexOrThrow(_cursor, "internal_storage");
      // Sized by the cursor's row count so the list does not have to grow while it fills.
      final List<Download> _result = new ArrayList<Download>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Download _item;
        _item = new Download();
        final String _tmpGuideId;
        if (_cursor.isNull(_cursorIndexOfGuideId)) {
          _tmpGuideId = null;
        } else {
          _tmpGuideId = _cursor.getString(_cursorIndexOfGuideId);
        }
        _item.setGuideId(_tmpGuideId);
        final String _tmpDataType;
        if (_cursor.isNull(_cursorIndexOfDataType)) {
          _tmpDataType = null;
        } else {
          _tmpDataType = _cursor.getString(_cursorIndexOfDataType);
        }
        _item.setDataType(_tmpDataType);
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        _item.setUri(_tmpUri);
        final int _tmpStatus;
        // Status, the three sizes, abort cause and storage are read without a null check, unlike
        // the string and time columns.
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDownloadedTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDownloadedTime);
        }
        // The stored long goes back through the converter, so a NULL downloaded_time reaches it as
        // null.
        _item.setDownloadedTime(Converters.longToDate(_tmp));
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final long _tmpDownloadedSize;
        _tmpDownloadedSize = _cursor.getLong(_cursorIndexOfDownloadedSize);
        _item.setDownloadedSize(_tmpDownloadedSize);
        final long _tmpUpdateSize;
        _tmpUpdateSize = _cursor.getLong(_cursorIndexOfUpdateSize);
        _item.setUpdateSize(_tmpUpdateSize);
        final String _tmpHashState;
        if (_cursor.isNull(_cursorIndexOfHashState)) {
          _tmpHashState = null;
        } else {
          _tmpHashState = _cursor.getString(_cursorIndexOfHashState);
        }
        _item.setHashState(_tmpHashState);
        final int _tmpAbortCause;
        _tmpAbortCause = _cursor.getInt(_cursorIndexOfAbortCause);
        _item.setAbortCause(_tmpAbortCause);
        final long _tmpInternalStorage;
        _tmpInternalStorage = _cursor.getLong(_cursorIndexOfInternalStorage);
        _item.setInternalStorage(_tmpInternalStorage);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
