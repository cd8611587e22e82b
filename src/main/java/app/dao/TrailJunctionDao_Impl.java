/*
 * Implements TrailJunctionDao against a RoomDatabase for the TrailJunctions table. insert binds an
 * entity through a reusable insertion adapter and returns the new row id. The delete and reassign
 * methods borrow shared precompiled statements keyed on this_route_id, and getByTrailId maps
 * cursor rows back to TrailJunction objects. Each write runs in its own transaction, which rolls
 * back if the statement throws, and every method rejects calls made while a suspending transaction
 * is open.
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

import com.telrerix.internals.model.TrailJunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TrailJunctionDao_Impl implements TrailJunctionDao {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT text and the binding for one junction, and is reused by every insert call.
   */
  private final EntityInsertionAdapter<TrailJunction> __insertionAdapterOfTrailJunction;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByRouteId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRouteId;

  public TrailJunctionDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrailJunction = new EntityInsertionAdapter<TrailJunction>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next row id. A nonzero id
        // is stored as given, and the insert aborts if that id clashes with an existing row.
        return "INSERT OR ABORT INTO `TrailJunctions` (`id`,`this_point_index`,`that_point_index`,`this_route_id`,`this_trail_id`,`this_trail_raw_id`,`that_trail_raw_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrailJunction value) {
        // The id is always bound as a long; a value of 0 becomes NULL through the nullif in the
        // SQL.
        stmt.bindLong(1, value.getJunctionId());
        stmt.bindLong(2, value.getThisPointIndex());
        stmt.bindLong(3, value.getThatPointIndex());
        // The remaining four fields are nullable and are bound as SQL NULL when absent.
        if (value.getThisRouteId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getThisRouteId());
        }
        if (value.getThisTrailId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getThisTrailId());
        }
        if (value.getThisTrailRawId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThisTrailRawId());
        }
        if (value.getThatTrailRawId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThatTrailRawId());
        }
      }
    };
    this.__preparedStmtOfDeleteByRouteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TrailJunctions WHERE this_route_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRouteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TrailJunctions SET this_route_id=? WHERE this_route_id=?";
        return _query;
      }
    };
  }

  /**
   * insertAndReturnId returns the row id, which is the auto-assigned one when the junction's id
   * was 0. The transaction commits only if the insert succeeds.
   */
  @Override
  public long insert(final TrailJunction junction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfTrailJunction.insertAndReturnId(junction);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every junction whose this_route_id matches; junctions stored with a NULL route id
   * never match the comparison.
   */
  @Override
  public void deleteByRouteId(final long thisRouteId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRouteId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, thisRouteId);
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
   * Moves all junctions from oldRouteId to newRouteId. Bind index 1 takes the new id because the
   * SET placeholder precedes the WHERE one; for example (5, 9) rewrites every this_route_id of 5
   * to 9.
   */
  @Override
  public void reassignRoute(final long oldRouteId, final long newRouteId) {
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
   * Returns the junctions whose this_trail_id matches, in no declared order, or an empty list when
   * there are none. The cursor and the pooled query are released in finally.
   */
  @Override
  public List<TrailJunction> getByTrailId(final long trailId) {
    final String _sql = "SELECT * FROM TrailJunctions WHERE this_trail_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, trailId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfThisPointIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "this_point_index");
      final int _cursorIndexOfThatPointIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "that_point_index");
      final int _cursorIndexOfThisRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "this_route_id");
      final int _cursorIndexOfThisTrailId = CursorUtil.getColumnIndexOrThrow(_cursor, "this_trail_id");
      final int _cursorIndexOfThisTrailRawId = CursorUtil.getColumnIndexOrThrow(_cursor, "this_trail_raw_id");
      final int _cursorIndexOfThatTrailRawId = CursorUtil.getColumnIndexOrThrow(_cursor, "that_trail_raw_id");
      final List<TrailJunction> _result = new ArrayList<TrailJunction>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrailJunction _item;
        final int _tmpThisPointIndex;
        _tmpThisPointIndex = _cursor.getInt(_cursorIndexOfThisPointIndex);
        final int _tmpThatPointIndex;
        _tmpThatPointIndex = _cursor.getInt(_cursorIndexOfThatPointIndex);
        final Long _tmpThisRouteId;
        // getLong would turn a NULL into 0, so each nullable id is checked first and kept as null.
        if (_cursor.isNull(_cursorIndexOfThisRouteId)) {
          _tmpThisRouteId = null;
        } else {
          _tmpThisRouteId = _cursor.getLong(_cursorIndexOfThisRouteId);
        }
        final Long _tmpThisTrailId;
        if (_cursor.isNull(_cursorIndexOfThisTrailId)) {
          _tmpThisTrailId = null;
        } else {
          _tmpThisTrailId = _cursor.getLong(_cursorIndexOfThisTrailId);
        }
        final String _tmpThisTrailRawId;
        if (_cursor.isNull(_cursorIndexOfThisTrailRawId)) {
          _tmpThisTrailRawId = null;
        } else {
          _tmpThisTrailRawId = _cursor.getString(_cursorIndexOfThisTrailRawId);
        }
        final String _tmpThatTrailRawId;
        if (_cursor.isNull(_cursorIndexOfThatTrailRawId)) {
          _tmpThatTrailRawId = null;
        } else {
          _tmpThatTrailRawId = _cursor.getString(_cursorIndexOfThatTrailRawId);
        }
        // The constructor takes every column except id, which is set afterwards.
        _item = new TrailJunction(_tmpThisPointIndex,_tmpThatPointIndex,_tmpThisRouteId,_tmpThisTrailId,_tmpThisTrailRawId,_tmpThatTrailRawId);
        final long _tmpJunctionId;
        _tmpJunctionId = _cursor.getLong(_cursorIndexOfId);
        _item.setJunctionId(_tmpJunctionId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty, because every column is an integer or a string that Room maps directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
