/*
 * Maps MapRegion objects to and from rows of the AreaInfo table through Room, with Converters
 * turning lists, polygons and dates into column values and back. The constructor builds one insert
 * adapter and one update adapter that bind all 24 columns in a fixed order; insertArea and
 * updateArea run them inside their own transactions. Read paths either run a query once on the
 * calling thread and map every row by hand (getActiveForGuide, getById), or wrap it in LiveData
 * that reruns whenever AreaInfo is invalidated (hasUnreadForGuide, hasActiveForGuide, get). All
 * queries go through the shared __db, and each acquired RoomSQLiteQuery is released once it is no
 * longer needed.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.convert.Converters;

import com.telrerix.internals.model.MapRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class AreaInfoDao_Impl implements AreaInfoDao {
  /**
   * Database handle shared by the adapters, the query helpers and the invalidation tracker; every
   * method here runs its SQL through it.
   */
  private final RoomDatabase __db;

  /**
   * Reused by insertArea; its bind method fills the 24 placeholders of the INSERT statement from a
   * MapRegion.
   */
  private final EntityInsertionAdapter<MapRegion> __insertionAdapterOfMapRegion;

  /**
   * Reused by updateArea; binds the same 24 values as the insert adapter plus the id for the WHERE
   * clause.
   */
  private final EntityDeletionOrUpdateAdapter<MapRegion> __updateAdapterOfMapRegion;

  /**
   * Both adapters are created once per DAO instance, so every insert and update reuses the same
   * statement text and binding code.
   */
  public AreaInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMapRegion = new EntityInsertionAdapter<MapRegion>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE replaces an existing row that conflicts on a unique key instead of
        // failing. nullif(?, 0) turns a bound id of 0 into NULL, so a MapRegion whose id is still
        // 0 is written with a NULL id rather than the literal 0.
        return "INSERT OR REPLACE INTO `AreaInfo` (`id`,`object_id`,`title`,`short_description`,`html_text`,`visible_color`,`area`,`associated_trails`,`border`,`ne_longitude`,`ne_latitude`,`sw_longitude`,`sw_latitude`,`level`,`shouldEmphasize`,`significantUpdate`,`start_date`,`end_date`,`header_image`,`header_image_date`,`updatedAt`,`createdAt`,`read`,`published`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MapRegion value) {
        // Placeholder numbers must follow the column order in createQuery exactly; moving a column
        // there without renumbering these binds writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        // Each nullable field follows the same rule: a null Java value binds SQL NULL, otherwise
        // the typed value, because binding a null through the typed binder is not allowed.
        if (value.objectId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.objectId);
        }
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.shortDescription == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.shortDescription);
        }
        if (value.htmlText == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.htmlText);
        }
        if (value.visibleColor == null) {
          stmt.bindNull(6);
        } else {
          // The colour is an Integer widened to a long; reads bring it back with getInt.
          stmt.bindLong(6, value.visibleColor);
        }
        if (value.getArea() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getArea());
        }
        // The trail list is flattened into one text column; the guide queries below search this
        // text with LIKE, so its format decides which rows they find.
        final String _tmp = Converters.stringListToString(value.getAssociatedTrails());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        // The border polygon is stored as text produced by Converters and parsed back with
        // stringToPolygon on read.
        final String _tmp_1 = Converters.polygonToString(value.getBorder());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        if (value.getNeLongitude() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getNeLongitude());
        }
        if (value.getNeLatitude() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getNeLatitude());
        }
        if (value.getSwLongitude() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getSwLongitude());
        }
        if (value.getSwLatitude() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getSwLatitude());
        }
        // level is a primitive, so it is always bound and never NULL.
        stmt.bindLong(14, value.getLevel());
        // Booleans are stored as 1 or 0; the read paths treat any non-zero value as true.
        final int _tmp_2 = value.isEmphasized() ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        // Every Date column goes through Converters.dateToLong; a null result becomes SQL NULL,
        // which the date-window queries treat as an open bound.
        final Long _tmp_3 = Converters.dateToLong(value.getSignificantUpdate());
        if (_tmp_3 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_3);
        }
        final Long _tmp_4 = Converters.dateToLong(value.startDate);
        if (_tmp_4 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_4);
        }
        final Long _tmp_5 = Converters.dateToLong(value.endDate);
        if (_tmp_5 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_5);
        }
        if (value.headerImage == null) {
          stmt.bindNull(19);
        } else {
          // The header image bytes are stored as a BLOB and read back with getBlob.
          stmt.bindBlob(19, value.headerImage);
        }
        final Long _tmp_6 = Converters.dateToLong(value.headerImageDate);
        if (_tmp_6 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_6);
        }
        final Long _tmp_7 = Converters.dateToLong(value.getUpdatedAt());
        if (_tmp_7 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_7);
        }
        final Long _tmp_8 = Converters.dateToLong(value.getCreatedAt());
        if (_tmp_8 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_8);
        }
        // read is stored as 1 or 0 and is the flag hasUnreadForGuide filters on with read = 0.
        final int _tmp_9 = value.isRead() ? 1 : 0;
        stmt.bindLong(23, _tmp_9);
        // published is stored the same way; none of the queries here filter on it.
        final int _tmp_10 = value.isPublished() ? 1 : 0;
        stmt.bindLong(24, _tmp_10);
      }
    };
    this.__updateAdapterOfMapRegion = new EntityDeletionOrUpdateAdapter<MapRegion>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT rolls back just this statement on a constraint conflict and raises an
        // error. Column 1 sets id to the same value used in the WHERE clause at placeholder 25, so
        // the key does not change.
        return "UPDATE OR ABORT `AreaInfo` SET `id` = ?,`object_id` = ?,`title` = ?,`short_description` = ?,`html_text` = ?,`visible_color` = ?,`area` = ?,`associated_trails` = ?,`border` = ?,`ne_longitude` = ?,`ne_latitude` = ?,`sw_longitude` = ?,`sw_latitude` = ?,`level` = ?,`shouldEmphasize` = ?,`significantUpdate` = ?,`start_date` = ?,`end_date` = ?,`header_image` = ?,`header_image_date` = ?,`updatedAt` = ?,`createdAt` = ?,`read` = ?,`published` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MapRegion value) {
        // Placeholders 1 to 24 match the insert adapter's binding one for one; only placeholder 25
        // is new.
        stmt.bindLong(1, value.getId());
        if (value.objectId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.objectId);
        }
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.shortDescription == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.shortDescription);
        }
        if (value.htmlText == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.htmlText);
        }
        if (value.visibleColor == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.visibleColor);
        }
        if (value.getArea() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getArea());
        }
        final String _tmp = Converters.stringListToString(value.getAssociatedTrails());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        final String _tmp_1 = Converters.polygonToString(value.getBorder());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        if (value.getNeLongitude() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getNeLongitude());
        }
        if (value.getNeLatitude() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getNeLatitude());
        }
        if (value.getSwLongitude() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getSwLongitude());
        }
        if (value.getSwLatitude() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getSwLatitude());
        }
        stmt.bindLong(14, value.getLevel());
        final int _tmp_2 = value.isEmphasized() ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        final Long _tmp_3 = Converters.dateToLong(value.getSignificantUpdate());
        if (_tmp_3 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_3);
        }
        final Long _tmp_4 = Converters.dateToLong(value.startDate);
        if (_tmp_4 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_4);
        }
        final Long _tmp_5 = Converters.dateToLong(value.endDate);
        if (_tmp_5 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_5);
        }
        if (value.headerImage == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindBlob(19, value.headerImage);
        }
        final Long _tmp_6 = Converters.dateToLong(value.headerImageDate);
        if (_tmp_6 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_6);
        }
        final Long _tmp_7 = Converters.dateToLong(value.getUpdatedAt());
        if (_tmp_7 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_7);
        }
        final Long _tmp_8 = Converters.dateToLong(value.getCreatedAt());
        if (_tmp_8 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_8);
        }
        final int _tmp_9 = value.isRead() ? 1 : 0;
        stmt.bindLong(23, _tmp_9);
        final int _tmp_10 = value.isPublished() ? 1 : 0;
        stmt.bindLong(24, _tmp_10);
        // Placeholder 25 selects the row to update by its current id; if no row has that id,
        // nothing is changed and no error is raised.
        stmt.bindLong(25, value.getId());
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AreaInfo";
        return _query;
      }
    };
  }

  /**
   * Reports no converter classes for Room to supply at runtime; the Converters methods used here
   * are called statically.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insertArea(final MapRegion area) {
    // Room rejects blocking calls made while a coroutine transaction is suspended on this thread,
    // so the check comes before any work.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction; if insertAndReturnId throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned to the inserted or replacing row.
      final long _result = __insertionAdapterOfMapRegion.insertAndReturnId(area);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction must run in every case, or the database stays locked in an open
      // transaction.
      __db.endTransaction();
    }
  }

  @Override
  public List<MapRegion> getActiveForGuide(final String guideId, final long timestamp) {
    // A row matches when the timestamp lies inside its date window and its trail text contains the
    // guide id in double quotes. For example, start_date 100, end_date 200 and timestamp 150
    // match; timestamp 250 fails end_date >= 250; a NULL start_date or end_date leaves that side
    // open. The timestamp must be on the same scale Converters.dateToLong writes.
    final String _sql = "SELECT * FROM AreaInfo WHERE ((start_date is NULL OR start_date <= ?) AND (end_date is NULL OR end_date >= ?)) AND associated_trails LIKE '%\"' || ? || '\"%'";
    // acquire takes a pooled query object sized for three arguments; it must be released after
    // use, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The same timestamp fills both window placeholders: one for the start bound, one for the end
    // bound.
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 3;
    // With a null guideId the concatenated pattern is NULL, LIKE yields NULL, and the query
    // returns no rows.
    if (guideId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guideId);
    }
    // Same suspended-transaction check as insertArea, since this read also blocks the calling
    // thread.
    __db.assertNotSuspendingTransaction();
    // Runs the query directly without a cancellation signal; the cursor must be closed by the
    // caller, done in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop; getColumnIndexOrThrow throws if the
      // table lacks a column, so a schema without one of these names fails here instead of reading
      // wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "short_description");
      final int _cursorIndexOfHtmlText = CursorUtil.getColumnIndexOrThrow(_cursor, "html_text");
      final int _cursorIndexOfVisibleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "visible_color");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfAssociatedTrails = CursorUtil.getColumnIndexOrThrow(_cursor, "associated_trails");
      final int _cursorIndexOfBorder = CursorUtil.getColumnIndexOrThrow(_cursor, "border");
      final int _cursorIndexOfNeLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "ne_longitude");
      final int _cursorIndexOfNeLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "ne_latitude");
      final int _cursorIndexOfSwLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "sw_longitude");
      final int _cursorIndexOfSwLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "sw_latitude");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfShouldEmphasize = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldEmphasize");
      final int _cursorIndexOfSignificantUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "significantUpdate");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfHeaderImage = CursorUtil.getColumnIndexOrThrow(_cursor, "header_image");
      final int _cursorIndexOfHeaderImageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "header_image_date");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
      // getCount sizes the list up front, so it holds exactly one MapRegion per matching row with
      // no regrowth.
      final List<MapRegion> _result = new ArrayList<MapRegion>(_cursor.getCount());
      // moveToNext starts before the first row, so an empty result skips the loop and returns an
      // empty list, never null.
      while(_cursor.moveToNext()) {
        final MapRegion _item;
        // A fresh MapRegion is built per row and filled field by field, using public fields or
        // setters as the model exposes them.
        _item = new MapRegion();
        final long _tmpId;
        // id is read unconditionally as a long; every other nullable column is checked with isNull
        // first so nulls are kept instead of becoming 0.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _item.objectId = null;
        } else {
          _item.objectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfShortDescription)) {
          _item.shortDescription = null;
        } else {
          _item.shortDescription = _cursor.getString(_cursorIndexOfShortDescription);
        }
        if (_cursor.isNull(_cursorIndexOfHtmlText)) {
          _item.htmlText = null;
        } else {
          _item.htmlText = _cursor.getString(_cursorIndexOfHtmlText);
        }
        // visibleColor is narrowed back to int, undoing the long binding used when writing.
        if (_cursor.isNull(_cursorIndexOfVisibleColor)) {
          _item.visibleColor = null;
        } else {
          _item.visibleColor = _cursor.getInt(_cursorIndexOfVisibleColor);
        }
        final Double _tmpArea;
        if (_cursor.isNull(_cursorIndexOfArea)) {
          _tmpArea = null;
        } else {
          _tmpArea = _cursor.getDouble(_cursorIndexOfArea);
        }
        // The nullable Double fields use a temporary so a NULL column reaches the setter as null
        // rather than 0.0.
        _item.setArea(_tmpArea);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfAssociatedTrails)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfAssociatedTrails);
        }
        final List<String> _tmpAssociatedTrails;
        // The trail text, or null, is handed to Converters.stringToStringList, which reverses
        // stringListToString from the write path.
        _tmpAssociatedTrails = Converters.stringToStringList(_tmp);
        _item.setAssociatedTrails(_tmpAssociatedTrails);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfBorder)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfBorder);
        }
        // The border text, or null, is parsed by Converters.stringToPolygon and set directly.
        _item.setBorder(Converters.stringToPolygon(_tmp_1));
        final Double _tmpNeLongitude;
        if (_cursor.isNull(_cursorIndexOfNeLongitude)) {
          _tmpNeLongitude = null;
        } else {
          _tmpNeLongitude = _cursor.getDouble(_cursorIndexOfNeLongitude);
        }
        _item.setNeLongitude(_tmpNeLongitude);
        final Double _tmpNeLatitude;
        if (_cursor.isNull(_cursorIndexOfNeLatitude)) {
          _tmpNeLatitude = null;
        } else {
          _tmpNeLatitude = _cursor.getDouble(_cursorIndexOfNeLatitude);
        }
        _item.setNeLatitude(_tmpNeLatitude);
        final Double _tmpSwLongitude;
        if (_cursor.isNull(_cursorIndexOfSwLongitude)) {
          _tmpSwLongitude = null;
        } else {
          _tmpSwLongitude = _cursor.getDouble(_cursorIndexOfSwLongitude);
        }
        _item.setSwLongitude(_tmpSwLongitude);
        final Double _tmpSwLatitude;
        if (_cursor.isNull(_cursorIndexOfSwLatitude)) {
          _tmpSwLatitude = null;
        } else {
          _tmpSwLatitude = _cursor.getDouble(_cursorIndexOfSwLatitude);
        }
        _item.setSwLatitude(_tmpSwLatitude);
        final int _tmpLevel;
        // level is read without a null check because it is a primitive on the model.
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        _item.setLevel(_tmpLevel);
        final boolean _tmpShouldEmphasize;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfShouldEmphasize);
        // Any non-zero stored value reads as true, so 1 and, for example, 5 both become true.
        _tmpShouldEmphasize = _tmp_2 != 0;
        _item.setShouldEmphasize(_tmpShouldEmphasize);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSignificantUpdate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfSignificantUpdate);
        }
        final Date _tmpSignificantUpdate;
        // A NULL date column becomes a null Long and is passed to Converters.longToDate, mirroring
        // dateToLong on the write path.
        _tmpSignificantUpdate = Converters.longToDate(_tmp_3);
        _item.setSignificantUpdate(_tmpSignificantUpdate);
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfStartDate);
        }
        final Date _tmpStartDate;
        _tmpStartDate = Converters.longToDate(_tmp_4);
        _item.startDate = _tmpStartDate;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfEndDate);
        }
        final Date _tmpEndDate;
        _tmpEndDate = Converters.longToDate(_tmp_5);
        _item.endDate = _tmpEndDate;
        if (_cursor.isNull(_cursorIndexOfHeaderImage)) {
          _item.headerImage = null;
        } else {
          // The BLOB is read into a new byte array for this MapRegion.
          _item.headerImage = _cursor.getBlob(_cursorIndexOfHeaderImage);
        }
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfHeaderImageDate)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfHeaderImageDate);
        }
        final Date _tmpHeaderImageDate;
        _tmpHeaderImageDate = Converters.longToDate(_tmp_6);
        _item.headerImageDate = _tmpHeaderImageDate;
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        final Date _tmpUpdatedAt;
        _tmpUpdatedAt = Converters.longToDate(_tmp_7);
        _item.setUpdatedAt(_tmpUpdatedAt);
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        final Date _tmpCreatedAt;
        _tmpCreatedAt = Converters.longToDate(_tmp_8);
        _item.setCreatedAt(_tmpCreatedAt);
        final boolean _tmpIsRead;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_9 != 0;
        _item.setRead(_tmpIsRead);
        final boolean _tmpIsPublished;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsPublished);
        _tmpIsPublished = _tmp_10 != 0;
        _item.setPublished(_tmpIsPublished);
        // Rows are appended in cursor order; the query has no ORDER BY, so that order is whatever
        // SQLite returns.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both happen even when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Boolean> hasUnreadForGuide(final String guideId, final long timestamp) {
    // Uses the same date window and trail match as getActiveForGuide, plus read = 0. count(id) > 0
    // without GROUP BY always yields exactly one row holding 0 or 1, so LIMIT 1 does not change
    // the result.
    final String _sql = "SELECT count(id) > 0 FROM AreaInfo WHERE ((start_date is NULL OR start_date <= ?) AND (end_date is NULL OR end_date >= ?)) AND associated_trails LIKE '%\"' || ? || '\"%' AND read = 0 LIMIT 1";
    // Arguments are bound once here; the LiveData callable reuses this bound statement each time
    // it reruns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 3;
    if (guideId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guideId);
    }
    // The LiveData observes the AreaInfo table; any write to it invalidates the data and reruns
    // call on a background executor. The false flag runs the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"AreaInfo"}, false, new Callable<Boolean>() {
      @Override
      public Boolean call() {
        // No assertNotSuspendingTransaction here because call runs on Room's query executor, not
        // on the caller's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          // moveToFirst fails only on an empty cursor; with this aggregate query there is always
          // one row.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            if (_tmp == null) {
              _result = null;
            } else {
              // Turns the 0 or 1 from the comparison into false or true.
              _result = _tmp != 0;
            }
          } else {
            // null is posted when no row is returned, so observers must handle a null Boolean as
            // well as true and false.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement must stay alive for later reruns.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when the callable is garbage-collected, because
        // every rerun of the LiveData needs it.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Boolean> hasActiveForGuide(final String guideId, final long timestamp) {
    // Same date-window and trail match as getActiveForGuide, reduced to a yes/no count and without
    // the read filter, so it is true whenever getActiveForGuide would return at least one row for
    // the same arguments.
    final String _sql = "SELECT count(id) > 0 FROM AreaInfo WHERE ((start_date is NULL OR start_date <= ?) AND (end_date is NULL OR end_date >= ?)) AND associated_trails LIKE '%\"' || ? || '\"%' LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 3;
    if (guideId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guideId);
    }
    // Reruns on each invalidation of AreaInfo, like hasUnreadForGuide, and posts true, false or
    // null.
    return __db.getInvalidationTracker().createLiveData(new String[]{"AreaInfo"}, false, new Callable<Boolean>() {
      @Override
      public Boolean call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            if (_tmp == null) {
              _result = null;
            } else {
              _result = _tmp != 0;
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released on garbage collection for the same reason as in hasUnreadForGuide.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<MapRegion> get(final String objectId) {
    // Looks rows up by object_id rather than by the numeric id; a null objectId binds NULL, and
    // object_id = NULL is never true, so the result is then null.
    final String _sql = "SELECT * FROM AreaInfo WHERE object_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (objectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, objectId);
    }
    // The LiveData reloads the region whenever AreaInfo changes, including changes to other rows.
    return __db.getInvalidationTracker().createLiveData(new String[]{"AreaInfo"}, false, new Callable<MapRegion>() {
      @Override
      public MapRegion call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "short_description");
          final int _cursorIndexOfHtmlText = CursorUtil.getColumnIndexOrThrow(_cursor, "html_text");
          final int _cursorIndexOfVisibleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "visible_color");
          final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
          final int _cursorIndexOfAssociatedTrails = CursorUtil.getColumnIndexOrThrow(_cursor, "associated_trails");
          final int _cursorIndexOfBorder = CursorUtil.getColumnIndexOrThrow(_cursor, "border");
          final int _cursorIndexOfNeLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "ne_longitude");
          final int _cursorIndexOfNeLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "ne_latitude");
          final int _cursorIndexOfSwLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "sw_longitude");
          final int _cursorIndexOfSwLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "sw_latitude");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfShouldEmphasize = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldEmphasize");
          final int _cursorIndexOfSignificantUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "significantUpdate");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
          final int _cursorIndexOfHeaderImage = CursorUtil.getColumnIndexOrThrow(_cursor, "header_image");
          final int _cursorIndexOfHeaderImageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "header_image_date");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
          final MapRegion _result;
          // Only the first row is mapped; if several rows share an object_id the one returned is
          // not specified, since there is no ORDER BY.
          if(_cursor.moveToFirst()) {
            _result = new MapRegion();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            if (_cursor.isNull(_cursorIndexOfObjectId)) {
              _result.objectId = null;
            } else {
              _result.objectId = _cursor.getString(_cursorIndexOfObjectId);
            }
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _result.title = null;
            } else {
              _result.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfShortDescription)) {
              _result.shortDescription = null;
            } else {
              _result.shortDescription = _cursor.getString(_cursorIndexOfShortDescription);
            }
            if (_cursor.isNull(_cursorIndexOfHtmlText)) {
              _result.htmlText = null;
            } else {
              _result.htmlText = _cursor.getString(_cursorIndexOfHtmlText);
            }
            if (_cursor.isNull(_cursorIndexOfVisibleColor)) {
              _result.visibleColor = null;
            } else {
              _result.visibleColor = _cursor.getInt(_cursorIndexOfVisibleColor);
            }
            final Double _tmpArea;
            if (_cursor.isNull(_cursorIndexOfArea)) {
              _tmpArea = null;
            } else {
              _tmpArea = _cursor.getDouble(_cursorIndexOfArea);
            }
            _result.setArea(_tmpArea);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAssociatedTrails)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAssociatedTrails);
            }
            final List<String> _tmpAssociatedTrails;
            _tmpAssociatedTrails = Converters.stringToStringList(_tmp);
            _result.setAssociatedTrails(_tmpAssociatedTrails);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfBorder)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfBorder);
            }
            _result.setBorder(Converters.stringToPolygon(_tmp_1));
            final Double _tmpNeLongitude;
            if (_cursor.isNull(_cursorIndexOfNeLongitude)) {
              _tmpNeLongitude = null;
            } else {
              _tmpNeLongitude = _cursor.getDouble(_cursorIndexOfNeLongitude);
            }
            _result.setNeLongitude(_tmpNeLongitude);
            final Double _tmpNeLatitude;
            if (_cursor.isNull(_cursorIndexOfNeLatitude)) {
              _tmpNeLatitude = null;
            } else {
              _tmpNeLatitude = _cursor.getDouble(_cursorIndexOfNeLatitude);
            }
            _result.setNeLatitude(_tmpNeLatitude);
            final Double _tmpSwLongitude;
            if (_cursor.isNull(_cursorIndexOfSwLongitude)) {
              _tmpSwLongitude = null;
            } else {
              _tmpSwLongitude = _cursor.getDouble(_cursorIndexOfSwLongitude);
            }
            _result.setSwLongitude(_tmpSwLongitude);
            final Double _tmpSwLatitude;
            if (_cursor.isNull(_cursorIndexOfSwLatitude)) {
              _tmpSwLatitude = null;
            } else {
              _tmpSwLatitude = _cursor.getDouble(_cursorIndexOfSwLatitude);
            }
            _result.setSwLatitude(_tmpSwLatitude);
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            _result.setLevel(_tmpLevel);
            final boolean _tmpShouldEmphasize;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfShouldEmphasize);
            _tmpShouldEmphasize = _tmp_2 != 0;
            _result.setShouldEmphasize(_tmpShouldEmphasize);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSignificantUpdate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfSignificantUpdate);
            }
            final Date _tmpSignificantUpdate;
            _tmpSignificantUpdate = Converters.longToDate(_tmp_3);
            _result.setSignificantUpdate(_tmpSignificantUpdate);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            final Date _tmpStartDate;
            _tmpStartDate = Converters.longToDate(_tmp_4);
            _result.startDate = _tmpStartDate;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            final Date _tmpEndDate;
            _tmpEndDate = Converters.longToDate(_tmp_5);
            _result.endDate = _tmpEndDate;
            if (_cursor.isNull(_cursorIndexOfHeaderImage)) {
              _result.headerImage = null;
            } else {
              _result.headerImage = _cursor.getBlob(_cursorIndexOfHeaderImage);
            }
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfHeaderImageDate)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfHeaderImageDate);
            }
            final Date _tmpHeaderImageDate;
            _tmpHeaderImageDate = Converters.longToDate(_tmp_6);
            _result.headerImageDate = _tmpHeaderImageDate;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = Converters.longToDate(_tmp_7);
            _result.setUpdatedAt(_tmpUpdatedAt);
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            final Date _tmpCreatedAt;
            _tmpCreatedAt = Converters.longToDate(_tmp_8);
            _result.setCreatedAt(_tmpCreatedAt);
            final boolean _tmpIsRead;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp_9 != 0;
            _result.setRead(_tmpIsRead);
            final boolean _tmpIsPublished;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsPublished);
            _tmpIsPublished = _tmp_10 != 0;
            _result.setPublished(_tmpIsPublished);
          } else {
            // No matching row posts null, so observers see null both before the row exists and
            // after it is deleted.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is held for as long as the LiveData callable lives and released on garbage
      // collection.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public MapRegion getById(final long areaId) {
    // Synchronous lookup by primary key on the calling thread, so it must not be called from the
    // main thread unless the database allows main-thread queries.
    final String _sql = "SELECT * FROM AreaInfo WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, areaId);
    // Guards against blocking inside a suspended coroutine transaction, as the other synchronous
    // methods do.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "short_description");
      final int _cursorIndexOfHtmlText = CursorUtil.getColumnIndexOrThrow(_cursor, "html_text");
      final int _cursorIndexOfVisibleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "visible_color");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfAssociatedTrails = CursorUtil.getColumnIndexOrThrow(_cursor, "associated_trails");
      final int _cursorIndexOfBorder = CursorUtil.getColumnIndexOrThrow(_cursor, "border");
      final int _cursorIndexOfNeLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "ne_longitude");
      final int _cursorIndexOfNeLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "ne_latitude");
      final int _cursorIndexOfSwLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "sw_longitude");
      final int _cursorIndexOfSwLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "sw_latitude");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfShouldEmphasize = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldEmphasize");
      final int _cursorIndexOfSignificantUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "significantUpdate");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfHeaderImage = CursorUtil.getColumnIndexOrThrow(_cursor, "header_image");
      final int _cursorIndexOfHeaderImageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "header_image_date");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
      final MapRegion _result;
      // At most one row can match the id; an empty cursor leaves _result null.
      if(_cursor.moveToFirst()) {
        _result = new MapRegion();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _result.objectId = null;
        } else {
          _result.objectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfShortDescription)) {
          _result.shortDescription = null;
        } else {
          _result.shortDescription = _cursor.getString(_cursorIndexOfShortDescription);
        }
        if (_cursor.isNull(_cursorIndexOfHtmlText)) {
          _result.htmlText = null;
        } else {
          _result.htmlText = _cursor.getString(_cursorIndexOfHtmlText);
        }
        if (_cursor.isNull(_cursorIndexOfVisibleColor)) {
          _result.visibleColor = null;
        } else {
          _result.visibleColor = _cursor.getInt(_cursorIndexOfVisibleColor);
        }
        final Double _tmpArea;
        if (_cursor.isNull(_cursorIndexOfArea)) {
          _tmpArea = null;
        } else {
          _tmpArea = _cursor.getDouble(_cursorIndexOfArea);
        }
        _result.setArea(_tmpArea);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfAssociatedTrails)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfAssociatedTrails);
        }
        final List<String> _tmpAssociatedTrails;
        _tmpAssociatedTrails = Converters.stringToStringList(_tmp);
        _result.setAssociatedTrails(_tmpAssociatedTrails);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfBorder)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfBorder);
        }
        _result.setBorder(Converters.stringToPolygon(_tmp_1));
        final Double _tmpNeLongitude;
        if (_cursor.isNull(_cursorIndexOfNeLongitude)) {
          _tmpNeLongitude = null;
        } else {
          _tmpNeLongitude = _cursor.getDouble(_cursorIndexOfNeLongitude);
        }
        _result.setNeLongitude(_tmpNeLongitude);
        final Double _tmpNeLatitude;
        if (_cursor.isNull(_cursorIndexOfNeLatitude)) {
          _tmpNeLatitude = null;
        } else {
          _tmpNeLatitude = _cursor.getDouble(_cursorIndexOfNeLatitude);
        }
        _result.setNeLatitude(_tmpNeLatitude);
        final Double _tmpSwLongitude;
        if (_cursor.isNull(_cursorIndexOfSwLongitude)) {
          _tmpSwLongitude = null;
        } else {
          _tmpSwLongitude = _cursor.getDouble(_cursorIndexOfSwLongitude);
        }
        _result.setSwLongitude(_tmpSwLongitude);
        final Double _tmpSwLatitude;
        if (_cursor.isNull(_cursorIndexOfSwLatitude)) {
          _tmpSwLatitude = null;
        } else {
          _tmpSwLatitude = _cursor.getDouble(_cursorIndexOfSwLatitude);
        }
        _result.setSwLatitude(_tmpSwLatitude);
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        _result.setLevel(_tmpLevel);
        final boolean _tmpShouldEmphasize;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfShouldEmphasize);
        _tmpShouldEmphasize = _tmp_2 != 0;
        _result.setShouldEmphasize(_tmpShouldEmphasize);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSignificantUpdate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfSignificantUpdate);
        }
        final Date _tmpSignificantUpdate;
        _tmpSignificantUpdate = Converters.longToDate(_tmp_3);
        _result.setSignificantUpdate(_tmpSignificantUpdate);
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfStartDate);
        }
        final Date _tmpStartDate;
        _tmpStartDate = Converters.longToDate(_tmp_4);
        _result.startDate = _tmpStartDate;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfEndDate);
        }
        final Date _tmpEndDate;
        _tmpEndDate = Converters.longToDate(_tmp_5);
        _result.endDate = _tmpEndDate;
        if (_cursor.isNull(_cursorIndexOfHeaderImage)) {
          _result.headerImage = null;
        } else {
          _result.headerImage = _cursor.getBlob(_cursorIndexOfHeaderImage);
        }
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfHeaderImageDate)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfHeaderImageDate);
        }
        final Date _tmpHeaderImageDate;
        _tmpHeaderImageDate = Converters.longToDate(_tmp_6);
        _result.headerImageDate = _tmpHeaderImageDate;
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        final Date _tmpUpdatedAt;
        _tmpUpdatedAt = Converters.longToDate(_tmp_7);
        _result.setUpdatedAt(_tmpUpdatedAt);
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        final Date _tmpCreatedAt;
        _tmpCreatedAt = Converters.longToDate(_tmp_8);
        _result.setCreatedAt(_tmpCreatedAt);
        final boolean _tmpIsRead;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_9 != 0;
        _result.setRead(_tmpIsRead);
        final boolean _tmpIsPublished;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsPublished);
        _tmpIsPublished = _tmp_10 != 0;
        _result.setPublished(_tmpIsPublished);
      } else {
        // Callers must handle null for an unknown id; nothing is thrown in that case.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released here, not in a finalizer, because this query runs only once.
      _statement.release();
    }
  }

  @Override
  public void updateArea(final MapRegion area) {
    // Checked first so a blocking write does not run inside a suspended coroutine transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the region and runs the UPDATE; its affected-row count is discarded, so a
      // region whose id is not stored changes nothing and returns normally.
      __updateAdapterOfMapRegion.handle(area);
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction on every path, committing only if setTransactionSuccessful was
      // reached.
      __db.endTransaction();
    }
  }
}
