/*
 * Maps TrailGuideRoute objects to and from rows of the TrailGuideRoute table through one
 * RoomDatabase that every member uses. The constructor builds three statement adapters, for
 * insert, update and delete. Each adapter pairs a fixed SQL string with a bind() that fills its
 * placeholders by position from the entity's getters. Each of the three write methods wraps one
 * adapter call in a transaction on that database. The two reads run SELECT * queries, find each
 * column index by name, and copy the values into a new TrailGuideRoute through its setters. Dates
 * and bounds pass through Converters and BoundingBox on write and through their inverse methods on
 * read, so both directions must agree.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.convert.Converters;

import com.telrerix.internals.model.BoundingBox;
import com.telrerix.internals.model.TrailGuideRoute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation for TrailGuideRoute. Insert, update and delete each run in their own
 * transaction. Both reads map all sixteen columns by name.
 */
public final class TrailGuideRouteDao_Impl implements TrailGuideRouteDao {
  /**
   * The one database handle that all three adapters are built on, and that every method opens
   * transactions and queries against.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR ABORT statement and its sixteen-position bind. Only insertRoute uses it.
   */
  private final EntityInsertionAdapter<TrailGuideRoute> __insertionAdapterOfTrailGuideRoute;

  /**
   * Matches rows by id alone. Only deleteRoute uses it.
   */
  private final EntityDeletionOrUpdateAdapter<TrailGuideRoute> __deletionAdapterOfTrailGuideRoute;

  /**
   * Rewrites all sixteen columns of the row whose id matches. Only updateRoute uses it.
   */
  private final EntityDeletionOrUpdateAdapter<TrailGuideRoute> __updateAdapterOfTrailGuideRoute;

