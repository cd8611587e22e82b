/*
 * Stores and loads User rows through Room. The constructor builds one insert adapter, one delete
 * adapter, one update adapter and one shared DELETE statement, and each public write method
 * commits its statement only when the statement returns normally. Inserts replace any conflicting
 * row. Updates and deletes match on the id column, and clear empties the table. The lookup binds a
 * user id, takes the first matching row and passes it to a private mapper. The mapper copies each
 * present column into a fresh User, turning stored longs back into Dates and integers back into a
 * boolean. The insert and update adapters bind the same ten values in the same order, so a new
 * column must be added to both and to the mapper.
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
import com.telrerix.internals.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Room DAO implementation for the Users table. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Database that all adapters and shared statements are bound to, and whose transactions every
  // method opens and ends.
  private final RoomDatabase __db;

  // Builds an INSERT OR REPLACE statement. A row that collides with a stored one on a unique key
  // deletes the stored row first, so insert acts as an upsert instead of throwing.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  // Deletes by the id column only; the other fields of the passed User play no part.
  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  // Rewrites every column of the row whose id matches the passed User.
  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  // Reused DELETE of the whole table. acquire and release must be paired so that the one compiled
  // statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public UserDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 10 follow this column order, and bind below must use the same
        // numbering.
        return "INSERT OR REPLACE INTO `Users` (`id`,`user_id`,`user_name`,`display_name`,`bio`,`cover`,`photo`,`updated_at`,`local_updated_at`,`is_blocked`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // A null id is bound as SQL NULL, not as 0.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserName());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        if (value.getBio() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBio());
        }
        // Cover and photo are raw byte arrays stored as blobs, with null written as SQL NULL.
        if (value.getCover() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, value.getCover());
        }
        if (value.getPhoto() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, value.getPhoto());
        }
        // Dates become longs through Converters, and a null result is written as SQL NULL.
        final Long _tmp = Converters.dateToLong(value.getUpdatedAt());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        final Long _tmp_1 = Converters.dateToLong(value.getLocalUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        // The flag is stored as 1 or 0, so a blocked user writes 1. The mapper reads any non-zero
        // value back as true.
        final int _tmp_2 = value.isBlocked() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Users` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // With a null id the WHERE clause becomes id = NULL, which is never true in SQL, so delete
        // then removes nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw and roll back. SET id repeats the same id, so
        // the row keeps its key. Every column is overwritten, so a field left null in the User
        // clears the stored value.
        return "UPDATE OR ABORT `Users` SET `id` = ?,`user_id` = ?,`user_name` = ?,`display_name` = ?,`bio` = ?,`cover` = ?,`photo` = ?,`updated_at` = ?,`local_updated_at` = ?,`is_blocked` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserName());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        if (value.getBio() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBio());
        }
        if (value.getCover() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, value.getCover());
        }
        if (value.getPhoto() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, value.getPhoto());
        }
        final Long _tmp = Converters.dateToLong(value.getUpdatedAt());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        final Long _tmp_1 = Converters.dateToLong(value.getLocalUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        final int _tmp_2 = value.isBlocked() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        // Placeholder 11 is the WHERE id. A null id matches no row, so update then changes nothing
        // and does not throw.
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getId());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Users";
        return _query;
      }
    };
  }

  @Override
  public long insert(final User user) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the written row. When REPLACE removed a conflicting row, the id
      // reported is that of the new row.
      final long _result = __insertionAdapterOfUser.insertAndReturnId(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on every path. If setTransactionSuccessful was not reached, the write is rolled back
      // and the exception propagates.
      __db.endTransaction();
    }
  }

  @Override
  public void update(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the User and runs the UPDATE. Zero matched rows is not an error.
      __updateAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds only the id and runs the DELETE; a missing row is not an error.
      __deletionAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public User get(final String userId) {
    final String _sql = "SELECT * FROM Users WHERE user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL, and user_id = NULL is never true, so the lookup then returns null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final User _result;
      // Only the first row is mapped. The query has no ORDER BY, so if several rows share the user
      // id, which one comes first is not fixed.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_User(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released after it ends, in
    // finally, so a failure still returns it for reuse.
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

  // Reports no converter classes; date conversion happens through direct static calls to
  // Converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private User __entityCursorConverter_User(Cursor _cursor) {
    final User _entity;
    // getColumnIndex returns -1 for a missing column instead of throwing. Each field below is set
    // only when its column is present, so a partial projection leaves the other fields at the
    // values that new User() gives.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "user_id");
    final int _cursorIndexOfUserName = CursorUtil.getColumnIndex(_cursor, "user_name");
    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndex(_cursor, "display_name");
    final int _cursorIndexOfBio = CursorUtil.getColumnIndex(_cursor, "bio");
    final int _cursorIndexOfCover = CursorUtil.getColumnIndex(_cursor, "cover");
    final int _cursorIndexOfPhoto = CursorUtil.getColumnIndex(_cursor, "photo");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndex(_cursor, "updated_at");
    final int _cursorIndexOfLocalUpdatedAt = CursorUtil.getColumnIndex(_cursor, "local_updated_at");
    final int _cursorIndexOfIsBlocked = CursorUtil.getColumnIndex(_cursor, "is_blocked");
    _entity = new User();
    if (_cursorIndexOfId != -1) {
      final Long _tmp;
      // The id is nullable, so a stored NULL stays null instead of reading as 0.
      if (_cursor.isNull(_cursorIndexOfId)) {
        _tmp = null;
      } else {
        _tmp = _cursor.getLong(_cursorIndexOfId);
      }
      _entity.setId(_tmp);
    }
    if (_cursorIndexOfUserId != -1) {
      final String _tmp_1;
      if (_cursor.isNull(_cursorIndexOfUserId)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
      }
      _entity.setUserId(_tmp_1);
    }
    if (_cursorIndexOfUserName != -1) {
      final String _tmp_2;
      if (_cursor.isNull(_cursorIndexOfUserName)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = _cursor.getString(_cursorIndexOfUserName);
      }
      _entity.setUserName(_tmp_2);
    }
    if (_cursorIndexOfDisplayName != -1) {
      final String _tmp_3;
      if (_cursor.isNull(_cursorIndexOfDisplayName)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = _cursor.getString(_cursorIndexOfDisplayName);
      }
      _entity.setDisplayName(_tmp_3);
    }
    if (_cursorIndexOfBio != -1) {
      final String _tmp_4;
      if (_cursor.isNull(_cursorIndexOfBio)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = _cursor.getString(_cursorIndexOfBio);
      }
      _entity.setBio(_tmp_4);
    }
    if (_cursorIndexOfCover != -1) {
      final byte[] _tmp_5;
      if (_cursor.isNull(_cursorIndexOfCover)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = _cursor.getBlob(_cursorIndexOfCover);
      }
      _entity.setCover(_tmp_5);
    }
    if (_cursorIndexOfPhoto != -1) {
      final byte[] _tmp_6;
      if (_cursor.isNull(_cursorIndexOfPhoto)) {
        _tmp_6 = null;
      } else {
        _tmp_6 = _cursor.getBlob(_cursorIndexOfPhoto);
      }
      _entity.setPhoto(_tmp_6);
    }
    if (_cursorIndexOfUpdatedAt != -1) {
      final Long _tmp_8;
      if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
        _tmp_8 = null;
      } else {
        _tmp_8 = _cursor.getLong(_cursorIndexOfUpdatedAt);
      }
      // Both date columns pass through a nullable Long to longToDate, so a stored NULL reaches
      // Converters as null.
      final Date _tmp_7 = Converters.longToDate(_tmp_8);
      _entity.setUpdatedAt(_tmp_7);
    }
    if (_cursorIndexOfLocalUpdatedAt != -1) {
      final Long _tmp_10;
      if (_cursor.isNull(_cursorIndexOfLocalUpdatedAt)) {
        _tmp_10 = null;
      } else {
        _tmp_10 = _cursor.getLong(_cursorIndexOfLocalUpdatedAt);
      }
      final Date _tmp_9 = Converters.longToDate(_tmp_10);
      _entity.setLocalUpdatedAt(_tmp_9);
    }
    if (_cursorIndexOfIsBlocked != -1) {
      // Any non-zero stored value counts as blocked: 1 gives true and 0 gives false.
      final boolean _tmp_11 = _cursor.getInt(_cursorIndexOfIsBlocked) != 0;
      _entity.setBlocked(_tmp_11);
    }
    return _entity;
  }
}
