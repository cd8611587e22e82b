/*
 * Stores RecordedTrack objects as rows of the RecordedTracks SQLite table through a Room database
 * and rebuilds them from query results. The constructor builds three entity adapters and one
 * shared statement, all on the same database; the write methods each run one of these inside their
 * own transaction. The read methods bind their argument to a pooled RoomSQLiteQuery, walk the
 * cursor, and copy each column back into a fresh RecordedTrack. Dates travel as longs through
 * Converters, bounds as a string through BoundingBox, and booleans as the integers 1 and 0. Every
 * cursor and pooled query is closed or released in a finally block, so a failing read does not
 * keep them open.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.convert.Converters;
import app.track.RecordedTrack;
import com.telrerix.internals.model.BoundingBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Every public method calls assertNotSuspendingTransaction before it touches the database, and
 * every one runs synchronously on the calling thread.
 */
public final class RecordedTrackDao_Impl implements RecordedTrackDao {
  /**
   * Database handle shared by all adapters, the shared statement and the queries; each transaction
   * here is begun and ended on it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the 25-value INSERT statement used by insert.
   */
  private final EntityInsertionAdapter<RecordedTrack> __insertionAdapterOfRecordedTrack;

  /**
   * Builds and binds the DELETE-by-id statement used by delete.
   */
  private final EntityDeletionOrUpdateAdapter<RecordedTrack> __deletionAdapterOfRecordedTrack;

  /**
   * Builds and binds the UPDATE-by-id statement used by update; it binds 26 values, one more than
   * the insert.
   */
  private final EntityDeletionOrUpdateAdapter<RecordedTrack> __updateAdapterOfRecordedTrack;

