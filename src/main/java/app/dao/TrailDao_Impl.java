/*
 * Maps Trail objects to and from the Trails table for TrailDao. Inserts and updates go through
 * entity adapters that bind all seven columns, with NULL for each absent nullable field. Deleting
 * and re-keying by route parse id use reusable shared statements. Reads go through a cursor,
 * rebuilding each Trail from its columns and setting the id last. The primary flag is stored as 0
 * or 1 and read back with any nonzero value meaning true.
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

import com.telrerix.internals.model.Trail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This follows the same pattern as TrackPointDao_Impl: one transaction per write, rejected inside a
 * suspending transaction, and shared statements released in finally.
 */
public final class TrailDao_Impl implements TrailDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Trail> __insertionAdapterOfTrail;

  /**
   * Writes every column of the row whose id matches the entity's id, so an update fully overwrites
   * the row rather than patching it.
   */
  private final EntityDeletionOrUpdateAdapter<Trail> __updateAdapterOfTrail;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByRouteParseId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRouteParseId;

  public TrailDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrail = new EntityInsertionAdapter<Trail>(__db) {
      @Override
      public String createQuery() {
        // Seven placeholders in column order, which bind fills starting at index 1.
        return "INSERT OR ABORT INTO `Trails` (`id`,`raw_id`,`route_parse_id`,`name`,`is_primary`,`color`,`line_width`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Trail entity) {
        // Each nullable field binds NULL explicitly. A null id lets SQLite assign a new row id.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getRawId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getRawId());
        }
        if (entity.getRouteParseId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getRouteParseId());
        }
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        // The flag is stored as an integer: isPrimary() returning true binds 1, and false binds 0.
        final int _tmp = entity.isPrimary() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.getColor() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getColor());
        }
        if (entity.getLineWidth() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getLineWidth());
        }
      }
    };
    this.__updateAdapterOfTrail = new EntityDeletionOrUpdateAdapter<Trail>(__db) {
      @Override
      public String createQuery() {
        // The first seven placeholders carry the new values and the eighth, in the WHERE clause,
        // the current id. Because the same id is bound to both, the id itself never changes.
        return "UPDATE OR ABORT `Trails` SET `id` = ?,`raw_id` = ?,`route_parse_id` = ?,`name` = ?,`is_primary` = ?,`color` = ?,`line_width` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Trail entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getRawId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getRawId());
        }
        if (entity.getRouteParseId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getRouteParseId());
        }
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        final int _tmp = entity.isPrimary() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.getColor() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getColor());
        }
        if (entity.getLineWidth() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getLineWidth());
        }
        // The eighth placeholder selects the row. A null id binds NULL, and id = NULL is never
        // true in SQL, so no row is updated.
        if (entity.getId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteByRouteParseId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Trails WHERE route_parse_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRouteParseId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder one is the new route parse id and placeholder two the old one, which is why
        // the method binds the destination first.
        final String _query = "UPDATE Trails SET route_parse_id=? WHERE route_parse_id=?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void updateRouteParseId(final String sourceRouteParseId,
      final String destRouteParseId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRouteParseId.acquire();
    int _argIndex = 1;
    // Arguments are bound in SQL placeholder order, not parameter order: destRouteParseId fills
    // SET and sourceRouteParseId fills WHERE. For example, updateRouteParseId("a", "b") runs SET
    // route_parse_id='b' WHERE route_parse_id='a'.
    if (destRouteParseId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, destRouteParseId);
    }
    _argIndex = 2;
    // A null source binds NULL, and route_parse_id=NULL is never true in SQL, so no rows change.
    if (sourceRouteParseId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sourceRouteParseId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRouteParseId.release(_stmt);
    }
  }

  @Override
  public void update(final Trail trail) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one entity. A trail whose id matches no row changes
      // nothing and raises no error.
      __updateAdapterOfTrail.handle(trail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final Trail trail) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id that was supplied or assigned by SQLite. A duplicate id aborts the
      // statement and throws, and the transaction rolls back.
      final long _result = __insertionAdapterOfTrail.insertAndReturnId(trail);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByRouteParseId(final String routeParseId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRouteParseId.acquire();
    int _argIndex = 1;
    // A null id binds NULL, which matches no rows in SQL, so nothing is deleted.
    if (routeParseId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, routeParseId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByRouteParseId.release(_stmt);
    }
  }

  @Override
  public List<Trail> getByRouteParseId(final String routeParseId) {
    final String _sql = "SELECT * FROM Trails WHERE route_parse_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument yields an empty list, because equality with NULL never holds.
    if (routeParseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, routeParseId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRawId = CursorUtil.getColumnIndexOrThrow(_cursor, "raw_id");
      final int _cursorIndexOfRouteParseId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_parse_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // is_primary is read as an int, and any nonzero value becomes true.
      final int _cursorIndexOfPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "is_primary");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfLineWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "line_width");
      // The list is presized to the cursor's row count.
      final List<Trail> _result = new ArrayList<Trail>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpRawId;
        if (_cursor.isNull(_cursorIndexOfRawId)) {
          _tmpRawId = null;
        } else {
          _tmpRawId = _cursor.getString(_cursorIndexOfRawId);
        }
        final String _tmpRouteParseId;
        if (_cursor.isNull(_cursorIndexOfRouteParseId)) {
          _tmpRouteParseId = null;
        } else {
          _tmpRouteParseId = _cursor.getString(_cursorIndexOfRouteParseId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final boolean _tmpPrimary;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPrimary);
        _tmpPrimary = _tmp != 0;
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final Integer _tmpLineWidth;
        if (_cursor.isNull(_cursorIndexOfLineWidth)) {
          _tmpLineWidth = null;
        } else {
          _tmpLineWidth = _cursor.getInt(_cursorIndexOfLineWidth);
        }
        final Trail _item;
        // The constructor's argument order differs from column order: route parse id comes before
        // raw id. Id is not a constructor argument and is set afterwards.
        _item = new Trail(_tmpRouteParseId,_tmpRawId,_tmpName,_tmpPrimary,_tmpColor,_tmpLineWidth);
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
      // The cursor and pooled query are freed even if reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }
}
