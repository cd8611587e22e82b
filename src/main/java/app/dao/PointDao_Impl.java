/*
 * Implements PointDao against a RoomDatabase by running fixed SQL over the Points table. Each of
 * the three write methods borrows a shared precompiled statement built in the constructor, binds
 * its arguments in placeholder order, runs the statement inside its own transaction and hands it
 * back. The two readers bind a pooled query, walk the cursor and build one TrailPoint per row.
 * Every method first checks that it is not being called inside a suspending transaction, and no
 * state passes between calls except the reusable statements.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrerix.internals.model.TrailPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PointDao_Impl implements PointDao {
  /**
   * Database that every statement, transaction and cursor in this class runs against; it is
   * supplied once by the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Reusable DELETE keyed by trail_id; acquire() hands it out and release() returns it, which the
   * method does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTrailId;

  /**
   * Same reuse pattern, for the DELETE keyed on both route_type and route_id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRouteId;

  /**
   * Same reuse pattern, for the route reassignment UPDATE; its first placeholder is the new id and
   * its second is the old one.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateRouteId;

  public PointDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Not stored: no method of this DAO inserts points
    new EntityInsertionAdapter<TrailPoint>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Points` (`id`,`node_id`,`route_id`,`route_type`,`trail_id`,`latitude`,`longitude`,`elevation`,`distance`,`point_index`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrailPoint value) {
        if (value.getPointId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getPointId());
        }
        if (value.getNodeId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getNodeId());
        }
        stmt.bindLong(3, value.getRouteId());
        stmt.bindLong(4, value.getRouteType());
        stmt.bindLong(5, value.getTrailId());
        stmt.bindDouble(6, value.getY());
        stmt.bindDouble(7, value.getX());
        stmt.bindDouble(8, value.getElevation());
        stmt.bindDouble(9, value.getDistance());
        stmt.bindLong(10, value.getPointIndex());
      }
    };
    // The single placeholder is the trail id, which deleteByTrailId binds at index 1.
    this.__preparedStmtOfDeleteByTrailId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Points WHERE trail_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByRouteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Points WHERE route_type=? AND route_id=?";
        return _query;
      }
    };
    // Not stored: no method of this DAO deletes by point id or node id
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Points WHERE id=?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Points WHERE node_id=?";
        return _query;
      }
    };
    // route_type=0 is fixed in the SQL, so only type-0 points are moved; bind index 1 is the
    // destination id and index 2 the source id.
    this.__preparedStmtOfUpdateRouteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Points SET route_id=? WHERE route_type=0 AND route_id=?";
        return _query;
      }
    };
  }

  /**
   * Removes every point of one trail in a single transaction; if the trail has no points, nothing
   * is deleted and no error is raised.
   */
  @Override
  public void deleteByTrailId(final long trailId) {
    // Rejects the call when a suspending transaction is open, because this blocking write would
    // not take part in it.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTrailId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, trailId);
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally keeps the shared statement reusable even when the delete throws.
      __preparedStmtOfDeleteByTrailId.release(_stmt);
    }
  }

  /**
   * Both keys must match, so points with the same route_id but a different route_type survive; for
   * example (1, 7) deletes only the type-1 points of route 7.
   */
  @Override
  public void deleteByRouteId(final long routeType, final long routeId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRouteId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, routeType);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, routeId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByRouteId.release(_stmt);
    }
  }

  /**
   * Moves type-0 points from oldRouteId to newRouteId. The arguments are bound in the reverse of
   * their parameter order because the SET placeholder comes first in the SQL.
   */
  @Override
  public void updateRouteId(final long oldRouteId, final long newRouteId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRouteId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newRouteId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, oldRouteId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRouteId.release(_stmt);
    }
  }

  /**
   * Returns the trail's points sorted by point_index; when the trail has no points, the result is
   * an empty list rather than null.
   */
  @Override
  public List<TrailPoint> getByTrailId(final long trailId) {
    final String _sql = "SELECT * FROM Points WHERE trail_id=? ORDER BY point_index";
    // Takes a pooled query object with one argument slot; release() in finally returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, trailId);
    __db.assertNotSuspendingTransaction();
    // No cursor copy and no cancellation signal are requested, so rows are read straight from the
    // live cursor, which is closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfPointId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "node_id");
      final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_id");
      final int _cursorIndexOfRouteType = CursorUtil.getColumnIndexOrThrow(_cursor, "route_type");
      final int _cursorIndexOfTrailId = CursorUtil.getColumnIndexOrThrow(_cursor, "trail_id");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfPointIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "point_index");
      // Presized to the row count so the list does not have to grow.
      final List<TrailPoint> _result = new ArrayList<TrailPoint>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrailPoint _item;
        final long _tmpRouteId;
        _tmpRouteId = _cursor.getLong(_cursorIndexOfRouteId);
        final long _tmpTrailId;
        _tmpTrailId = _cursor.getLong(_cursorIndexOfTrailId);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final double _tmpElevation;
        _tmpElevation = _cursor.getDouble(_cursorIndexOfElevation);
        final double _tmpDistance;
        _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
        final int _tmpPointIndex;
        _tmpPointIndex = _cursor.getInt(_cursorIndexOfPointIndex);
        // The non-null columns go through the constructor in its argument order; id, node_id and
        // route_type are set afterwards.
        _item = new TrailPoint(_tmpRouteId,_tmpTrailId,_tmpLatitude,_tmpLongitude,_tmpElevation,_tmpDistance,_tmpPointIndex);
        final Long _tmpPointId;
        // getLong would turn a NULL id into 0, so NULL is checked first and kept as a null Long.
        if (_cursor.isNull(_cursorIndexOfPointId)) {
          _tmpPointId = null;
        } else {
          _tmpPointId = _cursor.getLong(_cursorIndexOfPointId);
        }
        _item.setPointId(_tmpPointId);
        final Long _tmpNodeId;
        // A NULL node_id likewise stays null instead of becoming 0.
        if (_cursor.isNull(_cursorIndexOfNodeId)) {
          _tmpNodeId = null;
        } else {
          _tmpNodeId = _cursor.getLong(_cursorIndexOfNodeId);
        }
        _item.setNodeId(_tmpNodeId);
        // route_type is set through its setter because the constructor takes no type argument.
        final long _tmpRouteType;
        _tmpRouteType = _cursor.getLong(_cursorIndexOfRouteType);
        _item.setRouteType(_tmpRouteType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping as getByTrailId but filtered on node_id, so the returned points may belong to
   * several trails and come back in point_index order.
   */
  @Override
  public List<TrailPoint> getByNodeId(final long nodeId) {
    final String _sql = "SELECT * FROM Points WHERE node_id=? ORDER BY point_index";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nodeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPointId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "node_id");
      final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_id");
      final int _cursorIndexOfRouteType = CursorUtil.getColumnIndexOrThrow(_cursor, "route_type");
      final int _cursorIndexOfTrailId = CursorUtil.getColumnIndexOrThrow(_cursor, "trail_id");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfPointIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "point_index");
      final List<TrailPoint> _result = new ArrayList<TrailPoint>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrailPoint _item;
        final long _tmpRouteId;
        _tmpRouteId = _cursor.getLong(_cursorIndexOfRouteId);
        final long _tmpTrailId;
        _tmpTrailId = _cursor.getLong(_cursorIndexOfTrailId);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final double _tmpElevation;
        _tmpElevation = _cursor.getDouble(_cursorIndexOfElevation);
        final double _tmpDistance;
        _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
        final int _tmpPointIndex;
        _tmpPointIndex = _cursor.getInt(_cursorIndexOfPointIndex);
        _item = new TrailPoint(_tmpRouteId,_tmpTrailId,_tmpLatitude,_tmpLongitude,_tmpElevation,_tmpDistance,_tmpPointIndex);
        final Long _tmpPointId;
        if (_cursor.isNull(_cursorIndexOfPointId)) {
          _tmpPointId = null;
        } else {
          _tmpPointId = _cursor.getLong(_cursorIndexOfPointId);
        }
        _item.setPointId(_tmpPointId);
        final Long _tmpNodeId;
        if (_cursor.isNull(_cursorIndexOfNodeId)) {
          _tmpNodeId = null;
        } else {
          _tmpNodeId = _cursor.getLong(_cursorIndexOfNodeId);
        }
        _item.setNodeId(_tmpNodeId);
        final long _tmpRouteType;
        _tmpRouteType = _cursor.getLong(_cursorIndexOfRouteType);
        _item.setRouteType(_tmpRouteType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty, because every column here is a number that Room stores directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
