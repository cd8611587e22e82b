/*
 * Maps CategoryValue objects to and from rows of the SearchTag table in a Room database. insert
 * binds an entity's fields through an insertion adapter built once in the constructor.
 * getByCategoryId reads every row with a given category_id and converts each one through the
 * private cursor converter. guide_list holds guideList as a single string, and Converters handles
 * it on both the write and the read. Both methods first assert that they are not running inside a
 * suspending transaction.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.convert.Converters;
import com.telrerix.internals.model.CategoryValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation for the SearchTag table, one CategoryValue per row. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchTagDao_Impl implements SearchTagDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CategoryValue> __insertionAdapterOfCategoryValue;

  public SearchTagDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategoryValue = new EntityInsertionAdapter<CategoryValue>(__db) {
      @Override
      public String createQuery() {
        // nullif writes an id of 0 as NULL, while a nonzero id is written as given. OR ABORT makes
        // a constraint failure throw, so insert rolls back its transaction.
        return "INSERT OR ABORT INTO `SearchTag` (`id`,`value`,`guides`,`guide_list`,`category_id`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final CategoryValue entity) {
        statement.bindLong(1, entity.getId());
        if (entity.value == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.value);
        }
        if (entity.guides == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.guides);
        }
        // Converters.stringListToString flattens guideList into one string, and a null result is
        // bound as SQL NULL.
        final String _tmp = Converters.stringListToString(entity.guideList);
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        // category_id is bound from a primitive long, so it is always a number and never NULL.
        statement.bindLong(5, entity.getCategoryId());
      }
    };
  }

  @Override
  public long insert(final CategoryValue value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfCategoryValue.insertAndReturnId(value);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CategoryValue> getByCategoryId(final long categoryId) {
    // The query has no ORDER BY, so rows come back in whatever order SQLite returns them. A
    // category with no tags gives an empty list.
    final String _sql = "SELECT * FROM SearchTag WHERE category_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<CategoryValue> _result = new ArrayList<CategoryValue>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryValue _item;
        _item = __entityCursorConverter_CategoryValue(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private CategoryValue __entityCursorConverter_CategoryValue(Cursor _cursor) {
    final CategoryValue _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
    final int _cursorIndexOfGuides = CursorUtil.getColumnIndex(_cursor, "guides");
    final int _cursorIndexOfGuideList = CursorUtil.getColumnIndex(_cursor, "guide_list");
    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndex(_cursor, "category_id");
    // value and guide_list feed the constructor, so they are read before the entity exists. id,
    // guides and category_id are set afterwards, each only when its column is present in the
    // cursor.
    final String _tmp;
    if (_cursor.isNull(_cursorIndexOfValue)) {
      _tmp = null;
    } else {
      _tmp = _cursor.getString(_cursorIndexOfValue);
    }
    final String _tmp_2;
    if (_cursor.isNull(_cursorIndexOfGuideList)) {
      _tmp_2 = null;
    } else {
      _tmp_2 = _cursor.getString(_cursorIndexOfGuideList);
    }
    // The raw column text, or null for a NULL column, is handed to Converters.stringToStringList
    // to rebuild the list.
    final List<String> _tmp_1 = Converters.stringToStringList(_tmp_2);
    _entity = new CategoryValue(_tmp, _tmp_1);
    if (_cursorIndexOfId != -1) {
      final long _tmp_3 = _cursor.getLong(_cursorIndexOfId);
      _entity.setId(_tmp_3);
    }
    if (_cursorIndexOfGuides != -1) {
      final String _tmp_4;
      if (_cursor.isNull(_cursorIndexOfGuides)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = _cursor.getString(_cursorIndexOfGuides);
      }
      _entity.guides = _tmp_4;
    }
    if (_cursorIndexOfCategoryId != -1) {
      final long _tmp_5 = _cursor.getLong(_cursorIndexOfCategoryId);
      _entity.setCategoryId(_tmp_5);
    }
    return _entity;
  }
}
