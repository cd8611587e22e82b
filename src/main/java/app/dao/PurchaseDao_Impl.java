/*
 * Maps PurchaseRecord objects to and from rows of the PurchasesInfo table. Each read builds a
 * pooled query, walks the cursor and turns every row into a record through one shared converter at
 * the bottom of the class. Each write goes through an insertion or update adapter, or through a
 * shared prepared statement created in the constructor. A pooled statement is acquired before
 * binding and released in a finally block, after the transaction ends, so it returns to the pool
 * even when the write throws.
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

import com.telrerix.internals.model.PurchaseRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation for the PurchasesInfo table. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PurchaseDao_Impl implements PurchaseDao {
  private final RoomDatabase __db;

  // Uses INSERT OR ABORT, so a row that breaks a table constraint makes insert throw. The
  // transaction then ends without being marked successful and is rolled back.
  private final EntityInsertionAdapter<PurchaseRecord> __insertionAdapterOfPurchaseRecord;

  private final EntityDeletionOrUpdateAdapter<PurchaseRecord> __updateAdapterOfPurchaseRecord;

  private final SharedSQLiteStatement __preparedStmtOfResetSentFlags;

  private final SharedSQLiteStatement __preparedStmtOfDeleteImported;

  public PurchaseDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPurchaseRecord = new EntityInsertionAdapter<PurchaseRecord>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder indices 1 to 7 that bind fills, so a new
        // column must be added in both places.
        return "INSERT OR ABORT INTO `PurchasesInfo` (`id`,`order_id`,`product_id`,`purchase_token`,`purchase_time`,`is_imported`,`is_sent`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final PurchaseRecord entity) {
        // Nullable fields are bound as SQL NULL, not as 0 or an empty string, and the converter
        // reads them back as null.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getOrderId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOrderId());
        }
        if (entity.getProductId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getProductId());
        }
        if (entity.getPurchaseToken() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPurchaseToken());
        }
        statement.bindLong(5, entity.getPurchaseTime());
        // Booleans are stored as 1 or 0. The converter reads any non-zero value as true.
        final int _tmp = entity.isImported() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = entity.isSent() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
      }
    };
    this.__updateAdapterOfPurchaseRecord = new EntityDeletionOrUpdateAdapter<PurchaseRecord>(__db) {
      @Override
      public String createQuery() {
        // The SET list also rewrites id, and the WHERE clause finds the row by that same id.
        // Placeholder 8 binds the id a second time, so the row keeps its key.
        return "UPDATE OR ABORT `PurchasesInfo` SET `id` = ?,`order_id` = ?,`product_id` = ?,`purchase_token` = ?,`purchase_time` = ?,`is_imported` = ?,`is_sent` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final PurchaseRecord entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getOrderId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOrderId());
        }
        if (entity.getProductId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getProductId());
        }
        if (entity.getPurchaseToken() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPurchaseToken());
        }
        statement.bindLong(5, entity.getPurchaseTime());
        final int _tmp = entity.isImported() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = entity.isSent() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        // With a null id the WHERE clause becomes id = NULL, which matches no row, so update
        // changes nothing.
        if (entity.getId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getId());
        }
      }
    };
    this.__preparedStmtOfResetSentFlags = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it clears is_sent on every row. The next getUnsent call then
        // returns the whole table.
        final String _query = "update PurchasesInfo SET is_sent=0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteImported = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only rows whose is_imported is 0. Rows stored with is_imported 1 are kept.
        final String _query = "DELETE FROM PurchasesInfo WHERE is_imported=0";
        return _query;
      }
    };
  }

  @Override
  public List<PurchaseRecord> getAll() {
    final String _sql = "SELECT * FROM PurchasesInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the cursor's row count. An empty table gives an empty list, not
      // null.
      final List<PurchaseRecord> _result = new ArrayList<PurchaseRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PurchaseRecord _item;
        _item = __entityCursorConverter_PurchaseRecord(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(final PurchaseRecord purchase) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id reported by the insert. If the statement throws, nothing is returned
      // and the insert is rolled back.
      final long _result = __insertionAdapterOfPurchaseRecord.insertAndReturnId(purchase);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PurchaseRecord purchases) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows changed, but that count is dropped here. A record with no
      // matching id leaves the table as it was and raises no error.
      __updateAdapterOfPurchaseRecord.handle(purchases);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getCount() {
    // count(id) counts only rows whose id is not NULL.
    final String _sql = "SELECT count(id) FROM PurchasesInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query returns exactly one row, and the else branch covers a cursor that has
      // none, giving 0.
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

  @Override
  public List<PurchaseRecord> getUnsent() {
    // Selects rows still marked unsent. resetSentFlags sets every row back to this state.
    final String _sql = "SELECT * FROM PurchasesInfo WHERE is_sent=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PurchaseRecord> _result = new ArrayList<PurchaseRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PurchaseRecord _item;
        _item = __entityCursorConverter_PurchaseRecord(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void resetSentFlags() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetSentFlags.acquire();
    __db.beginTransaction();
    try {
      // The number of rows changed is not used, so running it on an empty table is allowed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetSentFlags.release(_stmt);
    }
  }

  @Override
  public void deleteImported() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteImported.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteImported.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Columns are found by name with getColumnIndex, which returns -1 for a column missing from the
  // projection instead of throwing. Only id, is_imported and is_sent are checked for -1, so a
  // missing column among them leaves the value the constructor set.
  private PurchaseRecord __entityCursorConverter_PurchaseRecord(Cursor _cursor) {
    final PurchaseRecord _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfOrderId = CursorUtil.getColumnIndex(_cursor, "order_id");
    final int _cursorIndexOfProductId = CursorUtil.getColumnIndex(_cursor, "product_id");
    final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndex(_cursor, "purchase_token");
    final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndex(_cursor, "purchase_time");
    final int _cursorIndexOfImported = CursorUtil.getColumnIndex(_cursor, "is_imported");
    final int _cursorIndexOfSent = CursorUtil.getColumnIndex(_cursor, "is_sent");
    final String _tmp;
    if (_cursor.isNull(_cursorIndexOfOrderId)) {
      _tmp = null;
    } else {
      _tmp = _cursor.getString(_cursorIndexOfOrderId);
    }
    final String _tmp_1;
    if (_cursor.isNull(_cursorIndexOfProductId)) {
      _tmp_1 = null;
    } else {
      _tmp_1 = _cursor.getString(_cursorIndexOfProductId);
    }
    final String _tmp_2;
    if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
      _tmp_2 = null;
    } else {
      _tmp_2 = _cursor.getString(_cursorIndexOfPurchaseToken);
    }
    final long _tmp_3 = _cursor.getLong(_cursorIndexOfPurchaseTime);
    // The constructor takes order id, product id, token and time. The id and both flags are
    // applied afterwards through setters.
    _entity = new PurchaseRecord(_tmp, _tmp_1, _tmp_2, _tmp_3);
    if (_cursorIndexOfId != -1) {
      final Long _tmp_4;
      if (_cursor.isNull(_cursorIndexOfId)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = _cursor.getLong(_cursorIndexOfId);
      }
      _entity.setId(_tmp_4);
    }
    if (_cursorIndexOfImported != -1) {
      // For example, stored values of 1 or 2 both read as true, and only 0 reads as false.
      final boolean _tmp_5 = _cursor.getInt(_cursorIndexOfImported) != 0;
      _entity.setImported(_tmp_5);
    }
    if (_cursorIndexOfSent != -1) {
      final boolean _tmp_6 = _cursor.getInt(_cursorIndexOfSent) != 0;
      _entity.setSent(_tmp_6);
    }
    return _entity;
  }
}
