/*
 * Stores, updates, deletes and looks up rows of the UserVotes table through the RoomDatabase given
 * to the constructor. The constructor prepares an insert adapter, a delete-by-id adapter, an
 * update-by-id adapter and a delete-all statement. Each write method runs one of these inside its
 * own begin/setSuccessful/end transaction. The finder methods bind their arguments into pooled
 * queries and build UserVote objects from rows through the private cursor converter, except
 * findIdByUserId, which reads only the id column. The is_new, is_edited and is_deleted flags are
 * stored as 1 or 0, which lets findPendingByUserId test them directly as SQL conditions.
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
import com.telrerix.internals.model.UserVote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Room DAO implementation for the UserVotes table. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserVoteDao_Impl implements UserVoteDao {
  // Shared by every adapter and query here; the write methods open their transactions on it
  // directly.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserVote> __insertionAdapterOfUserVote;

  // Deletes one row chosen only by the entity's id; no other field takes part.
  private final EntityDeletionOrUpdateAdapter<UserVote> __deletionAdapterOfUserVote;

  // Rewrites every column of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<UserVote> __updateAdapterOfUserVote;

  // Reused by deleteAll so the delete-all statement is compiled once and borrowed per call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserVoteDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserVote = new EntityInsertionAdapter<UserVote>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a vote built with id 0 gets a key chosen by
        // SQLite when id is an INTEGER PRIMARY KEY, while an id of 42 is inserted as 42. OR ABORT
        // makes a clash with an existing key throw rather than replace the row.
        return "INSERT OR ABORT INTO `UserVotes` (`id`,`object_id`,`user_id`,`target_id`,`target_type`,`vote_date`,`value`,`orig_value`,`updated_at`,`is_new`,`is_edited`,`is_deleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final UserVote entity) {
        // The id is a primitive long, so there is no null branch; 0 is the value the nullif in the
        // query treats as absent.
        statement.bindLong(1, entity.getId());
        if (entity.getObjectId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getObjectId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUserId());
        }
        if (entity.getTargetId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTargetId());
        }
        // targetType, value and orig_value are primitive ints bound directly, so these columns
        // always get a number.
        statement.bindLong(5, entity.getTargetType());
        final Long _tmp = Converters.dateToLong(entity.getVoteDate());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        statement.bindLong(7, entity.getValue());
        statement.bindLong(8, entity.getOrigValue());
        final Long _tmp_1 = Converters.dateToLong(entity.getUpdatedAt());
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_1);
        }
        // The three flags go in as 1 or 0; these are the columns findPendingByUserId tests.
        final int _tmp_2 = entity.isNew() ? 1 : 0;
        statement.bindLong(10, _tmp_2);
        final int _tmp_3 = entity.isEdited() ? 1 : 0;
        statement.bindLong(11, _tmp_3);
        final int _tmp_4 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(12, _tmp_4);
      }
    };
    this.__deletionAdapterOfUserVote = new EntityDeletionOrUpdateAdapter<UserVote>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `UserVotes` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final UserVote entity) {
        // Only the id is bound; a vote object that was never inserted and still has id 0 deletes
        // nothing unless some row actually has id 0.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfUserVote = new EntityDeletionOrUpdateAdapter<UserVote>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `UserVotes` SET `id` = ?,`object_id` = ?,`user_id` = ?,`target_id` = ?,`target_type` = ?,`vote_date` = ?,`value` = ?,`orig_value` = ?,`updated_at` = ?,`is_new` = ?,`is_edited` = ?,`is_deleted` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final UserVote entity) {
        // Position 1 writes the same id that position 13 uses to find the row, so update never
        // changes a vote's key.
        statement.bindLong(1, entity.getId());
        if (entity.getObjectId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getObjectId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUserId());
        }
        if (entity.getTargetId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTargetId());
        }
        statement.bindLong(5, entity.getTargetType());
        final Long _tmp = Converters.dateToLong(entity.getVoteDate());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        statement.bindLong(7, entity.getValue());
        statement.bindLong(8, entity.getOrigValue());
        final Long _tmp_1 = Converters.dateToLong(entity.getUpdatedAt());
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_1);
        }
        final int _tmp_2 = entity.isNew() ? 1 : 0;
        statement.bindLong(10, _tmp_2);
        final int _tmp_3 = entity.isEdited() ? 1 : 0;
        statement.bindLong(11, _tmp_3);
        final int _tmp_4 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(12, _tmp_4);
        statement.bindLong(13, entity.getId());
      }
    };
    // No WHERE clause: every vote of every user is removed.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UserVotes";
        return _query;
      }
    };
  }

  @Override
  public long insert(final UserVote vote) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite reports for the new row; when id is an INTEGER PRIMARY KEY this
      // is the key assigned to a vote inserted with id 0.
      final long _result = __insertionAdapterOfUserVote.insertAndReturnId(vote);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UserVote vote) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so a vote whose id matches no row updates nothing and
      // raises no error.
      __updateAdapterOfUserVote.handle(vote);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UserVote vote) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with update, a missing row is not reported; the transaction still commits.
      __deletionAdapterOfUserVote.handle(vote);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after it ends, in the finally block, so the
    // shared statement is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Matches on object_id rather than the local id; a null objectId binds NULL, which never
  // matches, so the result is null.
  @Override
  public UserVote findByGlobalId(final String objectId) {
    final String _sql = "SELECT * FROM UserVotes WHERE object_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (objectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, objectId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final UserVote _result;
      // Only the first matching row is converted; any others are ignored.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_UserVote(_cursor);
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
  public UserVote findByTarget(final String userId, final int targetType, final String targetId) {
    final String _sql = "SELECT * FROM UserVotes WHERE user_id=? AND target_type=? AND target_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Each _argIndex follows the order of the ? marks: user_id, then target_type, then target_id;
    // changing the WHERE clause order means changing these binds too.
    _argIndex = 2;
    _statement.bindLong(_argIndex, targetType);
    _argIndex = 3;
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final UserVote _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_UserVote(_cursor);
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
  public Long findIdByUserId(final String userId) {
    final String _sql = "SELECT id FROM UserVotes WHERE user_id=? LIMIT 1";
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
      if(_cursor.moveToFirst()) {
        // Column 0 is the only selected column, id; both a NULL there and an empty result give
        // null.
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

  @Override
  public List<UserVote> findPendingByUserId(final String userId) {
    // The flag columns hold 1 or 0, so each works as a truth value in the OR; a row with all three
    // at 0 is left out.
    final String _sql = "SELECT * FROM UserVotes WHERE user_id=? AND (is_new OR is_edited OR is_deleted)";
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
      // The list is sized to the row count up front; no matching rows gives an empty list, not
      // null.
      final List<UserVote> _result = new ArrayList<UserVote>(_cursor.getCount());
      // moveToNext starts before the first row, so the first call lands on row one and the loop
      // stops after the last row.
      while(_cursor.moveToNext()) {
        final UserVote _item;
        _item = __entityCursorConverter_UserVote(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports no type converter classes; Converters is used in this class only through static calls.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Reads the cursor's current row without moving it; each caller positions the cursor first.
  private UserVote __entityCursorConverter_UserVote(Cursor _cursor) {
    final UserVote _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfObjectId = CursorUtil.getColumnIndex(_cursor, "object_id");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "user_id");
    final int _cursorIndexOfTargetId = CursorUtil.getColumnIndex(_cursor, "target_id");
    final int _cursorIndexOfTargetType = CursorUtil.getColumnIndex(_cursor, "target_type");
    final int _cursorIndexOfVoteDate = CursorUtil.getColumnIndex(_cursor, "vote_date");
    final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
    final int _cursorIndexOfOrigValue = CursorUtil.getColumnIndex(_cursor, "orig_value");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndex(_cursor, "updated_at");
    final int _cursorIndexOfIsNew = CursorUtil.getColumnIndex(_cursor, "is_new");
    final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndex(_cursor, "is_edited");
    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndex(_cursor, "is_deleted");
    _entity = new UserVote();
    // Each field is set only when its column is present, so the single-column id query could not
    // fill the other fields; a missing column leaves the value the new entity was constructed
    // with.
    if (_cursorIndexOfId != -1) {
      final long _tmp = _cursor.getLong(_cursorIndexOfId);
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
    if (_cursorIndexOfUserId != -1) {
      final String _tmp_2;
      if (_cursor.isNull(_cursorIndexOfUserId)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = _cursor.getString(_cursorIndexOfUserId);
      }
      _entity.setUserId(_tmp_2);
    }
    if (_cursorIndexOfTargetId != -1) {
      final String _tmp_3;
      if (_cursor.isNull(_cursorIndexOfTargetId)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = _cursor.getString(_cursorIndexOfTargetId);
      }
      _entity.setTargetId(_tmp_3);
    }
    // targetType, value and orig_value are read as primitive ints with no NULL check, mirroring
    // how they are written.
    if (_cursorIndexOfTargetType != -1) {
      final int _tmp_4 = _cursor.getInt(_cursorIndexOfTargetType);
      _entity.setTargetType(_tmp_4);
    }
    if (_cursorIndexOfVoteDate != -1) {
      final Long _tmp_6;
      if (_cursor.isNull(_cursorIndexOfVoteDate)) {
        _tmp_6 = null;
      } else {
        _tmp_6 = _cursor.getLong(_cursorIndexOfVoteDate);
      }
      // The vote date is read as a nullable Long first, so a NULL reaches Converters.longToDate as
      // null rather than as 0.
      final Date _tmp_5 = Converters.longToDate(_tmp_6);
      _entity.setVoteDate(_tmp_5);
    }
    if (_cursorIndexOfValue != -1) {
      final int _tmp_7 = _cursor.getInt(_cursorIndexOfValue);
      _entity.setValue(_tmp_7);
    }
    if (_cursorIndexOfOrigValue != -1) {
      final int _tmp_8 = _cursor.getInt(_cursorIndexOfOrigValue);
      _entity.setOrigValue(_tmp_8);
    }
    if (_cursorIndexOfUpdatedAt != -1) {
      final Long _tmp_10;
      if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
        _tmp_10 = null;
      } else {
        _tmp_10 = _cursor.getLong(_cursorIndexOfUpdatedAt);
      }
      final Date _tmp_9 = Converters.longToDate(_tmp_10);
      _entity.setUpdatedAt(_tmp_9);
    }
    // Any nonzero integer reads as true and 0 as false, matching the 1 or 0 the adapters write.
    if (_cursorIndexOfIsNew != -1) {
      final boolean _tmp_11 = _cursor.getInt(_cursorIndexOfIsNew) != 0;
      _entity.setNew(_tmp_11);
    }
    if (_cursorIndexOfIsEdited != -1) {
      final boolean _tmp_12 = _cursor.getInt(_cursorIndexOfIsEdited) != 0;
      _entity.setEdited(_tmp_12);
    }
    if (_cursorIndexOfIsDeleted != -1) {
      final boolean _tmp_13 = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
      _entity.setDeleted(_tmp_13);
    }
    return _entity;
  }
}
