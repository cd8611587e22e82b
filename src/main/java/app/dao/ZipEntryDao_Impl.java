/*
 * Stores and looks up ZipEntry rows in the ZipEntries table through Room. The constructor builds
 * two reusable objects: an insertion adapter that binds eight entity fields in column order, and a
 * shared delete statement keyed on zipFileId. The two writes wrap their statement in begin,
 * setTransactionSuccessful and end, so a throw rolls the change back. Each read acquires a pooled
 * RoomSQLiteQuery, binds the zip id and any path argument, runs it through DBUtil.query and maps
 * the cursor by hand. Each read and write asserts that no suspending transaction is open before it
 * touches the database.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.zip.ZipEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room data access for the ZipEntries table. Each write runs in its own transaction, and shared
 * statements are released in finally.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ZipEntryDao_Impl implements ZipEntryDao {
  // Shared by every method as the source of transactions, statements and cursors.
  private final RoomDatabase database;
  // Built once and reused for every insert. Its bind() positions must follow the column list in
  // createQuery().
  private final EntityInsertionAdapter<ZipEntry> insertionAdapter;
  // Compiled once. Each call to deleteByZipFileId acquires it and releases it, and rebinds
  // argument 1 every time.
  private final SharedSQLiteStatement deleteByZipFileStatement;
  public ZipEntryDao_Impl(RoomDatabase _roomDatabase) {
    this.database = _roomDatabase;
    // INSERT OR ABORT: a clashing row makes the insert throw and rolls back this call's
    // transaction. Nothing is replaced.
    this.insertionAdapter = new EntityInsertionAdapter<ZipEntry>(_roomDatabase) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `ZipEntries` (`id`,`zipFileId`,`localHdrOffset`,`method`,`compressedLength`,`uncompressedLength`,`offset`,`entryFilePath`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ZipEntry value) {
        // getId() yields a boxed Long, and passing a null one to bindLong would throw on unboxing.
        // Binding NULL keeps all eight arguments filled.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Positions follow the column list. For example, method is the fourth column, so it binds
        // at 4.
        stmt.bindLong(2, value.getZipFileId());
        stmt.bindLong(3, value.getLocalHdrOffset());
        stmt.bindLong(4, value.getMethod());
        stmt.bindLong(5, value.getCompressedLength());
        stmt.bindLong(6, value.getUncompressedLength());
        stmt.bindLong(7, value.getOffset());
        // A row stored with a NULL path can never be found by getByEntryPath, because `= NULL` is
        // never true. getEntryPaths still returns it as a null element.
        if (value.getEntryFilePath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEntryFilePath());
        }
      }
    };
    // Holds one placeholder. The caller binds zipFileId to it before executing.
    this.deleteByZipFileStatement = new SharedSQLiteStatement(_roomDatabase) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM ZipEntries WHERE zipFileId=?";
        return _query;
      }
    };
  }

  // No type converters are needed, because every column maps to a long, int or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Returns the rowid of the new entry.
  @Override
  public long insert(ZipEntry zipEntry) {
    // These calls block, so they must not run inside a coroutine-style suspending transaction on
    // the same database.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back.
      long _result = insertionAdapter.insertAndReturnId(zipEntry);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  // Removes every entry of one zip file in a single statement.
  @Override
  public void deleteByZipFileId(long zipFileId) {
    database.assertNotSuspendingTransaction();
    // Acquired before binding. Because the statement is shared, the bind below replaces whatever a
    // previous call left.
    final SupportSQLiteStatement _stmt = deleteByZipFileStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, zipFileId);
    database.beginTransaction();
    try {
      // The affected-row count is discarded. A zip with no entries deletes zero rows and does not
      // raise an error.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released after the transaction ends, even if the delete throws.
      deleteByZipFileStatement.release(_stmt);
    }
  }

  // Returns an entry of the zip whose path starts with namePrefix, or null. With no ORDER BY,
  // which row is returned among several matches is not fixed.
  @Override
  public ZipEntry getByNamePrefix(long zipFileId, String namePrefix) {
    // LIKE treats '%' and '_' inside namePrefix as wildcards and ignores ASCII case. A null prefix
    // makes the whole pattern NULL, so nothing matches.
    final String _sql = "SELECT * FROM ZipEntries WHERE zipFileId=? AND entryFilePath LIKE ? || '%'";
    // Two placeholders: zipFileId at 1 and the prefix at 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, zipFileId);
    _argIndex = 2;
    if (namePrefix == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, namePrefix);
    }
    database.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal. The cursor must be closed in finally below.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Columns are looked up by name rather than position, since SELECT * does not pin their
      // order. A missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfZipFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "zipFileId");
      final int _cursorIndexOfLocalHdrOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "localHdrOffset");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfCompressedLength = CursorUtil.getColumnIndexOrThrow(_cursor, "compressedLength");
      final int _cursorIndexOfUncompressedLength = CursorUtil.getColumnIndexOrThrow(_cursor, "uncompressedLength");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      final int _cursorIndexOfEntryFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "entryFilePath");
      final ZipEntry _result;
      // An empty result set leaves moveToFirst false, so the method returns null.
      if(_cursor.moveToFirst()) {
        final long _tmpZipFileId;
        _tmpZipFileId = _cursor.getLong(_cursorIndexOfZipFileId);
        final String _tmpEntryFilePath;
        if (_cursor.isNull(_cursorIndexOfEntryFilePath)) {
          _tmpEntryFilePath = null;
        } else {
          _tmpEntryFilePath = _cursor.getString(_cursorIndexOfEntryFilePath);
        }
        // zipFileId and path go through the constructor. The other columns are set afterwards.
        _result = new ZipEntry(_tmpZipFileId,_tmpEntryFilePath);
        // The id column may hold NULL, which is kept as a null Long instead of 0.
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final long _tmpLocalHdrOffset;
        _tmpLocalHdrOffset = _cursor.getLong(_cursorIndexOfLocalHdrOffset);
        _result.setLocalHdrOffset(_tmpLocalHdrOffset);
        final int _tmpMethod;
        // The method column is read as an int, while the lengths and offsets are read as longs.
        _tmpMethod = _cursor.getInt(_cursorIndexOfMethod);
        _result.setMethod(_tmpMethod);
        final long _tmpCompressedLength;
        _tmpCompressedLength = _cursor.getLong(_cursorIndexOfCompressedLength);
        _result.setCompressedLength(_tmpCompressedLength);
        final long _tmpUncompressedLength;
        _tmpUncompressedLength = _cursor.getLong(_cursorIndexOfUncompressedLength);
        _result.setUncompressedLength(_tmpUncompressedLength);
        final long _tmpOffset;
        _tmpOffset = _cursor.getLong(_cursorIndexOfOffset);
        _result.setOffset(_tmpOffset);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on both the normal path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  // Paths of all entries in one zip. The list is empty when there are none, and a NULL path
  // appears as a null element.
  @Override
  public List<String> getEntryPaths(long zipFileId) {
    final String _sql = "SELECT entryFilePath FROM ZipEntries WHERE zipFileId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, zipFileId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Sized from the row count up front. For example, three matching rows give an ArrayList of
      // capacity 3 and no resize.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and stops after
      // the last.
      while(_cursor.moveToNext()) {
        final String _item;
        // Index 0 is the only column, because the query selects entryFilePath alone.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Id of some entry of the zip, or null when it has none. With LIMIT 1 and no ORDER BY, the row
  // picked is not fixed.
  @Override
  public Long getFirstIdByZipFileId(long zipFileId) {
    // LIMIT 1 stops SQLite after the first matching row, so the id column is the only one read.
    final String _sql = "SELECT id FROM ZipEntries WHERE zipFileId=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, zipFileId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        // A row whose id is NULL also yields null, so a null return does not by itself prove the
        // zip has no entries.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        // No row for this zip gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Exact path match. A null entryPath matches nothing and returns null. If several rows share the
  // path, the first one read is returned.
  @Override
  public ZipEntry getByEntryPath(long zipFileId, String entryPath) {
    // Unlike getByNamePrefix, `=` compares the whole string with no wildcards.
    final String _sql = "SELECT * FROM ZipEntries WHERE zipFileId=? AND entryFilePath=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, zipFileId);
    _argIndex = 2;
    if (entryPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, entryPath);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // This mapping duplicates the one in getByNamePrefix. A change to ZipEntry's columns has to
      // be made in both places.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfZipFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "zipFileId");
      final int _cursorIndexOfLocalHdrOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "localHdrOffset");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfCompressedLength = CursorUtil.getColumnIndexOrThrow(_cursor, "compressedLength");
      final int _cursorIndexOfUncompressedLength = CursorUtil.getColumnIndexOrThrow(_cursor, "uncompressedLength");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      final int _cursorIndexOfEntryFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "entryFilePath");
      final ZipEntry _result;
      // Only the first row is mapped. Any further matches stay unread on the cursor.
      if (_cursor.moveToFirst()) {
        final long _tmpZipFileId;
        _tmpZipFileId = _cursor.getLong(_cursorIndexOfZipFileId);
        final String _tmpEntryFilePath;
        if (_cursor.isNull(_cursorIndexOfEntryFilePath)) {
          _tmpEntryFilePath = null;
        } else {
          _tmpEntryFilePath = _cursor.getString(_cursorIndexOfEntryFilePath);
        }
        // zipFileId and path go through the constructor, and the remaining columns are set through
        // setters below, as in getByNamePrefix.
        _result = new ZipEntry(_tmpZipFileId, _tmpEntryFilePath);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final long _tmpLocalHdrOffset;
        _tmpLocalHdrOffset = _cursor.getLong(_cursorIndexOfLocalHdrOffset);
        _result.setLocalHdrOffset(_tmpLocalHdrOffset);
        final int _tmpMethod;
        _tmpMethod = _cursor.getInt(_cursorIndexOfMethod);
        _result.setMethod(_tmpMethod);
        final long _tmpCompressedLength;
        _tmpCompressedLength = _cursor.getLong(_cursorIndexOfCompressedLength);
        _result.setCompressedLength(_tmpCompressedLength);
        final long _tmpUncompressedLength;
        _tmpUncompressedLength = _cursor.getLong(_cursorIndexOfUncompressedLength);
        _result.setUncompressedLength(_tmpUncompressedLength);
        final long _tmpOffset;
        _tmpOffset = _cursor.getLong(_cursorIndexOfOffset);
        _result.setOffset(_tmpOffset);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query goes back to Room's pool after release and must not be touched again.
      _statement.release();
    }
  }
}
