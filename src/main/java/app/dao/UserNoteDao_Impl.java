/*
 * Persists UserNote rows and answers the queries a sync step needs. The constructor prepares
 * insert, update and delete adapters plus two shared DELETE statements. Every write method runs
 * its statement in a transaction that commits only when the statement returns normally. The three
 * flags is_new, is_edited and is_deleted are written as 0 or 1, and the queries split notes by
 * them. Pending notes have any flag set, synced notes have none, and the waypoint lookup hides
 * notes flagged deleted. Each query that returns notes maps its rows through one private mapper,
 * which copies every present column into a new UserNote.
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

import app.convert.Converters;
import app.comments.UserNote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Room DAO implementation for the UserNotes table. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserNoteDao_Impl implements UserNoteDao {
  // Database that all adapters and shared statements are bound to, and whose transactions every
  // write method uses.
  private final RoomDatabase __db;

  // Uses INSERT OR ABORT, so a row that clashes with a stored one on a unique key throws, and the
  // enclosing transaction rolls back instead of replacing the stored row.
  private final EntityInsertionAdapter<UserNote> __insertionAdapterOfUserNote;

  // Deletes the one row whose id matches; the other fields of the note play no part.
  private final EntityDeletionOrUpdateAdapter<UserNote> __deletionAdapterOfUserNote;

  private final EntityDeletionOrUpdateAdapter<UserNote> __updateAdapterOfUserNote;

  // Shared DELETE of every note, for all users and whatever their flags.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  // Shared DELETE of every note on one waypoint, whatever its user or flags.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByWaypoint;

  public UserNoteDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserNote = new EntityInsertionAdapter<UserNote>(__db) {
      @Override
      public String createQuery() {
        // Fourteen placeholders in this column order, and the bind indexes below must match it.
        return "INSERT OR ABORT INTO `UserNotes` (`id`,`object_id`,`waypoint_id`,`text`,`userName`,`user_id`,`latitude`,`longitude`,`dateWritten`,`updatedAt`,`createdAt`,`is_new`,`is_edited`,`is_deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final UserNote entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getObjectId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getObjectId());
        }
        if (entity.getWaypointId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getWaypointId());
        }
        if (entity.getText() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getText());
        }
        if (entity.getUserName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getUserName());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getUserId());
        }
        // These three values are bound with no null branch, so this adapter never writes NULL into
        // latitude, longitude or dateWritten.
        statement.bindDouble(7, entity.getLatitude());
        statement.bindDouble(8, entity.getLongitude());
        statement.bindLong(9, entity.getDateWritten());
        // Dates pass through Converters, and a null result becomes SQL NULL.
        final Long _tmp = Converters.dateToLong(entity.getUpdatedAt());
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp);
        }
        final Long _tmp_1 = Converters.dateToLong(entity.getCreatedAt());
        if (_tmp_1 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_1);
        }
        // Each flag becomes 1 or 0. For example, a note with only isEdited true writes 0, 1, 0
        // into columns 12 to 14, and getUnsyncedNotes then matches it.
        final int _tmp_2 = entity.isNew() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        final int _tmp_3 = entity.isEdited() ? 1 : 0;
        statement.bindLong(13, _tmp_3);
        final int _tmp_4 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(14, _tmp_4);
      }
    };
    this.__deletionAdapterOfUserNote = new EntityDeletionOrUpdateAdapter<UserNote>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `UserNotes` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final UserNote entity) {
        // A null id binds NULL, and id = NULL matches no row, so delete then removes nothing.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfUserNote = new EntityDeletionOrUpdateAdapter<UserNote>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT throws on a constraint conflict. All fourteen columns are overwritten, so the
        // flags carried by the note decide which of the sync queries sees the row afterwards.
        return "UPDATE OR ABORT `UserNotes` SET `id` = ?,`object_id` = ?,`waypoint_id` = ?,`text` = ?,`userName` = ?,`user_id` = ?,`latitude` = ?,`longitude` = ?,`dateWritten` = ?,`updatedAt` = ?,`createdAt` = ?,`is_new` = ?,`is_edited` = ?,`is_deleted` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final UserNote entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getObjectId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getObjectId());
        }
        if (entity.getWaypointId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getWaypointId());
        }
        if (entity.getText() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getText());
        }
        if (entity.getUserName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getUserName());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getUserId());
        }
        statement.bindDouble(7, entity.getLatitude());
        statement.bindDouble(8, entity.getLongitude());
        statement.bindLong(9, entity.getDateWritten());
        final Long _tmp = Converters.dateToLong(entity.getUpdatedAt());
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp);
        }
        final Long _tmp_1 = Converters.dateToLong(entity.getCreatedAt());
        if (_tmp_1 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_1);
        }
        final int _tmp_2 = entity.isNew() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        final int _tmp_3 = entity.isEdited() ? 1 : 0;
        statement.bindLong(13, _tmp_3);
        final int _tmp_4 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(14, _tmp_4);
        // Placeholder 15 is the WHERE id. SET id at placeholder 1 gets the same value, so the row
        // keeps its key.
        if (entity.getId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getId());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UserNotes";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByWaypoint = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UserNotes WHERE waypoint_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final UserNote note) {
    // Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id. On a constraint conflict the adapter throws instead, and nothing
      // is committed.
      final long _result = __insertionAdapterOfUserNote.insertAndReturnId(note);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on every path. If setTransactionSuccessful was not reached, ending the transaction
      // rolls the insert back.
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UserNote note) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the note and runs the UPDATE. An id that matches nothing changes nothing and does
      // not throw.
      __updateAdapterOfUserNote.handle(note);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UserNote note) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Removes the row outright, unlike a note kept with is_deleted set, which getUnsyncedNotes
      // still returns.
      __deletionAdapterOfUserNote.handle(note);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserNote findByObjectOrDate(final String objectId, final String userId, final long dateWritten) {
    // Matches either a note with the same object_id, or a note by the same user written at the
    // same dateWritten. For example, with objectId null, userId u and dateWritten 1000, object_id
    // = NULL is never true, so only a note by u with dateWritten 1000 can match.
    final String _sql = "SELECT * FROM UserNotes WHERE (object_id IS NOT NULL AND object_id=?) OR (user_id=? AND dateWritten=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Binding NULL here turns off the object_id branch, since a comparison with NULL is never
    // true.
    if (objectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, objectId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, dateWritten);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final UserNote _result;
      // Only the first matching row is returned. The query has no ORDER BY, so when the two
      // branches match different notes, which one comes back is not fixed.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_UserNote(_cursor);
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
  public List<UserNote> getUnsyncedNotes(final String userId) {
    // A note is pending when any flag is non-zero, and rows come newest first by dateWritten.
    final String _sql = "SELECT * FROM UserNotes WHERE user_id=? AND (is_new OR is_edited OR is_deleted) ORDER BY dateWritten desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Presized from the row count. An empty cursor yields an empty list, never null.
      final List<UserNote> _result = new ArrayList<UserNote>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserNote _item;
        _item = __entityCursorConverter_UserNote(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserNote> getSyncedNotes(final String userId) {
    // Insert and update always write the flags as 0 or 1, so each such note of a user appears in
    // exactly one of this list and the getUnsyncedNotes list.
    final String _sql = "SELECT * FROM UserNotes WHERE user_id=? AND NOT is_new AND NOT is_edited AND NOT is_deleted ORDER BY dateWritten desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<UserNote> _result = new ArrayList<UserNote>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserNote _item;
        _item = __entityCursorConverter_UserNote(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the shared statement can be
    // reused after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public int getCount() {
    // count(id) counts every row with a non-null id, across all users and including notes flagged
    // deleted.
    final String _sql = "SELECT count(id) FROM UserNotes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query always yields one row, so the 0 fallback applies only to an empty
      // cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserNote> getByWaypoint(final String userId, final String waypointId) {
    // Hides notes flagged deleted and lists the rest oldest first, since ORDER BY sorts ascending
    // by default.
    final String _sql = "SELECT * FROM UserNotes WHERE user_id=? AND waypoint_id=? AND NOT is_deleted ORDER BY dateWritten";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // A null waypointId binds NULL, which matches no row, so the list then comes back empty.
    if (waypointId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, waypointId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<UserNote> _result = new ArrayList<UserNote>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserNote _item;
        _item = __entityCursorConverter_UserNote(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByWaypoint(final String waypointParseId) {
    __db.assertNotSuspendingTransaction();
    // Removes matching rows outright, whatever their flags. A null id deletes nothing because
    // waypoint_id = NULL is never true.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByWaypoint.acquire();
    int _argIndex = 1;
    if (waypointParseId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, waypointParseId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByWaypoint.release(_stmt);
    }
  }

  @Override
  public Long findPendingId(final String userId) {
    // LIMIT 1 stops at the first pending note. There is no ORDER BY, so which id comes back is not
    // fixed, and only null versus non-null is dependable.
    final String _sql = "SELECT id FROM UserNotes WHERE user_id=? AND (is_new OR is_edited OR is_deleted) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      // No row gives null, and so does a row whose id is NULL, so null means no pending note with
      // an id was found.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports no converter classes; dates are converted through direct static calls to Converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private UserNote __entityCursorConverter_UserNote(Cursor _cursor) {
    final UserNote _entity;
    // getColumnIndex gives -1 for an absent column, and each field is set only when its column
    // exists. A narrower projection therefore leaves the other fields at the values that new
    // UserNote() gives.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfObjectId = CursorUtil.getColumnIndex(_cursor, "object_id");
    final int _cursorIndexOfWaypointId = CursorUtil.getColumnIndex(_cursor, "waypoint_id");
    final int _cursorIndexOfText = CursorUtil.getColumnIndex(_cursor, "text");
    final int _cursorIndexOfUserName = CursorUtil.getColumnIndex(_cursor, "userName");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "user_id");
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
    final int _cursorIndexOfDateWritten = CursorUtil.getColumnIndex(_cursor, "dateWritten");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndex(_cursor, "updatedAt");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "createdAt");
    final int _cursorIndexOfIsNew = CursorUtil.getColumnIndex(_cursor, "is_new");
    final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndex(_cursor, "is_edited");
    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndex(_cursor, "is_deleted");
    _entity = new UserNote();
    if (_cursorIndexOfId != -1) {
      final Long _tmp;
      if (_cursor.isNull(_cursorIndexOfId)) {
        _tmp = null;
      } else {
        _tmp = _cursor.getLong(_cursorIndexOfId);
      }
      _entity.setId(_tmp);
    }
    if (_cursorIndexOfObjectId != -1) {
      final String _tmp_1;
      if (_cursor.isNull(_cursorIndexOfObjectId)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = _cursor.getString(_cursorIndexOfObjectId);
      }
      _entity.setObjectId(_tmp_1);
    }
    if (_cursorIndexOfWaypointId != -1) {
      final String _tmp_2;
      if (_cursor.isNull(_cursorIndexOfWaypointId)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = _cursor.getString(_cursorIndexOfWaypointId);
      }
      _entity.setWaypointId(_tmp_2);
    }
    if (_cursorIndexOfText != -1) {
      final String _tmp_3;
      if (_cursor.isNull(_cursorIndexOfText)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = _cursor.getString(_cursorIndexOfText);
      }
      _entity.setText(_tmp_3);
    }
    if (_cursorIndexOfUserName != -1) {
      final String _tmp_4;
      if (_cursor.isNull(_cursorIndexOfUserName)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = _cursor.getString(_cursorIndexOfUserName);
      }
      _entity.setUserName(_tmp_4);
    }
    if (_cursorIndexOfUserId != -1) {
      final String _tmp_5;
      if (_cursor.isNull(_cursorIndexOfUserId)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = _cursor.getString(_cursorIndexOfUserId);
      }
      _entity.setUserId(_tmp_5);
    }
    if (_cursorIndexOfLatitude != -1) {
      // Read without an isNull check, in line with the adapters, which always bind a value to this
      // column.
      final double _tmp_6 = _cursor.getDouble(_cursorIndexOfLatitude);
      _entity.setLatitude(_tmp_6);
    }
    if (_cursorIndexOfLongitude != -1) {
      final double _tmp_7 = _cursor.getDouble(_cursorIndexOfLongitude);
      _entity.setLongitude(_tmp_7);
    }
    if (_cursorIndexOfDateWritten != -1) {
      final long _tmp_8 = _cursor.getLong(_cursorIndexOfDateWritten);
      _entity.setDateWritten(_tmp_8);
    }
    if (_cursorIndexOfUpdatedAt != -1) {
      final Long _tmp_10;
      if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
        _tmp_10 = null;
      } else {
        _tmp_10 = _cursor.getLong(_cursorIndexOfUpdatedAt);
      }
      // The stored long, or null for SQL NULL, is turned back into a Date by Converters.
      final Date _tmp_9 = Converters.longToDate(_tmp_10);
      _entity.setUpdatedAt(_tmp_9);
    }
    if (_cursorIndexOfCreatedAt != -1) {
      final Long _tmp_12;
      if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
        _tmp_12 = null;
      } else {
        _tmp_12 = _cursor.getLong(_cursorIndexOfCreatedAt);
      }
      final Date _tmp_11 = Converters.longToDate(_tmp_12);
      _entity.setCreatedAt(_tmp_11);
    }
    if (_cursorIndexOfIsNew != -1) {
      // Any non-zero value reads as true: 1 gives true and 0 gives false, and the same holds for
      // the two flags below.
      final boolean _tmp_13 = _cursor.getInt(_cursorIndexOfIsNew) != 0;
      _entity.setNew(_tmp_13);
    }
    if (_cursorIndexOfIsEdited != -1) {
      final boolean _tmp_14 = _cursor.getInt(_cursorIndexOfIsEdited) != 0;
      _entity.setEdited(_tmp_14);
    }
    if (_cursorIndexOfIsDeleted != -1) {
      final boolean _tmp_15 = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
      _entity.setDeleted(_tmp_15);
    }
    return _entity;
  }
}
