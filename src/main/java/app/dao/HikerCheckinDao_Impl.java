/*
 * Maps HikerCheckin objects to rows of the HikerCheckins table and back through Room. Writes use
 * three entity adapters (insert, full-row update, delete by id) and three reusable statements for
 * bulk deletes, and every write runs inside its own transaction. Reads acquire a pooled query,
 * bind the arguments, walk the cursor and turn each row into an entity through one shared row
 * converter. Dates pass through Converters in both directions: they become nullable longs on the
 * way in and come back from longs on the way out. Every public method first asserts that the
 * caller is not inside a suspending Room transaction.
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
import com.telrerix.internals.model.HikerCheckin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Room DAO implementation for the HikerCheckins table. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HikerCheckinDao_Impl implements HikerCheckinDao {
  // Database shared by every adapter and statement below; all transactions begin and end on it.
  private final RoomDatabase __db;

  // Builds and binds the INSERT for one entity; insert() uses it to get the new row id back.
  private final EntityInsertionAdapter<HikerCheckin> __insertionAdapterOfHikerCheckin;

  // Deletes exactly one row, matched only by the entity's id; no other field takes part in the
  // match.
  private final EntityDeletionOrUpdateAdapter<HikerCheckin> __deletionAdapterOfHikerCheckin;

  // Rewrites every column of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<HikerCheckin> __updateAdapterOfHikerCheckin;

  // Compiled statement reused across calls; acquire() hands it out and release() returns it, so
  // the two calls must stay paired.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByHikerId;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  // Holds the same SQL as the deleteAllByHikerId statement but is a separate reusable instance, so
  // the two methods never share one compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByHikerId;

  // Only creates the adapters and statement holders here; they do not touch the database until a
  // DAO method first uses them.
  public HikerCheckinDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHikerCheckin = new EntityInsertionAdapter<HikerCheckin>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity that was never saved (id 0) lets
        // SQLite pick the key if id is an integer primary key. OR ABORT makes a constraint
        // violation throw instead of replacing an existing row.
        return "INSERT OR ABORT INTO `HikerCheckins` (`id`,`object_id`,`user_id`,`date_created`,`date_created_local`,`date_synced`,`latitude`,`longitude`,`elevation`,`distance`,`route_glob_id`,`message`,`locationMessage`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final HikerCheckin entity) {
        // Placeholder order must follow the column list in createQuery: 1 id, 2 object_id, 3
        // user_id, and so on up to 13 locationMessage.
        statement.bindLong(1, entity.id);
        if (entity.objectId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.objectId);
        }
        if (entity.userId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.userId);
        }
        // The converter can return null, so the null check runs on its result and not on the Date.
        final Long _tmp = Converters.dateToLong(entity.dateCreated);
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        if (entity.dateCreatedLocal == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.dateCreatedLocal);
        }
        final Long _tmp_1 = Converters.dateToLong(entity.dateSynced);
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_1);
        }
        // latitude and longitude are bound as primitives with no null branch; elevation and
        // distance are boxed and may be stored as NULL.
        statement.bindDouble(7, entity.latitude);
        statement.bindDouble(8, entity.longitude);
        if (entity.elevation == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.elevation);
        }
        if (entity.distance == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, entity.distance);
        }
        if (entity.routeGlobId == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.routeGlobId);
        }
        if (entity.message == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.message);
        }
        if (entity.locationMessage == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.locationMessage);
        }
      }
    };
    this.__deletionAdapterOfHikerCheckin = new EntityDeletionOrUpdateAdapter<HikerCheckin>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so a HikerCheckin whose id is 0 or unknown deletes nothing.
        return "DELETE FROM `HikerCheckins` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final HikerCheckin entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfHikerCheckin = new EntityDeletionOrUpdateAdapter<HikerCheckin>(__db) {
      @Override
      public String createQuery() {
        // id appears both in SET and in WHERE; it is bound to the same value twice, so the key
        // never changes and the WHERE picks the row to overwrite.
        return "UPDATE OR ABORT `HikerCheckins` SET `id` = ?,`object_id` = ?,`user_id` = ?,`date_created` = ?,`date_created_local` = ?,`date_synced` = ?,`latitude` = ?,`longitude` = ?,`elevation` = ?,`distance` = ?,`route_glob_id` = ?,`message` = ?,`locationMessage` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final HikerCheckin entity) {
        // Placeholders 1 to 13 follow the insert's binding exactly; placeholder 14 is the WHERE
        // id.
        statement.bindLong(1, entity.id);
        if (entity.objectId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.objectId);
        }
        if (entity.userId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.userId);
        }
        final Long _tmp = Converters.dateToLong(entity.dateCreated);
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        if (entity.dateCreatedLocal == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.dateCreatedLocal);
        }
        final Long _tmp_1 = Converters.dateToLong(entity.dateSynced);
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_1);
        }
        statement.bindDouble(7, entity.latitude);
        statement.bindDouble(8, entity.longitude);
        if (entity.elevation == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.elevation);
        }
        if (entity.distance == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, entity.distance);
        }
        if (entity.routeGlobId == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.routeGlobId);
        }
        if (entity.message == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.message);
        }
        if (entity.locationMessage == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.locationMessage);
        }
        // Binds the WHERE key. A row with this id that does not exist leaves the table unchanged
        // and raises no error.
        statement.bindLong(14, entity.id);
      }
    };
    this.__preparedStmtOfDeleteAllByHikerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Binding NULL leads to "user_id = NULL", which SQL never counts as true, so a null
        // hikerId deletes no rows.
        final String _query = "DELETE FROM HikerCheckins WHERE user_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM HikerCheckins";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByHikerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM HikerCheckins WHERE user_id=?";
        return _query;
      }
    };
  }

  @Override
  public List<HikerCheckin> getAll() {
    // date_created_local is sorted as whatever type was stored in it; with the string form from
    // the binder, newest first holds only if the strings sort in time order.
    final String _sql = "SELECT * FROM HikerCheckins ORDER BY date_created_local DESC";
    // The query is taken from Room's pool with zero arguments; release() in the finally block
    // returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the query is not cancellable, and the null argument means no cancellation signal
    // is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized to the row count; an empty table gives an empty list, never null.
      final List<HikerCheckin> _result = new ArrayList<HikerCheckin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HikerCheckin _item;
        _item = __entityCursorConverter_HikerCheckin(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, so the query is not reused
      // while rows are still being read.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the rowid SQLite assigned. Example: an entity with id 0 in a table whose largest rowid
  // is 41 usually comes back as 42. The entity's own id field is not updated.
  @Override
  public long insert(final HikerCheckin c) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and the finally block ends the
      // transaction, which rolls it back.
      final long _result = __insertionAdapterOfHikerCheckin.insertAndReturnId(c);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final HikerCheckin c) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of changed rows that handle returns is dropped, so callers cannot tell whether
      // any row matched.
      __updateAdapterOfHikerCheckin.handle(c);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HikerCheckin> getLatestPerUser() {
    // In SQLite, with a lone MAX aggregate, bare columns from * come from the row holding the
    // largest date_synced in each user_id group. Example: one user with rows synced at 100 and 250
    // yields the fields of the 250 row. The aliased column repeats that same value under the name
    // date_synced.
    final String _sql = "SELECT *, Max(date_synced) as date_synced FROM HikerCheckins GROUP BY user_id ORDER BY date_created_local DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<HikerCheckin> _result = new ArrayList<HikerCheckin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HikerCheckin _item;
        // The converter finds each column by name, so the extra aggregate column needs no special
        // handling here.
        _item = __entityCursorConverter_HikerCheckin(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HikerCheckin> getAllByUser(final String userId) {
    // Rows are filtered by user only and sorted newest-first by date_created_local; a null userId
    // matches nothing.
    final String _sql = "SELECT * FROM HikerCheckins WHERE user_id=? ORDER BY date_created_local DESC";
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
      final List<HikerCheckin> _result = new ArrayList<HikerCheckin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HikerCheckin _item;
        _item = __entityCursorConverter_HikerCheckin(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HikerCheckin getLatestSyncedForUser(final String hikerId) {
    // Applies the same MAX(date_synced) rule as getLatestPerUser, but to a single user. The GROUP
    // BY gives at most one row, or none when the user has no rows.
    final String _sql = "SELECT *, Max(date_synced) as date_synced FROM HikerCheckins WHERE user_id=? GROUP BY user_id ORDER BY date_created_local DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (hikerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hikerId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final HikerCheckin _result;
      // Returns null when the user has no rows, so callers must check for null.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_HikerCheckin(_cursor);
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
  public HikerCheckin getByObjectId(final String objectId) {
    // object_id is not declared unique in this query; if several rows match, only the first one
    // the cursor returns is used.
    final String _sql = "SELECT * FROM HikerCheckins WHERE object_id=?";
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
      final HikerCheckin _result;
      // A missing match, or a null objectId, gives null rather than an exception.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_HikerCheckin(_cursor);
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
  public List<HikerCheckin> getRecentByUser(final String userId, final int limit) {
    // LIMIT is bound as a long. SQLite treats a negative limit as no limit and 0 as no rows, so
    // limit -1 returns the whole history and limit 0 an empty list.
    final String _sql = "SELECT * FROM HikerCheckins WHERE user_id=? ORDER BY date_created_local DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<HikerCheckin> _result = new ArrayList<HikerCheckin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HikerCheckin _item;
        _item = __entityCursorConverter_HikerCheckin(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HikerCheckin> getByUserAndRoute(final String userId, final String routeId) {
    // Both filters use "="; a null userId or a null routeId binds NULL and matches nothing.
    final String _sql = "SELECT * FROM HikerCheckins WHERE user_id=? AND route_glob_id=? ORDER BY date_created_local DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (routeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, routeId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<HikerCheckin> _result = new ArrayList<HikerCheckin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HikerCheckin _item;
        _item = __entityCursorConverter_HikerCheckin(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final HikerCheckin c) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The delete counts as successful even when no row has that id.
      __deletionAdapterOfHikerCheckin.handle(c);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllByHikerId(final String hikerId) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound before the transaction opens; the finally block releases the statement
    // whether or not the delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByHikerId.acquire();
    int _argIndex = 1;
    if (hikerId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, hikerId);
    }
    __db.beginTransaction();
    try {
      // The count of affected rows is discarded, so callers cannot tell how many rows were
      // removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllByHikerId.release(_stmt);
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // There are no arguments to bind, so the compiled statement runs exactly as it was created.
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
  public void deleteByHikerId(final String hikerId) {
    __db.assertNotSuspendingTransaction();
    // Performs the same delete as deleteAllByHikerId, with the same null handling, through its own
    // statement holder.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByHikerId.acquire();
    int _argIndex = 1;
    if (hikerId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, hikerId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByHikerId.release(_stmt);
    }
  }

  // Returns an empty list because Converters is called through static methods and no converter
  // instance needs to be provided.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Every read method calls this once per row. It looks each column up by name, so a projection
  // that leaves a column out keeps that field at the default from HikerCheckin's constructor.
  private HikerCheckin __entityCursorConverter_HikerCheckin(Cursor _cursor) {
    final HikerCheckin _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfObjectId = CursorUtil.getColumnIndex(_cursor, "object_id");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "user_id");
    final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndex(_cursor, "date_created");
    final int _cursorIndexOfDateCreatedLocal = CursorUtil.getColumnIndex(_cursor, "date_created_local");
    final int _cursorIndexOfDateSynced = CursorUtil.getColumnIndex(_cursor, "date_synced");
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
    final int _cursorIndexOfElevation = CursorUtil.getColumnIndex(_cursor, "elevation");
    final int _cursorIndexOfDistance = CursorUtil.getColumnIndex(_cursor, "distance");
    final int _cursorIndexOfRouteGlobId = CursorUtil.getColumnIndex(_cursor, "route_glob_id");
    final int _cursorIndexOfMessage = CursorUtil.getColumnIndex(_cursor, "message");
    final int _cursorIndexOfLocationMessage = CursorUtil.getColumnIndex(_cursor, "locationMessage");
    _entity = new HikerCheckin();
    // -1 from getColumnIndex means the column is absent from the result, so the assignment is
    // skipped rather than failing.
    if (_cursorIndexOfId != -1) {
      // id, latitude and longitude are read as primitives without an isNull check, matching the
      // binder, which never writes NULL for them.
      final long _tmp = _cursor.getLong(_cursorIndexOfId);
      _entity.id = _tmp;
    }
    if (_cursorIndexOfObjectId != -1) {
      final String _tmp_1;
      if (_cursor.isNull(_cursorIndexOfObjectId)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = _cursor.getString(_cursorIndexOfObjectId);
      }
      _entity.objectId = _tmp_1;
    }
    if (_cursorIndexOfUserId != -1) {
      final String _tmp_2;
      if (_cursor.isNull(_cursorIndexOfUserId)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = _cursor.getString(_cursorIndexOfUserId);
      }
      _entity.userId = _tmp_2;
    }
    // The column is read as a nullable Long first, so a NULL column is passed to longToDate as
    // null and never as 0.
    if (_cursorIndexOfDateCreated != -1) {
      final Long _tmp_4;
      if (_cursor.isNull(_cursorIndexOfDateCreated)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = _cursor.getLong(_cursorIndexOfDateCreated);
      }
      final Date _tmp_3 = Converters.longToDate(_tmp_4);
      _entity.dateCreated = _tmp_3;
    }
    if (_cursorIndexOfDateCreatedLocal != -1) {
      final String _tmp_5;
      if (_cursor.isNull(_cursorIndexOfDateCreatedLocal)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = _cursor.getString(_cursorIndexOfDateCreatedLocal);
      }
      _entity.dateCreatedLocal = _tmp_5;
    }
    // In the grouped queries two columns share the name date_synced; they carry the same value for
    // the chosen row, so either index gives the same Date.
    if (_cursorIndexOfDateSynced != -1) {
      final Long _tmp_7;
      if (_cursor.isNull(_cursorIndexOfDateSynced)) {
        _tmp_7 = null;
      } else {
        _tmp_7 = _cursor.getLong(_cursorIndexOfDateSynced);
      }
      final Date _tmp_6 = Converters.longToDate(_tmp_7);
      _entity.dateSynced = _tmp_6;
    }
    if (_cursorIndexOfLatitude != -1) {
      final double _tmp_8 = _cursor.getDouble(_cursorIndexOfLatitude);
      _entity.latitude = _tmp_8;
    }
    if (_cursorIndexOfLongitude != -1) {
      final double _tmp_9 = _cursor.getDouble(_cursorIndexOfLongitude);
      _entity.longitude = _tmp_9;
    }
    // Boxed Double keeps NULL distinct from 0.0, which matches how elevation and distance are
    // bound on write.
    if (_cursorIndexOfElevation != -1) {
      final Double _tmp_10;
      if (_cursor.isNull(_cursorIndexOfElevation)) {
        _tmp_10 = null;
      } else {
        _tmp_10 = _cursor.getDouble(_cursorIndexOfElevation);
      }
      _entity.elevation = _tmp_10;
    }
    if (_cursorIndexOfDistance != -1) {
      final Double _tmp_11;
      if (_cursor.isNull(_cursorIndexOfDistance)) {
        _tmp_11 = null;
      } else {
        _tmp_11 = _cursor.getDouble(_cursorIndexOfDistance);
      }
      _entity.distance = _tmp_11;
    }
    if (_cursorIndexOfRouteGlobId != -1) {
      final String _tmp_12;
      if (_cursor.isNull(_cursorIndexOfRouteGlobId)) {
        _tmp_12 = null;
      } else {
        _tmp_12 = _cursor.getString(_cursorIndexOfRouteGlobId);
      }
      _entity.routeGlobId = _tmp_12;
    }
    if (_cursorIndexOfMessage != -1) {
      final String _tmp_13;
      if (_cursor.isNull(_cursorIndexOfMessage)) {
        _tmp_13 = null;
      } else {
        _tmp_13 = _cursor.getString(_cursorIndexOfMessage);
      }
      _entity.message = _tmp_13;
    }
    if (_cursorIndexOfLocationMessage != -1) {
      final String _tmp_14;
      if (_cursor.isNull(_cursorIndexOfLocationMessage)) {
        _tmp_14 = null;
      } else {
        _tmp_14 = _cursor.getString(_cursorIndexOfLocationMessage);
      }
      _entity.locationMessage = _tmp_14;
    }
    // Returns a new entity for each row; it shares no state with the cursor after this point.
    return _entity;
  }
}
