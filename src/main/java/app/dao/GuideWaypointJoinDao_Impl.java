/*
 * Stores and queries links between waypoints and guides in the GuideDataWaypointJoin table. Writes
 * go through insertJoin, which uses an insertion adapter built in the constructor, and through two
 * deletes that reuse shared compiled statements keyed on guide_data_id or waypoint_id. Each write
 * runs in its own transaction on __db. Reads acquire a pooled RoomSQLiteQuery, bind one id, open a
 * cursor and map each row field by field into DefaultWaypoint, Guide or String; Converters turn
 * stored text and longs into lists and dates. The three route queries share one join and one
 * mapping and differ only in whether and how they filter on type, while the two waypoint-keyed
 * queries return either full guides or bare guide ids.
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
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideWaypointLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements GuideWaypointJoinDao over the GuideDataWaypointJoin table, whose rows tie a
 * waypoint_id to a guide_data_id and a guide_id. Every method is blocking and runs on the caller's
 * thread.
 */
@SuppressWarnings("unchecked")
public final class GuideWaypointJoinDao_Impl implements GuideWaypointJoinDao {
  /**
   * All adapters, shared statements and queries in this class run against this database, and the
   * write methods open their transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT for GuideWaypointLink and is the only path insertJoin uses to write
   * a link.
   */
  private final EntityInsertionAdapter<GuideWaypointLink> __insertionAdapterOfGuideWaypointLink;

