/*
 * Stores and reads user profile rows in the UserProfile table through the RoomDatabase passed to
 * the constructor. The constructor builds three reusable statement holders: an insert-or-replace
 * adapter, an update-by-id adapter and a delete-all statement. Each write method runs one of them
 * inside its own begin/setSuccessful/end transaction, so a thrown exception leaves the transaction
 * unmarked and it rolls back. Reads go the other way: get binds the user id into a pooled query,
 * and the private cursor converter turns the first matching row back into a UserProfilePrivate.
 * Dates pass through Converters as longs in both directions, and booleans are stored as 1 or 0.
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
import com.telrerix.internals.model.UserProfilePrivate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Room DAO implementation for the UserProfile table. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserProfileDao_Impl implements UserProfileDao {
  // The database every adapter, statement and query in this class is bound to; the write methods
  // also open and close their transactions on it directly.
  private final RoomDatabase __db;

  // Created once and reused for every insert; it pairs the INSERT OR REPLACE text with the
  // 25-position binder below.
  private final EntityInsertionAdapter<UserProfilePrivate> __insertionAdapterOfUserProfilePrivate;

  // Reused by update; its statement takes 26 values, the 25 columns plus the id a second time for
  // the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<UserProfilePrivate> __updateAdapterOfUserProfilePrivate;

  // Kept so remove can borrow one compiled delete-all statement rather than building a new one on
  // each call.
  private final SharedSQLiteStatement __preparedStmtOfRemove;

  // Only assigns the database and creates the three statement holders; the SQL text they return is
  // used when a write method acquires them.
  public UserProfileDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserProfilePrivate = new EntityInsertionAdapter<UserProfilePrivate>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that collides on the primary key or a unique column is deleted
        // and this one written in its place, so insert with an existing id acts as an overwrite.
        // Placeholders 1 to 25 follow the column list order, and bind must fill them in exactly
        // that order.
        return "INSERT OR REPLACE INTO `UserProfile` (`id`,`user_id`,`user_name`,`display_name`,`bio`,`cover`,`photo`,`updated_at`,`local_updated_at`,`is_blocked`,`first_name`,`last_name`,`privacy_is_public`,`is_admin`,`inited`,`show_checkins`,`show_checkins_history`,`checkins_date_range_from`,`checkins_date_range_to`,`custom_routes_last_update`,`custom_waypoints_last_update`,`checkins_last_update`,`relations_last_update`,`notes_last_update`,`votes_last_update`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final UserProfilePrivate entity) {
        // Nulls are bound as NULL explicitly because the compiled statement is reused: a skipped
        // position would keep the value bound for the previous entity.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        if (entity.getUserName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUserName());
        }
        if (entity.getDisplayName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDisplayName());
        }
        if (entity.getBio() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getBio());
        }
        // Cover and photo are raw byte arrays written as BLOBs with no conversion.
        if (entity.getCover() == null) {
          statement.bindNull(6);
        } else {
          statement.bindBlob(6, entity.getCover());
        }
        if (entity.getPhoto() == null) {
          statement.bindNull(7);
        } else {
          statement.bindBlob(7, entity.getPhoto());
        }
        // Dates are turned into Longs by Converters.dateToLong; a null result is stored as NULL,
        // otherwise the returned number is stored as is.
        final Long _tmp = Converters.dateToLong(entity.getUpdatedAt());
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp);
        }
        final Long _tmp_1 = Converters.dateToLong(entity.getLocalUpdatedAt());
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_1);
        }
        // Booleans are stored as integers, true as 1 and false as 0; positions 10 and 13 through
        // 17 all follow this rule and never receive NULL.
        final int _tmp_2 = entity.isBlocked() ? 1 : 0;
        statement.bindLong(10, _tmp_2);
        if (entity.getFirstName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getLastName());
        }
        final int _tmp_3 = entity.getPrivacyIsPublic() ? 1 : 0;
        statement.bindLong(13, _tmp_3);
        final int _tmp_4 = entity.isAdmin() ? 1 : 0;
        statement.bindLong(14, _tmp_4);
        final int _tmp_5 = entity.isInited() ? 1 : 0;
        statement.bindLong(15, _tmp_5);
        final int _tmp_6 = entity.isShowCheckins() ? 1 : 0;
        statement.bindLong(16, _tmp_6);
        final int _tmp_7 = entity.isShowCheckinsHistory() ? 1 : 0;
        statement.bindLong(17, _tmp_7);
        final Long _tmp_8 = Converters.dateToLong(entity.getCheckinsDateRangeFrom());
        if (_tmp_8 == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, _tmp_8);
        }
        final Long _tmp_9 = Converters.dateToLong(entity.getCheckinsDateRangeTo());
        if (_tmp_9 == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, _tmp_9);
        }
        // The six last-update values are primitive longs, so they are bound directly with no null
        // branch and the columns always get a number.
        statement.bindLong(20, entity.getCustomRoutesLastUpdate());
        statement.bindLong(21, entity.getCustomWaypointsLastUpdate());
        statement.bindLong(22, entity.getCheckinsLastUpdate());
        statement.bindLong(23, entity.getRelationsLastUpdate());
        statement.bindLong(24, entity.getNotesLastUpdate());
        statement.bindLong(25, entity.getVotesLastUpdate());
      }
    };
    this.__updateAdapterOfUserProfilePrivate = new EntityDeletionOrUpdateAdapter<UserProfilePrivate>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation, for example a clash on a unique column, fail this
        // statement and throw instead of replacing another row. The WHERE clause picks the row by
        // the entity's own id, which is also written back unchanged at position 1.
        return "UPDATE OR ABORT `UserProfile` SET `id` = ?,`user_id` = ?,`user_name` = ?,`display_name` = ?,`bio` = ?,`cover` = ?,`photo` = ?,`updated_at` = ?,`local_updated_at` = ?,`is_blocked` = ?,`first_name` = ?,`last_name` = ?,`privacy_is_public` = ?,`is_admin` = ?,`inited` = ?,`show_checkins` = ?,`show_checkins_history` = ?,`checkins_date_range_from` = ?,`checkins_date_range_to` = ?,`custom_routes_last_update` = ?,`custom_waypoints_last_update` = ?,`checkins_last_update` = ?,`relations_last_update` = ?,`notes_last_update` = ?,`votes_last_update` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final UserProfilePrivate entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        if (entity.getUserName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUserName());
        }
        if (entity.getDisplayName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDisplayName());
        }
        if (entity.getBio() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getBio());
        }
        if (entity.getCover() == null) {
          statement.bindNull(6);
        } else {
          statement.bindBlob(6, entity.getCover());
        }
        if (entity.getPhoto() == null) {
          statement.bindNull(7);
        } else {
          statement.bindBlob(7, entity.getPhoto());
        }
        final Long _tmp = Converters.dateToLong(entity.getUpdatedAt());
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp);
        }
        final Long _tmp_1 = Converters.dateToLong(entity.getLocalUpdatedAt());
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_1);
        }
        final int _tmp_2 = entity.isBlocked() ? 1 : 0;
        statement.bindLong(10, _tmp_2);
        if (entity.getFirstName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getLastName());
        }
        final int _tmp_3 = entity.getPrivacyIsPublic() ? 1 : 0;
        statement.bindLong(13, _tmp_3);
        final int _tmp_4 = entity.isAdmin() ? 1 : 0;
        statement.bindLong(14, _tmp_4);
        final int _tmp_5 = entity.isInited() ? 1 : 0;
        statement.bindLong(15, _tmp_5);
        final int _tmp_6 = entity.isShowCheckins() ? 1 : 0;
        statement.bindLong(16, _tmp_6);
        final int _tmp_7 = entity.isShowCheckinsHistory() ? 1 : 0;
        statement.bindLong(17, _tmp_7);
        final Long _tmp_8 = Converters.dateToLong(entity.getCheckinsDateRangeFrom());
        if (_tmp_8 == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, _tmp_8);
        }
        final Long _tmp_9 = Converters.dateToLong(entity.getCheckinsDateRangeTo());
        if (_tmp_9 == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, _tmp_9);
        }
        statement.bindLong(20, entity.getCustomRoutesLastUpdate());
        statement.bindLong(21, entity.getCustomWaypointsLastUpdate());
        statement.bindLong(22, entity.getCheckinsLastUpdate());
        statement.bindLong(23, entity.getRelationsLastUpdate());
        statement.bindLong(24, entity.getNotesLastUpdate());
        statement.bindLong(25, entity.getVotesLastUpdate());
        // Position 26 repeats the id for the WHERE clause. A null id binds NULL, and since `id` =
        // NULL is never true in SQL, the update then changes no rows and raises no error.
        if (entity.getId() == null) {
          statement.bindNull(26);
        } else {
          statement.bindLong(26, entity.getId());
        }
      }
    };
    // No WHERE clause: every stored profile is removed, not just one user's.
    this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UserProfile";
        return _query;
      }
    };
  }

  @Override
  public long insert(final UserProfilePrivate profile) {
    // Throws if this blocking call is made inside a suspending transaction, before any transaction
    // of its own is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the row just written. setTransactionSuccessful runs
      // only after this returns, so a failure here ends in a rollback.
      final long _result = __insertionAdapterOfUserProfilePrivate.insertAndReturnId(profile);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UserProfilePrivate profile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the update; the affected-row count it returns is dropped,
      // so an id that matches no row passes silently.
      __updateAdapterOfUserProfilePrivate.handle(profile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserProfilePrivate get(final String userId) {
    final String _sql = "SELECT * FROM UserProfile WHERE user_id=?";
    // Takes a pooled query object sized for one argument; the finally block below hands it back
    // with release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL, and user_id = NULL matches nothing, so get(null) returns null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // The false argument reads the cursor directly instead of copying it first, and no
    // cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final UserProfilePrivate _result;
      // Only the first row is used; if several rows share a user_id, which one comes back depends
      // on SQLite's scan order because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_UserProfilePrivate(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query returns to the pool, and both steps run even when
      // the row conversion throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void remove() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released only after it
    // ends, in the finally block, so it is handed back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemove.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemove.release(_stmt);
    }
  }

  // Reports no type converter classes; Converters is used in this class only through static calls.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Reads the cursor's current row without moving it, so the caller must position the cursor
  // first, as get does with moveToFirst.
  private UserProfilePrivate __entityCursorConverter_UserProfilePrivate(Cursor _cursor) {
    final UserProfilePrivate _entity;
    // Columns are found by name, so the result does not depend on the order SELECT * returns them
    // in; getColumnIndex gives -1 for a column the cursor does not have.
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
    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndex(_cursor, "first_name");
    final int _cursorIndexOfLastName = CursorUtil.getColumnIndex(_cursor, "last_name");
    final int _cursorIndexOfPrivacyIsPublic = CursorUtil.getColumnIndex(_cursor, "privacy_is_public");
    final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndex(_cursor, "is_admin");
    final int _cursorIndexOfInited = CursorUtil.getColumnIndex(_cursor, "inited");
    final int _cursorIndexOfIsShowCheckins = CursorUtil.getColumnIndex(_cursor, "show_checkins");
    final int _cursorIndexOfIsShowCheckinsHistory = CursorUtil.getColumnIndex(_cursor, "show_checkins_history");
    final int _cursorIndexOfCheckinsDateRangeFrom = CursorUtil.getColumnIndex(_cursor, "checkins_date_range_from");
    final int _cursorIndexOfCheckinsDateRangeTo = CursorUtil.getColumnIndex(_cursor, "checkins_date_range_to");
    final int _cursorIndexOfCustomRoutesLastUpdate = CursorUtil.getColumnIndex(_cursor, "custom_routes_last_update");
    final int _cursorIndexOfCustomWaypointsLastUpdate = CursorUtil.getColumnIndex(_cursor, "custom_waypoints_last_update");
    final int _cursorIndexOfCheckinsLastUpdate = CursorUtil.getColumnIndex(_cursor, "checkins_last_update");
    final int _cursorIndexOfRelationsLastUpdate = CursorUtil.getColumnIndex(_cursor, "relations_last_update");
    final int _cursorIndexOfNotesLastUpdate = CursorUtil.getColumnIndex(_cursor, "notes_last_update");
    final int _cursorIndexOfVotesLastUpdate = CursorUtil.getColumnIndex(_cursor, "votes_last_update");
    _entity = new UserProfilePrivate();
    // Each field is set only when its column is present; a missing column leaves the value the new
    // entity was constructed with instead of throwing.
    if (_cursorIndexOfId != -1) {
      final Long _tmp;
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
    // Date columns are read as a nullable Long first, so a NULL reaches Converters.longToDate as
    // null rather than as 0.
    if (_cursorIndexOfUpdatedAt != -1) {
      final Long _tmp_8;
      if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
        _tmp_8 = null;
      } else {
        _tmp_8 = _cursor.getLong(_cursorIndexOfUpdatedAt);
      }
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
    // Any nonzero stored integer reads as true, for example 1 or 2, and 0 reads as false, matching
    // the 1 or 0 the adapters write.
    if (_cursorIndexOfIsBlocked != -1) {
      final boolean _tmp_11 = _cursor.getInt(_cursorIndexOfIsBlocked) != 0;
      _entity.setBlocked(_tmp_11);
    }
    if (_cursorIndexOfFirstName != -1) {
      final String _tmp_12;
      if (_cursor.isNull(_cursorIndexOfFirstName)) {
        _tmp_12 = null;
      } else {
        _tmp_12 = _cursor.getString(_cursorIndexOfFirstName);
      }
      _entity.setFirstName(_tmp_12);
    }
    if (_cursorIndexOfLastName != -1) {
      final String _tmp_13;
      if (_cursor.isNull(_cursorIndexOfLastName)) {
        _tmp_13 = null;
      } else {
        _tmp_13 = _cursor.getString(_cursorIndexOfLastName);
      }
      _entity.setLastName(_tmp_13);
    }
    if (_cursorIndexOfPrivacyIsPublic != -1) {
      final boolean _tmp_14 = _cursor.getInt(_cursorIndexOfPrivacyIsPublic) != 0;
      _entity.setPrivacyIsPublic(_tmp_14);
    }
    if (_cursorIndexOfIsAdmin != -1) {
      final boolean _tmp_15 = _cursor.getInt(_cursorIndexOfIsAdmin) != 0;
      _entity.setAdmin(_tmp_15);
    }
    if (_cursorIndexOfInited != -1) {
      final boolean _tmp_16 = _cursor.getInt(_cursorIndexOfInited) != 0;
      _entity.setInited(_tmp_16);
    }
    if (_cursorIndexOfIsShowCheckins != -1) {
      final boolean _tmp_17 = _cursor.getInt(_cursorIndexOfIsShowCheckins) != 0;
      _entity.setShowCheckins(_tmp_17);
    }
    if (_cursorIndexOfIsShowCheckinsHistory != -1) {
      final boolean _tmp_18 = _cursor.getInt(_cursorIndexOfIsShowCheckinsHistory) != 0;
      _entity.setShowCheckinsHistory(_tmp_18);
    }
    if (_cursorIndexOfCheckinsDateRangeFrom != -1) {
      final Long _tmp_20;
      if (_cursor.isNull(_cursorIndexOfCheckinsDateRangeFrom)) {
        _tmp_20 = null;
      } else {
        _tmp_20 = _cursor.getLong(_cursorIndexOfCheckinsDateRangeFrom);
      }
      final Date _tmp_19 = Converters.longToDate(_tmp_20);
      _entity.setCheckinsDateRangeFrom(_tmp_19);
    }
    if (_cursorIndexOfCheckinsDateRangeTo != -1) {
      final Long _tmp_22;
      if (_cursor.isNull(_cursorIndexOfCheckinsDateRangeTo)) {
        _tmp_22 = null;
      } else {
        _tmp_22 = _cursor.getLong(_cursorIndexOfCheckinsDateRangeTo);
      }
      final Date _tmp_21 = Converters.longToDate(_tmp_22);
      _entity.setCheckinsDateRangeTo(_tmp_21);
    }
    // The last-update columns are read as primitive longs with no NULL check, mirroring how the
    // adapters write them.
    if (_cursorIndexOfCustomRoutesLastUpdate != -1) {
      final long _tmp_23 = _cursor.getLong(_cursorIndexOfCustomRoutesLastUpdate);
      _entity.setCustomRoutesLastUpdate(_tmp_23);
    }
    if (_cursorIndexOfCustomWaypointsLastUpdate != -1) {
      final long _tmp_24 = _cursor.getLong(_cursorIndexOfCustomWaypointsLastUpdate);
      _entity.setCustomWaypointsLastUpdate(_tmp_24);
    }
    if (_cursorIndexOfCheckinsLastUpdate != -1) {
      final long _tmp_25 = _cursor.getLong(_cursorIndexOfCheckinsLastUpdate);
      _entity.setCheckinsLastUpdate(_tmp_25);
    }
    if (_cursorIndexOfRelationsLastUpdate != -1) {
      final long _tmp_26 = _cursor.getLong(_cursorIndexOfRelationsLastUpdate);
      _entity.setRelationsLastUpdate(_tmp_26);
    }
    if (_cursorIndexOfNotesLastUpdate != -1) {
      final long _tmp_27 = _cursor.getLong(_cursorIndexOfNotesLastUpdate);
      _entity.setNotesLastUpdate(_tmp_27);
    }
    if (_cursorIndexOfVotesLastUpdate != -1) {
      final long _tmp_28 = _cursor.getLong(_cursorIndexOfVotesLastUpdate);
      _entity.setVotesLastUpdate(_tmp_28);
    }
    return _entity;
  }
}
