/*
 * Maps `DefaultWaypoint` objects to rows of the `DefaultWaypoints` SQLite table through Android
 * Room, implementing `WaypointDao`. The constructor builds one adapter or shared statement per
 * write, and the methods below reuse them: insert, update and delete pass an entity to an adapter,
 * which binds its fields into fixed SQL. The three lookups each run a one-argument SELECT, map at
 * most the first row back into a new `DefaultWaypoint`, and return null when no row matches. Every
 * method runs synchronously on the calling thread and first checks that it is not inside a
 * suspending transaction. Each write runs in its own transaction, which rolls back if the
 * statement throws.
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
import com.telrerix.internals.model.DefaultWaypoint;

import java.util.Collections;
import java.util.List;

/**
 * All writes go through `__db`, so a caller that opens an outer transaction on the same database
 * can group several of these calls into one commit.
 */
public final class WaypointDao_Impl implements WaypointDao {
  /**
   * Database handle shared by every adapter and statement built in the constructor; used for
   * transactions and for running the lookups.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter reused by `insert`; it binds a waypoint's fields, in the column order of its
   * SQL, into one reused statement.
   */
  private final EntityInsertionAdapter<DefaultWaypoint> __insertionAdapterOfDefaultWaypoint;

  /**
   * Delete adapter reused by `delete`; it matches rows only by `id`.
   */
  private final EntityDeletionOrUpdateAdapter<DefaultWaypoint> __deletionAdapterOfDefaultWaypoint;

  /**
   * Update adapter reused by `update`; it rewrites every column of the row whose `id` matches the
   * entity.
   */
  private final EntityDeletionOrUpdateAdapter<DefaultWaypoint> __updateAdapterOfDefaultWaypoint;