  /**
   * One compiled DELETE is reused across calls, so every acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRouteId;

  /**
   * Reused by every deleteByWaypoint call, under the same acquire-and-release pairing as the route
   * statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByWaypointId;

  /**
   * Statements are built once per DAO instance, and their SQL is compiled on first acquire, not
   * here.
   */
  public GuideWaypointJoinDao_Impl(RoomDatabase __db) {
    // Each adapter and statement below is built with this same database, so all of them compile
    // and run against it.
    this.__db = __db;
    // Built once here and reused by every insertJoin call. The adapter takes its compiled
    // statement for each insert and hands it back afterwards.
    this.__insertionAdapterOfGuideWaypointLink = new EntityInsertionAdapter<GuideWaypointLink>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE skips a row that breaks a uniqueness or key constraint instead of
        // throwing. insertAndReturnId then reports -1 instead of a row id, so a caller must read
        // -1 as "not inserted". Without such a constraint on the table, the same link can be
        // stored more than once.
        return "INSERT OR IGNORE INTO `GuideDataWaypointJoin` (`id`,`guide_data_id`,`guide_id`,`waypoint_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GuideWaypointLink value) {
        // A null id is bound as SQL NULL, not 0, so the table definition decides the key.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          // Parameter indexes 1 to 4 follow the column list in createQuery. Changing one order
          // without the other stores values in the wrong columns.
          stmt.bindLong(1, value.id);
        }
        // guideDataId and waypointId have no NULL branch and are always bound as numbers.
        stmt.bindLong(2, value.guideDataId);
        // guideId may be stored as NULL. Such a link is still returned by getGuideIdsByWaypoint
        // but never matched by getGuidesByWaypoint.
        if (value.guideId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.guideId);
        }
        stmt.bindLong(4, value.waypointId);
      }
    };
    new EntityDeletionOrUpdateAdapter<GuideWaypointLink>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `GuideDataWaypointJoin` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GuideWaypointLink value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    // Deletes every link that carries the given guide_data_id.
    this.__preparedStmtOfDeleteByRouteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GuideDataWaypointJoin WHERE guide_data_id=?";
        return _query;
      }
    };
    // Its single placeholder is filled by deleteByWaypoint with the raw waypoint id.
    this.__preparedStmtOfDeleteByWaypointId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GuideDataWaypointJoin WHERE waypoint_id=?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE GuideDataWaypointJoin SET guide_data_id=?, guide_id=? WHERE guide_data_id=?";
        return _query;
      }
    };
  }

  /**
   * Example: inserting a link with guideDataId 7, guideId g and waypointId 3 adds one row.
   * deleteByRouteId(7), deleteByWaypoint(3), getWaypointsByRoute(7) and getGuideIdsByWaypoint(3)
   * all see that row.
   */
  @Override
  public long insertJoin(final GuideWaypointLink link) {
    // A blocking DAO call is not allowed here: this throws IllegalStateException when reached from
    // a coroutine context inherited from a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // The single insert runs in its own transaction. setTransactionSuccessful marks it for commit,
    // and endTransaction in finally rolls it back if the insert threw. Inside an outer transaction
    // it nests and commits only with the outer one.
    __db.beginTransaction();
    try {
      // This is the row id of the new link, or -1 when OR IGNORE dropped the row.
      final long _result = __insertionAdapterOfGuideWaypointLink.insertAndReturnId(link);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * After this call, getWaypointsByRoute and its two filtered variants return an empty list for
   * the same routeId, because no link rows with that guide_data_id remain.
   */
  @Override
  public void deleteByRouteId(final long routeId) {
    // This check comes before the shared statement is acquired, so a call from inside a suspending
    // transaction throws without taking the statement from its holder.
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction starts. Its release in
    // finally comes after endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRouteId.acquire();
    int _argIndex = 1;
    // The DELETE has one placeholder, so index 1 is the only one bound. routeId is compared with
    // the numeric guide_data_id, never with the text guide_id.
    _stmt.bindLong(_argIndex, routeId);
    __db.beginTransaction();
    try {
      // routeId is matched against guide_data_id. An id with no links deletes zero rows without
      // error, and the affected-row count is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing lets the next call reuse the one compiled statement. Without it, later calls
      // compile a fresh statement each time.
      __preparedStmtOfDeleteByRouteId.release(_stmt);
    }
  }

  /**
   * After this call, getGuidesByWaypoint and getGuideIdsByWaypoint return empty lists for the same
   * id. The SQL only touches the join table, so the DefaultWaypoints row itself stays in place.
   */
  @Override
  public void deleteByWaypoint(final long waypointId) {
    // As in deleteByRouteId, the assert throws before any statement is acquired.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByWaypointId.acquire();
    int _argIndex = 1;
    // waypointId fills the single placeholder of the waypoint_id DELETE.
    _stmt.bindLong(_argIndex, waypointId);
    __db.beginTransaction();
    try {
      // Same pattern as deleteByRouteId, keyed on waypoint_id: this removes the waypoint's links
      // under every guide_data_id and guide_id.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByWaypointId.release(_stmt);
    }
  }

  /**
   * Returns every waypoint linked to the guide_data_id given as routeId, whatever its type. This
   * covers the default and non-default lists together, plus any rows whose type is NULL.
   */
  @Override
  public List<DefaultWaypoint> getWaypointsByRoute(final long routeId) {
    // Only DefaultWaypoints.* is selected, so the "id" read below is the waypoint's id, not the
    // join row's id. There is no DISTINCT: a waypoint linked more than once to the same
    // guide_data_id appears once per link.
    final String _sql = "SELECT DefaultWaypoints.* FROM DefaultWaypoints INNER JOIN GuideDataWaypointJoin ON DefaultWaypoints.id = GuideDataWaypointJoin.waypoint_id WHERE GuideDataWaypointJoin.guide_data_id = ?";
    // This takes a pooled query object with one argument slot. It is released in finally, after
    // the cursor closes, so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The one placeholder is guide_data_id, bound as a long; the text guide_id on the link plays
    // no part in this query.
    _statement.bindLong(_argIndex, routeId);
    __db.assertNotSuspendingTransaction();
    // Passing false means the cursor is not first copied into memory, and null means no
    // cancellation signal. The cursor is read to the end and closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when a name is absent from the
      // cursor. Renaming a DefaultWaypoints column therefore breaks this method when the query
      // runs, not when it compiles, and every name listed here must match the table.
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
      // The capacity is the row count. A route with no links gives an empty list, never null.
      final List<DefaultWaypoint> _result = new ArrayList<DefaultWaypoint>(_cursor.getCount());
      // The indexes found above are resolved once per call, so each row below is read by position
      // and not looked up by name again.
      while(_cursor.moveToNext()) {
        final DefaultWaypoint _item;
        // A fresh DefaultWaypoint is built for each row and filled only through setters, so each
        // list element holds its own values once the cursor is closed.
        _item = new DefaultWaypoint();
        final long _tmpId;
        // Primitive fields get no NULL check. The Android cursor reads a NULL in id, latitude,
        // longitude, main_trail_distance, type or the alt coordinates as 0 or 0.0, which cannot be
        // told apart from a real zero.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpObjectId;
        // String columns are tested with isNull first and set to null explicitly, which keeps a
        // NULL column distinct from an empty string.
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _tmpObjectId = null;
        } else {
          _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        _item.setObjectId(_tmpObjectId);
        final String _tmpWaypointGlobalId;
        if (_cursor.isNull(_cursorIndexOfWaypointGlobalId)) {
          _tmpWaypointGlobalId = null;
        } else {
          _tmpWaypointGlobalId = _cursor.getString(_cursorIndexOfWaypointGlobalId);
        }
        _item.setWaypointGlobalId(_tmpWaypointGlobalId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfGuideTrailDistances)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfGuideTrailDistances);
        }
        // The converter is handed null, not an empty string, when the column is NULL.
        _item.setGuideTrailDistances(Converters.stringToWaypointTrailDistanceList(_tmp));
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final double _tmpMainTrailDistance;
        _tmpMainTrailDistance = _cursor.getDouble(_cursorIndexOfMainTrailDistance);
        _item.setMainTrailDistance(_tmpMainTrailDistance);
        final String _tmpWaypointName;
        if (_cursor.isNull(_cursorIndexOfWaypointName)) {
          _tmpWaypointName = null;
        } else {
          _tmpWaypointName = _cursor.getString(_cursorIndexOfWaypointName);
        }
        _item.setWaypointName(_tmpWaypointName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final List<String> _tmpTypes;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTypes)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTypes);
        }
        // types is a stored list separate from the single int type below. The filters in the
        // default and non-default route queries look only at type, never at this list.
        _tmpTypes = Converters.stringToStringList(_tmp_1);
        _item.setTypes(_tmpTypes);
        final int _tmpType;
        // getDefaultWaypointsByRoute and getNonDefaultWaypointsByRoute split on whether this value
        // is -1.
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        // The boxed Double keeps a NULL elevation as null, distinct from an elevation of 0.0.
        final Double _tmpElevation;
        if (_cursor.isNull(_cursorIndexOfElevation)) {
          _tmpElevation = null;
        } else {
          _tmpElevation = _cursor.getDouble(_cursorIndexOfElevation);
        }
        _item.setElevation(_tmpElevation);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        // Timestamps are stored as long values and turned into dates by Converters.longToDate. A
        // NULL column is passed on as null.
        _item.setUpdatedAt(Converters.longToDate(_tmp_2));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(Converters.longToDate(_tmp_3));
        final String _tmpAlternateId;
        if (_cursor.isNull(_cursorIndexOfAlternateId)) {
          _tmpAlternateId = null;
        } else {
          _tmpAlternateId = _cursor.getString(_cursorIndexOfAlternateId);
        }
        _item.setAlternateId(_tmpAlternateId);
        final String _tmpTownGuide;
        if (_cursor.isNull(_cursorIndexOfTownGuide)) {
          _tmpTownGuide = null;
        } else {
          _tmpTownGuide = _cursor.getString(_cursorIndexOfTownGuide);
        }
        _item.setTownGuide(_tmpTownGuide);
        final double _tmpAltCoordinateLat;
        _tmpAltCoordinateLat = _cursor.getDouble(_cursorIndexOfAltCoordinateLat);
        _item.setAltCoordinateLat(_tmpAltCoordinateLat);
        final double _tmpAltCoordinateLng;
        _tmpAltCoordinateLng = _cursor.getDouble(_cursorIndexOfAltCoordinateLng);
        _item.setAltCoordinateLng(_tmpAltCoordinateLng);
        final String _tmpSearchColumn;
        if (_cursor.isNull(_cursorIndexOfSearchColumn)) {
          _tmpSearchColumn = null;
        } else {
          _tmpSearchColumn = _cursor.getString(_cursorIndexOfSearchColumn);
        }
        // search_column is copied as stored; nothing in this DAO builds it or queries on it.
        _item.setSearchColumn(_tmpSearchColumn);
        // Rows are appended in cursor order. The SQL has no ORDER BY, so that order is whatever
        // SQLite returns for the join.
        _result.add(_item);
      }
      // Each cursor row adds exactly one entry, so the list size equals the number of matching
      // links.
      return _result;
    } finally {
      // The cursor closes before the statement goes back to the pool, even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Example: if route 7 links waypoints whose type is -1, 3 and NULL, this returns only the first,
   * getNonDefaultWaypointsByRoute returns only the second, and getWaypointsByRoute returns all
   * three.
   */
  @Override
  public List<DefaultWaypoint> getDefaultWaypointsByRoute(final long routeId) {
    // This is the same join as getWaypointsByRoute, narrowed to rows whose type equals -1. In
    // SQLite `==` means the same as `=`, and a NULL type never matches.
    final String _sql = "SELECT DefaultWaypoints.* FROM DefaultWaypoints INNER JOIN GuideDataWaypointJoin ON DefaultWaypoints.id = GuideDataWaypointJoin.waypoint_id WHERE GuideDataWaypointJoin.guide_data_id = ? AND type==-1";
    // routeId is still the only bound argument. The -1 is written into the SQL text, so only one
    // argument slot is acquired.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The column names and read rules below match getWaypointsByRoute exactly. A
      // DefaultWaypoints column change has to be made in all three route queries, or the ones left
      // unchanged throw when they run.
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
      // The result is an empty list, never null, when the route has no links to waypoints of type
      // -1.
      final List<DefaultWaypoint> _result = new ArrayList<DefaultWaypoint>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DefaultWaypoint _item;
        _item = new DefaultWaypoint();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpObjectId;
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _tmpObjectId = null;
        } else {
          _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        _item.setObjectId(_tmpObjectId);
        final String _tmpWaypointGlobalId;
        if (_cursor.isNull(_cursorIndexOfWaypointGlobalId)) {
          _tmpWaypointGlobalId = null;
        } else {
          _tmpWaypointGlobalId = _cursor.getString(_cursorIndexOfWaypointGlobalId);
        }
        _item.setWaypointGlobalId(_tmpWaypointGlobalId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfGuideTrailDistances)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfGuideTrailDistances);
        }
        _item.setGuideTrailDistances(Converters.stringToWaypointTrailDistanceList(_tmp));
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final double _tmpMainTrailDistance;
        _tmpMainTrailDistance = _cursor.getDouble(_cursorIndexOfMainTrailDistance);
        _item.setMainTrailDistance(_tmpMainTrailDistance);
        final String _tmpWaypointName;
        if (_cursor.isNull(_cursorIndexOfWaypointName)) {
          _tmpWaypointName = null;
        } else {
          _tmpWaypointName = _cursor.getString(_cursorIndexOfWaypointName);
        }
        _item.setWaypointName(_tmpWaypointName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final List<String> _tmpTypes;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTypes)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTypes);
        }
        _tmpTypes = Converters.stringToStringList(_tmp_1);
        _item.setTypes(_tmpTypes);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        // The value set here is the one the SQL compared, so every item this method returns has
        // type -1.
        _item.setType(_tmpType);
        final Double _tmpElevation;
        if (_cursor.isNull(_cursorIndexOfElevation)) {
          _tmpElevation = null;
        } else {
          _tmpElevation = _cursor.getDouble(_cursorIndexOfElevation);
        }
        _item.setElevation(_tmpElevation);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(Converters.longToDate(_tmp_2));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(Converters.longToDate(_tmp_3));
        final String _tmpAlternateId;
        if (_cursor.isNull(_cursorIndexOfAlternateId)) {
          _tmpAlternateId = null;
        } else {
          _tmpAlternateId = _cursor.getString(_cursorIndexOfAlternateId);
        }
        _item.setAlternateId(_tmpAlternateId);
        final String _tmpTownGuide;
        if (_cursor.isNull(_cursorIndexOfTownGuide)) {
          _tmpTownGuide = null;
        } else {
          _tmpTownGuide = _cursor.getString(_cursorIndexOfTownGuide);
        }
        _item.setTownGuide(_tmpTownGuide);
        final double _tmpAltCoordinateLat;
        _tmpAltCoordinateLat = _cursor.getDouble(_cursorIndexOfAltCoordinateLat);
        _item.setAltCoordinateLat(_tmpAltCoordinateLat);
        final double _tmpAltCoordinateLng;
        _tmpAltCoordinateLng = _cursor.getDouble(_cursorIndexOfAltCoordinateLng);
        _item.setAltCoordinateLng(_tmpAltCoordinateLng);
        final String _tmpSearchColumn;
        if (_cursor.isNull(_cursorIndexOfSearchColumn)) {
          _tmpSearchColumn = null;
        } else {
          _tmpSearchColumn = _cursor.getString(_cursorIndexOfSearchColumn);
        }
        _item.setSearchColumn(_tmpSearchColumn);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DefaultWaypoint> getNonDefaultWaypointsByRoute(final long routeId) {
    // The `type!=-1` test is false for a NULL type as well as for -1. A waypoint whose type is
    // NULL therefore appears in neither this list nor the default list, yet getWaypointsByRoute
    // still returns it. The unqualified `type` resolves to DefaultWaypoints, because the join
    // table's columns are only id, guide_data_id, guide_id and waypoint_id.
    final String _sql = "SELECT DefaultWaypoints.* FROM DefaultWaypoints INNER JOIN GuideDataWaypointJoin ON DefaultWaypoints.id = GuideDataWaypointJoin.waypoint_id WHERE GuideDataWaypointJoin.guide_data_id = ? AND type!=-1";
    // As in the default query, -1 is part of the SQL text and only routeId is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The mapping from here on is the same as in the other two route queries; only the set of
      // rows differs.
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
      final List<DefaultWaypoint> _result = new ArrayList<DefaultWaypoint>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DefaultWaypoint _item;
        _item = new DefaultWaypoint();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpObjectId;
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _tmpObjectId = null;
        } else {
          _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        _item.setObjectId(_tmpObjectId);
        final String _tmpWaypointGlobalId;
        if (_cursor.isNull(_cursorIndexOfWaypointGlobalId)) {
          _tmpWaypointGlobalId = null;
        } else {
          _tmpWaypointGlobalId = _cursor.getString(_cursorIndexOfWaypointGlobalId);
        }
        _item.setWaypointGlobalId(_tmpWaypointGlobalId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfGuideTrailDistances)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfGuideTrailDistances);
        }
        _item.setGuideTrailDistances(Converters.stringToWaypointTrailDistanceList(_tmp));
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final double _tmpMainTrailDistance;
        _tmpMainTrailDistance = _cursor.getDouble(_cursorIndexOfMainTrailDistance);
        _item.setMainTrailDistance(_tmpMainTrailDistance);
        final String _tmpWaypointName;
        if (_cursor.isNull(_cursorIndexOfWaypointName)) {
          _tmpWaypointName = null;
        } else {
          _tmpWaypointName = _cursor.getString(_cursorIndexOfWaypointName);
        }
        _item.setWaypointName(_tmpWaypointName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final List<String> _tmpTypes;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTypes)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTypes);
        }
        _tmpTypes = Converters.stringToStringList(_tmp_1);
        _item.setTypes(_tmpTypes);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        // NULL types are excluded by type!=-1, so a 0 set here is a stored 0 and not a NULL read
        // as 0. Any value other than -1 can arrive, including negative ones.
        _item.setType(_tmpType);
        final Double _tmpElevation;
        if (_cursor.isNull(_cursorIndexOfElevation)) {
          _tmpElevation = null;
        } else {
          _tmpElevation = _cursor.getDouble(_cursorIndexOfElevation);
        }
        _item.setElevation(_tmpElevation);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(Converters.longToDate(_tmp_2));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(Converters.longToDate(_tmp_3));
        final String _tmpAlternateId;
        if (_cursor.isNull(_cursorIndexOfAlternateId)) {
          _tmpAlternateId = null;
        } else {
          _tmpAlternateId = _cursor.getString(_cursorIndexOfAlternateId);
        }
        _item.setAlternateId(_tmpAlternateId);
        final String _tmpTownGuide;
        if (_cursor.isNull(_cursorIndexOfTownGuide)) {
          _tmpTownGuide = null;
        } else {
          _tmpTownGuide = _cursor.getString(_cursorIndexOfTownGuide);
        }
        _item.setTownGuide(_tmpTownGuide);
        final double _tmpAltCoordinateLat;
        _tmpAltCoordinateLat = _cursor.getDouble(_cursorIndexOfAltCoordinateLat);
        _item.setAltCoordinateLat(_tmpAltCoordinateLat);
        final double _tmpAltCoordinateLng;
        _tmpAltCoordinateLng = _cursor.getDouble(_cursorIndexOfAltCoordinateLng);
        _item.setAltCoordinateLng(_tmpAltCoordinateLng);
        final String _tmpSearchColumn;
        if (_cursor.isNull(_cursorIndexOfSearchColumn)) {
          _tmpSearchColumn = null;
        } else {
          _tmpSearchColumn = _cursor.getString(_cursorIndexOfSearchColumn);
        }
        _item.setSearchColumn(_tmpSearchColumn);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns full TrailGuide rows for a waypoint, found through the guide_id stored on each link.
   */
  @Override
  public List<Guide> getGuidesByWaypoint(final long waypointId) {
    // This joins on the text guide_id, not on guide_data_id. A link stored with a NULL guide_id
    // matches no TrailGuide row, because NULL never equals anything in SQL. A guide is returned
    // once per matching link: two links from one waypoint with the same guide_id yield that guide
    // twice.
    final String _sql = "SELECT TrailGuide.* FROM TrailGuide INNER JOIN GuideDataWaypointJoin ON TrailGuide.guide_id = GuideDataWaypointJoin.guide_id WHERE GuideDataWaypointJoin.waypoint_id = ?";
    // waypointId fills the one placeholder and is compared with the join row's waypoint_id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, waypointId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // TrailGuide's id is read as a nullable Long and goes to databaseId, unlike the primitive
      // waypoint id in the queries above.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Every TrailGuide column below is resolved by name with getColumnIndexOrThrow, so renaming
      // any of them makes this query throw when it runs.
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
      final int _cursorIndexOfGuideId = CursorUtil.getColumnIndexOrThrow(_cursor, "guide_id");
      final int _cursorIndexOfAndroidGuideId = CursorUtil.getColumnIndexOrThrow(_cursor, "android_guide_id");
      final int _cursorIndexOfParentGuideId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_guide_id");
      final int _cursorIndexOfSectionQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "section_quantity");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPromoText = CursorUtil.getColumnIndexOrThrow(_cursor, "promo_text");
      final int _cursorIndexOfPreviewCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_coordinates");
      final int _cursorIndexOfAnalytics = CursorUtil.getColumnIndexOrThrow(_cursor, "analytics");
      // is_downloaded and is_free map to plain booleans: any nonzero int is true, and a NULL reads
      // as 0, so false.
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_downloaded");
      final int _cursorIndexOfFree = CursorUtil.getColumnIndexOrThrow(_cursor, "is_free");
      final int _cursorIndexOfAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_allowed");
      final int _cursorIndexOfS3BucketName = CursorUtil.getColumnIndexOrThrow(_cursor, "s3_bucket_name");
      final int _cursorIndexOfMapSources = CursorUtil.getColumnIndexOrThrow(_cursor, "map_sources");
      final int _cursorIndexOfNextWaypointLists = CursorUtil.getColumnIndexOrThrow(_cursor, "next_waypoint_lists");
      final int _cursorIndexOfEmpty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_empty");
      final int _cursorIndexOfAdminOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_only");
      final int _cursorIndexOfSearchTags = CursorUtil.getColumnIndexOrThrow(_cursor, "search_tags");
      final int _cursorIndexOfBundledGuideIds = CursorUtil.getColumnIndexOrThrow(_cursor, "bundled_guide_ids");
      final int _cursorIndexOfBundleOwnerIds = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle_owner_ids");
      final int _cursorIndexOfNeLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "ne_longitude");
      final int _cursorIndexOfNeLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "ne_latitude");
      final int _cursorIndexOfSwLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "sw_longitude");
      final int _cursorIndexOfSwLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "sw_latitude");
      final int _cursorIndexOfTripLengthMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "tripLengthMeters");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
      final int _cursorIndexOfPreviewThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_thumbnail");
      final int _cursorIndexOfPreviewImageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_image_date");
      final int _cursorIndexOfPreviewImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_image_name");
      final int _cursorIndexOfPreviewImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_image_url");
      final int _cursorIndexOfPreviewImageDateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_image_date_local");
      final int _cursorIndexOfIconThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_thumbnail");
      final int _cursorIndexOfIconFileDate = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_file_date");
      final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_file_name");
      final int _cursorIndexOfIconFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_file_url");
      final int _cursorIndexOfIconFileDateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_file_date_local");
      final int _cursorIndexOfTrackFileUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "track_file_update_date");
      final int _cursorIndexOfTrackFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "track_file_name");
      final int _cursorIndexOfTrackFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "track_file_url");
      final int _cursorIndexOfPhotoFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_file_size");
      final int _cursorIndexOfPhotoFileDate = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_file_date");
      final int _cursorIndexOfWaypointCategoriesTitles = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_categories_titles");
      final int _cursorIndexOfWaypointCategoriesTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_categories_types");
      final int _cursorIndexOfSkuType = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_type");
      final int _cursorIndexOfSkuPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_price");
      final int _cursorIndexOfSkuPriceAmountMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_price_amount_micros");
      final int _cursorIndexOfSkuPriceCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_price_currency_code");
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
      final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
      final int _cursorIndexOfPurchasedWithSubpurchases = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased_with_subpurchases");
      final int _cursorIndexOfPurchasedAsBundlePart = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased_as_bundle_part");
      final int _cursorIndexOfPurchasedRestored = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased_restored");
      // Each joined row becomes its own Guide, so a guide reached through two links gives two
      // separate instances holding the same values.
      final List<Guide> _result = new ArrayList<Guide>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Guide _item;
        _item = new Guide();
        final Long _tmpDatabaseId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpDatabaseId = null;
        } else {
          _tmpDatabaseId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setDatabaseId(_tmpDatabaseId);
        final String _tmpObjectId;
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _tmpObjectId = null;
        } else {
          _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        _item.setObjectId(_tmpObjectId);
        final String _tmpGuideId;
        if (_cursor.isNull(_cursorIndexOfGuideId)) {
          _tmpGuideId = null;
        } else {
          _tmpGuideId = _cursor.getString(_cursorIndexOfGuideId);
        }
        // guide_id is the text key the join matched on. For each returned Guide it therefore
        // equals the non-null guide_id stored on some link of this waypoint.
        _item.setGuideId(_tmpGuideId);
        final String _tmpAndroidGuideId;
        if (_cursor.isNull(_cursorIndexOfAndroidGuideId)) {
          _tmpAndroidGuideId = null;
        } else {
          _tmpAndroidGuideId = _cursor.getString(_cursorIndexOfAndroidGuideId);
        }
        _item.setAndroidGuideId(_tmpAndroidGuideId);
        final String _tmpParentGuideId;
        if (_cursor.isNull(_cursorIndexOfParentGuideId)) {
          _tmpParentGuideId = null;
        } else {
          _tmpParentGuideId = _cursor.getString(_cursorIndexOfParentGuideId);
        }
        _item.setParentGuideId(_tmpParentGuideId);
        final int _tmpSectionQuantity;
        // section_quantity is a primitive int, so a NULL count reads as 0.
        _tmpSectionQuantity = _cursor.getInt(_cursorIndexOfSectionQuantity);
        _item.setSectionQuantity(_tmpSectionQuantity);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpPromoText;
        if (_cursor.isNull(_cursorIndexOfPromoText)) {
          _tmpPromoText = null;
        } else {
          _tmpPromoText = _cursor.getString(_cursorIndexOfPromoText);
        }
        _item.setPromoText(_tmpPromoText);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPreviewCoordinates)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPreviewCoordinates);
        }
        // preview_coordinates is stored as one text value and turned into a coordinate list by
        // Converters.stringToLatLngList.
        _item.setPreviewCoordinates(Converters.stringToLatLngList(_tmp));
        final String _tmpAnalytics;
        if (_cursor.isNull(_cursorIndexOfAnalytics)) {
          _tmpAnalytics = null;
        } else {
          _tmpAnalytics = _cursor.getString(_cursorIndexOfAnalytics);
        }
        // analytics is passed through as raw text with no conversion.
        _item.setAnalytics(_tmpAnalytics);
        final boolean _tmpDownloaded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
        _tmpDownloaded = _tmp_1 != 0;
        _item.setDownloaded(_tmpDownloaded);
        final boolean _tmpFree;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFree);
        _tmpFree = _tmp_2 != 0;
        _item.setFree(_tmpFree);
        final Boolean _tmpAllowed;
        final Integer _tmp_3;
        // is_allowed has three states: NULL gives null, 0 gives false, and any other value gives
        // true. is_empty and admin_only below follow the same rule.
        if (_cursor.isNull(_cursorIndexOfAllowed)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfAllowed);
        }
        if (_tmp_3 == null) {
          _tmpAllowed = null;
        } else {
          // Example: a stored 2 becomes true, 0 becomes false, and NULL leaves allowed as null.
          _tmpAllowed = _tmp_3 != 0;
        }
        _item.setAllowed(_tmpAllowed);
        final String _tmpS3BucketName;
        if (_cursor.isNull(_cursorIndexOfS3BucketName)) {
          _tmpS3BucketName = null;
        } else {
          _tmpS3BucketName = _cursor.getString(_cursorIndexOfS3BucketName);
        }
        _item.setS3BucketName(_tmpS3BucketName);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfMapSources)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfMapSources);
        }
        // The list converters here and below are handed null, not an empty string, for a NULL
        // column.
        _item.setMapSources(Converters.stringToMapInfoList(_tmp_4));
        // next_waypoint_lists holds a list of lists in one text column, and
        // stringToNestedStringList returns it as List<List<String>>.
        final List<List<String>> _tmpNextWaypointLists;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfNextWaypointLists)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfNextWaypointLists);
        }
        _tmpNextWaypointLists = Converters.stringToNestedStringList(_tmp_5);
        _item.setNextWaypointLists(_tmpNextWaypointLists);
        final Boolean _tmpEmpty;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfEmpty)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfEmpty);
        }
        if (_tmp_6 == null) {
          _tmpEmpty = null;
        } else {
          _tmpEmpty = _tmp_6 != 0;
        }
        _item.setEmpty(_tmpEmpty);
        final Boolean _tmpAdminOnly;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfAdminOnly)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfAdminOnly);
        }
        if (_tmp_7 == null) {
          _tmpAdminOnly = null;
        } else {
          _tmpAdminOnly = _tmp_7 != 0;
        }
        _item.setAdminOnly(_tmpAdminOnly);
        final List<String> _tmpSearchTags;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfSearchTags)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfSearchTags);
        }
        // search_tags, bundled_guide_ids and bundle_owner_ids each use the flat string-list
        // converter, the same one used for the waypoint types column.
        _tmpSearchTags = Converters.stringToStringList(_tmp_8);
        _item.setSearchTags(_tmpSearchTags);
        final List<String> _tmpBundledGuideIds;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfBundledGuideIds)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfBundledGuideIds);
        }
        _tmpBundledGuideIds = Converters.stringToStringList(_tmp_9);
        _item.setBundledGuideIds(_tmpBundledGuideIds);
        final List<String> _tmpBundleOwnerIds;
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfBundleOwnerIds)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfBundleOwnerIds);
        }
        _tmpBundleOwnerIds = Converters.stringToStringList(_tmp_10);
        _item.setBundleOwnerIds(_tmpBundleOwnerIds);
        // The ne and sw longitude and latitude values are boxed Doubles, so a missing value stays
        // null, unlike tripLengthMeters below.
        final Double _tmpNeLongitude;
        if (_cursor.isNull(_cursorIndexOfNeLongitude)) {
          _tmpNeLongitude = null;
        } else {
          _tmpNeLongitude = _cursor.getDouble(_cursorIndexOfNeLongitude);
        }
        _item.setNeLongitude(_tmpNeLongitude);
        final Double _tmpNeLatitude;
        if (_cursor.isNull(_cursorIndexOfNeLatitude)) {
          _tmpNeLatitude = null;
        } else {
          _tmpNeLatitude = _cursor.getDouble(_cursorIndexOfNeLatitude);
        }
        _item.setNeLatitude(_tmpNeLatitude);
        final Double _tmpSwLongitude;
        if (_cursor.isNull(_cursorIndexOfSwLongitude)) {
          _tmpSwLongitude = null;
        } else {
          _tmpSwLongitude = _cursor.getDouble(_cursorIndexOfSwLongitude);
        }
        _item.setSwLongitude(_tmpSwLongitude);
        final Double _tmpSwLatitude;
        if (_cursor.isNull(_cursorIndexOfSwLatitude)) {
          _tmpSwLatitude = null;
        } else {
          _tmpSwLatitude = _cursor.getDouble(_cursorIndexOfSwLatitude);
        }
        _item.setSwLatitude(_tmpSwLatitude);
        final double _tmpTripLengthMeters;
        // tripLengthMeters is a primitive double, so a NULL length reads as 0.0.
        _tmpTripLengthMeters = _cursor.getDouble(_cursorIndexOfTripLengthMeters);
        _item.setTripLengthMeters(_tmpTripLengthMeters);
        final Long _tmp_11;
        if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getLong(_cursorIndexOfCreatedTime);
        }
        // created_time and updated_time go through the same long-to-date converter as the waypoint
        // timestamps.
        _item.setCreatedTime(Converters.longToDate(_tmp_11));
        final Long _tmp_12;
        if (_cursor.isNull(_cursorIndexOfUpdatedTime)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getLong(_cursorIndexOfUpdatedTime);
        }
        _item.setUpdatedTime(Converters.longToDate(_tmp_12));
        // Blobs are read whole for each row, so large thumbnails add directly to the memory held
        // by the result list.
        final byte[] _tmpPreviewThumbnail;
        if (_cursor.isNull(_cursorIndexOfPreviewThumbnail)) {
          _tmpPreviewThumbnail = null;
        } else {
          _tmpPreviewThumbnail = _cursor.getBlob(_cursorIndexOfPreviewThumbnail);
        }
        _item.setPreviewThumbnail(_tmpPreviewThumbnail);
        final Long _tmp_13;
        if (_cursor.isNull(_cursorIndexOfPreviewImageDate)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getLong(_cursorIndexOfPreviewImageDate);
        }
        _item.setPreviewImageDate(Converters.longToDate(_tmp_13));
        final String _tmpPreviewImageName;
        if (_cursor.isNull(_cursorIndexOfPreviewImageName)) {
          _tmpPreviewImageName = null;
        } else {
          _tmpPreviewImageName = _cursor.getString(_cursorIndexOfPreviewImageName);
        }
        _item.setPreviewImageName(_tmpPreviewImageName);
        final String _tmpPreviewImageUrl;
        if (_cursor.isNull(_cursorIndexOfPreviewImageUrl)) {
          _tmpPreviewImageUrl = null;
        } else {
          _tmpPreviewImageUrl = _cursor.getString(_cursorIndexOfPreviewImageUrl);
        }
        _item.setPreviewImageUrl(_tmpPreviewImageUrl);
        final Long _tmp_14;
        if (_cursor.isNull(_cursorIndexOfPreviewImageDateLocal)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getLong(_cursorIndexOfPreviewImageDateLocal);
        }
        _item.setPreviewImageDateLocal(Converters.longToDate(_tmp_14));
        final byte[] _tmpIconThumbnail;
        if (_cursor.isNull(_cursorIndexOfIconThumbnail)) {
          _tmpIconThumbnail = null;
        } else {
          _tmpIconThumbnail = _cursor.getBlob(_cursorIndexOfIconThumbnail);
        }
        _item.setIconThumbnail(_tmpIconThumbnail);
        final Long _tmp_15;
        if (_cursor.isNull(_cursorIndexOfIconFileDate)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getLong(_cursorIndexOfIconFileDate);
        }
        _item.setIconFileDate(Converters.longToDate(_tmp_15));
        final String _tmpIconFileName;
        if (_cursor.isNull(_cursorIndexOfIconFileName)) {
          _tmpIconFileName = null;
        } else {
          _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
        }
        _item.setIconFileName(_tmpIconFileName);
        final String _tmpIconFileUrl;
        if (_cursor.isNull(_cursorIndexOfIconFileUrl)) {
          _tmpIconFileUrl = null;
        } else {
          _tmpIconFileUrl = _cursor.getString(_cursorIndexOfIconFileUrl);
        }
        _item.setIconFileUrl(_tmpIconFileUrl);
        final Long _tmp_16;
        if (_cursor.isNull(_cursorIndexOfIconFileDateLocal)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getLong(_cursorIndexOfIconFileDateLocal);
        }
        _item.setIconFileDateLocal(Converters.longToDate(_tmp_16));
        final Long _tmp_17;
        if (_cursor.isNull(_cursorIndexOfTrackFileUpdateDate)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getLong(_cursorIndexOfTrackFileUpdateDate);
        }
        _item.setTrackFileUpdateDate(Converters.longToDate(_tmp_17));
        final String _tmpTrackFileName;
        if (_cursor.isNull(_cursorIndexOfTrackFileName)) {
          _tmpTrackFileName = null;
        } else {
          _tmpTrackFileName = _cursor.getString(_cursorIndexOfTrackFileName);
        }
        _item.setTrackFileName(_tmpTrackFileName);
        final String _tmpTrackFileUrl;
        if (_cursor.isNull(_cursorIndexOfTrackFileUrl)) {
          _tmpTrackFileUrl = null;
        } else {
          _tmpTrackFileUrl = _cursor.getString(_cursorIndexOfTrackFileUrl);
        }
        _item.setTrackFileUrl(_tmpTrackFileUrl);
        final Long _tmpPhotoFileSize;
        if (_cursor.isNull(_cursorIndexOfPhotoFileSize)) {
          _tmpPhotoFileSize = null;
        } else {
          _tmpPhotoFileSize = _cursor.getLong(_cursorIndexOfPhotoFileSize);
        }
        // photo_file_size is a boxed Long, so an unknown size stays null and is not confused with
        // a size of 0.
        _item.setPhotoFileSize(_tmpPhotoFileSize);
        final Long _tmp_18;
        if (_cursor.isNull(_cursorIndexOfPhotoFileDate)) {
          _tmp_18 = null;
        } else {
          _tmp_18 = _cursor.getLong(_cursorIndexOfPhotoFileDate);
        }
        _item.setPhotoFileDate(Converters.longToDate(_tmp_18));
        final List<String> _tmpWaypointCategoriesTitles;
        final String _tmp_19;
        if (_cursor.isNull(_cursorIndexOfWaypointCategoriesTitles)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getString(_cursorIndexOfWaypointCategoriesTitles);
        }
        _tmpWaypointCategoriesTitles = Converters.stringToStringList(_tmp_19);
        _item.setWaypointCategoriesTitles(_tmpWaypointCategoriesTitles);
        final List<List<String>> _tmpWaypointCategoriesTypes;
        final String _tmp_20;
        if (_cursor.isNull(_cursorIndexOfWaypointCategoriesTypes)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getString(_cursorIndexOfWaypointCategoriesTypes);
        }
        // waypoint_categories_types is nested in the same way as next_waypoint_lists, while
        // waypoint_categories_titles above is a flat list.
        _tmpWaypointCategoriesTypes = Converters.stringToNestedStringList(_tmp_20);
        _item.setWaypointCategoriesTypes(_tmpWaypointCategoriesTypes);
        final String _tmpSkuType;
        if (_cursor.isNull(_cursorIndexOfSkuType)) {
          _tmpSkuType = null;
        } else {
          _tmpSkuType = _cursor.getString(_cursorIndexOfSkuType);
        }
        _item.setSkuType(_tmpSkuType);
        final String _tmpSkuPrice;
        if (_cursor.isNull(_cursorIndexOfSkuPrice)) {
          _tmpSkuPrice = null;
        } else {
          _tmpSkuPrice = _cursor.getString(_cursorIndexOfSkuPrice);
        }
        _item.setSkuPrice(_tmpSkuPrice);
        final int _tmpSkuPriceAmountMicros;
        // This is read as a 32-bit int, so the largest value kept is 2,147,483,647. At one million
        // micros per unit, that is about 2,147.48 currency units.
        _tmpSkuPriceAmountMicros = _cursor.getInt(_cursorIndexOfSkuPriceAmountMicros);
        _item.setSkuPriceAmountMicros(_tmpSkuPriceAmountMicros);
        final String _tmpSkuPriceCurrencyCode;
        if (_cursor.isNull(_cursorIndexOfSkuPriceCurrencyCode)) {
          _tmpSkuPriceCurrencyCode = null;
        } else {
          _tmpSkuPriceCurrencyCode = _cursor.getString(_cursorIndexOfSkuPriceCurrencyCode);
        }
        _item.setSkuPriceCurrencyCode(_tmpSkuPriceCurrencyCode);
        final String _tmpPurchaseToken;
        if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
          _tmpPurchaseToken = null;
        } else {
          _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
        }
        _item.setPurchaseToken(_tmpPurchaseToken);
        // The purchase flags are non-null booleans, so a NULL in any of them reads as false.
        final boolean _tmpPurchased;
        final int _tmp_21;
        _tmp_21 = _cursor.getInt(_cursorIndexOfPurchased);
        _tmpPurchased = _tmp_21 != 0;
        _item.setPurchased(_tmpPurchased);
        final boolean _tmpPurchasedWithSubpurchases;
        final int _tmp_22;
        _tmp_22 = _cursor.getInt(_cursorIndexOfPurchasedWithSubpurchases);
        _tmpPurchasedWithSubpurchases = _tmp_22 != 0;
        _item.setPurchasedWithSubpurchases(_tmpPurchasedWithSubpurchases);
        final boolean _tmpPurchasedAsBundlePart;
        final int _tmp_23;
        _tmp_23 = _cursor.getInt(_cursorIndexOfPurchasedAsBundlePart);
        _tmpPurchasedAsBundlePart = _tmp_23 != 0;
        _item.setPurchasedAsBundlePart(_tmpPurchasedAsBundlePart);
        final boolean _tmpPurchasedRestored;
        final int _tmp_24;
        _tmp_24 = _cursor.getInt(_cursorIndexOfPurchasedRestored);
        _tmpPurchasedRestored = _tmp_24 != 0;
        _item.setPurchasedRestored(_tmpPurchasedRestored);
        // The Guide is added only after all its fields are set. If mapping fails partway through a
        // row, the method throws without adding a half-filled entry.
        _result.add(_item);
      }
      // The result is an empty list when the waypoint has no links, or has none whose guide_id
      // matches a TrailGuide row.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getGuideIdsByWaypoint(final long waypointId) {
    // This reads the join table alone. Unlike getGuidesByWaypoint, it returns ids that have no
    // TrailGuide row and keeps duplicates. It also yields a null element for each link stored with
    // a NULL guide_id.
    final String _sql = "SELECT guide_id FROM GuideDataWaypointJoin WHERE GuideDataWaypointJoin.waypoint_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, waypointId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The capacity is the row count, which equals the number of links the waypoint has, because
      // nothing is joined or filtered away.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Index 0 is the only selected column. A NULL becomes a null list element instead of being
        // skipped.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      // Example: a waypoint whose links carry guide_id values a, a and NULL returns a list holding
      // a twice and one null, in the order SQLite returns them.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No converter classes need to be supplied, because the Converters methods used above are called
   * statically.
   */
  public static List<Class<?>> getRequiredConverters() {
    // Collections.emptyList returns an immutable list, so callers must not add to it.
    return Collections.emptyList();
  }
}
