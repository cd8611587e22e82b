/*
 * Maps CustomRoute objects to rows of the CustomRoutes table in a Room database and back again.
 * The constructor builds three entity adapters and one shared statement over the same database,
 * and these supply the insert, update, delete and delete-all SQL. Each write opens a transaction,
 * runs its statement and marks it successful before ending it, so an exception rolls the write
 * back. Each read acquires a pooled query, binds its argument and turns every cursor row into a
 * CustomRoute through one private converter that finds columns by name. Each DAO method first
 * checks that no suspending transaction is open, so these blocking calls do not mix with coroutine
 * transactions.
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
import com.telrerix.internals.model.BoundingBox;
import com.telrerix.internals.model.CustomRoute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Room DAO implementation for the CustomRoutes table. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomRouteDao_Impl implements CustomRouteDao {
  // The database that all the adapters, queries and transactions in this class run against.
  private final RoomDatabase __db;

  // Insert adapter. OR ABORT makes a constraint clash fail the statement with an exception instead
  // of replacing the existing row.
  private final EntityInsertionAdapter<CustomRoute> __insertionAdapterOfCustomRoute;

  // Delete adapter, which finds its row by id alone.
  private final EntityDeletionOrUpdateAdapter<CustomRoute> __deletionAdapterOfCustomRoute;

  // Update adapter, which rewrites every column of the row whose id matches.
  private final EntityDeletionOrUpdateAdapter<CustomRoute> __updateAdapterOfCustomRoute;

  // Shared statement that empties the table. acquire() hands out its compiled form, which must be
  // released after each use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CustomRouteDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomRoute = new EntityInsertionAdapter<CustomRoute>(__db) {
      @Override
      public String createQuery() {
        // The INSERT has 18 columns and 18 placeholders. The column order here sets the binding
        // positions in bind below.
        return "INSERT OR ABORT INTO `CustomRoutes` (`id`,`name`,`parse_id`,`user_id`,`main_route_parse_id`,`description`,`total_ascent`,`total_descent`,`pins`,`updated_at`,`enabled`,`is_new`,`is_edited`,`is_deleted`,`object_id`,`quad_tree_id`,`trail_bounds`,`trail_length`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the entity's fields to positions 1 to 18 in the column order of the INSERT.
      // Reordering either side without the other writes values into the wrong columns. A nullable
      // object field binds SQL NULL when it is null.
      @Override
      public void bind(final SupportSQLiteStatement statement, final CustomRoute entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getUniqueKey() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUniqueKey());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUserId());
        }
        if (entity.getMainRouteParseId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMainRouteParseId());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDescription());
        }
        // Ascent and descent are primitive doubles, so they are always bound as numbers and never
        // as NULL.
        statement.bindDouble(7, entity.getTotalAscent());
        statement.bindDouble(8, entity.getTotalDescent());
        // The pin list is stored as one string made by Converters. When the converter returns
        // null, the column gets NULL.
        final String _tmp = Converters.stringListToString(entity.getPins());
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp);
        }
        // The update time is stored as a Long made by Converters. A null result leaves the column
        // NULL.
        final Long _tmp_1 = Converters.dateToLong(entity.getUpdatedAt());
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_1);
        }
        // Booleans are stored as 1 or 0. For example, enabled true and new false bind 1 at
        // position 11 and 0 at position 12.
        final int _tmp_2 = entity.isEnabled() ? 1 : 0;
        statement.bindLong(11, _tmp_2);
        final int _tmp_3 = entity.isNew() ? 1 : 0;
        statement.bindLong(12, _tmp_3);
        final int _tmp_4 = entity.isEdited() ? 1 : 0;
        statement.bindLong(13, _tmp_4);
        final int _tmp_5 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(14, _tmp_5);
        if (entity.getObjectId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getObjectId());
        }
        if (entity.getQuadTreeId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getQuadTreeId());
        }
        // Trail bounds are stored as JSON text from BoundingBox.toJson, and a null result binds
        // NULL.
        final String _tmp_6 = BoundingBox.toJson(entity.getTrailBounds());
        if (_tmp_6 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_6);
        }
        if (entity.getTrailLength() == null) {
          statement.bindNull(18);
        } else {
          statement.bindDouble(18, entity.getTrailLength());
        }
      }
    };
    // Delete matches on id only, so the other fields of the object passed in are ignored. A null
    // id binds NULL, and "= NULL" matches no row.
    this.__deletionAdapterOfCustomRoute = new EntityDeletionOrUpdateAdapter<CustomRoute>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CustomRoutes` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final CustomRoute entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfCustomRoute = new EntityDeletionOrUpdateAdapter<CustomRoute>(__db) {
      @Override
      public String createQuery() {
        // SET writes all 18 columns, id included. The WHERE id at position 19 comes after them.
        return "UPDATE OR ABORT `CustomRoutes` SET `id` = ?,`name` = ?,`parse_id` = ?,`user_id` = ?,`main_route_parse_id` = ?,`description` = ?,`total_ascent` = ?,`total_descent` = ?,`pins` = ?,`updated_at` = ?,`enabled` = ?,`is_new` = ?,`is_edited` = ?,`is_deleted` = ?,`object_id` = ?,`quad_tree_id` = ?,`trail_bounds` = ?,`trail_length` = ? WHERE `id` = ?";
      }

      // Positions 1 to 18 are bound exactly as in the insert adapter. Position 19 fills the WHERE
      // clause.
      @Override
      public void bind(final SupportSQLiteStatement statement, final CustomRoute entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getUniqueKey() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUniqueKey());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUserId());
        }
        if (entity.getMainRouteParseId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMainRouteParseId());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDescription());
        }
        statement.bindDouble(7, entity.getTotalAscent());
        statement.bindDouble(8, entity.getTotalDescent());
        final String _tmp = Converters.stringListToString(entity.getPins());
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp);
        }
        final Long _tmp_1 = Converters.dateToLong(entity.getUpdatedAt());
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_1);
        }
        final int _tmp_2 = entity.isEnabled() ? 1 : 0;
        statement.bindLong(11, _tmp_2);
        final int _tmp_3 = entity.isNew() ? 1 : 0;
        statement.bindLong(12, _tmp_3);
        final int _tmp_4 = entity.isEdited() ? 1 : 0;
        statement.bindLong(13, _tmp_4);
        final int _tmp_5 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(14, _tmp_5);
        if (entity.getObjectId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getObjectId());
        }
        if (entity.getQuadTreeId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getQuadTreeId());
        }
        final String _tmp_6 = BoundingBox.toJson(entity.getTrailBounds());
        if (_tmp_6 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_6);
        }
        if (entity.getTrailLength() == null) {
          statement.bindNull(18);
        } else {
          statement.bindDouble(18, entity.getTrailLength());
        }
        // The WHERE id is read from the same getId that feeds position 1, so the row keeps its id.
        // A null id matches nothing, and the update then changes no row.
        if (entity.getId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, entity.getId());
        }
      }
    };
    // Takes no arguments and deletes every row in the table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CustomRoutes";
        return _query;
      }
    };
  }

  // Returns every row with no filter. An empty table gives an empty list, never null.
  @Override
  public List<CustomRoute> getAll() {
    final String _sql = "SELECT * FROM CustomRoutes";
    // The query object comes from a shared pool with zero arguments and is released in finally so
    // that it goes back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the cursor's row count, so it does not grow while the loop fills
      // it.
      final List<CustomRoute> _result = new ArrayList<CustomRoute>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CustomRoute _item;
        _item = __entityCursorConverter_CustomRoute(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the rowid that insertAndReturnId reports. Under OR ABORT a clash throws before
  // setTransactionSuccessful, so endTransaction rolls the insert back.
  @Override
  public long insert(final CustomRoute element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfCustomRoute.insertAndReturnId(element);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The row count from handle() is dropped, so an update that matches no row passes silently.
  @Override
  public void update(final CustomRoute element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCustomRoute.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Like update, this ignores how many rows were removed. Deleting a row that is already gone is
  // not an error.
  @Override
  public void delete(final CustomRoute element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCustomRoute.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The shared statement is acquired before the transaction starts and released in finally after
  // it ends, so it goes back even when the delete throws.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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

  // Returns the first matching row, or null when none matches. A null routeId binds NULL, which
  // "parse_id=?" never matches. When several rows share a parse_id, which one comes first is not
  // fixed by the query.
  @Override
  public CustomRoute getByParseId(final String routeId) {
    final String _sql = "SELECT * FROM CustomRoutes WHERE parse_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (routeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, routeId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final CustomRoute _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_CustomRoute(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The flags hold 0 or 1, so the OR tests them as truth values, and a row of this user with any
  // flag set is returned. For example, is_new 0, is_edited 1 and is_deleted 0 is included. A null
  // userId matches no row.
  @Override
  public List<CustomRoute> getUnsynced(final String userId) {
    final String _sql = "SELECT * FROM CustomRoutes WHERE user_id=? AND (is_new OR is_edited OR is_deleted)";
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
      final List<CustomRoute> _result = new ArrayList<CustomRoute>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CustomRoute _item;
        _item = __entityCursorConverter_CustomRoute(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the rows of this user with all three flags at 0. When the flags are 0 or 1, as bind
  // writes them, this is exactly the complement of getUnsynced for the same user.
  @Override
  public List<CustomRoute> getSynced(final String userId) {
    final String _sql = "SELECT * FROM CustomRoutes WHERE user_id=? AND NOT is_new AND NOT is_edited AND NOT is_deleted";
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
      final List<CustomRoute> _result = new ArrayList<CustomRoute>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CustomRoute _item;
        _item = __entityCursorConverter_CustomRoute(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // count(id) skips rows whose id is NULL. An aggregate always yields one row, so the 0 fallback
  // is reached only if the cursor is empty.
  @Override
  public int countByUserId(final String userId) {
    final String _sql = "SELECT count(id) FROM CustomRoutes WHERE user_id=?";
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

  // LIMIT 1 with no ORDER BY returns the id of some unsynced row of this user, not a fixed one.
  // The result is null when no row is unsynced, or when the selected id is NULL.
  @Override
  public Long getUnsyncedId(final String userId) {
    final String _sql = "SELECT id FROM CustomRoutes WHERE user_id=? AND (is_new OR is_edited OR is_deleted) LIMIT 1";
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

  // Returns all rows that point at the given main route, or an empty list. A null guideId matches
  // nothing.
  @Override
  public List<CustomRoute> getByMainRouteParseId(final String guideId) {
    final String _sql = "SELECT * FROM CustomRoutes WHERE main_route_parse_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (guideId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guideId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<CustomRoute> _result = new ArrayList<CustomRoute>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CustomRoute _item;
        _item = __entityCursorConverter_CustomRoute(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The list is empty because Converters and BoundingBox are called here as static methods.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Builds one CustomRoute from the row the cursor is on, without moving the cursor. Columns are
  // found by name with getColumnIndex, which gives -1 when a column is absent. An absent column
  // leaves that field at the value the no-argument constructor gave it, so queries that select
  // fewer columns still map.
  private CustomRoute __entityCursorConverter_CustomRoute(Cursor _cursor) {
    final CustomRoute _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
    final int _cursorIndexOfParseId = CursorUtil.getColumnIndex(_cursor, "parse_id");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "user_id");
    final int _cursorIndexOfMainRouteParseId = CursorUtil.getColumnIndex(_cursor, "main_route_parse_id");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
    final int _cursorIndexOfTotalAscent = CursorUtil.getColumnIndex(_cursor, "total_ascent");
    final int _cursorIndexOfTotalDescent = CursorUtil.getColumnIndex(_cursor, "total_descent");
    final int _cursorIndexOfPins = CursorUtil.getColumnIndex(_cursor, "pins");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndex(_cursor, "updated_at");
    final int _cursorIndexOfEnabled = CursorUtil.getColumnIndex(_cursor, "enabled");
    final int _cursorIndexOfIsNew = CursorUtil.getColumnIndex(_cursor, "is_new");
    final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndex(_cursor, "is_edited");
    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndex(_cursor, "is_deleted");
    final int _cursorIndexOfObjectId = CursorUtil.getColumnIndex(_cursor, "object_id");
    final int _cursorIndexOfQuadTreeId = CursorUtil.getColumnIndex(_cursor, "quad_tree_id");
    final int _cursorIndexOfTrailBounds = CursorUtil.getColumnIndex(_cursor, "trail_bounds");
    final int _cursorIndexOfTrailLength = CursorUtil.getColumnIndex(_cursor, "trail_length");
    _entity = new CustomRoute();
    if (_cursorIndexOfId != -1) {
      final Long _tmp;
      if (_cursor.isNull(_cursorIndexOfId)) {
        _tmp = null;
      } else {
        _tmp = _cursor.getLong(_cursorIndexOfId);
      }
      _entity.setId(_tmp);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmp_1;
      if (_cursor.isNull(_cursorIndexOfName)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = _cursor.getString(_cursorIndexOfName);
      }
      _entity.setName(_tmp_1);
    }
    if (_cursorIndexOfParseId != -1) {
      final String _tmp_2;
      if (_cursor.isNull(_cursorIndexOfParseId)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = _cursor.getString(_cursorIndexOfParseId);
      }
      _entity.setParseId(_tmp_2);
    }
    if (_cursorIndexOfUserId != -1) {
      final String _tmp_3;
      if (_cursor.isNull(_cursorIndexOfUserId)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = _cursor.getString(_cursorIndexOfUserId);
      }
      _entity.setUserId(_tmp_3);
    }
    if (_cursorIndexOfMainRouteParseId != -1) {
      final String _tmp_4;
      if (_cursor.isNull(_cursorIndexOfMainRouteParseId)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = _cursor.getString(_cursorIndexOfMainRouteParseId);
      }
      _entity.setMainRouteParseId(_tmp_4);
    }
    if (_cursorIndexOfDescription != -1) {
      final String _tmp_5;
      if (_cursor.isNull(_cursorIndexOfDescription)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = _cursor.getString(_cursorIndexOfDescription);
      }
      _entity.setDescription(_tmp_5);
    }
    // Ascent and descent are read with no NULL check, because the entity holds them as primitive
    // doubles.
    if (_cursorIndexOfTotalAscent != -1) {
      final double _tmp_6 = _cursor.getDouble(_cursorIndexOfTotalAscent);
      _entity.setTotalAscent(_tmp_6);
    }
    if (_cursorIndexOfTotalDescent != -1) {
      final double _tmp_7 = _cursor.getDouble(_cursorIndexOfTotalDescent);
      _entity.setTotalDescent(_tmp_7);
    }
    if (_cursorIndexOfPins != -1) {
      final String _tmp_9;
      if (_cursor.isNull(_cursorIndexOfPins)) {
        _tmp_9 = null;
      } else {
        _tmp_9 = _cursor.getString(_cursorIndexOfPins);
      }
      // The pin text, possibly null, is passed to the converter, which rebuilds the list.
      final List<String> _tmp_8 = Converters.stringToStringList(_tmp_9);
      _entity.setPins(_tmp_8);
    }
    if (_cursorIndexOfUpdatedAt != -1) {
      final Long _tmp_11;
      if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
        _tmp_11 = null;
      } else {
        _tmp_11 = _cursor.getLong(_cursorIndexOfUpdatedAt);
      }
      // A NULL updated_at passes null to longToDate.
      final Date _tmp_10 = Converters.longToDate(_tmp_11);
      _entity.setUpdatedAt(_tmp_10);
    }
    if (_cursorIndexOfEnabled != -1) {
      // Any nonzero integer reads as true. For example, 2 gives true and 0 gives false.
      final boolean _tmp_12 = _cursor.getInt(_cursorIndexOfEnabled) != 0;
      _entity.setEnabled(_tmp_12);
    }
    if (_cursorIndexOfIsNew != -1) {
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
    if (_cursorIndexOfObjectId != -1) {
      final String _tmp_16;
      if (_cursor.isNull(_cursorIndexOfObjectId)) {
        _tmp_16 = null;
      } else {
        _tmp_16 = _cursor.getString(_cursorIndexOfObjectId);
      }
      _entity.setObjectId(_tmp_16);
    }
    if (_cursorIndexOfQuadTreeId != -1) {
      final Long _tmp_17;
      if (_cursor.isNull(_cursorIndexOfQuadTreeId)) {
        _tmp_17 = null;
      } else {
        _tmp_17 = _cursor.getLong(_cursorIndexOfQuadTreeId);
      }
      _entity.setQuadTreeId(_tmp_17);
    }
    if (_cursorIndexOfTrailBounds != -1) {
      final String _tmp_19;
      if (_cursor.isNull(_cursorIndexOfTrailBounds)) {
        _tmp_19 = null;
      } else {
        _tmp_19 = _cursor.getString(_cursorIndexOfTrailBounds);
      }
      // Trail bounds are parsed back with BoundingBox.fromJson. When the column is NULL, null is
      // passed in.
      final BoundingBox _tmp_18 = BoundingBox.fromJson(_tmp_19);
      _entity.setTrailBounds(_tmp_18);
    }
    // Trail length is a boxed Double, so a NULL column stays null instead of becoming 0.
    if (_cursorIndexOfTrailLength != -1) {
      final Double _tmp_20;
      if (_cursor.isNull(_cursorIndexOfTrailLength)) {
        _tmp_20 = null;
      } else {
        _tmp_20 = _cursor.getDouble(_cursorIndexOfTrailLength);
      }
      _entity.setTrailLength(_tmp_20);
    }
    return _entity;
  }
}