  /**
   * Only builds the adapters, each on the database passed here. No SQL runs until a DAO method
   * calls one of them.
   */
  public TrailGuideRouteDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrailGuideRoute = new EntityInsertionAdapter<TrailGuideRoute>(__db) {
      @Override
      public String createQuery() {
        // This column order sets bind positions 1 to 16. Adding or moving a column means changing
        // this string, both bind() methods and both read loops together.
        return "INSERT OR ABORT INTO `TrailGuideRoute` (`id`,`name`,`guide_id`,`tracks_update_local`,`waypoint_last_update`,`comment_last_update`,`primary_direction`,`secondary_direction`,`selectedMapType`,`selectedDirection`,`quick_distance_cat_id`,`meta`,`object_id`,`quad_tree_id`,`trail_bounds`,`trail_length`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills positions 1 to 16 in the column order of createQuery. Each boxed or reference value
      // is null-checked first, because bindLong and bindDouble take primitives and unboxing a null
      // would throw NullPointerException. A null value is bound as SQL NULL instead.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final TrailGuideRoute entity) {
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
        if (entity.getGuideId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getGuideId());
        }
        // tracks_update_local is stored as the long produced by Converters.dateToLong. When that
        // returns null, the column is NULL. The read path converts it back with longToDate, so the
        // two must round-trip.
        final Long _tmp = Converters.dateToLong(entity.getTracksUpdateLocal());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        // The two last-update values are primitive longs with no null branch, so a value is always
        // stored.
        statement.bindLong(5, entity.getWaypointLastUpdate());
        statement.bindLong(6, entity.getCommentLastUpdate());
        if (entity.getPrimaryDirection() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPrimaryDirection());
        }
        if (entity.getSecondaryDirection() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getSecondaryDirection());
        }
        // These int fields are widened to long for binding and read back with getInt.
        statement.bindLong(9, entity.getSelectedMapType());
        statement.bindLong(10, entity.getSelectedDirection());
        if (entity.getQuickDistanceCatId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getQuickDistanceCatId());
        }
        // meta has no null branch, like the other int columns, and is read back with getInt.
        statement.bindLong(12, entity.getMeta());
        if (entity.getObjectId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getObjectId());
        }
        if (entity.getQuadTreeId() == null) {
          statement.bindNull(14);
        } else {
          // quadTreeId is a boxed Long, so NULL is kept apart from 0. It is read back with getLong
          // after an isNull check.
          statement.bindLong(14, entity.getQuadTreeId());
        }
        // trail_bounds is stored as JSON text from BoundingBox.toJson and read back through
        // fromJson, so both must stay compatible. A null result stores NULL.
        final String _tmp_1 = BoundingBox.toJson(entity.getTrailBounds());
        if (_tmp_1 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_1);
        }
        // trail_length is a boxed Double. Null is stored as NULL rather than 0.0, so an unknown
        // length stays distinguishable from zero.
        if (entity.getTrailLength() == null) {
          statement.bindNull(16);
        } else {
          statement.bindDouble(16, entity.getTrailLength());
        }
      }
    };
    // Delete adapter on the same database. It needs only the id, so its bind fills a single
    // position.
    this.__deletionAdapterOfTrailGuideRoute = new EntityDeletionOrUpdateAdapter<TrailGuideRoute>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone. A null id binds NULL, which matches no row, so nothing is deleted.
        return "DELETE FROM `TrailGuideRoute` WHERE `id` = ?";
      }

      // Only position 1 is bound and the entity's other fields are ignored. A route whose name or
      // bounds differ from the stored row is still deleted when the id matches.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final TrailGuideRoute entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    // Update adapter with seventeen positions: the same sixteen as the insert, in the same order,
    // plus the id for the WHERE clause.
    this.__updateAdapterOfTrailGuideRoute = new EntityDeletionOrUpdateAdapter<TrailGuideRoute>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, including id, with the row located by position 17. Position
        // 17 receives the same id as position 1, so this statement never changes a row's id.
        return "UPDATE OR ABORT `TrailGuideRoute` SET `id` = ?,`name` = ?,`guide_id` = ?,`tracks_update_local` = ?,`waypoint_last_update` = ?,`comment_last_update` = ?,`primary_direction` = ?,`secondary_direction` = ?,`selectedMapType` = ?,`selectedDirection` = ?,`quick_distance_cat_id` = ?,`meta` = ?,`object_id` = ?,`quad_tree_id` = ?,`trail_bounds` = ?,`trail_length` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final TrailGuideRoute entity) {
        // Positions 1 to 16 repeat the insertion bind step for step. A change to one bind method
        // has to be copied into the other, or values land in the wrong columns.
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
        if (entity.getGuideId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getGuideId());
        }
        // Uses the same Converters.dateToLong call as the insert, so an updated row stores its
        // date in the same form that getAllRoutes and get convert back.
        final Long _tmp = Converters.dateToLong(entity.getTracksUpdateLocal());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        statement.bindLong(5, entity.getWaypointLastUpdate());
        statement.bindLong(6, entity.getCommentLastUpdate());
        if (entity.getPrimaryDirection() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPrimaryDirection());
        }
        if (entity.getSecondaryDirection() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getSecondaryDirection());
        }
        statement.bindLong(9, entity.getSelectedMapType());
        statement.bindLong(10, entity.getSelectedDirection());
        if (entity.getQuickDistanceCatId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getQuickDistanceCatId());
        }
        statement.bindLong(12, entity.getMeta());
        if (entity.getObjectId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getObjectId());
        }
        if (entity.getQuadTreeId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getQuadTreeId());
        }
        final String _tmp_1 = BoundingBox.toJson(entity.getTrailBounds());
        if (_tmp_1 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_1);
        }
        if (entity.getTrailLength() == null) {
          statement.bindNull(16);
        } else {
          statement.bindDouble(16, entity.getTrailLength());
        }
        // WHERE binding. A null id here matches no row, so the update silently changes nothing.
        if (entity.getId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getId());
        }
      }
    };
  }

  /**
   * Returns an empty list. Converters and BoundingBox are called directly as static methods in the
   * binds and reads, not supplied as converter instances.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void updateRoute(final TrailGuideRoute route) {
    // Room's check that this blocking call is not made from inside a suspending transaction. It
    // runs before beginTransaction, so nothing is opened if it fails.
    __db.assertNotSuspendingTransaction();
    // The transaction commits only if setTransactionSuccessful is reached. If handle throws,
    // endTransaction in finally rolls it back.
    __db.beginTransaction();
    try {
      // handle() reports an affected-row count, but updateRoute returns void, so callers cannot
      // tell whether a row matched.
      __updateAdapterOfTrailGuideRoute.handle(route);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertRoute(final TrailGuideRoute route) {
    // Same transaction pattern as updateRoute. The new row id is captured before the commit and
    // returned after endTransaction has run in finally.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the new row. A constraint conflict under OR ABORT throws before
      // setTransactionSuccessful, so endTransaction rolls back.
      final long _result = __insertionAdapterOfTrailGuideRoute.insertAndReturnId(route);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRoute(final TrailGuideRoute route) {
    // Same begin, mark-successful and end sequence as the other two write methods.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The deleted-row count from handle is dropped. Deleting a route that is not stored, or one
      // with a null id, finishes without an error.
      __deletionAdapterOfTrailGuideRoute.handle(route);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every route, or an empty list, never null, when the table is empty. There is no ORDER
   * BY, so row order is whatever SQLite yields.
   */
  @Override
  public List<TrailGuideRoute> getAllRoutes() {
    // Unfiltered query run outside any explicit transaction. Each call builds a fresh list of new
    // TrailGuideRoute objects.
    final String _sql = "SELECT * FROM TrailGuideRoute";
    // Acquired with zero arguments because the SQL has no placeholders. The statement is handed
    // back with release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are resolved once before the loop. getColumnIndexOrThrow throws if a column is
      // missing from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGuideId = CursorUtil.getColumnIndexOrThrow(_cursor, "guide_id");
      final int _cursorIndexOfTracksUpdateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "tracks_update_local");
      final int _cursorIndexOfWaypointLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_last_update");
      final int _cursorIndexOfCommentLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_last_update");
      final int _cursorIndexOfPrimaryDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_direction");
      final int _cursorIndexOfSecondaryDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_direction");
      final int _cursorIndexOfSelectedMapType = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedMapType");
      final int _cursorIndexOfSelectedDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedDirection");
      final int _cursorIndexOfQuickDistanceCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "quick_distance_cat_id");
      final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
      final int _cursorIndexOfQuadTreeId = CursorUtil.getColumnIndexOrThrow(_cursor, "quad_tree_id");
      final int _cursorIndexOfTrailBounds = CursorUtil.getColumnIndexOrThrow(_cursor, "trail_bounds");
      final int _cursorIndexOfTrailLength = CursorUtil.getColumnIndexOrThrow(_cursor, "trail_length");
      // Presized to the row count, so adding rows needs no regrowth.
      final List<TrailGuideRoute> _result = new ArrayList<TrailGuideRoute>(_cursor.getCount());
      // moveToNext starts before the first row, so each row is visited once. With zero rows the
      // loop body never runs, and the presized empty list is returned.
      while (_cursor.moveToNext()) {
        final TrailGuideRoute _item;
        // A new entity is made for each row and filled only through its setters. Each nullable
        // column gets an isNull check before its getter, so a NULL column reaches the setter as
        // null.
        _item = new TrailGuideRoute();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpGuideId;
        if (_cursor.isNull(_cursorIndexOfGuideId)) {
          _tmpGuideId = null;
        } else {
          _tmpGuideId = _cursor.getString(_cursorIndexOfGuideId);
        }
        _item.setGuideId(_tmpGuideId);
        // Read as a nullable Long so that a NULL column reaches longToDate as null instead of 0.
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfTracksUpdateLocal)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfTracksUpdateLocal);
        }
        _item.setTracksUpdateLocal(Converters.longToDate(_tmp));
        // Read without a null check, matching the primitive binding on write.
        _item.setWaypointLastUpdate(_cursor.getLong(_cursorIndexOfWaypointLastUpdate));
        _item.setCommentLastUpdate(_cursor.getLong(_cursorIndexOfCommentLastUpdate));
        final String _tmpPrimaryDirection;
        if (_cursor.isNull(_cursorIndexOfPrimaryDirection)) {
          _tmpPrimaryDirection = null;
        } else {
          _tmpPrimaryDirection = _cursor.getString(_cursorIndexOfPrimaryDirection);
        }
        _item.setPrimaryDirection(_tmpPrimaryDirection);
        final String _tmpSecondaryDirection;
        if (_cursor.isNull(_cursorIndexOfSecondaryDirection)) {
          _tmpSecondaryDirection = null;
        } else {
          _tmpSecondaryDirection = _cursor.getString(_cursorIndexOfSecondaryDirection);
        }
        _item.setSecondaryDirection(_tmpSecondaryDirection);
        // The int columns are read with getInt, the counterpart of the int-to-long widening on
        // write, so values written by this class come back unchanged.
        _item.setSelectedMapType(_cursor.getInt(_cursorIndexOfSelectedMapType));
        _item.setSelectedDirection(_cursor.getInt(_cursorIndexOfSelectedDirection));
        final String _tmpQuickDistanceCatId;
        if (_cursor.isNull(_cursorIndexOfQuickDistanceCatId)) {
          _tmpQuickDistanceCatId = null;
        } else {
          _tmpQuickDistanceCatId = _cursor.getString(_cursorIndexOfQuickDistanceCatId);
        }
        _item.setQuickDistanceCatId(_tmpQuickDistanceCatId);
        _item.setMeta(_cursor.getInt(_cursorIndexOfMeta));
        final String _tmpObjectId;
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _tmpObjectId = null;
        } else {
          _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        _item.setObjectId(_tmpObjectId);
        final Long _tmpQuadTreeId;
        if (_cursor.isNull(_cursorIndexOfQuadTreeId)) {
          _tmpQuadTreeId = null;
        } else {
          _tmpQuadTreeId = _cursor.getLong(_cursorIndexOfQuadTreeId);
        }
        _item.setQuadTreeId(_tmpQuadTreeId);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTrailBounds)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTrailBounds);
        }
        // fromJson receives null whenever the column is NULL.
        _item.setTrailBounds(BoundingBox.fromJson(_tmp_1));
        final Double _tmpTrailLength;
        if (_cursor.isNull(_cursorIndexOfTrailLength)) {
          _tmpTrailLength = null;
        } else {
          _tmpTrailLength = _cursor.getDouble(_cursorIndexOfTrailLength);
        }
        _item.setTrailLength(_tmpTrailLength);
        // Rows are appended in the order the cursor yields them.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor close and statement release are in finally, so they run even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TrailGuideRoute get(final String guideId) {
    final String _sql = "SELECT * FROM TrailGuideRoute WHERE guide_id=?";
    // One argument slot for the guide_id placeholder, filled at _argIndex 1 below.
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
      // Column indices are looked up by name, not by position, so the column order returned by
      // SELECT * does not matter. A renamed or dropped column throws here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGuideId = CursorUtil.getColumnIndexOrThrow(_cursor, "guide_id");
      final int _cursorIndexOfTracksUpdateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "tracks_update_local");
      final int _cursorIndexOfWaypointLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_last_update");
      final int _cursorIndexOfCommentLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_last_update");
      final int _cursorIndexOfPrimaryDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_direction");
      final int _cursorIndexOfSecondaryDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_direction");
      final int _cursorIndexOfSelectedMapType = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedMapType");
      final int _cursorIndexOfSelectedDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedDirection");
      final int _cursorIndexOfQuickDistanceCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "quick_distance_cat_id");
      final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
      final int _cursorIndexOfQuadTreeId = CursorUtil.getColumnIndexOrThrow(_cursor, "quad_tree_id");
      final int _cursorIndexOfTrailBounds = CursorUtil.getColumnIndexOrThrow(_cursor, "trail_bounds");
      final int _cursorIndexOfTrailLength = CursorUtil.getColumnIndexOrThrow(_cursor, "trail_length");
      final TrailGuideRoute _result;
      // An empty result leaves moveToFirst false, giving null.
      if (_cursor.moveToFirst()) {
        // Only the first row is mapped. If several rows share the guide_id, the others are
        // ignored, and with no ORDER BY it is not fixed which row comes first. The mapping repeats
        // the loop body of getAllRoutes field for field, so a change to one has to be made in
        // both.
        _result = new TrailGuideRoute();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpGuideId;
        if (_cursor.isNull(_cursorIndexOfGuideId)) {
          _tmpGuideId = null;
        } else {
          _tmpGuideId = _cursor.getString(_cursorIndexOfGuideId);
        }
        _result.setGuideId(_tmpGuideId);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfTracksUpdateLocal)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfTracksUpdateLocal);
        }
        _result.setTracksUpdateLocal(Converters.longToDate(_tmp));
        _result.setWaypointLastUpdate(_cursor.getLong(_cursorIndexOfWaypointLastUpdate));
        _result.setCommentLastUpdate(_cursor.getLong(_cursorIndexOfCommentLastUpdate));
        final String _tmpPrimaryDirection;
        if (_cursor.isNull(_cursorIndexOfPrimaryDirection)) {
          _tmpPrimaryDirection = null;
        } else {
          _tmpPrimaryDirection = _cursor.getString(_cursorIndexOfPrimaryDirection);
        }
        _result.setPrimaryDirection(_tmpPrimaryDirection);
        final String _tmpSecondaryDirection;
        if (_cursor.isNull(_cursorIndexOfSecondaryDirection)) {
          _tmpSecondaryDirection = null;
        } else {
          _tmpSecondaryDirection = _cursor.getString(_cursorIndexOfSecondaryDirection);
        }
        _result.setSecondaryDirection(_tmpSecondaryDirection);
        _result.setSelectedMapType(_cursor.getInt(_cursorIndexOfSelectedMapType));
        _result.setSelectedDirection(_cursor.getInt(_cursorIndexOfSelectedDirection));
        final String _tmpQuickDistanceCatId;
        if (_cursor.isNull(_cursorIndexOfQuickDistanceCatId)) {
          _tmpQuickDistanceCatId = null;
        } else {
          _tmpQuickDistanceCatId = _cursor.getString(_cursorIndexOfQuickDistanceCatId);
        }
        _result.setQuickDistanceCatId(_tmpQuickDistanceCatId);
        _result.setMeta(_cursor.getInt(_cursorIndexOfMeta));
        final String _tmpObjectId;
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _tmpObjectId = null;
        } else {
          _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        _result.setObjectId(_tmpObjectId);
        final Long _tmpQuadTreeId;
        if (_cursor.isNull(_cursorIndexOfQuadTreeId)) {
          _tmpQuadTreeId = null;
        } else {
          _tmpQuadTreeId = _cursor.getLong(_cursorIndexOfQuadTreeId);
        }
        _result.setQuadTreeId(_tmpQuadTreeId);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTrailBounds)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTrailBounds);
        }
        // The bounds text passes through fromJson exactly as in getAllRoutes, including a null for
        // a NULL column.
        _result.setTrailBounds(BoundingBox.fromJson(_tmp_1));
        final Double _tmpTrailLength;
        if (_cursor.isNull(_cursorIndexOfTrailLength)) {
          _tmpTrailLength = null;
        } else {
          _tmpTrailLength = _cursor.getDouble(_cursorIndexOfTrailLength);
        }
        _result.setTrailLength(_tmpTrailLength);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every path: a found row, the null result, and a getColumnIndexOrThrow that throws.
      _cursor.close();
      _statement.release();
    }
  }
}
