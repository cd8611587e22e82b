/*
 * Maps SearchTagCategory objects to and from rows of the SearchTagCategory table in a Room
 * database. insert uses an insertion adapter and clear uses a pooled delete statement. Both are
 * built once in the constructor and shared by every call. getAllOrdered builds a list through the
 * private cursor converter. hasAny instead returns a LiveData that queries the table again after
 * each change to it. Every DAO method except hasAny first asserts that it is not running inside a
 * suspending transaction.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrerix.internals.model.SearchTagCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation for the SearchTagCategory table, one SearchTagCategory per row. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchTagCategoryDao_Impl implements SearchTagCategoryDao {
  private final RoomDatabase __db;

  // This is reused by every insert. Its query and bind together decide how an entity's fields fill
  // the five columns.
  private final EntityInsertionAdapter<SearchTagCategory> __insertionAdapterOfSearchTagCategory;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public SearchTagCategoryDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchTagCategory = new EntityInsertionAdapter<SearchTagCategory>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an entity whose getId() is 0 writes NULL to
        // id, while an id of 7 writes 7. OR ABORT makes a constraint failure throw, so insert
        // never marks its transaction successful and the insert rolls back.
        return "INSERT OR ABORT INTO `SearchTagCategory` (`id`,`object_id`,`name`,`sort_order`,`single_selection`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SearchTagCategory entity) {
        statement.bindLong(1, entity.getId());
        if (entity.objectId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.objectId);
        }
        if (entity.name == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.name);
        }
        statement.bindLong(4, entity.sortOrder);
        // singleSelection is stored as 1 or 0, and the converter reads any nonzero value back as
        // true.
        final int _tmp = entity.singleSelection ? 1 : 0;
        statement.bindLong(5, _tmp);
      }
    };
    // clear takes no arguments, so this one prepared statement is acquired and released around
    // each call.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SearchTagCategory";
        return _query;
      }
    };
  }

  @Override
  public long insert(final SearchTagCategory category) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfSearchTagCategory.insertAndReturnId(category);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns to the pool even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<SearchTagCategory> getAllOrdered() {
    // Rows are ordered by ascending sort_order. An empty table gives an empty list, not null.
    final String _sql = "SELECT * FROM SearchTagCategory ORDER BY sort_order";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<SearchTagCategory> _result = new ArrayList<SearchTagCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchTagCategory _item;
        _item = __entityCursorConverter_SearchTagCategory(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Boolean> hasAny() {
    final String _sql = "SELECT count(id) > 0 FROM SearchTagCategory";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The invalidation tracker ties this LiveData to the SearchTagCategory table, so the callable
    // runs again after each change there. The false argument means the query does not run inside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SearchTagCategory"}, false, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          // The query yields a single row holding 0 or 1. For example, three categories give 1,
          // which becomes true, and an empty table gives 0, which becomes false. The null branches
          // cover a missing row or a NULL value.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0) != 0;
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query has to stay bound for every re-run of the callable, so it is released
      // only when the callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No type converters are needed because every column maps to a String, int, long or boolean.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private SearchTagCategory __entityCursorConverter_SearchTagCategory(Cursor _cursor) {
    final SearchTagCategory _entity;
    // getColumnIndex returns -1 for a column the cursor lacks. Each field below is set only when
    // its column is present and otherwise keeps the value left by the no-argument constructor.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfObjectId = CursorUtil.getColumnIndex(_cursor, "object_id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
    final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndex(_cursor, "sort_order");
    final int _cursorIndexOfSingleSelection = CursorUtil.getColumnIndex(_cursor, "single_selection");
    _entity = new SearchTagCategory();
    if (_cursorIndexOfId != -1) {
      final long _tmp = _cursor.getLong(_cursorIndexOfId);
      _entity.setId(_tmp);
    }
    if (_cursorIndexOfObjectId != -1) {
      final String _tmp_1;
      if (_cursor.isNull(_cursorIndexOfObjectId)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = _cursor.getString(_cursorIndexOfObjectId);
      }
      _entity.objectId = _tmp_1;
    }
    if (_cursorIndexOfName != -1) {
      final String _tmp_2;
      if (_cursor.isNull(_cursorIndexOfName)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = _cursor.getString(_cursorIndexOfName);
      }
      _entity.name = _tmp_2;
    }
    if (_cursorIndexOfSortOrder != -1) {
      final int _tmp_3 = _cursor.getInt(_cursorIndexOfSortOrder);
      _entity.sortOrder = _tmp_3;
    }
    if (_cursorIndexOfSingleSelection != -1) {
      final boolean _tmp_4 = _cursor.getInt(_cursorIndexOfSingleSelection) != 0;
      _entity.singleSelection = _tmp_4;
    }
    return _entity;
  }
}
