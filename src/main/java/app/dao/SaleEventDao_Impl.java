/*
 * Maps Promo objects to and from rows of the SaleEvent table through SQLite statements. The
 * constructor builds an insertion adapter and an update adapter that bind the same thirteen
 * columns in the same order. insert and update run those adapters inside a transaction. get and
 * getActiveSales bind their arguments into a pooled query, run it, and turn each row into a Promo
 * through the private cursor converter. Dates pass through Converters as Long values and lists and
 * maps as strings, so the active-sales range test compares plain numbers in SQL. Cursors and
 * pooled statements are released in finally blocks, so they are returned even when reading a row
 * throws.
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
import com.telrerix.internals.model.Promo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Room DAO implementation for the SaleEvent table, one Promo per row. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SaleEventDao_Impl implements SaleEventDao {
  // Supplies the transactions, queries and suspending-transaction check used by every public
  // method.
  private final RoomDatabase __db;

  // Used only by insert; it binds all thirteen columns of a Promo into the INSERT statement.
  private final EntityInsertionAdapter<Promo> __insertionAdapterOfPromo;

  // Used only by update; it binds the same thirteen columns plus the id again for the WHERE
  // clause.
  private final EntityDeletionOrUpdateAdapter<Promo> __updateAdapterOfPromo;

  public SaleEventDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPromo = new EntityInsertionAdapter<Promo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of an id of 0, so an id of 0 becomes NULL while an id
        // of 7 stays 7; OR ABORT makes a constraint clash throw and undo this statement.
        return "INSERT OR ABORT INTO `SaleEvent` (`id`,`object_id`,`promo_text`,`guide_list`,`start_date`,`end_date`,`created_at`,`updated_at`,`shown_at`,`type`,`utilized`,`flyer_image`,`specialized_text`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Promo entity) {
        // Bind positions must follow the column order listed in createQuery, starting at 1 for id.
        statement.bindLong(1, entity.getId());
        if (entity.getObjectId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getObjectId());
        }
        if (entity.promoText == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.promoText);
        }
        // The guide list is flattened to one string by Converters; a null result is stored as SQL
        // NULL.
        final String _tmp = Converters.stringListToString(entity.guideList);
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        // A null start or end date is stored as NULL, which getActiveSales treats as an open side
        // of the range.
        final Long _tmp_1 = Converters.dateToLong(entity.startDate);
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_1);
        }
        final Long _tmp_2 = Converters.dateToLong(entity.endDate);
        if (_tmp_2 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_2);
        }
        final Long _tmp_3 = Converters.dateToLong(entity.createdAt);
        if (_tmp_3 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_3);
        }
        final Long _tmp_4 = Converters.dateToLong(entity.updatedAt);
        if (_tmp_4 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_4);
        }
        // shownAt and type are primitives, so these columns are always bound and never NULL.
        statement.bindLong(9, entity.shownAt);
        statement.bindLong(10, entity.getType());
        // The boolean is stored as 1 or 0; the cursor converter reads any nonzero value back as
        // true.
        final int _tmp_5 = entity.utilized ? 1 : 0;
        statement.bindLong(11, _tmp_5);
        if (entity.getFlyerImage() == null) {
          statement.bindNull(12);
        } else {
          // The image bytes are stored as a blob without conversion.
          statement.bindBlob(12, entity.getFlyerImage());
        }
        // The map is flattened to one string by Converters, and null stays NULL.
        final String _tmp_6 = Converters.stringMapToString(entity.specializedText);
        if (_tmp_6 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_6);
        }
      }
    };
    this.__updateAdapterOfPromo = new EntityDeletionOrUpdateAdapter<Promo>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is overwritten, and the row is matched by id through the
        // fourteenth placeholder; if no row has that id, nothing changes.
        return "UPDATE OR ABORT `SaleEvent` SET `id` = ?,`object_id` = ?,`promo_text` = ?,`guide_list` = ?,`start_date` = ?,`end_date` = ?,`created_at` = ?,`updated_at` = ?,`shown_at` = ?,`type` = ?,`utilized` = ?,`flyer_image` = ?,`specialized_text` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Promo entity) {
        // Positions 1 to 13 are bound exactly as in the insertion adapter.
        statement.bindLong(1, entity.getId());
        if (entity.getObjectId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getObjectId());
        }
        if (entity.promoText == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.promoText);
        }
        final String _tmp = Converters.stringListToString(entity.guideList);
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        final Long _tmp_1 = Converters.dateToLong(entity.startDate);
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_1);
        }
        final Long _tmp_2 = Converters.dateToLong(entity.endDate);
        if (_tmp_2 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_2);
        }
        final Long _tmp_3 = Converters.dateToLong(entity.createdAt);
        if (_tmp_3 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_3);
        }
        final Long _tmp_4 = Converters.dateToLong(entity.updatedAt);
        if (_tmp_4 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_4);
        }
        statement.bindLong(9, entity.shownAt);
        statement.bindLong(10, entity.getType());
        final int _tmp_5 = entity.utilized ? 1 : 0;
        statement.bindLong(11, _tmp_5);
        if (entity.getFlyerImage() == null) {
          statement.bindNull(12);
        } else {
          statement.bindBlob(12, entity.getFlyerImage());
        }
        final String _tmp_6 = Converters.stringMapToString(entity.specializedText);
        if (_tmp_6 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_6);
        }
        // Position 14 fills the WHERE id = ? clause, so the id is bound twice.
        statement.bindLong(14, entity.getId());
      }
    };
  }

  @Override
  public long insert(final Promo promo) {
    // This is Room's check that a blocking call is not made from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the row id SQLite assigned; if the insert throws, the success
      // mark below is skipped.
      final long _result = __insertionAdapterOfPromo.insertAndReturnId(promo);
      // Only a transaction marked successful is committed by endTransaction; on any exception it
      // is rolled back instead.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Promo promo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this Promo; a missing id affects zero rows without throwing.
      __updateAdapterOfPromo.handle(promo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Promo get(final String objectId) {
    final String _sql = "SELECT * FROM SaleEvent WHERE object_id=?";
    // The query comes from a pool with one argument slot and goes back to the pool through release
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes the comparison object_id = NULL, which never matches in SQL, so get(null)
    // returns null.
    if (objectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, objectId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Promo _result;
      // Only the first row is read; if several rows share an object_id, SQLite's row order decides
      // which one is returned.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_Promo(_cursor);
      } else {
        // No matching row gives null, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Promo> getActiveSales(final long now) {
    // Both bounds are inclusive. With a start of 100 and an end of 200, a now of 150 or 200
    // matches but 201 does not; a NULL start with an end of 200 matches any now up to 200.
    final String _sql = "SELECT * FROM SaleEvent WHERE (start_date IS NULL OR start_date <= ?) AND (end_date IS NULL OR end_date >= ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The same now is bound twice because each comparison has its own placeholder.
    _statement.bindLong(_argIndex, now);
    _argIndex = 2;
    _statement.bindLong(_argIndex, now);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the row count; no matching rows gives an empty list, not null.
      final List<Promo> _result = new ArrayList<Promo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Promo _item;
        _item = __entityCursorConverter_Promo(_cursor);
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

  // Each column is looked up by name, and an index of -1 means the column is absent from this
  // cursor, so that field keeps the value new Promo() gave it.
  private Promo __entityCursorConverter_Promo(Cursor _cursor) {
    final Promo _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfObjectId = CursorUtil.getColumnIndex(_cursor, "object_id");
    final int _cursorIndexOfPromoText = CursorUtil.getColumnIndex(_cursor, "promo_text");
    final int _cursorIndexOfGuideList = CursorUtil.getColumnIndex(_cursor, "guide_list");
    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndex(_cursor, "start_date");
    final int _cursorIndexOfEndDate = CursorUtil.getColumnIndex(_cursor, "end_date");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "created_at");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndex(_cursor, "updated_at");
    final int _cursorIndexOfShownAt = CursorUtil.getColumnIndex(_cursor, "shown_at");
    final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
    final int _cursorIndexOfUtilized = CursorUtil.getColumnIndex(_cursor, "utilized");
    final int _cursorIndexOfFlyerImage = CursorUtil.getColumnIndex(_cursor, "flyer_image");
    final int _cursorIndexOfSpecializedText = CursorUtil.getColumnIndex(_cursor, "specialized_text");
    _entity = new Promo();
    if (_cursorIndexOfId != -1) {
      final long _tmp = _cursor.getLong(_cursorIndexOfId);
      _entity.setId(_tmp);
    }
    if (_cursorIndexOfObjectId != -1) {
      final String _tmp_1;
      // NULL is checked before getString so that nullable text fields become null in the Promo.
      if (_cursor.isNull(_cursorIndexOfObjectId)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = _cursor.getString(_cursorIndexOfObjectId);
      }
      _entity.setObjectId(_tmp_1);
    }
    if (_cursorIndexOfPromoText != -1) {
      final String _tmp_2;
      if (_cursor.isNull(_cursorIndexOfPromoText)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = _cursor.getString(_cursorIndexOfPromoText);
      }
      _entity.promoText = _tmp_2;
    }
    if (_cursorIndexOfGuideList != -1) {
      final String _tmp_4;
      if (_cursor.isNull(_cursorIndexOfGuideList)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = _cursor.getString(_cursorIndexOfGuideList);
      }
      // Converters turns the stored string back into a list, and a NULL column is passed to it as
      // null.
      final List<String> _tmp_3 = Converters.stringToStringList(_tmp_4);
      _entity.guideList = _tmp_3;
    }
    if (_cursorIndexOfStartDate != -1) {
      final Long _tmp_6;
      if (_cursor.isNull(_cursorIndexOfStartDate)) {
        _tmp_6 = null;
      } else {
        _tmp_6 = _cursor.getLong(_cursorIndexOfStartDate);
      }
      // A NULL column gives a null Long, which longToDate turns back into the Date; the same
      // pattern is used for the other three dates.
      final Date _tmp_5 = Converters.longToDate(_tmp_6);
      _entity.startDate = _tmp_5;
    }
    if (_cursorIndexOfEndDate != -1) {
      final Long _tmp_8;
      if (_cursor.isNull(_cursorIndexOfEndDate)) {
        _tmp_8 = null;
      } else {
        _tmp_8 = _cursor.getLong(_cursorIndexOfEndDate);
      }
      final Date _tmp_7 = Converters.longToDate(_tmp_8);
      _entity.endDate = _tmp_7;
    }
    if (_cursorIndexOfCreatedAt != -1) {
      final Long _tmp_10;
      if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
        _tmp_10 = null;
      } else {
        _tmp_10 = _cursor.getLong(_cursorIndexOfCreatedAt);
      }
      final Date _tmp_9 = Converters.longToDate(_tmp_10);
      _entity.createdAt = _tmp_9;
    }
    if (_cursorIndexOfUpdatedAt != -1) {
      final Long _tmp_12;
      if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
        _tmp_12 = null;
      } else {
        _tmp_12 = _cursor.getLong(_cursorIndexOfUpdatedAt);
      }
      final Date _tmp_11 = Converters.longToDate(_tmp_12);
      _entity.updatedAt = _tmp_11;
    }
    if (_cursorIndexOfShownAt != -1) {
      // shownAt is read without a NULL check because the insert and update adapters always bind
      // it.
      final long _tmp_13 = _cursor.getLong(_cursorIndexOfShownAt);
      _entity.shownAt = _tmp_13;
    }
    if (_cursorIndexOfType != -1) {
      final int _tmp_14 = _cursor.getInt(_cursorIndexOfType);
      _entity.setType(_tmp_14);
    }
    if (_cursorIndexOfUtilized != -1) {
      // Any nonzero stored value reads as true, matching the 1 or 0 written by the adapters.
      final boolean _tmp_15 = _cursor.getInt(_cursorIndexOfUtilized) != 0;
      _entity.utilized = _tmp_15;
    }
    if (_cursorIndexOfFlyerImage != -1) {
      final byte[] _tmp_16;
      if (_cursor.isNull(_cursorIndexOfFlyerImage)) {
        _tmp_16 = null;
      } else {
        // The blob bytes are returned by the cursor and set on the Promo unchanged.
        _tmp_16 = _cursor.getBlob(_cursorIndexOfFlyerImage);
      }
      _entity.setFlyerImage(_tmp_16);
    }
    if (_cursorIndexOfSpecializedText != -1) {
      final String _tmp_18;
      if (_cursor.isNull(_cursorIndexOfSpecializedText)) {
        _tmp_18 = null;
      } else {
        _tmp_18 = _cursor.getString(_cursorIndexOfSpecializedText);
      }
      // The stored string, or null, is turned back into the map by Converters.
      final Map<String,String> _tmp_17 = Converters.stringToStringMap(_tmp_18);
      _entity.specializedText = _tmp_17;
    }
    return _entity;
  }
}
