/*
 * Stores UserHiker objects in the Hikers table through a RoomDatabase. Each write method runs one
 * prepared statement inside its own transaction, and getAll maps every row back into a new
 * UserHiker. Insert and update bind the same ten columns in the same order: booleans become 0/1
 * and dates become longs through Converters, and getAll reverses both mappings. The adapters and
 * the shared clear statement are built once in the constructor and reused for every call on this
 * instance.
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

import com.telrerix.internals.model.UserHiker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HikerDao_Impl implements HikerDao {
  private final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so a row that conflicts with a unique constraint, such as an existing
  // id, is replaced instead of making the insert fail.
  private final EntityInsertionAdapter<UserHiker> __insertionAdapterOfUserHiker;

  // Matches rows by id alone, so only the entity's id matters when deleting.
  private final EntityDeletionOrUpdateAdapter<UserHiker> __deletionAdapterOfUserHiker;

  // Rewrites all ten columns of the row whose id equals the entity's id.
  private final EntityDeletionOrUpdateAdapter<UserHiker> __updateAdapterOfUserHiker;

  // Holds the clear statement, which is acquired and released on each call so the compiled
  // statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public HikerDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserHiker = new EntityInsertionAdapter<UserHiker>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Hikers` (`id`,`user_id`,`relation_id`,`show_checkins`,`show_checkins_history`,`enable_notifications`,`last_checkins_update`,`is_options_locally_changed`,`checkins_date_range_from`,`checkins_date_range_to`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final UserHiker entity) {
        // Nullable values are bound explicitly as NULL because SQLite keeps a statement's bindings
        // between executions, and a reused statement would otherwise keep the previous entity's
        // value.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.id);
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        if (entity.relationId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.relationId);
        }
        // Booleans are stored as 1 or 0, and getAll treats any nonzero value as true.
        final int _tmp = entity.isShowCheckins ? 1 : 0;
        statement.bindLong(4, _tmp);
        final int _tmp_1 = entity.isShowCheckinsHistory ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        final int _tmp_2 = entity.isEnabledNotifications ? 1 : 0;
        statement.bindLong(6, _tmp_2);
        // Dates pass through Converters.dateToLong, and a null result is stored as NULL; getAll
        // reverses this step with longToDate.
        final Long _tmp_3 = Converters.dateToLong(entity.lastCheckinsUpdate);
        if (_tmp_3 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_3);
        }
        final int _tmp_4 = entity.isOptionsLocallyChanged ? 1 : 0;
        statement.bindLong(8, _tmp_4);
        final Long _tmp_5 = Converters.dateToLong(entity.checkinsDateRangeFrom);
        if (_tmp_5 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_5);
        }
        final Long _tmp_6 = Converters.dateToLong(entity.checkinsDateRangeTo);
        if (_tmp_6 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_6);
        }
      }
    };
    this.__deletionAdapterOfUserHiker = new EntityDeletionOrUpdateAdapter<UserHiker>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Hikers` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final UserHiker entity) {
        // A null id binds NULL, and because id = NULL is never true in SQL, such an entity deletes
        // no row.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.id);
        }
      }
    };
    // UPDATE OR ABORT stops this statement on a constraint violation and throws, so the caller's
    // transaction ends without being marked successful.
    this.__updateAdapterOfUserHiker = new EntityDeletionOrUpdateAdapter<UserHiker>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Hikers` SET `id` = ?,`user_id` = ?,`relation_id` = ?,`show_checkins` = ?,`show_checkins_history` = ?,`enable_notifications` = ?,`last_checkins_update` = ?,`is_options_locally_changed` = ?,`checkins_date_range_from` = ?,`checkins_date_range_to` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final UserHiker entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.id);
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
        if (entity.relationId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.relationId);
        }
        final int _tmp = entity.isShowCheckins ? 1 : 0;
        statement.bindLong(4, _tmp);
        final int _tmp_1 = entity.isShowCheckinsHistory ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        final int _tmp_2 = entity.isEnabledNotifications ? 1 : 0;
        statement.bindLong(6, _tmp_2);
        final Long _tmp_3 = Converters.dateToLong(entity.lastCheckinsUpdate);
        if (_tmp_3 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_3);
        }
        final int _tmp_4 = entity.isOptionsLocallyChanged ? 1 : 0;
        statement.bindLong(8, _tmp_4);
        final Long _tmp_5 = Converters.dateToLong(entity.checkinsDateRangeFrom);
        if (_tmp_5 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_5);
        }
        final Long _tmp_6 = Converters.dateToLong(entity.checkinsDateRangeTo);
        if (_tmp_6 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_6);
        }
        // Parameter 11 feeds the WHERE clause; it gets the same id as parameter 1, so the row is
        // found by the entity's current id and its key is left unchanged.
        if (entity.id == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.id);
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Hikers";
        return _query;
      }
    };
  }

  @Override
  public long insert(final UserHiker hiker) {
    // Checks that the call is not made from inside a suspending transaction before the blocking
    // transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the SQLite rowid of the written row. The transaction commits
      // only if setTransactionSuccessful is reached, so an exception rolls it back in
      // endTransaction.
      final long _result = __insertionAdapterOfUserHiker.insertAndReturnId(hiker);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UserHiker hiker) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, which is discarded, so deleting a hiker that
      // is not stored fails silently.
      __deletionAdapterOfUserHiker.handle(hiker);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UserHiker hiker) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, an entity whose id matches no row changes nothing and raises no error.
      __updateAdapterOfUserHiker.handle(hiker);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and is released in the
    // finally block after the transaction ends, so it goes back to its owner even when execution
    // throws.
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

  // Reports no required converter classes; the date conversions in this class are static calls on
  // Converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<UserHiker> getAll() {
    final String _sql = "SELECT * FROM Hikers";
    // The query has no placeholders, so it is acquired with zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is returned without being copied into memory and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once before the loop; getColumnIndexOrThrow throws
      // if the table lacks any of these columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfRelationId = CursorUtil.getColumnIndexOrThrow(_cursor, "relation_id");
      final int _cursorIndexOfIsShowCheckins = CursorUtil.getColumnIndexOrThrow(_cursor, "show_checkins");
      final int _cursorIndexOfIsShowCheckinsHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "show_checkins_history");
      final int _cursorIndexOfIsEnabledNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_notifications");
      final int _cursorIndexOfLastCheckinsUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_checkins_update");
      final int _cursorIndexOfIsOptionsLocallyChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "is_options_locally_changed");
      final int _cursorIndexOfCheckinsDateRangeFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "checkins_date_range_from");
      final int _cursorIndexOfCheckinsDateRangeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "checkins_date_range_to");
      // The list is sized to the row count, so an empty table yields an empty list rather than
      // null.
      final List<UserHiker> _result = new ArrayList<UserHiker>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserHiker _item;
        _item = new UserHiker();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        // The user id is applied through its setter, while the other values are assigned directly
        // to fields.
        _item.setUserId(_tmpUserId);
        if (_cursor.isNull(_cursorIndexOfRelationId)) {
          _item.relationId = null;
        } else {
          _item.relationId = _cursor.getString(_cursorIndexOfRelationId);
        }
        final int _tmpIsShowCheckins;
        _tmpIsShowCheckins = _cursor.getInt(_cursorIndexOfIsShowCheckins);
        // A stored 1 reads as true and 0 as false; any other nonzero value also reads as true.
        _item.isShowCheckins = _tmpIsShowCheckins != 0;
        final int _tmpIsShowCheckinsHistory;
        _tmpIsShowCheckinsHistory = _cursor.getInt(_cursorIndexOfIsShowCheckinsHistory);
        _item.isShowCheckinsHistory = _tmpIsShowCheckinsHistory != 0;
        final int _tmpIsEnabledNotifications;
        _tmpIsEnabledNotifications = _cursor.getInt(_cursorIndexOfIsEnabledNotifications);
        _item.isEnabledNotifications = _tmpIsEnabledNotifications != 0;
        final Long _tmp;
        // A NULL column is passed to longToDate as null, so what the field receives then depends
        // on that converter.
        if (_cursor.isNull(_cursorIndexOfLastCheckinsUpdate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastCheckinsUpdate);
        }
        _item.lastCheckinsUpdate = Converters.longToDate(_tmp);
        final int _tmpIsOptionsLocallyChanged;
        _tmpIsOptionsLocallyChanged = _cursor.getInt(_cursorIndexOfIsOptionsLocallyChanged);
        _item.isOptionsLocallyChanged = _tmpIsOptionsLocallyChanged != 0;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCheckinsDateRangeFrom)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCheckinsDateRangeFrom);
        }
        _item.checkinsDateRangeFrom = Converters.longToDate(_tmp_1);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCheckinsDateRangeTo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCheckinsDateRangeTo);
        }
        _item.checkinsDateRangeTo = Converters.longToDate(_tmp_2);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query is released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
