/*
 * Concrete TrackPointDao for the TrackPoints table. The constructor builds one insertion adapter
 * and two reusable delete statements tied to the database. Each write asserts that no suspending
 * transaction is active, runs in its own transaction, and commits only if no exception escaped.
 * getByTrackId reads rows through a cursor, mapping columns by name back into TrackPoint objects.
 * No type converters are needed because every column is a plain number.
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

import app.track.TrackPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TrackPointDao_Impl implements TrackPointDao {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement and the mapping from TrackPoint getters to its eight placeholders.
   */
  private final EntityInsertionAdapter<TrackPoint> __insertionAdapterOfTrackPoint;

  /**
   * Shared statements are compiled once and handed out by acquire. Each acquire must be paired
   * with a release, which the finally blocks do.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTrackId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TrackPointDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackPoint = new EntityInsertionAdapter<TrackPoint>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash, such as an existing id, throw and roll back instead
        // of replacing the row.
        return "INSERT OR ABORT INTO `TrackPoints` (`id`,`track_id`,`latitude`,`longitude`,`elevation`,`accuracy`,`distance`,`time`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TrackPoint entity) {
        // A null id binds NULL to the id column, letting SQLite assign the row id that insert
        // returns.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        statement.bindLong(2, entity.getTrackId());
        // Y is stored as latitude and X as longitude; getByTrackId passes them back to the
        // constructor in the same order.
        statement.bindDouble(3, entity.getY());
        statement.bindDouble(4, entity.getX());
        statement.bindDouble(5, entity.getElevation());
        statement.bindDouble(6, entity.getAccuracy());
        statement.bindDouble(7, entity.getDistance());
        statement.bindLong(8, entity.getTime());
      }
    };
    this.__preparedStmtOfDeleteByTrackId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TrackPoints WHERE track_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TrackPoints";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final TrackPoint point) {
    // Throws if a suspending transaction is active on this database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id. If no exception occurs, setTransactionSuccessful lets
      // endTransaction commit; otherwise endTransaction rolls back.
      final long _result = __insertionAdapterOfTrackPoint.insertAndReturnId(point);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByTrackId(final long trackId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTrackId.acquire();
    int _argIndex = 1;
    // The argument is bound before the transaction starts; binding indexes are one-based.
    _stmt.bindLong(_argIndex, trackId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, so the next call can reuse it even when
      // the delete threw.
      __preparedStmtOfDeleteByTrackId.release(_stmt);
    }
  }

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

  @Override
  public List<TrackPoint> getByTrackId(final long trackId) {
    // Ordering by time returns the track's points in recorded sequence. An unknown track id gives
    // an empty list.
    final String _sql = "SELECT * FROM TrackPoints WHERE track_id=? ORDER BY time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, trackId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. A missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
      final int _cursorIndexOfY = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfX = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // The list is presized to the cursor's row count.
      final List<TrackPoint> _result = new ArrayList<TrackPoint>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpTrackId;
        _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
        final double _tmpY;
        _tmpY = _cursor.getDouble(_cursorIndexOfY);
        final double _tmpX;
        _tmpX = _cursor.getDouble(_cursorIndexOfX);
        final double _tmpElevation;
        _tmpElevation = _cursor.getDouble(_cursorIndexOfElevation);
        final double _tmpAccuracy;
        _tmpAccuracy = _cursor.getDouble(_cursorIndexOfAccuracy);
        final double _tmpDistance;
        _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final TrackPoint _item;
        // The constructor takes every column except id, which is set afterwards and may be null.
        _item = new TrackPoint(_tmpTrackId,_tmpY,_tmpX,_tmpElevation,_tmpAccuracy,_tmpDistance,_tmpTime);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released whether mapping succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }
}
