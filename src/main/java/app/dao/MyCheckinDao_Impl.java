/*
 * Stores, changes and reads MyCheckin rows in the MyCheckins table of the RoomDatabase given to
 * the constructor, turning each object into statement arguments and each cursor row back into an
 * object. The constructor builds three entity adapters and one shared DELETE statement up front;
 * insert, delete, update and clear each run one of them inside their own transaction, so a
 * statement that throws is rolled back. The read methods each take a pooled query, bind the user
 * id (plus a limit or route id for two of them), map the sixteen columns in one fixed order and
 * then close the cursor and release the query. Every row carries three flags, is_new, is_edited
 * and is_deleted: getPendingCheckins and findPendingId look at rows with any flag set, and
 * getSyncedCheckins at rows with none set. Every method blocks the calling thread until SQLite
 * answers.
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

import com.telrerix.internals.model.MyCheckin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements MyCheckinDao. Writes take a single MyCheckin, reads filter by user_id, and no method
 * reaches rows of another user except clear, which empties the table.
 */
public final class MyCheckinDao_Impl implements MyCheckinDao {
  /**
   * The database all adapters, statements and queries run against; it also owns the transactions
   * that the write methods open and close.
   */
  private final RoomDatabase __db;

  /**
   * Builds the INSERT used by insert(); the adapter keeps one compiled statement and rebinds it on
   * each call instead of recompiling the SQL.
   */
  private final EntityInsertionAdapter<MyCheckin> __insertionAdapterOfMyCheckin;

  /**
   * Deletes by key alone; the other fields of the item passed to delete() play no part in which
   * row goes.
   */
  private final EntityDeletionOrUpdateAdapter<MyCheckin> __deletionAdapterOfMyCheckin;

  /**
   * Rewrites all sixteen columns of the row whose id equals the item's id, used by update().
   */
  private final EntityDeletionOrUpdateAdapter<MyCheckin> __updateAdapterOfMyCheckin;

