/*
 * Stores and reads rows of the ZipFiles table through a Room database: it inserts a ZipFile,
 * deletes one by id, and looks one up by file path. The constructor builds an insertion adapter
 * and a deletion adapter tied to the same database. The insert and delete methods each run their
 * adapter inside a transaction. The lookup binds the path, maps at most one row into a new
 * ZipFile, and then closes the cursor and releases the pooled query.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.zip.ZipFile;

import java.util.Collections;
import java.util.List;

public final class ZipFileDao_Impl implements ZipFileDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ZipFile> __insertionAdapterOfZipFile;

  private final EntityDeletionOrUpdateAdapter<ZipFile> __deletionAdapterOfZipFile;

  public ZipFileDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfZipFile = new EntityInsertionAdapter<ZipFile>(__db) {
      @Override
      public String createQuery() {
        // The four placeholders are filled in column order, 1 to 4, by bind below. OR ABORT makes
        // a constraint conflict throw instead of replacing the existing row.
        return "INSERT OR ABORT INTO `ZipFiles` (`id`,`filePath`,`numEntries`,`size`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ZipFile entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getFilePath() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFilePath());
        }
        // numEntries and size are bound directly with no null check, while a missing id or path is
        // bound as NULL.
        statement.bindLong(3, entity.getNumEntries());
        statement.bindLong(4, entity.getSize());
      }
    };
    this.__deletionAdapterOfZipFile = new EntityDeletionOrUpdateAdapter<ZipFile>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone. An entity with a null id binds NULL, and `id = NULL` is
        // never true in SQL, so no row is deleted.
        return "DELETE FROM `ZipFiles` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ZipFile entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    // Delete-by-path statement; created but not kept.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ZipFiles WHERE filePath=?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteZipFile(final ZipFile zipFile) {
    // beginTransaction is paired with endTransaction in the finally block. If handle throws,
    // setTransactionSuccessful is skipped, so ending the transaction rolls the delete back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfZipFile.handle(zipFile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertZipFile(final ZipFile zipFile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted row. A conflict under OR ABORT throws here, which skips
      // the success mark so the transaction ends rolled back.
      final long _result = __insertionAdapterOfZipFile.insertAndReturnId(zipFile);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ZipFile get(final String filePath) {
    final String _sql = "SELECT * FROM ZipFiles WHERE filePath=?";
    // Takes a pooled query sized for one argument, which must be released; that happens in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null path binds NULL, and `filePath = NULL` matches no row, so the method then returns
    // null.
    if (filePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filePath);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once, before any row is read, and the lookup throws
      // if the result lacks that column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfNumEntries = CursorUtil.getColumnIndexOrThrow(_cursor, "numEntries");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final ZipFile _result;
      // Only the first row is mapped, so if several rows share this path the others are ignored.
      // An empty result yields null.
      if (_cursor.moveToFirst()) {
        _result = new ZipFile();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _result.setFilePath(_tmpFilePath);
        _result.setNumEntries(_cursor.getInt(_cursorIndexOfNumEntries));
        _result.setSize(_cursor.getLong(_cursorIndexOfSize));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
