/*
 * Implements PendingRelationDao against the UserPendingRelations table of a RoomDatabase. The
 * constructor builds one adapter or shared statement per write path. Each write method checks it
 * is not inside a suspending transaction, opens a transaction, runs its adapter or statement,
 * marks success and ends the transaction in finally, so a thrown error rolls the write back.
 * getAll reads every row into a UserPendingRel, converting sent_time through Converters and stored
 * 0/1 integers back to booleans.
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

import com.telrerix.internals.model.UserPendingRel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class PendingRelationDao_Impl implements PendingRelationDao {
  private final RoomDatabase __db;

  /**
   * Its SQL uses INSERT OR REPLACE, so inserting a relation whose id already exists overwrites
   * that row instead of failing.
   */
  private final EntityInsertionAdapter<UserPendingRel> __insertionAdapterOfUserPendingRel;

  /**
   * Deletes by id alone; every other field of the passed object is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<UserPendingRel> __deletionAdapterOfUserPendingRel;

  /**
   * Rewrites all eleven columns of the row whose id matches; UPDATE OR ABORT stops the statement
   * on a constraint conflict.
   */
  private final EntityDeletionOrUpdateAdapter<UserPendingRel> __updateAdapterOfUserPendingRel;

  /**
   * Compiled once and reused, so each caller must acquire it and release it afterwards, as clear
   * and deleteByUserId do.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PendingRelationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserPendingRel = new EntityInsertionAdapter<UserPendingRel>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 11 follow this column order, and both bind methods below must keep the
        // same positions.
        return "INSERT OR REPLACE INTO `UserPendingRelations` (`id`,`user_id`,`pending_id`,`sent_time`,`type`,`status`,`is_local_read_new`,`is_local_read_final`,`is_notify_shown_new`,`is_notify_shown_final`,`is_remote_read`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPendingRel value) {
        // The boxed id is checked first so that a null id is bound as SQL NULL instead of failing
        // on unboxing.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getPendingId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPendingId());
        }
        // The Date is stored as a long via Converters.dateToLong, and a null result is written as
        // NULL.
        final Long _tmp = Converters.dateToLong(value.getSentTime());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        // type and status are primitives, so they are bound directly with no null branch.
        stmt.bindLong(5, value.getType());
        stmt.bindLong(6, value.getStatus());
        // Each boolean flag is stored as an integer, true as 1 and false as 0.
        final int _tmp_1 = value.isLocalReadNew() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2 = value.isLocalReadFinal() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        final int _tmp_3 = value.isNotifyShownNew() ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        final int _tmp_4 = value.isNotifyShownFinal() ? 1 : 0;
        stmt.bindLong(10, _tmp_4);
        final int _tmp_5 = value.isRemoteRead() ? 1 : 0;
        stmt.bindLong(11, _tmp_5);
      }
    };
    this.__deletionAdapterOfUserPendingRel = new EntityDeletionOrUpdateAdapter<UserPendingRel>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, and `id` = NULL matches no row, so nothing is deleted.
        return "DELETE FROM `UserPendingRelations` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPendingRel value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    this.__updateAdapterOfUserPendingRel = new EntityDeletionOrUpdateAdapter<UserPendingRel>(__db) {
      @Override
      public String createQuery() {
        // Parameter 12 is the WHERE key while parameter 1 sets `id`, and both take the same value,
        // so the row keeps its id.
        return "UPDATE OR ABORT `UserPendingRelations` SET `id` = ?,`user_id` = ?,`pending_id` = ?,`sent_time` = ?,`type` = ?,`status` = ?,`is_local_read_new` = ?,`is_local_read_final` = ?,`is_notify_shown_new` = ?,`is_notify_shown_final` = ?,`is_remote_read` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPendingRel value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getPendingId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPendingId());
        }
        final Long _tmp = Converters.dateToLong(value.getSentTime());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        stmt.bindLong(5, value.getType());
        stmt.bindLong(6, value.getStatus());
        final int _tmp_1 = value.isLocalReadNew() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2 = value.isLocalReadFinal() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        final int _tmp_3 = value.isNotifyShownNew() ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        final int _tmp_4 = value.isNotifyShownFinal() ? 1 : 0;
        stmt.bindLong(10, _tmp_4);
        final int _tmp_5 = value.isRemoteRead() ? 1 : 0;
        stmt.bindLong(11, _tmp_5);
        // This binds the same id again for the WHERE clause, and a null id matches no row, so the
        // update changes nothing.
        if (value.id == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.id);
        }
      }
    };
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UserPendingRelations WHERE user_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UserPendingRelations";
        return _query;
      }
    };
  }

  /**
   * Reports no converter classes as required; Converters is called only through its static methods
   * here.
   */
  public static List<java.lang.Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<UserPendingRel> getAll() {
    final String _sql = "SELECT * FROM UserPendingRelations";
    // A query with zero bind arguments, acquired from Room's pool and released in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Rejects a blocking call made from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used directly rather than copied first, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop and throw if a column is
      // absent.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfPendingId = CursorUtil.getColumnIndexOrThrow(_cursor, "pending_id");
      final int _cursorIndexOfSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_time");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsLocalReadNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_read_new");
      final int _cursorIndexOfIsLocalReadFinal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_read_final");
      final int _cursorIndexOfIsNotifyShownNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_notify_shown_new");
      final int _cursorIndexOfIsNotifyShownFinal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_notify_shown_final");
      final int _cursorIndexOfIsRemoteRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_remote_read");
      // Sized to the row count so the list does not grow while filling.
      final List<UserPendingRel> _result = new ArrayList<UserPendingRel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserPendingRel _item;
        _item = new UserPendingRel();
        // Mirrors the insert binding: a NULL id column becomes a null Long instead of 0.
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
        _item.setUserId(_tmpUserId);
        final String _tmpPendingId;
        if (_cursor.isNull(_cursorIndexOfPendingId)) {
          _tmpPendingId = null;
        } else {
          _tmpPendingId = _cursor.getString(_cursorIndexOfPendingId);
        }
        _item.setPendingId(_tmpPendingId);
        final Date _tmpSentTime;
        final Long _tmp;
        // A NULL sent_time is passed on as null to Converters.longToDate.
        if (_cursor.isNull(_cursorIndexOfSentTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfSentTime);
        }
        _tmpSentTime = Converters.longToDate(_tmp);
        _item.setSentTime(_tmpSentTime);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final boolean _tmpIsLocalReadNew;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocalReadNew);
        // Any nonzero stored value reads as true, so 1 and also 2 map to true, and only 0 maps to
        // false.
        _tmpIsLocalReadNew = _tmp_1 != 0;
        _item.setLocalReadNew(_tmpIsLocalReadNew);
        final boolean _tmpIsLocalReadFinal;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocalReadFinal);
        _tmpIsLocalReadFinal = _tmp_2 != 0;
        _item.setLocalReadFinal(_tmpIsLocalReadFinal);
        final boolean _tmpIsNotifyShownNew;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsNotifyShownNew);
        _tmpIsNotifyShownNew = _tmp_3 != 0;
        _item.setNotifyShownNew(_tmpIsNotifyShownNew);
        final boolean _tmpIsNotifyShownFinal;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsNotifyShownFinal);
        _tmpIsNotifyShownFinal = _tmp_4 != 0;
        _item.setNotifyShownFinal(_tmpIsNotifyShownFinal);
        final boolean _tmpIsRemoteRead;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsRemoteRead);
        _tmpIsRemoteRead = _tmp_5 != 0;
        _item.setRemoteRead(_tmpIsRemoteRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(UserPendingRel relations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted or replaced row from insertAndReturnId.
      long _result = __insertionAdapterOfUserPendingRel.insertAndReturnId(relations);
      // Without this call, endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(UserPendingRel relations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this one object, and the affected-row count it yields is
      // discarded.
      __deletionAdapterOfUserPendingRel.handle(relations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction begins and handed back only after the
    // transaction ends.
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

  @Override
  public void update(UserPendingRel relations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A relation whose id matches no row leaves the table unchanged without any error.
      __updateAdapterOfUserPendingRel.handle(relations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUserId(String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    // With a null userId, user_id=NULL matches nothing, so no rows are deleted.
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing returns the statement for reuse by the next deleteByUserId call.
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }
}
