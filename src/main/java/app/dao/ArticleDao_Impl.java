/*
 * Implements ArticleDao over Room by turning Articles rows into Article objects and back. Writes
 * go through two adapters built once in the constructor. Each read compiles its SQL into a pooled
 * RoomSQLiteQuery, runs it through DBUtil.query and maps every row with the one private cursor
 * converter. Every call first asserts that it is not inside a suspending Room transaction. Every
 * read closes its cursor and returns its query to the pool in a finally block, even when mapping a
 * row throws.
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
import com.telrerix.internals.model.Article;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Room DAO implementation for the Articles table. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ArticleDao_Impl implements ArticleDao {
  // Database that every statement, adapter and transaction in this class runs against; both
  // adapters below are bound to this same instance.
  private final RoomDatabase __db;

  // Compiled once and reused for every insert; the bind indexes in its bind method must match the
  // column list in createQuery position by position, or values land in the wrong columns.
  private final EntityInsertionAdapter<Article> __insertionAdapterOfArticle;

  // Deletes by id alone; no other field of the passed Article affects which row is removed.
  private final EntityDeletionOrUpdateAdapter<Article> __deletionAdapterOfArticle;

  // Both adapters are created here, before any method can run, so they are never null once the DAO
  // exists.
  public ArticleDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfArticle = new EntityInsertionAdapter<Article>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw and undo this statement; insert then never
        // reaches setTransactionSuccessful, so endTransaction rolls back.
        return "INSERT OR ABORT INTO `Articles` (`id`,`objectId`,`global`,`trail`,`trail_id`,`consolidatedApp`,`updatedAt`,`createdAt`,`sortOrder`,`region`,`title`,`folder`,`htmlText`,`alert`,`operatingSystem`,`clone`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Article entity) {
        // Each object value binds NULL instead of calling bindLong or bindString with null; every
        // nullable column below follows the same pattern.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getObjectId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getObjectId());
        }
        // Booleans are stored as 1 or 0, which lets the read queries test global and alert as bare
        // conditions.
        final int _tmp = entity.isGlobal() ? 1 : 0;
        statement.bindLong(3, _tmp);
        if (entity.getTrail() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTrail());
        }
        if (entity.getTrailId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTrailId());
        }
        if (entity.getConsolidatedApp() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getConsolidatedApp());
        }
        // Dates pass through Converters.dateToLong, and when that yields null the column gets NULL
        // rather than a number.
        final Long _tmp_1 = Converters.dateToLong(entity.getUpdatedAt());
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_1);
        }
        final Long _tmp_2 = Converters.dateToLong(entity.getCreatedAt());
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_2);
        }
        // sortOrder is a primitive and is always bound as a number; every list query orders by it.
        statement.bindLong(9, entity.getSortOrder());
        if (entity.getRegion() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getRegion());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getTitle());
        }
        if (entity.getFolder() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getFolder());
        }
        if (entity.getHtmlText() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getHtmlText());
        }
        final int _tmp_3 = entity.isAlert() ? 1 : 0;
        statement.bindLong(14, _tmp_3);
        if (entity.getOperatingSystem() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getOperatingSystem());
        }
        // The value from getCloneId fills the clone column, which the converter reads back into
        // the last constructor argument.
        if (entity.getCloneId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getCloneId());
        }
      }
    };
    this.__deletionAdapterOfArticle = new EntityDeletionOrUpdateAdapter<Article>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Articles` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Article entity) {
        // A null id binds NULL, and id = NULL matches no row, so deleting an Article without an id
        // removes nothing.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
  }

  @Override
  public long insert(final Article article) {
    // Room throws here rather than mix this blocking transaction with a suspending one on the same
    // database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the new row; if binding or the insert throws,
      // setTransactionSuccessful is skipped and the finally rolls back.
      final long _result = __insertionAdapterOfArticle.insertAndReturnId(article);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on failure alike, so no transaction stays open on this thread.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Article article) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of removed rows that handle returns is dropped, so deleting a row that is not
      // there passes silently.
      __deletionAdapterOfArticle.handle(article);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Article getByObjectId(final String objectId) {
    final String _sql = "SELECT * FROM Articles WHERE objectId=?";
    // Takes a pooled query with room for one argument; the release in the finally returns it to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQL NULL never equals anything, so a null objectId matches no row and the method returns
    // null.
    if (objectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, objectId);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, so rows are read from SQLite while
    // the cursor stays open.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Article _result;
      // Only the first row is mapped; if several rows share the objectId, SQLite's row order
      // decides which one comes back.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_Article(_cursor);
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
  public List<Article> getGlobal() {
    final String _sql = "SELECT * FROM Articles WHERE global ORDER BY sortOrder";
    // No arguments, so the query is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount sizes the list up front; when no row is global the result is an empty list, not
      // null.
      final List<Article> _result = new ArrayList<Article>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Article _item;
        _item = __entityCursorConverter_Article(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Article> getGlobalAndAlert() {
    // Both flags must be nonzero, so this is the subset of getGlobal with alert set, in the same
    // sortOrder; ties keep whatever order SQLite returns.
    final String _sql = "SELECT * FROM Articles WHERE global AND alert ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Article> _result = new ArrayList<Article>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Article _item;
        _item = __entityCursorConverter_Article(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Article> getByTrailId(final String trailId) {
    // Filters on the trail column, not trail_id; a null trailId compares as NULL and yields an
    // empty list.
    final String _sql = "SELECT * FROM Articles WHERE trail=? ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (trailId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, trailId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Article> _result = new ArrayList<Article>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Article _item;
        _item = __entityCursorConverter_Article(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Article> getByTrailIdAndAlert(final String trailId) {
    // Same trail filter narrowed to alert rows, giving a subset of getByTrailId in the same order.
    final String _sql = "SELECT * FROM Articles WHERE trail=? AND alert ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (trailId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, trailId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Article> _result = new ArrayList<Article>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Article _item;
        _item = __entityCursorConverter_Article(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count(final String trailId) {
    // An aggregate without GROUP BY always returns exactly one row, so the zero branch below only
    // guards an empty cursor; a null trailId matches nothing and counts 0.
    final String _sql = "SELECT count(id) FROM Articles WHERE trail=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (trailId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, trailId);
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

  // Reports no converter classes to Room; Converters is only called through static methods here.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Columns are found by name for every row, so the converter works with any column order a SELECT
  // * returns.
  private Article __entityCursorConverter_Article(Cursor _cursor) {
    final Article _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfObjectId = CursorUtil.getColumnIndex(_cursor, "objectId");
    final int _cursorIndexOfGlobal = CursorUtil.getColumnIndex(_cursor, "global");
    final int _cursorIndexOfTrail = CursorUtil.getColumnIndex(_cursor, "trail");
    final int _cursorIndexOfTrailId = CursorUtil.getColumnIndex(_cursor, "trail_id");
    final int _cursorIndexOfConsolidatedApp = CursorUtil.getColumnIndex(_cursor, "consolidatedApp");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndex(_cursor, "updatedAt");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "createdAt");
    final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndex(_cursor, "sortOrder");
    final int _cursorIndexOfRegion = CursorUtil.getColumnIndex(_cursor, "region");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
    final int _cursorIndexOfFolder = CursorUtil.getColumnIndex(_cursor, "folder");
    final int _cursorIndexOfHtmlText = CursorUtil.getColumnIndex(_cursor, "htmlText");
    final int _cursorIndexOfAlert = CursorUtil.getColumnIndex(_cursor, "alert");
    final int _cursorIndexOfOperatingSystem = CursorUtil.getColumnIndex(_cursor, "operatingSystem");
    final int _cursorIndexOfClone = CursorUtil.getColumnIndex(_cursor, "clone");
    // Values passed to the constructor are read without a -1 check, so any query using this
    // converter must return all those columns; only id and trail, set later by setter, may be
    // absent.
    final String _tmp;
    if (_cursor.isNull(_cursorIndexOfObjectId)) {
      _tmp = null;
    } else {
      _tmp = _cursor.getString(_cursorIndexOfObjectId);
    }
    // Any nonzero integer reads as true, the inverse of the 1 or 0 written by the insert.
    final boolean _tmp_1 = _cursor.getInt(_cursorIndexOfGlobal) != 0;
    final String _tmp_2;
    if (_cursor.isNull(_cursorIndexOfTrailId)) {
      _tmp_2 = null;
    } else {
      _tmp_2 = _cursor.getString(_cursorIndexOfTrailId);
    }
    final String _tmp_3;
    if (_cursor.isNull(_cursorIndexOfConsolidatedApp)) {
      _tmp_3 = null;
    } else {
      _tmp_3 = _cursor.getString(_cursorIndexOfConsolidatedApp);
    }
    final Long _tmp_5;
    if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
      _tmp_5 = null;
    } else {
      _tmp_5 = _cursor.getLong(_cursorIndexOfUpdatedAt);
    }
    // A NULL updatedAt reaches Converters.longToDate as null rather than as a number.
    final Date _tmp_4 = Converters.longToDate(_tmp_5);
    final Long _tmp_7;
    if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
      _tmp_7 = null;
    } else {
      _tmp_7 = _cursor.getLong(_cursorIndexOfCreatedAt);
    }
    final Date _tmp_6 = Converters.longToDate(_tmp_7);
    // Primitive columns such as sortOrder and the two flags are read with no isNull check, unlike
    // the object columns.
    final int _tmp_8 = _cursor.getInt(_cursorIndexOfSortOrder);
    final String _tmp_9;
    if (_cursor.isNull(_cursorIndexOfRegion)) {
      _tmp_9 = null;
    } else {
      _tmp_9 = _cursor.getString(_cursorIndexOfRegion);
    }
    // Folder is read into the value passed ninth and title into the one passed tenth, so the
    // constructor receives folder before title.
    final String _tmp_10;
    if (_cursor.isNull(_cursorIndexOfFolder)) {
      _tmp_10 = null;
    } else {
      _tmp_10 = _cursor.getString(_cursorIndexOfFolder);
    }
    final String _tmp_11;
    if (_cursor.isNull(_cursorIndexOfTitle)) {
      _tmp_11 = null;
    } else {
      _tmp_11 = _cursor.getString(_cursorIndexOfTitle);
    }
    final String _tmp_12;
    if (_cursor.isNull(_cursorIndexOfHtmlText)) {
      _tmp_12 = null;
    } else {
      _tmp_12 = _cursor.getString(_cursorIndexOfHtmlText);
    }
    final boolean _tmp_13 = _cursor.getInt(_cursorIndexOfAlert) != 0;
    final String _tmp_14;
    if (_cursor.isNull(_cursorIndexOfOperatingSystem)) {
      _tmp_14 = null;
    } else {
      _tmp_14 = _cursor.getString(_cursorIndexOfOperatingSystem);
    }
    final String _tmp_15;
    if (_cursor.isNull(_cursorIndexOfClone)) {
      _tmp_15 = null;
    } else {
      _tmp_15 = _cursor.getString(_cursorIndexOfClone);
    }
    // trail_id goes in through the constructor, while trail and id are applied afterwards through
    // setters.
    _entity = new Article(_tmp, _tmp_1, _tmp_2, _tmp_3, _tmp_4, _tmp_6, _tmp_8, _tmp_9, _tmp_10, _tmp_11, _tmp_12, _tmp_13, _tmp_14, _tmp_15);
    // Guarded by -1 so a result without an id column leaves whatever id the constructor set.
    if (_cursorIndexOfId != -1) {
      final Long _tmp_16;
      if (_cursor.isNull(_cursorIndexOfId)) {
        _tmp_16 = null;
      } else {
        _tmp_16 = _cursor.getLong(_cursorIndexOfId);
      }
      _entity.setId(_tmp_16);
    }
    // Same guard for trail: without the column, the field keeps its constructed value.
    if (_cursorIndexOfTrail != -1) {
      final String _tmp_17;
      if (_cursor.isNull(_cursorIndexOfTrail)) {
        _tmp_17 = null;
      } else {
        _tmp_17 = _cursor.getString(_cursorIndexOfTrail);
      }
      _entity.setTrail(_tmp_17);
    }
    return _entity;
  }
}