  /**
   * Statement reused by `clearGuideTrailDistances`; it must be acquired before each use and
   * released after it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearGuideTrailDistances;

  /**
   * Only builds the adapters and statements from their SQL text; no SQL runs here, and the
   * statements are not executed until a DAO method uses them.
   */
  public WaypointDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDefaultWaypoint = new EntityInsertionAdapter<DefaultWaypoint>(__db) {
      @Override
      public String createQuery() {
        // Binding position N fills the Nth column in this list, so a column added, removed or
        // moved here must change both `bind` methods in step. `nullif(?, 0)` turns an id of 0 into
        // NULL: a waypoint with id 0 is stored with a NULL id, while id 42 is stored as 42. OR
        // ABORT makes a constraint conflict throw instead of replacing the existing row.
        return "INSERT OR ABORT INTO `DefaultWaypoints` (`id`,`object_id`,`waypoint_glob_id`,`guide_trail_distance`,`latitude`,`longitude`,`main_trail_distance`,`waypoint_name`,`description`,`types`,`type`,`elevation`,`updatedAt`,`createdAt`,`alternate_id`,`town_guide`,`alt_coordinate_lat`,`alt_coordinate_lng`,`search_column`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DefaultWaypoint value) {
        // The raw id goes in here, and the `nullif` in the SQL decides whether 0 becomes NULL.
        stmt.bindLong(1, value.getId());
        if (value.getObjectId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getObjectId());
        }
        if (value.getWaypointGlobalId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWaypointGlobalId());
        }
        // The trail-distance list is stored as a single text column; the converter's string is
        // bound, or NULL when the converter returns null.
        final String _tmp = Converters.waypointTrailDistanceListToString(value.getGuideTrailDistances());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        stmt.bindDouble(5, value.getLatitude());
        stmt.bindDouble(6, value.getLongitude());
        stmt.bindDouble(7, value.getMainTrailDistance());
        if (value.getWaypointName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getWaypointName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescription());
        }
        // The `types` list is flattened to one string the same way, so the database never holds
        // the list itself, only the converter's text.
        final String _tmp_1 = Converters.stringListToString(value.getTypes());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        // `type` is a primitive, so it always binds as an integer and never as NULL.
        stmt.bindLong(11, value.getType());
        // Elevation is a nullable boxed number, so a missing value is kept as SQL NULL rather than
        // being unboxed, which would throw.
        if (value.getElevation() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getElevation());
        }
        // Dates are stored as the Long that `Converters.dateToLong` returns; a null Long from the
        // converter becomes SQL NULL.
        final Long _tmp_2 = Converters.dateToLong(value.getUpdatedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_2);
        }
        final Long _tmp_3 = Converters.dateToLong(value.getCreatedAt());
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_3);
        }
        if (value.getAlternateId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAlternateId());
        }
        if (value.getTownGuide() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTownGuide());
        }
        // The alternate coordinates are primitives and always bind a number, so an entity without
        // them still writes whatever value the getters return.
        stmt.bindDouble(17, value.getAltCoordinateLat());
        stmt.bindDouble(18, value.getAltCoordinateLng());
        if (value.getSearchColumn() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSearchColumn());
        }
      }
    };
    this.__deletionAdapterOfDefaultWaypoint = new EntityDeletionOrUpdateAdapter<DefaultWaypoint>(__db) {
      @Override
      public String createQuery() {
        // Removes at most the rows whose `id` equals the entity's id; no other field is compared.
        return "DELETE FROM `DefaultWaypoints` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DefaultWaypoint value) {
        // Only the id is bound, so an entity with stale or blank other fields still deletes the
        // row with that id.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDefaultWaypoint = new EntityDeletionOrUpdateAdapter<DefaultWaypoint>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT turns a constraint conflict into an exception. The WHERE clause uses the 20th
        // parameter, so the id appears twice: once as a value to set and once to find the row.
        return "UPDATE OR ABORT `DefaultWaypoints` SET `id` = ?,`object_id` = ?,`waypoint_glob_id` = ?,`guide_trail_distance` = ?,`latitude` = ?,`longitude` = ?,`main_trail_distance` = ?,`waypoint_name` = ?,`description` = ?,`types` = ?,`type` = ?,`elevation` = ?,`updatedAt` = ?,`createdAt` = ?,`alternate_id` = ?,`town_guide` = ?,`alt_coordinate_lat` = ?,`alt_coordinate_lng` = ?,`search_column` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DefaultWaypoint value) {
        // Position 1 sets `id` to the entity's current id, which equals the WHERE id bound at
        // position 20, so the key itself stays the same.
        stmt.bindLong(1, value.getId());
        if (value.getObjectId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getObjectId());
        }
        if (value.getWaypointGlobalId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWaypointGlobalId());
        }
        final String _tmp = Converters.waypointTrailDistanceListToString(value.getGuideTrailDistances());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        stmt.bindDouble(5, value.getLatitude());
        stmt.bindDouble(6, value.getLongitude());
        stmt.bindDouble(7, value.getMainTrailDistance());
        if (value.getWaypointName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getWaypointName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescription());
        }
        final String _tmp_1 = Converters.stringListToString(value.getTypes());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        // Same primitive binding as in the insert adapter; positions 2 to 19 mirror the insert
        // adapter one for one.
        stmt.bindLong(11, value.getType());
        if (value.getElevation() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getElevation());
        }
        final Long _tmp_2 = Converters.dateToLong(value.getUpdatedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_2);
        }
        final Long _tmp_3 = Converters.dateToLong(value.getCreatedAt());
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_3);
        }
        if (value.getAlternateId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAlternateId());
        }
        if (value.getTownGuide() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTownGuide());
        }
        stmt.bindDouble(17, value.getAltCoordinateLat());
        stmt.bindDouble(18, value.getAltCoordinateLng());
        if (value.getSearchColumn() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSearchColumn());
        }
        // Picks the row to rewrite. For a waypoint with id 7, positions 1 and 20 both get 7, so
        // row 7 is overwritten in place. If no row has id 7, nothing changes and no error is
        // raised.
        stmt.bindLong(20, value.getId());
      }
    };
    // This statement is built but never kept by this DAO.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DefaultWaypoints WHERE object_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfClearGuideTrailDistances = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row in the table loses its trail-distance text at once;
        // other columns are untouched.
        final String _query = "UPDATE DefaultWaypoints SET guide_trail_distance = NULL";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because the `Converters` methods are called here as static methods and
   * are not supplied as converter instances.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public DefaultWaypoint getByWaypointGlobId(String id) {
    // No LIMIT is set, but only the first row the cursor returns is read. If several rows share a
    // waypoint_glob_id, which one comes back is not fixed, since there is no ORDER BY.
    final String _sql = "SELECT * FROM DefaultWaypoints WHERE waypoint_glob_id=?";
    // Takes a query object from a pool sized for one argument; `release` in the finally block
    // returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL. Because `= NULL` is never true in SQL, a null argument
    // matches no row and the method returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Room throws here if the call comes from inside a suspending transaction, where blocking work
    // like this must not run.
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the calling thread, with no cursor copy and no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before any row is read. A column missing from
      // the table makes this throw before any mapping starts.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
      final int _cursorIndexOfWaypointGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_glob_id");
      final int _cursorIndexOfGuideTrailDistances = CursorUtil.getColumnIndexOrThrow(_cursor, "guide_trail_distance");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfMainTrailDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "main_trail_distance");
      final int _cursorIndexOfWaypointName = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "types");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfAlternateId = CursorUtil.getColumnIndexOrThrow(_cursor, "alternate_id");
      final int _cursorIndexOfTownGuide = CursorUtil.getColumnIndexOrThrow(_cursor, "town_guide");
      final int _cursorIndexOfAltCoordinateLat = CursorUtil.getColumnIndexOrThrow(_cursor, "alt_coordinate_lat");
      final int _cursorIndexOfAltCoordinateLng = CursorUtil.getColumnIndexOrThrow(_cursor, "alt_coordinate_lng");
      final int _cursorIndexOfSearchColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "search_column");
      final DefaultWaypoint _result;
      // Only the first row is mapped; an empty result skips the mapping and returns null instead
      // of throwing.
      if(_cursor.moveToFirst()) {
        _result = new DefaultWaypoint();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setObjectId(_cursor.isNull(_cursorIndexOfObjectId) ? null : _cursor.getString(_cursorIndexOfObjectId));
        _result.setWaypointGlobalId(_cursor.isNull(_cursorIndexOfWaypointGlobalId) ? null : _cursor.getString(_cursorIndexOfWaypointGlobalId));
        // The NULL check runs before the converter, so a NULL column hands the converter null and
        // never an empty string.
        _result.setGuideTrailDistances(Converters.stringToWaypointTrailDistanceList(_cursor.isNull(_cursorIndexOfGuideTrailDistances) ? null : _cursor.getString(_cursorIndexOfGuideTrailDistances)));
        _result.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
        _result.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
        _result.setMainTrailDistance(_cursor.getDouble(_cursorIndexOfMainTrailDistance));
        _result.setWaypointName(_cursor.isNull(_cursorIndexOfWaypointName) ? null : _cursor.getString(_cursorIndexOfWaypointName));
        _result.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
        _result.setTypes(Converters.stringToStringList(_cursor.isNull(_cursorIndexOfTypes) ? null : _cursor.getString(_cursorIndexOfTypes)));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        // Elevation is the one numeric column that checks for NULL, so a stored NULL comes back as
        // null instead of a number.
        if (_cursor.isNull(_cursorIndexOfElevation)) {
          _result.setElevation(null);
        } else {
          _result.setElevation(_cursor.getDouble(_cursorIndexOfElevation));
        }
        // Dates come back through `Converters.longToDate`, which receives null when the column is
        // NULL.
        _result.setUpdatedAt(Converters.longToDate(_cursor.isNull(_cursorIndexOfUpdatedAt) ? null : _cursor.getLong(_cursorIndexOfUpdatedAt)));
        _result.setCreatedAt(Converters.longToDate(_cursor.isNull(_cursorIndexOfCreatedAt) ? null : _cursor.getLong(_cursorIndexOfCreatedAt)));
        _result.setAlternateId(_cursor.isNull(_cursorIndexOfAlternateId) ? null : _cursor.getString(_cursorIndexOfAlternateId));
        _result.setTownGuide(_cursor.isNull(_cursorIndexOfTownGuide) ? null : _cursor.getString(_cursorIndexOfTownGuide));
        _result.setAltCoordinateLat(_cursor.getDouble(_cursorIndexOfAltCoordinateLat));
        _result.setAltCoordinateLng(_cursor.getDouble(_cursorIndexOfAltCoordinateLng));
        _result.setSearchColumn(_cursor.isNull(_cursorIndexOfSearchColumn) ? null : _cursor.getString(_cursorIndexOfSearchColumn));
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
  public DefaultWaypoint getFirstByWaypointGlobId(String id) {
    // Same mapping as `getByWaypointGlobId`, but LIMIT 1 makes the database stop after one match
    // instead of only the reader ignoring later rows.
    final String _sql = "SELECT * FROM DefaultWaypoints WHERE waypoint_glob_id=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
      final int _cursorIndexOfWaypointGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_glob_id");
      final int _cursorIndexOfGuideTrailDistances = CursorUtil.getColumnIndexOrThrow(_cursor, "guide_trail_distance");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfMainTrailDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "main_trail_distance");
      final int _cursorIndexOfWaypointName = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "types");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfAlternateId = CursorUtil.getColumnIndexOrThrow(_cursor, "alternate_id");
      final int _cursorIndexOfTownGuide = CursorUtil.getColumnIndexOrThrow(_cursor, "town_guide");
      final int _cursorIndexOfAltCoordinateLat = CursorUtil.getColumnIndexOrThrow(_cursor, "alt_coordinate_lat");
      final int _cursorIndexOfAltCoordinateLng = CursorUtil.getColumnIndexOrThrow(_cursor, "alt_coordinate_lng");
      final int _cursorIndexOfSearchColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "search_column");
      final DefaultWaypoint _result;
      if(_cursor.moveToFirst()) {
        _result = new DefaultWaypoint();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setObjectId(_cursor.isNull(_cursorIndexOfObjectId) ? null : _cursor.getString(_cursorIndexOfObjectId));
        _result.setWaypointGlobalId(_cursor.isNull(_cursorIndexOfWaypointGlobalId) ? null : _cursor.getString(_cursorIndexOfWaypointGlobalId));
        _result.setGuideTrailDistances(Converters.stringToWaypointTrailDistanceList(_cursor.isNull(_cursorIndexOfGuideTrailDistances) ? null : _cursor.getString(_cursorIndexOfGuideTrailDistances)));
        _result.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
        _result.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
        _result.setMainTrailDistance(_cursor.getDouble(_cursorIndexOfMainTrailDistance));
        _result.setWaypointName(_cursor.isNull(_cursorIndexOfWaypointName) ? null : _cursor.getString(_cursorIndexOfWaypointName));
        _result.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
        _result.setTypes(Converters.stringToStringList(_cursor.isNull(_cursorIndexOfTypes) ? null : _cursor.getString(_cursorIndexOfTypes)));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        if (_cursor.isNull(_cursorIndexOfElevation)) {
          _result.setElevation(null);
        } else {
          _result.setElevation(_cursor.getDouble(_cursorIndexOfElevation));
        }
        _result.setUpdatedAt(Converters.longToDate(_cursor.isNull(_cursorIndexOfUpdatedAt) ? null : _cursor.getLong(_cursorIndexOfUpdatedAt)));
        _result.setCreatedAt(Converters.longToDate(_cursor.isNull(_cursorIndexOfCreatedAt) ? null : _cursor.getLong(_cursorIndexOfCreatedAt)));
        _result.setAlternateId(_cursor.isNull(_cursorIndexOfAlternateId) ? null : _cursor.getString(_cursorIndexOfAlternateId));
        _result.setTownGuide(_cursor.isNull(_cursorIndexOfTownGuide) ? null : _cursor.getString(_cursorIndexOfTownGuide));
        _result.setAltCoordinateLat(_cursor.getDouble(_cursorIndexOfAltCoordinateLat));
        _result.setAltCoordinateLng(_cursor.getDouble(_cursorIndexOfAltCoordinateLng));
        _result.setSearchColumn(_cursor.isNull(_cursorIndexOfSearchColumn) ? null : _cursor.getString(_cursorIndexOfSearchColumn));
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
  public DefaultWaypoint getByObjectId(String objectId) {
    // Looks up by `object_id` with LIMIT 1 and maps the row the same way. A null `objectId`
    // matches nothing and returns null.
    final String _sql = "SELECT * FROM DefaultWaypoints WHERE object_id=? LIMIT 1";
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
      final int _cursorIndexOfWaypointGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_glob_id");
      final int _cursorIndexOfGuideTrailDistances = CursorUtil.getColumnIndexOrThrow(_cursor, "guide_trail_distance");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfMainTrailDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "main_trail_distance");
      final int _cursorIndexOfWaypointName = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "types");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfAlternateId = CursorUtil.getColumnIndexOrThrow(_cursor, "alternate_id");
      final int _cursorIndexOfTownGuide = CursorUtil.getColumnIndexOrThrow(_cursor, "town_guide");
      final int _cursorIndexOfAltCoordinateLat = CursorUtil.getColumnIndexOrThrow(_cursor, "alt_coordinate_lat");
      final int _cursorIndexOfAltCoordinateLng = CursorUtil.getColumnIndexOrThrow(_cursor, "alt_coordinate_lng");
      final int _cursorIndexOfSearchColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "search_column");
      final DefaultWaypoint _result;
      if(_cursor.moveToFirst()) {
        _result = new DefaultWaypoint();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setObjectId(_cursor.isNull(_cursorIndexOfObjectId) ? null : _cursor.getString(_cursorIndexOfObjectId));
        _result.setWaypointGlobalId(_cursor.isNull(_cursorIndexOfWaypointGlobalId) ? null : _cursor.getString(_cursorIndexOfWaypointGlobalId));
        _result.setGuideTrailDistances(Converters.stringToWaypointTrailDistanceList(_cursor.isNull(_cursorIndexOfGuideTrailDistances) ? null : _cursor.getString(_cursorIndexOfGuideTrailDistances)));
        _result.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
        _result.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
        _result.setMainTrailDistance(_cursor.getDouble(_cursorIndexOfMainTrailDistance));
        _result.setWaypointName(_cursor.isNull(_cursorIndexOfWaypointName) ? null : _cursor.getString(_cursorIndexOfWaypointName));
        _result.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
        _result.setTypes(Converters.stringToStringList(_cursor.isNull(_cursorIndexOfTypes) ? null : _cursor.getString(_cursorIndexOfTypes)));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        if (_cursor.isNull(_cursorIndexOfElevation)) {
          _result.setElevation(null);
        } else {
          _result.setElevation(_cursor.getDouble(_cursorIndexOfElevation));
        }
        _result.setUpdatedAt(Converters.longToDate(_cursor.isNull(_cursorIndexOfUpdatedAt) ? null : _cursor.getLong(_cursorIndexOfUpdatedAt)));
        _result.setCreatedAt(Converters.longToDate(_cursor.isNull(_cursorIndexOfCreatedAt) ? null : _cursor.getLong(_cursorIndexOfCreatedAt)));
        _result.setAlternateId(_cursor.isNull(_cursorIndexOfAlternateId) ? null : _cursor.getString(_cursorIndexOfAlternateId));
        _result.setTownGuide(_cursor.isNull(_cursorIndexOfTownGuide) ? null : _cursor.getString(_cursorIndexOfTownGuide));
        _result.setAltCoordinateLat(_cursor.getDouble(_cursorIndexOfAltCoordinateLat));
        _result.setAltCoordinateLng(_cursor.getDouble(_cursorIndexOfAltCoordinateLng));
        _result.setSearchColumn(_cursor.isNull(_cursorIndexOfSearchColumn) ? null : _cursor.getString(_cursorIndexOfSearchColumn));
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
  public long insert(final DefaultWaypoint defaultWaypoints) {
    // The write runs in its own transaction; if the adapter throws, for example on an OR ABORT
    // conflict, `setTransactionSuccessful` is skipped and `endTransaction` rolls back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the new row; when the waypoint's id was 0 and went
      // in as NULL, this is the key the database chose.
      final long _result = __insertionAdapterOfDefaultWaypoint.insertAndReturnId(defaultWaypoints);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DefaultWaypoint waypoint) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // `handle` returns how many rows it deleted, but this method drops that count, so deleting a
      // waypoint that is not stored is silent.
      __deletionAdapterOfDefaultWaypoint.handle(waypoint);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DefaultWaypoint waypoint) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the affected-row count is discarded, so an update whose id matches no row
      // reports nothing.
      __updateAdapterOfDefaultWaypoint.handle(waypoint);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearGuideTrailDistances() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts and handed back in the
    // finally block after the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearGuideTrailDistances.acquire();
    __db.beginTransaction();
    try {
      // Runs the table-wide UPDATE; the number of changed rows it returns is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing returns the statement for reuse by later calls; it runs even when the update
      // throws.
      __preparedStmtOfClearGuideTrailDistances.release(_stmt);
    }
  }
}