  /**
   * Reusable DELETE with no parameters, acquired and released around each deleteAll call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the adapters and the statement; none of them touches the table until a DAO method
   * runs.
   */
  public RecordedTrackDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecordedTrack = new EntityInsertionAdapter<RecordedTrack>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // ABORT makes a constraint conflict, such as a duplicate id, fail the statement with an
        // exception instead of replacing or skipping the row. The insert method then never marks
        // its transaction successful, so nothing is kept. Each ? is filled by position in bind
        // below, so this column list and those bind indexes must change together.
        return "INSERT OR ABORT INTO `RecordedTracks` (`id`,`parse_id`,`user_id`,`name`,`rgb_color`,`start_date`,`end_date`,`duration`,`center_latitude`,`center_longitude`,`byte_size`,`length_meters`,`distance`,`bounds`,`file_name`,`user_deleted`,`hide_from_admin`,`show_on_map`,`updated_at`,`is_new`,`is_edited`,`is_deleted`,`state`,`state_param`,`imported`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final RecordedTrack value) {
        // A null track id is bound as NULL; the row id SQLite gives the new row is what insert
        // hands back to the caller.
        if (value.getTrackId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getTrackId());
        }
        if (value.getParseId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getParseId());
        }
        if (value.getUserId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getUserId());
        }
        if (value.getTrackName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getTrackName());
        }
        // Primitive getters such as this one cannot be null, so they are bound directly with no
        // NULL branch.
        statement.bindLong(5, value.getRgbColor());
        // The Date goes through Converters.dateToLong, and the boxed result decides the binding: a
        // null Long becomes NULL, any other value is bound as a number. Positions 7 and 19 follow
        // the same pattern for the end date and updated time.
        final Long _tmp = Converters.dateToLong(value.getStartDate());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        final Long _tmp_1 = Converters.dateToLong(value.getEndDate());
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_1);
        }
        // The duration is bound as a long. Latitude, longitude and distance that follow are bound
        // as doubles, and byte size and length as longs.
        statement.bindLong(8, value.getDurationMillis());
        statement.bindDouble(9, value.getCenterLatitude());
        statement.bindDouble(10, value.getCenterLongitude());
        statement.bindLong(11, value.getByteSize());
        statement.bindLong(12, value.getLengthMeters());
        statement.bindDouble(13, value.getDistance());
        // The bounding box is stored as the string form returned by BoundingBox.toJson. A null
        // from that call is written as NULL, and the readers hand NULL back to fromJson
        // unchanged.
        final String _tmp_2 = BoundingBox.toJson(value.getBounds());
        if (_tmp_2 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_2);
        }
        if (value.getFileName() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getFileName());
        }
        // Booleans become 1 or 0. findUnsynced depends on this encoding, because it tests is_new,
        // is_deleted and is_edited directly as SQL truth values, where any non-zero number counts
        // as true.
        final int _tmp_3 = value.isUserDeleted() ? 1 : 0;
        statement.bindLong(16, _tmp_3);
        final int _tmp_4 = value.isHideFromAdmin() ? 1 : 0;
        statement.bindLong(17, _tmp_4);
        final int _tmp_5 = value.isShowOnMap() ? 1 : 0;
        statement.bindLong(18, _tmp_5);
        final Long _tmp_6 = Converters.dateToLong(value.getUpdatedAt());
        if (_tmp_6 == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, _tmp_6);
        }
        final int _tmp_7 = value.isNewTrack() ? 1 : 0;
        statement.bindLong(20, _tmp_7);
        final int _tmp_8 = value.isEdited() ? 1 : 0;
        statement.bindLong(21, _tmp_8);
        final int _tmp_9 = value.isDeleted() ? 1 : 0;
        statement.bindLong(22, _tmp_9);
        // state is bound as a plain integer, and the readers set it back unchanged with getInt.
        statement.bindLong(23, value.getState());
        if (value.getStateParam() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, value.getStateParam());
        }
        // imported is the 25th and last placeholder, matching the last column in the INSERT list.
        final int _tmp_10 = value.isImported() ? 1 : 0;
        statement.bindLong(25, _tmp_10);
      }
    };
    // Binds only the id. SQL treats id = NULL as never true, so deleting a track whose id is null
    // removes no row.
    this.__deletionAdapterOfRecordedTrack = new EntityDeletionOrUpdateAdapter<RecordedTrack>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `RecordedTracks` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final RecordedTrack value) {
        if (value.getTrackId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getTrackId());
        }
      }
    };
    // Binds the same 25 values as the insert, in the same order, and then binds the id again for
    // the WHERE clause.
    this.__updateAdapterOfRecordedTrack = new EntityDeletionOrUpdateAdapter<RecordedTrack>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The SET list also writes id, with the same value as the WHERE clause, so the key of the
        // matched row is not changed. ABORT makes a constraint conflict throw, which leaves
        // update's transaction unmarked so it is rolled back.
        return "UPDATE OR ABORT `RecordedTracks` SET `id` = ?,`parse_id` = ?,`user_id` = ?,`name` = ?,`rgb_color` = ?,`start_date` = ?,`end_date` = ?,`duration` = ?,`center_latitude` = ?,`center_longitude` = ?,`byte_size` = ?,`length_meters` = ?,`distance` = ?,`bounds` = ?,`file_name` = ?,`user_deleted` = ?,`hide_from_admin` = ?,`show_on_map` = ?,`updated_at` = ?,`is_new` = ?,`is_edited` = ?,`is_deleted` = ?,`state` = ?,`state_param` = ?,`imported` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final RecordedTrack value) {
        if (value.getTrackId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getTrackId());
        }
        if (value.getParseId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getParseId());
        }
        if (value.getUserId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getUserId());
        }
        if (value.getTrackName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getTrackName());
        }
        statement.bindLong(5, value.getRgbColor());
        final Long _tmp = Converters.dateToLong(value.getStartDate());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        final Long _tmp_1 = Converters.dateToLong(value.getEndDate());
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_1);
        }
        statement.bindLong(8, value.getDurationMillis());
        statement.bindDouble(9, value.getCenterLatitude());
        statement.bindDouble(10, value.getCenterLongitude());
        statement.bindLong(11, value.getByteSize());
        statement.bindLong(12, value.getLengthMeters());
        statement.bindDouble(13, value.getDistance());
        final String _tmp_2 = BoundingBox.toJson(value.getBounds());
        if (_tmp_2 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_2);
        }
        if (value.getFileName() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getFileName());
        }
        final int _tmp_3 = value.isUserDeleted() ? 1 : 0;
        statement.bindLong(16, _tmp_3);
        final int _tmp_4 = value.isHideFromAdmin() ? 1 : 0;
        statement.bindLong(17, _tmp_4);
        final int _tmp_5 = value.isShowOnMap() ? 1 : 0;
        statement.bindLong(18, _tmp_5);
        final Long _tmp_6 = Converters.dateToLong(value.getUpdatedAt());
        if (_tmp_6 == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, _tmp_6);
        }
        final int _tmp_7 = value.isNewTrack() ? 1 : 0;
        statement.bindLong(20, _tmp_7);
        final int _tmp_8 = value.isEdited() ? 1 : 0;
        statement.bindLong(21, _tmp_8);
        final int _tmp_9 = value.isDeleted() ? 1 : 0;
        statement.bindLong(22, _tmp_9);
        statement.bindLong(23, value.getState());
        if (value.getStateParam() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, value.getStateParam());
        }
        final int _tmp_10 = value.isImported() ? 1 : 0;
        statement.bindLong(25, _tmp_10);
        // id for the WHERE clause
        if (value.getTrackId() == null) {
          // With a null id the WHERE clause reads id = NULL, which matches no row, so update
          // becomes a no-op and throws nothing.
          statement.bindNull(26);
        } else {
          statement.bindLong(26, value.getTrackId());
        }
      }
    };
    // Deletes every row of the table with no condition, including rows of other user ids and rows
    // still flagged as unsynced.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM RecordedTracks";
        return _query;
      }
    };
  }

  /**
   * Returns no converter classes, because Converters and BoundingBox are called here as static
   * methods rather than handed in as instances.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Returns the row id that insertAndReturnId reports for the new row. A conflict under ABORT
   * throws out of this method instead of returning a value.
   */
  @Override
  public long insert(final RecordedTrack track) {
    __db.assertNotSuspendingTransaction();
    // The transaction wraps a single statement. If the adapter throws, setTransactionSuccessful is
    // skipped, and endTransaction in the finally block then rolls the work back.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfRecordedTrack.insertAndReturnId(track);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction must run on every path, or the transaction would stay open on this thread.
      __db.endTransaction();
    }
  }

  /**
   * Writes every column of the row whose id equals track's id; no row is added when none matches.
   */
  @Override
  public void update(final RecordedTrack track) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, and that count is dropped here, so a caller
      // cannot tell whether any row matched.
      __updateAdapterOfRecordedTrack.handle(track);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id equals the given track's id. The rest of the track's fields play no
   * part in the match.
   */
  @Override
  public void delete(final RecordedTrack track) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As in update, the count of deleted rows from handle is not passed back to the caller.
      __deletionAdapterOfRecordedTrack.handle(track);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the shared statement instead of an adapter, because the DELETE binds nothing from an
   * entity.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The compiled statement is acquired before the transaction begins. The finally block releases
    // it after endTransaction, so the next deleteAll call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed; that number is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing hands the statement back to the shared holder. Skipping this on an exception
      // would stop that compiled statement from being reused.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns the first row whose parse_id equals the argument, or null when there is none. A null
   * argument binds NULL, and parse_id = NULL is never true in SQL, so it also yields null.
   */
  @Override
  public RecordedTrack findByParseId(final String parseId) {
    final String _sql = "SELECT * FROM RecordedTracks WHERE parse_id=?";
    // Takes a query with one argument slot from Room's pool. It has to go back through release in
    // the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (parseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parseId);
    }
    __db.assertNotSuspendingTransaction();
    // The false argument asks for the cursor as it is, with no copy, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order that SELECT * returns does not matter.
      // A missing column makes getColumnIndexOrThrow throw, and the finally block still closes the
      // cursor.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfParseId = CursorUtil.getColumnIndexOrThrow(_cursor, "parse_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRgbColor = CursorUtil.getColumnIndexOrThrow(_cursor, "rgb_color");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfCenterLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "center_latitude");
      final int _cursorIndexOfCenterLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "center_longitude");
      final int _cursorIndexOfByteSize = CursorUtil.getColumnIndexOrThrow(_cursor, "byte_size");
      final int _cursorIndexOfLengthMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "length_meters");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfBounds = CursorUtil.getColumnIndexOrThrow(_cursor, "bounds");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfUserDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "user_deleted");
      final int _cursorIndexOfHideFromAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "hide_from_admin");
      final int _cursorIndexOfShowOnMap = CursorUtil.getColumnIndexOrThrow(_cursor, "show_on_map");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
      final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfStateParam = CursorUtil.getColumnIndexOrThrow(_cursor, "state_param");
      final int _cursorIndexOfImported = CursorUtil.getColumnIndexOrThrow(_cursor, "imported");
      final RecordedTrack _result;
      // Only the first row is read. If several rows share a parse_id, which one comes first is not
      // fixed, because the query has no ORDER BY.
      if (_cursor.moveToFirst()) {
        final RecordedTrack _tmp;
        // The track is made with the no-argument constructor and filled in through its setters,
        // one per column.
        _tmp = new RecordedTrack();
        final Long _tmpId;
        // Nullable columns are checked with isNull before reading, so a NULL id becomes a null
        // Long instead of a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _tmp.setTrackId(_tmpId);
        final String _tmpParseId;
        if (_cursor.isNull(_cursorIndexOfParseId)) {
          _tmpParseId = null;
        } else {
          _tmpParseId = _cursor.getString(_cursorIndexOfParseId);
        }
        _tmp.setParseId(_tmpParseId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _tmp.setUserId(_tmpUserId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _tmp.setTrackName(_tmpName);
        final int _tmpRgbColor;
        // Primitive columns are read with no isNull check, so whatever the cursor returns for a
        // NULL cell is what ends up in the field.
        _tmpRgbColor = _cursor.getInt(_cursorIndexOfRgbColor);
        _tmp.setRgbColor(_tmpRgbColor);
        final Date _tmpStartDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStartDate);
        }
        // The Long, which may be null, goes back through Converters.longToDate, the reverse of the
        // dateToLong call used when binding.
        _tmpStartDate = Converters.longToDate(_tmp_1);
        _tmp.setStartDate(_tmpStartDate);
        final Date _tmpEndDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfEndDate);
        }
        _tmpEndDate = Converters.longToDate(_tmp_2);
        _tmp.setEndDate(_tmpEndDate);
        final long _tmpDuration;
        // Duration is read as a long, the width it was bound with, while byte size and length
        // below are read with getInt.
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _tmp.setDurationMillis(_tmpDuration);
        final double _tmpCenterLatitude;
        _tmpCenterLatitude = _cursor.getDouble(_cursorIndexOfCenterLatitude);
        _tmp.setCenterLatitude(_tmpCenterLatitude);
        final double _tmpCenterLongitude;
        _tmpCenterLongitude = _cursor.getDouble(_cursorIndexOfCenterLongitude);
        _tmp.setCenterLongitude(_tmpCenterLongitude);
        final int _tmpByteSize;
        _tmpByteSize = _cursor.getInt(_cursorIndexOfByteSize);
        _tmp.setByteSize(_tmpByteSize);
        final int _tmpLengthMeters;
        _tmpLengthMeters = _cursor.getInt(_cursorIndexOfLengthMeters);
        _tmp.setLengthMeters(_tmpLengthMeters);
        final double _tmpDistance;
        _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
        _tmp.setDistance(_tmpDistance);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfBounds)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfBounds);
        }
        // The stored string, or null, is handed straight to BoundingBox.fromJson; whatever that
        // returns becomes the track's bounds.
        _tmp.setBounds(BoundingBox.fromJson(_tmp_3));
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _tmp.setFileName(_tmpFileName);
        final boolean _tmpUserDeleted;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfUserDeleted);
        // Any non-zero integer reads as true, so a stored 1 or any other non-zero value gives
        // true, and 0 gives false.
        _tmpUserDeleted = _tmp_4 != 0;
        _tmp.setUserDeleted(_tmpUserDeleted);
        final boolean _tmpHideFromAdmin;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfHideFromAdmin);
        _tmpHideFromAdmin = _tmp_5 != 0;
        _tmp.setHideFromAdmin(_tmpHideFromAdmin);
        final boolean _tmpShowOnMap;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfShowOnMap);
        _tmpShowOnMap = _tmp_6 != 0;
        _tmp.setShowOnMap(_tmpShowOnMap);
        final Date _tmpUpdatedAt;
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = Converters.longToDate(_tmp_7);
        _tmp.setUpdatedAt(_tmpUpdatedAt);
        final boolean _tmpIsNew;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsNew);
        _tmpIsNew = _tmp_8 != 0;
        // The is_new column is written back through setNew, while binding reads it through
        // isNewTrack.
        _tmp.setNew(_tmpIsNew);
        final boolean _tmpIsEdited;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsEdited);
        _tmpIsEdited = _tmp_9 != 0;
        _tmp.setEdited(_tmpIsEdited);
        final boolean _tmpIsDeleted;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_10 != 0;
        _tmp.setDeleted(_tmpIsDeleted);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _tmp.setState(_tmpState);
        final String _tmpStateParam;
        if (_cursor.isNull(_cursorIndexOfStateParam)) {
          _tmpStateParam = null;
        } else {
          _tmpStateParam = _cursor.getString(_cursorIndexOfStateParam);
        }
        _tmp.setStateParam(_tmpStateParam);
        final boolean _tmpImported;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfImported);
        _tmpImported = _tmp_11 != 0;
        _tmp.setImported(_tmpImported);
        _result = _tmp;
      } else {
        // An empty result gives null rather than an exception, so callers must check before using
        // the track.
        _result = null;
      }
      return _result;
    } finally {
      // Runs after a return or an exception alike. It closes the cursor and then puts the pooled
      // query back.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every track of the given user that has at least one of the is_new, is_deleted or
   * is_edited flags set.
   */
  @Override
  public List<RecordedTrack> findUnsynced(final String userId) {
    // The flags are tested as bare integers: a row with is_new 0, is_deleted 0 and is_edited 1
    // matches. A null userId binds NULL, which no row equals, so the list comes back empty.
    final String _sql = "SELECT * FROM RecordedTracks WHERE user_id=? AND (is_new OR is_deleted OR is_edited)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfParseId = CursorUtil.getColumnIndexOrThrow(_cursor, "parse_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRgbColor = CursorUtil.getColumnIndexOrThrow(_cursor, "rgb_color");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfCenterLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "center_latitude");
      final int _cursorIndexOfCenterLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "center_longitude");
      final int _cursorIndexOfByteSize = CursorUtil.getColumnIndexOrThrow(_cursor, "byte_size");
      final int _cursorIndexOfLengthMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "length_meters");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfBounds = CursorUtil.getColumnIndexOrThrow(_cursor, "bounds");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfUserDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "user_deleted");
      final int _cursorIndexOfHideFromAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "hide_from_admin");
      final int _cursorIndexOfShowOnMap = CursorUtil.getColumnIndexOrThrow(_cursor, "show_on_map");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
      final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfStateParam = CursorUtil.getColumnIndexOrThrow(_cursor, "state_param");
      final int _cursorIndexOfImported = CursorUtil.getColumnIndexOrThrow(_cursor, "imported");
      // The list is sized from the cursor's row count, so filling it never has to grow the backing
      // array.
      final List<RecordedTrack> _result = new ArrayList<RecordedTrack>(_cursor.getCount());
      // moveToNext starts before the first row, so an empty cursor skips the loop and the method
      // returns an empty list rather than null.
      while (_cursor.moveToNext()) {
        final RecordedTrack _item;
        _item = new RecordedTrack();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setTrackId(_tmpId);
        final String _tmpParseId;
        if (_cursor.isNull(_cursorIndexOfParseId)) {
          _tmpParseId = null;
        } else {
          _tmpParseId = _cursor.getString(_cursorIndexOfParseId);
        }
        _item.setParseId(_tmpParseId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setTrackName(_tmpName);
        final int _tmpRgbColor;
        _tmpRgbColor = _cursor.getInt(_cursorIndexOfRgbColor);
        _item.setRgbColor(_tmpRgbColor);
        final Date _tmpStartDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStartDate);
        }
        _tmpStartDate = Converters.longToDate(_tmp);
        _item.setStartDate(_tmpStartDate);
        final Date _tmpEndDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfEndDate);
        }
        _tmpEndDate = Converters.longToDate(_tmp_1);
        _item.setEndDate(_tmpEndDate);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDurationMillis(_tmpDuration);
        final double _tmpCenterLatitude;
        _tmpCenterLatitude = _cursor.getDouble(_cursorIndexOfCenterLatitude);
        _item.setCenterLatitude(_tmpCenterLatitude);
        final double _tmpCenterLongitude;
        _tmpCenterLongitude = _cursor.getDouble(_cursorIndexOfCenterLongitude);
        _item.setCenterLongitude(_tmpCenterLongitude);
        final int _tmpByteSize;
        _tmpByteSize = _cursor.getInt(_cursorIndexOfByteSize);
        _item.setByteSize(_tmpByteSize);
        final int _tmpLengthMeters;
        _tmpLengthMeters = _cursor.getInt(_cursorIndexOfLengthMeters);
        _item.setLengthMeters(_tmpLengthMeters);
        final double _tmpDistance;
        _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
        _item.setDistance(_tmpDistance);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBounds)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfBounds);
        }
        _item.setBounds(BoundingBox.fromJson(_tmp_2));
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _item.setFileName(_tmpFileName);
        final boolean _tmpUserDeleted;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfUserDeleted);
        _tmpUserDeleted = _tmp_3 != 0;
        _item.setUserDeleted(_tmpUserDeleted);
        final boolean _tmpHideFromAdmin;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfHideFromAdmin);
        _tmpHideFromAdmin = _tmp_4 != 0;
        _item.setHideFromAdmin(_tmpHideFromAdmin);
        final boolean _tmpShowOnMap;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfShowOnMap);
        _tmpShowOnMap = _tmp_5 != 0;
        _item.setShowOnMap(_tmpShowOnMap);
        final Date _tmpUpdatedAt;
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = Converters.longToDate(_tmp_6);
        _item.setUpdatedAt(_tmpUpdatedAt);
        final boolean _tmpIsNew;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsNew);
        _tmpIsNew = _tmp_7 != 0;
        _item.setNew(_tmpIsNew);
        final boolean _tmpIsEdited;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsEdited);
        _tmpIsEdited = _tmp_8 != 0;
        _item.setEdited(_tmpIsEdited);
        final boolean _tmpIsDeleted;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_9 != 0;
        _item.setDeleted(_tmpIsDeleted);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpStateParam;
        if (_cursor.isNull(_cursorIndexOfStateParam)) {
          _tmpStateParam = null;
        } else {
          _tmpStateParam = _cursor.getString(_cursorIndexOfStateParam);
        }
        _item.setStateParam(_tmpStateParam);
        final boolean _tmpImported;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfImported);
        _tmpImported = _tmp_10 != 0;
        _item.setImported(_tmpImported);
        // A new RecordedTrack is built for each row, so no two list entries share an object.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Answers whether the user has any unsynced track by fetching a single id rather than loading
   * whole rows.
   */
  @Override
  public Long findUnsyncedId(final String userId) {
    // With LIMIT 1 and no ORDER BY, any one matching row may be returned, and which one is not
    // fixed.
    final String _sql = "SELECT id FROM RecordedTracks WHERE user_id=? AND (is_new OR is_deleted OR is_edited) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      // An empty result and a NULL id in the chosen row both give null, so a null return does not
      // always mean that no row matched.
      if (_cursor.moveToFirst()) {
        // The query selects only id, so index 0 is that column and no lookup by name is needed.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every row in the table, across all user ids and whatever the flags say, newest start
   * date first.
   */
  @Override
  public List<RecordedTrack> getAllTracks() {
    // SQLite sorts NULL below every number, so in DESC order rows with a null start_date come
    // last. For start values 300, NULL and 500, the order is 500, 300, NULL.
    final String _sql = "SELECT * FROM RecordedTracks ORDER BY start_date DESC";
    // The query takes zero arguments, so nothing is bound before it runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfParseId = CursorUtil.getColumnIndexOrThrow(_cursor, "parse_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRgbColor = CursorUtil.getColumnIndexOrThrow(_cursor, "rgb_color");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfCenterLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "center_latitude");
      final int _cursorIndexOfCenterLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "center_longitude");
      final int _cursorIndexOfByteSize = CursorUtil.getColumnIndexOrThrow(_cursor, "byte_size");
      final int _cursorIndexOfLengthMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "length_meters");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfBounds = CursorUtil.getColumnIndexOrThrow(_cursor, "bounds");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfUserDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "user_deleted");
      final int _cursorIndexOfHideFromAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "hide_from_admin");
      final int _cursorIndexOfShowOnMap = CursorUtil.getColumnIndexOrThrow(_cursor, "show_on_map");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
      final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfStateParam = CursorUtil.getColumnIndexOrThrow(_cursor, "state_param");
      final int _cursorIndexOfImported = CursorUtil.getColumnIndexOrThrow(_cursor, "imported");
      final List<RecordedTrack> _result = new ArrayList<RecordedTrack>(_cursor.getCount());
      // Each row is mapped column by column with the same rules findByParseId uses for its single
      // row.
      while (_cursor.moveToNext()) {
        final RecordedTrack _item;
        _item = new RecordedTrack();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setTrackId(_tmpId);
        final String _tmpParseId;
        if (_cursor.isNull(_cursorIndexOfParseId)) {
          _tmpParseId = null;
        } else {
          _tmpParseId = _cursor.getString(_cursorIndexOfParseId);
        }
        _item.setParseId(_tmpParseId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setTrackName(_tmpName);
        final int _tmpRgbColor;
        _tmpRgbColor = _cursor.getInt(_cursorIndexOfRgbColor);
        _item.setRgbColor(_tmpRgbColor);
        final Date _tmpStartDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStartDate);
        }
        // A NULL start_date is passed to longToDate as null, so its result decides the Date these
        // tracks carry, and these are the rows that sorted last.
        _tmpStartDate = Converters.longToDate(_tmp);
        _item.setStartDate(_tmpStartDate);
        final Date _tmpEndDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfEndDate);
        }
        _tmpEndDate = Converters.longToDate(_tmp_1);
        _item.setEndDate(_tmpEndDate);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDurationMillis(_tmpDuration);
        final double _tmpCenterLatitude;
        _tmpCenterLatitude = _cursor.getDouble(_cursorIndexOfCenterLatitude);
        _item.setCenterLatitude(_tmpCenterLatitude);
        final double _tmpCenterLongitude;
        _tmpCenterLongitude = _cursor.getDouble(_cursorIndexOfCenterLongitude);
        _item.setCenterLongitude(_tmpCenterLongitude);
        final int _tmpByteSize;
        _tmpByteSize = _cursor.getInt(_cursorIndexOfByteSize);
        _item.setByteSize(_tmpByteSize);
        final int _tmpLengthMeters;
        _tmpLengthMeters = _cursor.getInt(_cursorIndexOfLengthMeters);
        _item.setLengthMeters(_tmpLengthMeters);
        final double _tmpDistance;
        _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
        _item.setDistance(_tmpDistance);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBounds)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfBounds);
        }
        // As in the other readers, a NULL bounds cell reaches fromJson as null.
        _item.setBounds(BoundingBox.fromJson(_tmp_2));
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _item.setFileName(_tmpFileName);
        final boolean _tmpUserDeleted;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfUserDeleted);
        _tmpUserDeleted = _tmp_3 != 0;
        _item.setUserDeleted(_tmpUserDeleted);
        final boolean _tmpHideFromAdmin;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfHideFromAdmin);
        _tmpHideFromAdmin = _tmp_4 != 0;
        _item.setHideFromAdmin(_tmpHideFromAdmin);
        final boolean _tmpShowOnMap;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfShowOnMap);
        _tmpShowOnMap = _tmp_5 != 0;
        _item.setShowOnMap(_tmpShowOnMap);
        final Date _tmpUpdatedAt;
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _tmpUpdatedAt = Converters.longToDate(_tmp_6);
        _item.setUpdatedAt(_tmpUpdatedAt);
        final boolean _tmpIsNew;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsNew);
        _tmpIsNew = _tmp_7 != 0;
        _item.setNew(_tmpIsNew);
        final boolean _tmpIsEdited;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsEdited);
        _tmpIsEdited = _tmp_8 != 0;
        _item.setEdited(_tmpIsEdited);
        final boolean _tmpIsDeleted;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_9 != 0;
        _item.setDeleted(_tmpIsDeleted);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpStateParam;
        if (_cursor.isNull(_cursorIndexOfStateParam)) {
          _tmpStateParam = null;
        } else {
          _tmpStateParam = _cursor.getString(_cursorIndexOfStateParam);
        }
        _item.setStateParam(_tmpStateParam);
        final boolean _tmpImported;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfImported);
        _tmpImported = _tmp_10 != 0;
        _item.setImported(_tmpImported);
        // Rows are appended in cursor order, so the list keeps the start_date DESC order from the
        // query.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when a column lookup or a converter
      // throws partway through the loop.
      _cursor.close();
      _statement.release();
    }
  }
}
