/*
 * Reads and rewrites QuadTreeNodes rows grouped by route_id: getByRoute loads every node of one
 * route, deleteByRoute removes them, and reassignRoute moves them from one route id to another.
 * Each write method binds its arguments to a shared prepared statement, runs it inside its own
 * transaction and releases the statement afterwards. The read builds each QuadTreeNode through its
 * full constructor from the row's id, route id, x/y bounds, depth and four nullable child ids.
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

import com.telrerix.internals.model.QuadTreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QuadTreeNodeDao_Impl implements QuadTreeNodeDao {
  private final RoomDatabase __db;

  // Reused across calls; each use must acquire the statement and then release it in a finally
  // block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRoute;

  // Shared like the delete statement, and it follows the same acquire/release rule.
  private final SharedSQLiteStatement __preparedStmtOfUpdateRouteId;

  public QuadTreeNodeDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    new EntityInsertionAdapter<QuadTreeNode>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `QuadTreeNodes` (`id`,`route_id`,`min_x`,`max_x`,`min_y`,`max_y`,`depth`,`child_0`,`child_1`,`child_2`,`child_3`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final QuadTreeNode entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getRouteId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getRouteId());
        }
        statement.bindDouble(3, entity.getMinX());
        statement.bindDouble(4, entity.getMaxX());
        statement.bindDouble(5, entity.getMinY());
        statement.bindDouble(6, entity.getMaxY());
        statement.bindLong(7, entity.getDepth());
        if (entity.getChild0() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getChild0());
        }
        if (entity.getChild1() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getChild1());
        }
        if (entity.getChild2() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getChild2());
        }
        if (entity.getChild3() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getChild3());
        }
      }
    };
    this.__preparedStmtOfDeleteByRoute = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM QuadTreeNodes WHERE route_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRouteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE QuadTreeNodes SET route_id=? WHERE route_id=?";
        return _query;
      }
    };
  }

  @Override
  public void reassignRoute(final String oldRouteId, final String newRouteId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRouteId.acquire();
    // newRouteId fills the first placeholder (SET) and oldRouteId the second (WHERE), the reverse
    // of the argument order. For example, reassignRoute("a", "b") runs SET route_id='b' WHERE
    // route_id='a'.
    int _argIndex = 1;
    if (newRouteId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newRouteId);
    }
    _argIndex = 2;
    // A null old id binds NULL, and route_id = NULL matches no row, so nothing moves; a null new
    // id sets route_id to NULL on the matched rows.
    if (oldRouteId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldRouteId);
    }
    // The transaction starts only after binding. If execution throws, setTransactionSuccessful is
    // skipped and endTransaction discards the change.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing the statement in finally returns it to its owner whether or not the update
      // succeeded.
      __preparedStmtOfUpdateRouteId.release(_stmt);
    }
  }

  @Override
  public void deleteByRoute(final String routeId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRoute.acquire();
    int _argIndex = 1;
    // A null route id binds NULL, and route_id = NULL is never true, so nothing is deleted.
    if (routeId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, routeId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByRoute.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<QuadTreeNode> getByRoute(final String routeId) {
    final String _sql = "SELECT * FROM QuadTreeNodes WHERE route_id=?";
    // Acquired with one bind argument for the single route_id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with the delete, a null route id matches no row and yields an empty list.
    if (routeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, routeId);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is returned without being copied and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name; a missing column throws before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_id");
      final int _cursorIndexOfMinX = CursorUtil.getColumnIndexOrThrow(_cursor, "min_x");
      final int _cursorIndexOfMaxX = CursorUtil.getColumnIndexOrThrow(_cursor, "max_x");
      final int _cursorIndexOfMinY = CursorUtil.getColumnIndexOrThrow(_cursor, "min_y");
      final int _cursorIndexOfMaxY = CursorUtil.getColumnIndexOrThrow(_cursor, "max_y");
      final int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "depth");
      final int _cursorIndexOfChild0 = CursorUtil.getColumnIndexOrThrow(_cursor, "child_0");
      final int _cursorIndexOfChild1 = CursorUtil.getColumnIndexOrThrow(_cursor, "child_1");
      final int _cursorIndexOfChild2 = CursorUtil.getColumnIndexOrThrow(_cursor, "child_2");
      final int _cursorIndexOfChild3 = CursorUtil.getColumnIndexOrThrow(_cursor, "child_3");
      final List<QuadTreeNode> _result = new ArrayList<QuadTreeNode>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final QuadTreeNode _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpRouteId;
        if (_cursor.isNull(_cursorIndexOfRouteId)) {
          _tmpRouteId = null;
        } else {
          _tmpRouteId = _cursor.getString(_cursorIndexOfRouteId);
        }
        final double _tmpMinX;
        // The bounds are read as doubles and the depth as an int; these columns are not checked
        // for NULL, so a NULL value would read as 0.
        _tmpMinX = _cursor.getDouble(_cursorIndexOfMinX);
        final double _tmpMaxX;
        _tmpMaxX = _cursor.getDouble(_cursorIndexOfMaxX);
        final double _tmpMinY;
        _tmpMinY = _cursor.getDouble(_cursorIndexOfMinY);
        final double _tmpMaxY;
        _tmpMaxY = _cursor.getDouble(_cursorIndexOfMaxY);
        final int _tmpDepth;
        _tmpDepth = _cursor.getInt(_cursorIndexOfDepth);
        final Long _tmpChild0;
        // Each child column is checked with isNull because getLong returns 0 for NULL, and that 0
        // could not be told apart from a child whose id is 0.
        if (_cursor.isNull(_cursorIndexOfChild0)) {
          _tmpChild0 = null;
        } else {
          _tmpChild0 = _cursor.getLong(_cursorIndexOfChild0);
        }
        final Long _tmpChild1;
        if (_cursor.isNull(_cursorIndexOfChild1)) {
          _tmpChild1 = null;
        } else {
          _tmpChild1 = _cursor.getLong(_cursorIndexOfChild1);
        }
        final Long _tmpChild2;
        if (_cursor.isNull(_cursorIndexOfChild2)) {
          _tmpChild2 = null;
        } else {
          _tmpChild2 = _cursor.getLong(_cursorIndexOfChild2);
        }
        final Long _tmpChild3;
        if (_cursor.isNull(_cursorIndexOfChild3)) {
          _tmpChild3 = null;
        } else {
          _tmpChild3 = _cursor.getLong(_cursorIndexOfChild3);
        }
        // Arguments follow the constructor's positional order of id, route, minX, maxX, minY,
        // maxY, depth, then the four children; reordering them would silently swap values of the
        // same type.
        _item = new QuadTreeNode(_tmpId,_tmpRouteId,_tmpMinX,_tmpMaxX,_tmpMinY,_tmpMaxY,_tmpDepth,_tmpChild0,_tmpChild1,_tmpChild2,_tmpChild3);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, so a failed row mapping still
      // frees both.
      _cursor.close();
      _statement.release();
    }
  }
}