  /**
   * One reusable compiled DELETE with no filter, run by clear().
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public MyCheckinDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyCheckin = new EntityInsertionAdapter<MyCheckin>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes NULL instead of an id of 0. When id is the table's integer primary
        // key, SQLite then picks the key itself, while any non-zero id is inserted as given. OR
        // ABORT makes a constraint clash, such as an id that already exists, abort the statement
        // and throw.
        return "INSERT OR ABORT INTO `MyCheckins` (`id`,`object_id`,`user_id`,`date_created`,`date_created_local`,`date_synced`,`latitude`,`longitude`,`elevation`,`distance`,`route_glob_id`,`message`,`locationMessage`,`is_new`,`is_deleted`,`is_edited`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyCheckin value) {
        // Argument positions must follow the column list in createQuery: 1 is id, 2 object_id,
        // through 16 is_edited. Reordering either side without the other would write values into
        // the wrong columns with no error.
        stmt.bindLong(1, value.id);
        // bindString does not accept null on Android, so each nullable text field is bound through
        // bindNull when it is null.
        if (value.objectId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.objectId);
        }
        if (value.userId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userId);
        }
        final Long _tmp;
        // dateCreated is stored as the Long that Converters.dateToLong returns; a null result is
        // written as SQL NULL, not 0.
        _tmp = Converters.dateToLong(value.dateCreated);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.dateCreatedLocal == null) {
          stmt.bindNull(5);
        } else {
          // dateCreatedLocal is kept as text rather than passed through Converters, so any
          // ordering on date_created_local compares strings, character by character.
          stmt.bindString(5, value.dateCreatedLocal);
        }
        final Long _tmp_1;
        _tmp_1 = Converters.dateToLong(value.dateSynced);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        // latitude and longitude are bound with no null check and so are always written as
        // numbers, whereas elevation and distance below may be stored as NULL.
        stmt.bindDouble(7, value.latitude);
        stmt.bindDouble(8, value.longitude);
        if (value.elevation == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.elevation);
        }
        if (value.distance == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.distance);
        }
        if (value.routeGlobId == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.routeGlobId);
        }
        if (value.message == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.message);
        }
        if (value.locationMessage == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.locationMessage);
        }
        final int _tmp_2;
        // Flags are stored as 1 or 0. The read methods turn any non-zero value back into true, and
        // the SQL filters on is_new, is_deleted and is_edited treat a value the same way.
        _tmp_2 = value.isNew ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isDeleted ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isEdited ? 1 : 0;
        stmt.bindLong(16, _tmp_4);
      }
    };
    this.__deletionAdapterOfMyCheckin = new EntityDeletionOrUpdateAdapter<MyCheckin>(__db) {
      @Override
      public String createQuery() {
        // Only the key appears in the WHERE clause, so at most one row matches when id is unique.
        return "DELETE FROM `MyCheckins` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyCheckin value) {
        // A MyCheckin holding only the right id is enough to remove the row; if no row has that id
        // the delete changes nothing and throws nothing.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfMyCheckin = new EntityDeletionOrUpdateAdapter<MyCheckin>(__db) {
      @Override
      public String createQuery() {
        // SET id and WHERE id receive the same value, the item's id, so this update can never move
        // a row to a new key. OR ABORT makes a constraint failure throw and leave the stored row
        // as it was.
        return "UPDATE OR ABORT `MyCheckins` SET `id` = ?,`object_id` = ?,`user_id` = ?,`date_created` = ?,`date_created_local` = ?,`date_synced` = ?,`latitude` = ?,`longitude` = ?,`elevation` = ?,`distance` = ?,`route_glob_id` = ?,`message` = ?,`locationMessage` = ?,`is_new` = ?,`is_deleted` = ?,`is_edited` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyCheckin value) {
        // Positions 1 to 16 bind exactly as in the insert adapter, so a column added to one must
        // be added to the other at the same position.
        stmt.bindLong(1, value.id);
        if (value.objectId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.objectId);
        }
        if (value.userId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userId);
        }
        final Long _tmp;
        _tmp = Converters.dateToLong(value.dateCreated);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.dateCreatedLocal == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.dateCreatedLocal);
        }
        final Long _tmp_1;
        _tmp_1 = Converters.dateToLong(value.dateSynced);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        stmt.bindDouble(7, value.latitude);
        stmt.bindDouble(8, value.longitude);
        if (value.elevation == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.elevation);
        }
        if (value.distance == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.distance);
        }
        if (value.routeGlobId == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.routeGlobId);
        }
        if (value.message == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.message);
        }
        if (value.locationMessage == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.locationMessage);
        }
        final int _tmp_2;
        _tmp_2 = value.isNew ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isDeleted ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isEdited ? 1 : 0;
        stmt.bindLong(16, _tmp_4);
        // Position 17 is the WHERE key; with an id that matches no row the update touches nothing
        // and reports no error here.
        stmt.bindLong(17, value.id);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so rows of every user are removed, not only those of one user
        // id.
        final String _query = "DELETE FROM MyCheckins";
        return _query;
      }
    };
  }

  /**
   * Reports no converter classes that the database must supply; the Converters methods this class
   * uses are called statically.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(MyCheckin item) {
    // Fails fast if this thread is inside a suspending Room transaction, where these blocking
    // calls must not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfMyCheckin.insertAndReturnId(item);
      // Reached only when insertAndReturnId returned; if it threw, success is never marked and
      // endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on every path, so the transaction opened above never stays open after the method
      // exits.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(MyCheckin item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMyCheckin.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(MyCheckin item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMyCheckin.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released only after
    // endTransaction in finally. It stays reserved while the DELETE runs and is handed back for
    // the next call even if the DELETE throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows this returns is dropped, so callers cannot tell an empty table
      // from a full one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<MyCheckin> getRecentCheckins(String userId, int limit) {
    // LIMIT follows SQLite rules: with limit 3 and five matching rows the three greatest
    // date_created_local strings come back, 0 returns none and a negative value such as -1 returns
    // all. user_id=? is an equality test, so a null userId matches no row at all.
    final String _sql = "SELECT * FROM MyCheckins WHERE user_id=? ORDER BY date_created_local DESC LIMIT ?";
    // Takes a pooled query object sized for two arguments; it is returned to the pool in finally,
    // only after the cursor over it is closed.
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
    // false asks for no in-memory copy of the cursor, and null means no cancellation signal, so
    // the query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are found once by name before the loop. If a column is missing,
      // getColumnIndexOrThrow throws IllegalArgumentException instead of the loop reading a wrong
      // position.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created");
      final int _cursorIndexOfDateCreatedLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created_local");
      final int _cursorIndexOfDateSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "date_synced");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfRouteGlobId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_glob_id");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfLocationMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "locationMessage");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
      // Sized from the row count so adding each item never grows the list.
      final List<MyCheckin> _result = new ArrayList<MyCheckin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyCheckin _item;
        _item = new MyCheckin();
        // Fields are filled in column order. Each nullable column is tested with isNull first, so
        // a stored NULL number becomes null in the object instead of the 0 that getLong or
        // getDouble would return.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _item.objectId = null;
        } else {
          _item.objectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateCreated);
        }
        // The stored long, or null, goes through Converters.longToDate, the reverse of the
        // dateToLong call used when writing.
        _item.dateCreated = Converters.longToDate(_tmp);
        if (_cursor.isNull(_cursorIndexOfDateCreatedLocal)) {
          _item.dateCreatedLocal = null;
        } else {
          _item.dateCreatedLocal = _cursor.getString(_cursorIndexOfDateCreatedLocal);
        }
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDateSynced)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDateSynced);
        }
        _item.dateSynced = Converters.longToDate(_tmp_1);
        // Read straight as doubles with no null check, matching how the writers always bind them
        // as numbers.
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        if (_cursor.isNull(_cursorIndexOfElevation)) {
          _item.elevation = null;
        } else {
          _item.elevation = _cursor.getDouble(_cursorIndexOfElevation);
        }
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _item.distance = null;
        } else {
          _item.distance = _cursor.getDouble(_cursorIndexOfDistance);
        }
        if (_cursor.isNull(_cursorIndexOfRouteGlobId)) {
          _item.routeGlobId = null;
        } else {
          _item.routeGlobId = _cursor.getString(_cursorIndexOfRouteGlobId);
        }
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _item.message = null;
        } else {
          _item.message = _cursor.getString(_cursorIndexOfMessage);
        }
        if (_cursor.isNull(_cursorIndexOfLocationMessage)) {
          _item.locationMessage = null;
        } else {
          _item.locationMessage = _cursor.getString(_cursorIndexOfLocationMessage);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsNew);
        // A stored 1 reads as true and 0 as false; any other non-zero number would also read as
        // true.
        _item.isNew = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item.isDeleted = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsEdited);
        _item.isEdited = _tmp_4 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed before the query is released, and on every path, including when a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MyCheckin> getPendingCheckins(String userId) {
    // Example: a row with flags is_new 0, is_deleted 1, is_edited 0 matches, one with all three 0
    // does not. Ordering is by the stored long in date_created, newest first, unlike the text
    // column getRecentCheckins sorts on.
    final String _sql = "SELECT * FROM MyCheckins WHERE user_id=? AND (is_new OR is_deleted OR is_edited) ORDER BY date_created desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // Same cursor handling as getRecentCheckins; only the SQL and its single argument differ.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created");
      final int _cursorIndexOfDateCreatedLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created_local");
      final int _cursorIndexOfDateSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "date_synced");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfRouteGlobId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_glob_id");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfLocationMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "locationMessage");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
      // An empty result still yields an empty list, which callers can iterate without a null
      // check.
      final List<MyCheckin> _result = new ArrayList<MyCheckin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyCheckin _item;
        _item = new MyCheckin();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _item.objectId = null;
        } else {
          _item.objectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateCreated);
        }
        _item.dateCreated = Converters.longToDate(_tmp);
        if (_cursor.isNull(_cursorIndexOfDateCreatedLocal)) {
          _item.dateCreatedLocal = null;
        } else {
          _item.dateCreatedLocal = _cursor.getString(_cursorIndexOfDateCreatedLocal);
        }
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDateSynced)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDateSynced);
        }
        _item.dateSynced = Converters.longToDate(_tmp_1);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        if (_cursor.isNull(_cursorIndexOfElevation)) {
          _item.elevation = null;
        } else {
          _item.elevation = _cursor.getDouble(_cursorIndexOfElevation);
        }
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _item.distance = null;
        } else {
          _item.distance = _cursor.getDouble(_cursorIndexOfDistance);
        }
        if (_cursor.isNull(_cursorIndexOfRouteGlobId)) {
          _item.routeGlobId = null;
        } else {
          _item.routeGlobId = _cursor.getString(_cursorIndexOfRouteGlobId);
        }
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _item.message = null;
        } else {
          _item.message = _cursor.getString(_cursorIndexOfMessage);
        }
        if (_cursor.isNull(_cursorIndexOfLocationMessage)) {
          _item.locationMessage = null;
        } else {
          _item.locationMessage = _cursor.getString(_cursorIndexOfLocationMessage);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsNew);
        _item.isNew = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item.isDeleted = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsEdited);
        _item.isEdited = _tmp_4 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Released in finally so the pooled query is reused even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MyCheckin> getSyncedCheckins(String userId) {
    // NOT on a flag column is true only when the stored value is 0, so a single set flag keeps the
    // row out of this result.
    final String _sql = "SELECT * FROM MyCheckins WHERE user_id=? AND NOT is_new AND NOT is_edited AND NOT is_deleted ORDER BY date_created desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // Reads outside any transaction the method opens itself; a caller needing this list consistent
    // with a later write must wrap both in its own transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created");
      final int _cursorIndexOfDateCreatedLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created_local");
      final int _cursorIndexOfDateSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "date_synced");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfRouteGlobId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_glob_id");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfLocationMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "locationMessage");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
      final List<MyCheckin> _result = new ArrayList<MyCheckin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyCheckin _item;
        _item = new MyCheckin();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _item.objectId = null;
        } else {
          _item.objectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateCreated);
        }
        _item.dateCreated = Converters.longToDate(_tmp);
        if (_cursor.isNull(_cursorIndexOfDateCreatedLocal)) {
          _item.dateCreatedLocal = null;
        } else {
          _item.dateCreatedLocal = _cursor.getString(_cursorIndexOfDateCreatedLocal);
        }
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDateSynced)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDateSynced);
        }
        _item.dateSynced = Converters.longToDate(_tmp_1);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        if (_cursor.isNull(_cursorIndexOfElevation)) {
          _item.elevation = null;
        } else {
          _item.elevation = _cursor.getDouble(_cursorIndexOfElevation);
        }
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _item.distance = null;
        } else {
          _item.distance = _cursor.getDouble(_cursorIndexOfDistance);
        }
        if (_cursor.isNull(_cursorIndexOfRouteGlobId)) {
          _item.routeGlobId = null;
        } else {
          _item.routeGlobId = _cursor.getString(_cursorIndexOfRouteGlobId);
        }
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _item.message = null;
        } else {
          _item.message = _cursor.getString(_cursorIndexOfMessage);
        }
        if (_cursor.isNull(_cursorIndexOfLocationMessage)) {
          _item.locationMessage = null;
        } else {
          _item.locationMessage = _cursor.getString(_cursorIndexOfLocationMessage);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsNew);
        _item.isNew = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item.isDeleted = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsEdited);
        _item.isEdited = _tmp_4 != 0;
        _result.add(_item);
      }
      // May be empty, never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MyCheckin> getCheckinsInLocalOrder(String userId) {
    // With no LIMIT, the whole set for the user is loaded into memory at once.
    final String _sql = "SELECT * FROM MyCheckins WHERE user_id=? ORDER BY date_created_local";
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created");
      final int _cursorIndexOfDateCreatedLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created_local");
      final int _cursorIndexOfDateSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "date_synced");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfRouteGlobId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_glob_id");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfLocationMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "locationMessage");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
      final List<MyCheckin> _result = new ArrayList<MyCheckin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyCheckin _item;
        _item = new MyCheckin();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _item.objectId = null;
        } else {
          _item.objectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateCreated);
        }
        _item.dateCreated = Converters.longToDate(_tmp);
        if (_cursor.isNull(_cursorIndexOfDateCreatedLocal)) {
          _item.dateCreatedLocal = null;
        } else {
          _item.dateCreatedLocal = _cursor.getString(_cursorIndexOfDateCreatedLocal);
        }
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDateSynced)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDateSynced);
        }
        _item.dateSynced = Converters.longToDate(_tmp_1);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        if (_cursor.isNull(_cursorIndexOfElevation)) {
          _item.elevation = null;
        } else {
          _item.elevation = _cursor.getDouble(_cursorIndexOfElevation);
        }
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _item.distance = null;
        } else {
          _item.distance = _cursor.getDouble(_cursorIndexOfDistance);
        }
        if (_cursor.isNull(_cursorIndexOfRouteGlobId)) {
          _item.routeGlobId = null;
        } else {
          _item.routeGlobId = _cursor.getString(_cursorIndexOfRouteGlobId);
        }
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _item.message = null;
        } else {
          _item.message = _cursor.getString(_cursorIndexOfMessage);
        }
        if (_cursor.isNull(_cursorIndexOfLocationMessage)) {
          _item.locationMessage = null;
        } else {
          _item.locationMessage = _cursor.getString(_cursorIndexOfLocationMessage);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsNew);
        _item.isNew = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item.isDeleted = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsEdited);
        _item.isEdited = _tmp_4 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MyCheckin> getCheckinsForRoute(String userId, String routeGlobId) {
    // Both arguments are compared with =, so a null routeGlobId returns no rows, not even rows
    // whose route_glob_id is NULL.
    final String _sql = "SELECT * FROM MyCheckins WHERE user_id=? AND route_glob_id=? ORDER BY date_created_local DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The second placeholder is route_glob_id; the bind order must follow the order of the ? marks
    // in the SQL.
    _argIndex = 2;
    if (routeGlobId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, routeGlobId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created");
      final int _cursorIndexOfDateCreatedLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created_local");
      final int _cursorIndexOfDateSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "date_synced");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfRouteGlobId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_glob_id");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfLocationMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "locationMessage");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
      final List<MyCheckin> _result = new ArrayList<MyCheckin>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyCheckin _item;
        _item = new MyCheckin();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _item.objectId = null;
        } else {
          _item.objectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateCreated);
        }
        _item.dateCreated = Converters.longToDate(_tmp);
        if (_cursor.isNull(_cursorIndexOfDateCreatedLocal)) {
          _item.dateCreatedLocal = null;
        } else {
          _item.dateCreatedLocal = _cursor.getString(_cursorIndexOfDateCreatedLocal);
        }
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDateSynced)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDateSynced);
        }
        _item.dateSynced = Converters.longToDate(_tmp_1);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        if (_cursor.isNull(_cursorIndexOfElevation)) {
          _item.elevation = null;
        } else {
          _item.elevation = _cursor.getDouble(_cursorIndexOfElevation);
        }
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _item.distance = null;
        } else {
          _item.distance = _cursor.getDouble(_cursorIndexOfDistance);
        }
        if (_cursor.isNull(_cursorIndexOfRouteGlobId)) {
          _item.routeGlobId = null;
        } else {
          _item.routeGlobId = _cursor.getString(_cursorIndexOfRouteGlobId);
        }
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _item.message = null;
        } else {
          _item.message = _cursor.getString(_cursorIndexOfMessage);
        }
        if (_cursor.isNull(_cursorIndexOfLocationMessage)) {
          _item.locationMessage = null;
        } else {
          _item.locationMessage = _cursor.getString(_cursorIndexOfLocationMessage);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsNew);
        _item.isNew = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _item.isDeleted = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsEdited);
        _item.isEdited = _tmp_4 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MyCheckin getLatestCheckin(String userId) {
    // LIMIT 1 stops SQLite after the first row in descending id order.
    final String _sql = "SELECT * FROM MyCheckins WHERE user_id=? AND NOT is_deleted ORDER BY id desc LIMIT 1";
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created");
      final int _cursorIndexOfDateCreatedLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created_local");
      final int _cursorIndexOfDateSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "date_synced");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfRouteGlobId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_glob_id");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfLocationMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "locationMessage");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
      final MyCheckin _result;
      // moveToFirst is false only for an empty result, the one path that yields null.
      if(_cursor.moveToFirst()) {
        _result = new MyCheckin();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _result.objectId = null;
        } else {
          _result.objectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateCreated);
        }
        _result.dateCreated = Converters.longToDate(_tmp);
        if (_cursor.isNull(_cursorIndexOfDateCreatedLocal)) {
          _result.dateCreatedLocal = null;
        } else {
          _result.dateCreatedLocal = _cursor.getString(_cursorIndexOfDateCreatedLocal);
        }
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDateSynced)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDateSynced);
        }
        _result.dateSynced = Converters.longToDate(_tmp_1);
        _result.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        if (_cursor.isNull(_cursorIndexOfElevation)) {
          _result.elevation = null;
        } else {
          _result.elevation = _cursor.getDouble(_cursorIndexOfElevation);
        }
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _result.distance = null;
        } else {
          _result.distance = _cursor.getDouble(_cursorIndexOfDistance);
        }
        if (_cursor.isNull(_cursorIndexOfRouteGlobId)) {
          _result.routeGlobId = null;
        } else {
          _result.routeGlobId = _cursor.getString(_cursorIndexOfRouteGlobId);
        }
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _result.message = null;
        } else {
          _result.message = _cursor.getString(_cursorIndexOfMessage);
        }
        if (_cursor.isNull(_cursorIndexOfLocationMessage)) {
          _result.locationMessage = null;
        } else {
          _result.locationMessage = _cursor.getString(_cursorIndexOfLocationMessage);
        }
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsNew);
        _result.isNew = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _result.isDeleted = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsEdited);
        _result.isEdited = _tmp_4 != 0;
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
  public int countForUser(String userId) {
    // count(id) skips rows whose id is NULL, so it can be lower than count(*) would be.
    final String _sql = "SELECT count(id) FROM MyCheckins WHERE user_id=?";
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
      final int _result;
      // An aggregate query returns exactly one row, so the 0 fallback covers only a cursor that
      // yields none; a null userId gives 0 through the normal path.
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
  public Long findPendingId(String userId) {
    // With no ORDER BY, which pending id comes back when several rows qualify is not fixed, so
    // callers may rely only on it being null or a pending id.
    final String _sql = "SELECT id FROM MyCheckins WHERE user_id=? AND (is_new OR is_deleted OR is_edited) LIMIT 1";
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
        // A NULL id yields null rather than the 0 that getLong would return, so 0 is never
        // mistaken for a real key.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        // No pending row for this user gives null, the same value as a NULL id.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
