/*
 * Stores and reads UserFollower rows in the Followers table through Room. The constructor binds
 * three entity adapters (insert, update, delete) and one shared statement that empties the table,
 * all to __db. insert, update and delete each hand the entity to the matching adapter inside a
 * transaction, and clear runs the shared statement the same way. getAll reads every row through a
 * cursor and builds each entity with a private converter that tolerates missing columns. Each
 * database method first asserts that it is not being called from inside a suspending Room
 * transaction.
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

import com.telrerix.internals.model.UserFollower;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation for the Followers table. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FollowerDao_Impl implements FollowerDao {
  // Every adapter and the shared statement below are built against this database, and each method
  // opens and closes its transactions on it.
  private final RoomDatabase __db;

  // Binds entity fields to the INSERT below. With OR ABORT, a constraint conflict such as an id
  // that is already present throws from insertAndReturnId instead of being skipped.
  private final EntityInsertionAdapter<UserFollower> __insertionAdapterOfUserFollower;

  // Deletes by id only, so the other fields of the entity passed in do not need to match the
  // stored row.
  private final EntityDeletionOrUpdateAdapter<UserFollower> __deletionAdapterOfUserFollower;

  // Rewrites all five columns of the row whose id equals the entity's id.
  private final EntityDeletionOrUpdateAdapter<UserFollower> __updateAdapterOfUserFollower;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public FollowerDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserFollower = new EntityInsertionAdapter<UserFollower>(__db) {
      @Override
      public String createQuery() {
        // This column order fixes the bind indexes 1 to 5 used in bind. Reordering one without the
        // other writes values into the wrong columns.
        return "INSERT OR ABORT INTO `Followers` (`id`,`user_id`,`relation_id`,`send_notifications`,`is_options_locally_changed`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final UserFollower entity) {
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
        // Booleans are stored as 1 or 0. The cursor converter reads them back with != 0, so any
        // nonzero stored value also becomes true.
        final int _tmp = entity.isSendNotifications ? 1 : 0;
        statement.bindLong(4, _tmp);
        final int _tmp_1 = entity.isOptionsLocallyChanged ? 1 : 0;
        statement.bindLong(5, _tmp_1);
      }
    };
    // With a null id the WHERE compares against NULL, which matches no row, so such a delete
    // removes nothing and does not throw.
    this.__deletionAdapterOfUserFollower = new EntityDeletionOrUpdateAdapter<UserFollower>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Followers` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final UserFollower entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.id);
        }
      }
    };
    this.__updateAdapterOfUserFollower = new EntityDeletionOrUpdateAdapter<UserFollower>(__db) {
      @Override
      public String createQuery() {
        // The row is located by id in the WHERE clause. If no row has that id, the update changes
        // nothing and raises no error.
        return "UPDATE OR ABORT `Followers` SET `id` = ?,`user_id` = ?,`relation_id` = ?,`send_notifications` = ?,`is_options_locally_changed` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final UserFollower entity) {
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
        final int _tmp = entity.isSendNotifications ? 1 : 0;
        statement.bindLong(4, _tmp);
        final int _tmp_1 = entity.isOptionsLocallyChanged ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        // Index 6 is the WHERE id and takes the same value as index 1, so the id column is
        // rewritten with itself and a row's key cannot be changed through update.
        if (entity.id == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.id);
        }
      }
    };
    // One compiled statement that removes every row, shared across clear calls through acquire and
    // release.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Followers";
        return _query;
      }
    };
  }

  @Override
  public long insert(final UserFollower entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the new row id. If the insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls the transaction back.
      final long _result = __insertionAdapterOfUserFollower.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UserFollower entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one entity. The affected-row count is not passed back to
      // the caller, so an entity whose id matches nothing returns normally.
      __updateAdapterOfUserFollower.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UserFollower entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserFollower.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserFollower> getAll() {
    // There is no WHERE or ORDER BY, so all rows come back in whatever order SQLite produces, and
    // an empty table gives an empty list.
    final String _sql = "SELECT * FROM Followers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the rows are not first copied into memory, and null means no cancellation signal
    // is attached.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<UserFollower> _result = new ArrayList<UserFollower>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserFollower _item;
        _item = __entityCursorConverter_UserFollower(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor closes before the query object goes back to its pool, even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and given back only after
    // endTransaction in finally, so a failed delete still releases it.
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

  // Returns an empty list because every Followers column maps to a number, string or boolean and
  // needs no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // getColumnIndex returns -1 for an absent column instead of throwing. Each field is therefore
  // set only when its column is present, and otherwise keeps the value that new UserFollower gives
  // it.
  private UserFollower __entityCursorConverter_UserFollower(Cursor _cursor) {
    final UserFollower _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "user_id");
    final int _cursorIndexOfRelationId = CursorUtil.getColumnIndex(_cursor, "relation_id");
    final int _cursorIndexOfIsSendNotifications = CursorUtil.getColumnIndex(_cursor, "send_notifications");
    final int _cursorIndexOfIsOptionsLocallyChanged = CursorUtil.getColumnIndex(_cursor, "is_options_locally_changed");
    _entity = new UserFollower();
    if (_cursorIndexOfId != -1) {
      final Long _tmp;
      // id is a boxed Long, so a NULL id stays null instead of becoming 0.
      if (_cursor.isNull(_cursorIndexOfId)) {
        _tmp = null;
      } else {
        _tmp = _cursor.getLong(_cursorIndexOfId);
      }
      _entity.id = _tmp;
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
    if (_cursorIndexOfRelationId != -1) {
      final String _tmp_2;
      if (_cursor.isNull(_cursorIndexOfRelationId)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = _cursor.getString(_cursorIndexOfRelationId);
      }
      _entity.relationId = _tmp_2;
    }
    if (_cursorIndexOfIsSendNotifications != -1) {
      // There is no NULL check here: getInt reads NULL as 0, so a NULL flag becomes false.
      final boolean _tmp_3 = _cursor.getInt(_cursorIndexOfIsSendNotifications) != 0;
      _entity.isSendNotifications = _tmp_3;
    }
    if (_cursorIndexOfIsOptionsLocallyChanged != -1) {
      final boolean _tmp_4 = _cursor.getInt(_cursorIndexOfIsOptionsLocallyChanged) != 0;
      _entity.isOptionsLocallyChanged = _tmp_4;
    }
    return _entity;
  }
}
