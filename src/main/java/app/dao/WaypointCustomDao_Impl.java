/*
 * Stores WaypointCustom entities in the CustomWaypoints table and reads them back. The constructor
 * builds one insert adapter, one delete adapter and one update adapter, plus two reusable
 * whole-table statements. Write methods open a transaction on the shared database, run one of
 * these and end it. Read methods take a pooled query, bind arguments by position and copy each
 * cursor row, column by column, into a new entity. Lists and dates pass through Converters, and
 * flags become 1 or 0. Bind order must match the query text, while reads find columns by name.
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

import app.convert.Converters;

import com.telrerix.internals.model.WaypointCustom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Maps WaypointCustom objects to and from the CustomWaypoints table through Room. Every method
 * here blocks and runs on the calling thread. None of them hands work to another thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WaypointCustomDao_Impl implements WaypointCustomDao {

    // Every statement, query and transaction in this class goes through this database. Each write
    // method opens its own transaction on it.
    private final RoomDatabase database;

    // Created once per DAO, so its INSERT is reused across calls rather than rebuilt.
    private final EntityInsertionAdapter<WaypointCustom> insertAdapter;

    // Deletes by id only. Every other field of the entity passed in is ignored.
    private final EntityDeletionOrUpdateAdapter<WaypointCustom> deleteAdapter;

    // Rewrites every column of the row whose id matches the entity's id.
    private final EntityDeletionOrUpdateAdapter<WaypointCustom> updateAdapter;

    // Empties the whole table for all users at once.
    private final SharedSQLiteStatement deleteAllStatement;

    // Sets guide_trail_distance to NULL in every row, for all users.
    private final SharedSQLiteStatement clearTrailDistancesStatement;

    // No SQL runs here. The adapters and shared statements only hold their query text until Room
    // first acquires them.
    public WaypointCustomDao_Impl(final RoomDatabase database) {
        // Kept for every later call. All adapters and statements built below hold this same
        // instance, so their writes run inside the transactions the public methods open on it.
        this.database = database;
        // Room compiles the text from createQuery, then calls bind once for each entity every time
        // insert runs. The query text and bind form one contract and must change together.
        this.insertAdapter = new EntityInsertionAdapter<WaypointCustom>(database) {
            @Override
            public String createQuery() {
                // The column list and the ? placeholders are positional, so bind() below must fill
                // indexes 1 to 21 in exactly this order. Adding, removing or reordering a column
                // means changing both together. nullif(?, 0) stores an id of 0 as NULL, so SQLite
                // chooses the key when id is the table's integer primary key. OR ABORT makes a
                // constraint clash throw instead of replacing or skipping the row.
                return "INSERT OR ABORT INTO `CustomWaypoints` (`id`,`object_id`,`waypoint_glob_id`,`guide_trail_distance`,`latitude`,`longitude`,`main_trail_distance`,`waypoint_name`,`description`,`types`,`type`,`elevation`,`updatedAt`,`createdAt`,`user_id`,`route_glob_id`,`date_written`,`is_new`,`is_edited`,`is_deleted`,`route_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Every index from 1 to 21 is set on each call, so when Room reuses the compiled
            // statement no value from a previous entity carries over into this one.
            @Override
            public void bind(final SupportSQLiteStatement stmt, final WaypointCustom entity) {
                // A 0 here becomes NULL through nullif in the query. Any other value is inserted
                // as given, so an id already in use aborts the insert when id is the primary key.
                stmt.bindLong(1, entity.getId());
                // Nullable text columns all follow one pattern: a null field binds SQL NULL, and
                // anything else binds its string.
                if (entity.getObjectId() == null) {
                    // A row stored without an object id can still be found by getByObjectIdOrDate,
                    // through its user id and date_written.
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getObjectId());
                }
                // getByWaypointGlobId searches this column. A row stored with NULL here can never
                // be returned by it, because waypoint_glob_id=? is never true for NULL.
                if (entity.getWaypointGlobalId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getWaypointGlobalId());
                }
                // The distance list is stored as one text value built by Converters. When the
                // converter returns null, the column gets NULL.
                final String _tmp = Converters.waypointTrailDistanceListToString(entity.getGuideTrailDistances());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
                // Latitude, longitude and main trail distance are primitive doubles, so they are
                // always bound and never stored as NULL.
                stmt.bindDouble(5, entity.getLatitude());
                stmt.bindDouble(6, entity.getLongitude());
                stmt.bindDouble(7, entity.getMainTrailDistance());
                // The name and description columns are plain nullable text, with no conversion on
                // the way in or out.
                if (entity.getWaypointName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.getWaypointName());
                }
                if (entity.getDescription() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getDescription());
                }
                // The types list also goes through Converters and is stored as a single string.
                final String _tmp_1 = Converters.stringListToString(entity.getTypes());
                if (_tmp_1 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_1);
                }
                // type is a primitive int and is always bound. The two route queries at the end
                // split rows on whether this column is -1.
                stmt.bindLong(11, entity.getType());
                // elevation is the only nullable numeric column. A missing elevation is stored as
                // NULL, not as 0.
                if (entity.getElevation() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindDouble(12, entity.getElevation());
                }
                // Dates are stored as the Longs that Converters.dateToLong returns. A null result
                // binds NULL.
                final Long _tmp_2 = Converters.dateToLong(entity.getUpdatedAt());
                if (_tmp_2 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, _tmp_2);
                }
                final Long _tmp_3 = Converters.dateToLong(entity.getCreatedAt());
                if (_tmp_3 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, _tmp_3);
                }
                // A row stored with a NULL user id is never returned by any per-user query or
                // counted, because user_id=? never holds for NULL. Only the route queries,
                // getByWaypointGlobId or the object-id branch can still reach it.
                if (entity.getUserId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, entity.getUserId());
                }
                // No query in this DAO filters on route_glob_id. The value is only stored here and
                // read back.
                if (entity.getRouteGlobalId() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, entity.getRouteGlobalId());
                }
                // date_written is a primitive long and is always bound. Two list queries sort on
                // it and getByObjectIdOrDate matches on it.
                stmt.bindLong(17, entity.getDateWritten());
                // SQLite has no boolean type, so the three flags are stored as 1 or 0. The pending
                // and unchanged queries test these columns directly as truth values.
                final int _tmp_4 = entity.isNew() ? 1 : 0;
                stmt.bindLong(18, _tmp_4);
                final int _tmp_5 = entity.isEdited() ? 1 : 0;
                stmt.bindLong(19, _tmp_5);
                final int _tmp_6 = entity.isDeleted() ? 1 : 0;
                // A row with is_deleted set stays in the table and shows up in the pending
                // queries. Only delete or deleteAll actually remove it.
                stmt.bindLong(20, _tmp_6);
                // route_id is a primitive long and is always bound. The route queries match on it.
                stmt.bindLong(21, entity.getRouteId());
            }
        };
        // Built once and bound per call, so every delete reuses one compiled statement keyed on
        // the id.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<WaypointCustom>(database) {
            @Override
            public String createQuery() {
                // Matches on id alone, so the entity only needs a correct id. When no row has that
                // id, nothing is deleted and no error is raised.
                return "DELETE FROM `CustomWaypoints` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final WaypointCustom entity) {
                // An entity whose id is still 0 deletes nothing unless some row was stored with id
                // 0.
                stmt.bindLong(1, entity.getId());
            }
        };
        // Each update call binds 22 values: the 21 columns in insert order, then the key that
        // picks which row to rewrite.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<WaypointCustom>(database) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 21 set the columns in the same order as the INSERT, and
                // placeholder 22 is the WHERE id. OR ABORT makes a constraint clash throw. If no
                // row has that id, nothing is created and nothing changes.
                return "UPDATE OR ABORT `CustomWaypoints` SET `id` = ?,`object_id` = ?,`waypoint_glob_id` = ?,`guide_trail_distance` = ?,`latitude` = ?,`longitude` = ?,`main_trail_distance` = ?,`waypoint_name` = ?,`description` = ?,`types` = ?,`type` = ?,`elevation` = ?,`updatedAt` = ?,`createdAt` = ?,`user_id` = ?,`route_glob_id` = ?,`date_written` = ?,`is_new` = ?,`is_edited` = ?,`is_deleted` = ?,`route_id` = ? WHERE `id` = ?";
            }

            // Positions 1 to 21 repeat the insert order. Changing a column therefore means editing
            // four places: both query texts and both bind methods.
            @Override
            public void bind(final SupportSQLiteStatement stmt, final WaypointCustom entity) {
                // id is written back into itself. Index 1 and index 22 both take entity.getId(),
                // so this adapter never changes a row's key.
                stmt.bindLong(1, entity.getId());
                // A null objectId on the entity writes NULL over any object id the row already
                // had, since every column is rewritten.
                if (entity.getObjectId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getObjectId());
                }
                if (entity.getWaypointGlobalId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getWaypointGlobalId());
                }
                // The converted list replaces the stored text outright. Items are not merged with
                // what the row held before.
                final String _tmp = Converters.waypointTrailDistanceListToString(entity.getGuideTrailDistances());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
                // Whatever the entity holds is written here, with no check that these fields were
                // ever set.
                stmt.bindDouble(5, entity.getLatitude());
                stmt.bindDouble(6, entity.getLongitude());
                stmt.bindDouble(7, entity.getMainTrailDistance());
                if (entity.getWaypointName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.getWaypointName());
                }
                if (entity.getDescription() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getDescription());
                }
                final String _tmp_1 = Converters.stringListToString(entity.getTypes());
                if (_tmp_1 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_1);
                }
                // Changing type to or from -1 moves the row from one route query's results to the
                // other's.
                stmt.bindLong(11, entity.getType());
                // A null elevation on the entity writes NULL over any stored elevation.
                if (entity.getElevation() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindDouble(12, entity.getElevation());
                }
                // Dates are written exactly as given, and nothing in this DAO sets updatedAt. A
                // caller that wants it refreshed must set it on the entity before calling update.
                final Long _tmp_2 = Converters.dateToLong(entity.getUpdatedAt());
                if (_tmp_2 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, _tmp_2);
                }
                final Long _tmp_3 = Converters.dateToLong(entity.getCreatedAt());
                if (_tmp_3 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, _tmp_3);
                }
                // Changing userId moves the row into another user's lists and counts.
                if (entity.getUserId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, entity.getUserId());
                }
                if (entity.getRouteGlobalId() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, entity.getRouteGlobalId());
                }
                // The bindings from date_written onward mirror the INSERT binding. Both bind
                // methods must stay in step with their own query text.
                stmt.bindLong(17, entity.getDateWritten());
                // Clearing all three flags moves the row out of the pending queries and into
                // getUnchangedByUserId. Setting any one of them moves it back.
                final int _tmp_4 = entity.isNew() ? 1 : 0;
                stmt.bindLong(18, _tmp_4);
                final int _tmp_5 = entity.isEdited() ? 1 : 0;
                stmt.bindLong(19, _tmp_5);
                final int _tmp_6 = entity.isDeleted() ? 1 : 0;
                stmt.bindLong(20, _tmp_6);
                // A new routeId moves the row into another route's results.
                stmt.bindLong(21, entity.getRouteId());
                // This is the WHERE value. It must be the same id as index 1, or the matched row
                // would be moved to a different id.
                stmt.bindLong(22, entity.getId());
            }
        };
        // Wrapped in a SharedSQLiteStatement so repeated deleteAll calls can reuse one compiled
        // statement. The statement takes no arguments.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so this removes every user's rows, pending changes
                // included.
                final String _query = "DELETE FROM CustomWaypoints";
                return _query;
            }
        };
        // Uses the same sharing pattern as the delete-all statement and also binds no arguments.
        this.clearTrailDistancesStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Applies to every row of every user and leaves other columns alone. Rows read
                // afterwards pass NULL to Converters.stringToWaypointTrailDistanceList.
                final String _query = "UPDATE CustomWaypoints SET guide_trail_distance = NULL";
                return _query;
            }
        };
    }

    // Room asks generated DAOs which type converter classes it must supply instances of.
    // Converters is only called statically here, so the list is empty.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Returns the first matching row, or null. If several rows share the global id, which one
    // comes back is not fixed, since the query has no ORDER BY. A null globId binds NULL, and
    // waypoint_glob_id=NULL is never true, so that call returns null.
    @Override
    public WaypointCustom getByWaypointGlobId(final String globId) {
        final String _sql = "SELECT * FROM CustomWaypoints WHERE waypoint_glob_id=?";
        // The second argument is the number of ? placeholders. The query comes from Room's shared
        // pool and must be released, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Placeholder positions count from 1, as SQLite expects.
        int _argIndex = 1;
        if (globId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, globId);
        }
        // Room's guard against issuing this blocking call from inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        // false tells Room not to copy the cursor into memory first, and null means the query
        // cannot be cancelled.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Columns are looked up by name, so the order SELECT * returns them in does not
            // matter. A renamed or dropped column throws here rather than reading the wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
            final int _cursorIndexOfWaypointGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_glob_id");
            final int _cursorIndexOfGuideTrailDistances = CursorUtil.getColumnIndexOrThrow(_cursor, "guide_trail_distance");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfMainTrailDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "main_trail_distance");
            final int _cursorIndexOfWaypointName = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "types");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfRouteGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_glob_id");
            final int _cursorIndexOfDateWritten = CursorUtil.getColumnIndexOrThrow(_cursor, "date_written");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
            final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
            // All 21 columns are resolved before any row is read. A schema mismatch therefore
            // throws even when the query matches nothing.
            final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_id");
            final WaypointCustom _result;
            // An empty result makes the method return null rather than an empty entity.
            if (_cursor.moveToFirst()) {
                // Only this first row is mapped. Any further matching rows are left unread.
                _result = new WaypointCustom();
                // The id read here is what update and delete later match on, so an entity passed
                // back to them must keep it unchanged.
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                _result.setObjectId(_cursor.isNull(_cursorIndexOfObjectId)? null : _cursor.getString(_cursorIndexOfObjectId));
                _result.setWaypointGlobalId(_cursor.isNull(_cursorIndexOfWaypointGlobalId)? null : _cursor.getString(_cursorIndexOfWaypointGlobalId));
                // A NULL column is passed to the converter as null. What object that produces is
                // decided by Converters.
                _result.setGuideTrailDistances(Converters.stringToWaypointTrailDistanceList(_cursor.isNull(_cursorIndexOfGuideTrailDistances)? null : _cursor.getString(_cursorIndexOfGuideTrailDistances)));
                _result.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                _result.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                // getDouble and getInt have no null form. These columns are always bound to
                // non-null values by this class.
                _result.setMainTrailDistance(_cursor.getDouble(_cursorIndexOfMainTrailDistance));
                _result.setWaypointName(_cursor.isNull(_cursorIndexOfWaypointName)? null : _cursor.getString(_cursorIndexOfWaypointName));
                _result.setDescription(_cursor.isNull(_cursorIndexOfDescription)? null : _cursor.getString(_cursorIndexOfDescription));
                // Reverses stringListToString from bind. A NULL column reaches stringToStringList
                // as null.
                _result.setTypes(Converters.stringToStringList(_cursor.isNull(_cursorIndexOfTypes)? null : _cursor.getString(_cursorIndexOfTypes)));
                _result.setType(_cursor.getInt(_cursorIndexOfType));
                // Elevation keeps NULL as null rather than collapsing it to 0.0, matching how
                // bind() writes it.
                final Double _tmpElevation;
                _tmpElevation = _cursor.isNull(_cursorIndexOfElevation)? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfElevation));
                _result.setElevation(_tmpElevation);
                final Date _tmpUpdatedAt;
                // The NULL check comes first, so longToDate receives null for an absent date
                // rather than 0.
                _tmpUpdatedAt = Converters.longToDate(_cursor.isNull(_cursorIndexOfUpdatedAt)? null : Long.valueOf(_cursor.getLong(_cursorIndexOfUpdatedAt)));
                _result.setUpdatedAt(_tmpUpdatedAt);
                final Date _tmpCreatedAt;
                _tmpCreatedAt = Converters.longToDate(_cursor.isNull(_cursorIndexOfCreatedAt)? null : Long.valueOf(_cursor.getLong(_cursorIndexOfCreatedAt)));
                _result.setCreatedAt(_tmpCreatedAt);
                _result.setUserId(_cursor.isNull(_cursorIndexOfUserId)? null : _cursor.getString(_cursorIndexOfUserId));
                _result.setRouteGlobalId(_cursor.isNull(_cursorIndexOfRouteGlobalId)? null : _cursor.getString(_cursorIndexOfRouteGlobalId));
                _result.setDateWritten(_cursor.getLong(_cursorIndexOfDateWritten));
                // Any non-zero stored value reads as true, so a stored 2 becomes true. Only 0
                // reads as false.
                final boolean _tmpIsNew;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsNew);
                _tmpIsNew = _tmp != 0;
                _result.setNew(_tmpIsNew);
                final boolean _tmpIsEdited;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsEdited);
                _tmpIsEdited = _tmp_1 != 0;
                _result.setEdited(_tmpIsEdited);
                final boolean _tmpIsDeleted;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
                _tmpIsDeleted = _tmp_2 != 0;
                _result.setDeleted(_tmpIsDeleted);
                // route_id is the last column mapped. The entity is now filled from every column
                // of the row.
                _result.setRouteId(_cursor.getLong(_cursorIndexOfRouteId));
            } else {
                // With no matching row the caller gets null and must test for it before use.
                _result = null;
            }
            return _result;
        } finally {
            // Runs on success and on exception, so the cursor is always closed and the pooled
            // query handed back.
            _cursor.close();
            _statement.release();
        }
    }

    // Reports whether the user has any pending row by returning one id. LIMIT 1 without ORDER BY
    // means any pending row may be the one returned. For example, if rows 4 and 9 are both edited,
    // either id can come back.
    @Override
    public Long findFirstPendingId(final String userId) {
        // The flags are tested as plain truth values. Any non-zero value counts, while 0 and NULL
        // do not.
        final String _sql = "SELECT id FROM CustomWaypoints WHERE user_id=? AND (is_new OR is_edited OR is_deleted) LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null userId binds NULL, which no user_id equals. The method then returns null, exactly
        // as for a user with nothing pending.
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final Long _result;
            // No row means nothing is pending, and the result is null, not 0.
            if (_cursor.moveToFirst()) {
                final Long _tmp;
                // Column 0 is the only column selected. A NULL id comes back as null rather than
                // 0.
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(0);
                }
                _result = _tmp;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Runs in its own transaction, so the table is either fully emptied or left as it was if the
    // statement throws. If the caller already holds a transaction, this one nests inside it and
    // commits only when the outer one succeeds.
    @Override
    public void deleteAll() {
        // Checked before the shared statement is acquired, so a call from the wrong context fails
        // without taking a statement from the pool.
        database.assertNotSuspendingTransaction();
        // The shared statement is reused between calls. It must be released in the finally block
        // so the next caller can acquire it.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        // The transaction opens after the statement is acquired. The finally block ends it whether
        // the delete succeeds or throws.
        database.beginTransaction();
        try {
            // executeUpdateDelete reports how many rows were removed, but that count is thrown
            // away.
            _stmt.executeUpdateDelete();
            // Marks the transaction for commit. If executeUpdateDelete throws, this line is
            // skipped and endTransaction rolls back.
            database.setTransactionSuccessful();
        } finally {
            // endTransaction commits when the success mark was set and rolls back otherwise. In
            // both cases the statement is handed back right after.
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    // Returns every row of the user with at least one flag set, in no fixed order. For example,
    // flags 0,1,0 are included and 0,0,0 are not. The list is empty when nothing is pending or
    // userId is null.
    @Override
    public List<WaypointCustom> getPendingByUserId(final String userId) {
        // This is the same filter as findFirstPendingId without LIMIT, so the full set comes back
        // instead of one id.
        final String _sql = "SELECT * FROM CustomWaypoints WHERE user_id=? AND (is_new OR is_edited OR is_deleted)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Indexes are looked up once per query, not once per row, so the loop below does no
            // name lookups.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
            final int _cursorIndexOfWaypointGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_glob_id");
            final int _cursorIndexOfGuideTrailDistances = CursorUtil.getColumnIndexOrThrow(_cursor, "guide_trail_distance");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfMainTrailDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "main_trail_distance");
            final int _cursorIndexOfWaypointName = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "types");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfRouteGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_glob_id");
            final int _cursorIndexOfDateWritten = CursorUtil.getColumnIndexOrThrow(_cursor, "date_written");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
            final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
            final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_id");
            // Sized to the row count up front. An empty cursor gives an empty list, not null.
            final List<WaypointCustom> _result = new ArrayList<WaypointCustom>(_cursor.getCount());
            // The cursor starts before the first row, so this loop reads each row exactly once.
            while (_cursor.moveToNext()) {
                final WaypointCustom _item;
                _item = new WaypointCustom();
                // Each pass builds a new entity, so the items in the returned list never share an
                // object.
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setObjectId(_cursor.isNull(_cursorIndexOfObjectId)? null : _cursor.getString(_cursorIndexOfObjectId));
                _item.setWaypointGlobalId(_cursor.isNull(_cursorIndexOfWaypointGlobalId)? null : _cursor.getString(_cursorIndexOfWaypointGlobalId));
                _item.setGuideTrailDistances(Converters.stringToWaypointTrailDistanceList(_cursor.isNull(_cursorIndexOfGuideTrailDistances)? null : _cursor.getString(_cursorIndexOfGuideTrailDistances)));
                _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                _item.setMainTrailDistance(_cursor.getDouble(_cursorIndexOfMainTrailDistance));
                _item.setWaypointName(_cursor.isNull(_cursorIndexOfWaypointName)? null : _cursor.getString(_cursorIndexOfWaypointName));
                _item.setDescription(_cursor.isNull(_cursorIndexOfDescription)? null : _cursor.getString(_cursorIndexOfDescription));
                _item.setTypes(Converters.stringToStringList(_cursor.isNull(_cursorIndexOfTypes)? null : _cursor.getString(_cursorIndexOfTypes)));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                final Double _tmpElevation;
                _tmpElevation = _cursor.isNull(_cursorIndexOfElevation)? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfElevation));
                _item.setElevation(_tmpElevation);
                final Date _tmpUpdatedAt;
                _tmpUpdatedAt = Converters.longToDate(_cursor.isNull(_cursorIndexOfUpdatedAt)? null : Long.valueOf(_cursor.getLong(_cursorIndexOfUpdatedAt)));
                _item.setUpdatedAt(_tmpUpdatedAt);
                final Date _tmpCreatedAt;
                _tmpCreatedAt = Converters.longToDate(_cursor.isNull(_cursorIndexOfCreatedAt)? null : Long.valueOf(_cursor.getLong(_cursorIndexOfCreatedAt)));
                _item.setCreatedAt(_tmpCreatedAt);
                _item.setUserId(_cursor.isNull(_cursorIndexOfUserId)? null : _cursor.getString(_cursorIndexOfUserId));
                _item.setRouteGlobalId(_cursor.isNull(_cursorIndexOfRouteGlobalId)? null : _cursor.getString(_cursorIndexOfRouteGlobalId));
                _item.setDateWritten(_cursor.getLong(_cursorIndexOfDateWritten));
                final boolean _tmpIsNew;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsNew);
                _tmpIsNew = _tmp != 0;
                // For every item, at least one of the three flags read here is true, because the
                // query filters on their OR.
                _item.setNew(_tmpIsNew);
                final boolean _tmpIsEdited;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsEdited);
                _tmpIsEdited = _tmp_1 != 0;
                _item.setEdited(_tmpIsEdited);
                final boolean _tmpIsDeleted;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
                _tmpIsDeleted = _tmp_2 != 0;
                _item.setDeleted(_tmpIsDeleted);
                _item.setRouteId(_cursor.getLong(_cursorIndexOfRouteId));
                // Items are appended in cursor order. With no ORDER BY, that is whatever order
                // SQLite scans the table in.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the complement of the pending set for one user: rows whose three flags are all
    // false, with the largest date_written first. Together with getPendingByUserId it covers every
    // row of the user whose flags hold 0 or 1. A row with NULL in a flag falls in neither, because
    // NOT NULL is not true.
    @Override
    public List<WaypointCustom> getUnchangedByUserId(final String userId) {
        // ORDER BY date_written desc puts larger values first. Rows stored with 300, 100 and 200
        // come back as 300, 200, 100. Equal values have no fixed order among themselves.
        final String _sql = "SELECT * FROM CustomWaypoints WHERE user_id=? AND NOT is_new AND NOT is_edited AND NOT is_deleted ORDER BY date_written desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // These are the same 21 lookups as in every full-row query here. A column added to the
            // table needs its own lookup and setter in each copy.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
            final int _cursorIndexOfWaypointGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_glob_id");
            final int _cursorIndexOfGuideTrailDistances = CursorUtil.getColumnIndexOrThrow(_cursor, "guide_trail_distance");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfMainTrailDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "main_trail_distance");
            final int _cursorIndexOfWaypointName = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "types");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfRouteGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_glob_id");
            final int _cursorIndexOfDateWritten = CursorUtil.getColumnIndexOrThrow(_cursor, "date_written");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
            final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
            final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_id");
            final List<WaypointCustom> _result = new ArrayList<WaypointCustom>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final WaypointCustom _item;
                _item = new WaypointCustom();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setObjectId(_cursor.isNull(_cursorIndexOfObjectId)? null : _cursor.getString(_cursorIndexOfObjectId));
                _item.setWaypointGlobalId(_cursor.isNull(_cursorIndexOfWaypointGlobalId)? null : _cursor.getString(_cursorIndexOfWaypointGlobalId));
                _item.setGuideTrailDistances(Converters.stringToWaypointTrailDistanceList(_cursor.isNull(_cursorIndexOfGuideTrailDistances)? null : _cursor.getString(_cursorIndexOfGuideTrailDistances)));
                _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                _item.setMainTrailDistance(_cursor.getDouble(_cursorIndexOfMainTrailDistance));
                _item.setWaypointName(_cursor.isNull(_cursorIndexOfWaypointName)? null : _cursor.getString(_cursorIndexOfWaypointName));
                _item.setDescription(_cursor.isNull(_cursorIndexOfDescription)? null : _cursor.getString(_cursorIndexOfDescription));
                _item.setTypes(Converters.stringToStringList(_cursor.isNull(_cursorIndexOfTypes)? null : _cursor.getString(_cursorIndexOfTypes)));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                final Double _tmpElevation;
                _tmpElevation = _cursor.isNull(_cursorIndexOfElevation)? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfElevation));
                _item.setElevation(_tmpElevation);
                final Date _tmpUpdatedAt;
                _tmpUpdatedAt = Converters.longToDate(_cursor.isNull(_cursorIndexOfUpdatedAt)? null : Long.valueOf(_cursor.getLong(_cursorIndexOfUpdatedAt)));
                _item.setUpdatedAt(_tmpUpdatedAt);
                final Date _tmpCreatedAt;
                _tmpCreatedAt = Converters.longToDate(_cursor.isNull(_cursorIndexOfCreatedAt)? null : Long.valueOf(_cursor.getLong(_cursorIndexOfCreatedAt)));
                _item.setCreatedAt(_tmpCreatedAt);
                _item.setUserId(_cursor.isNull(_cursorIndexOfUserId)? null : _cursor.getString(_cursorIndexOfUserId));
                _item.setRouteGlobalId(_cursor.isNull(_cursorIndexOfRouteGlobalId)? null : _cursor.getString(_cursorIndexOfRouteGlobalId));
                _item.setDateWritten(_cursor.getLong(_cursorIndexOfDateWritten));
                final boolean _tmpIsNew;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsNew);
                _tmpIsNew = _tmp != 0;
                // Every row here passed NOT is_new, so this is false for each item. The same holds
                // for the edited and deleted flags below.
                _item.setNew(_tmpIsNew);
                final boolean _tmpIsEdited;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsEdited);
                _tmpIsEdited = _tmp_1 != 0;
                _item.setEdited(_tmpIsEdited);
                final boolean _tmpIsDeleted;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
                _tmpIsDeleted = _tmp_2 != 0;
                _item.setDeleted(_tmpIsDeleted);
                _item.setRouteId(_cursor.getLong(_cursorIndexOfRouteId));
                _result.add(_item);
            }
            // Returns an empty list, never null, when the user has no unchanged rows.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Counts every row of the user, whether pending, unchanged or flagged deleted. count(id) skips
    // rows whose id is NULL, and a null userId counts 0.
    @Override
    public int countByUserId(final String userId) {
        final String _sql = "SELECT count(id) FROM CustomWaypoints WHERE user_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // An aggregate query always yields one row. The 0 fallback only covers a cursor with
            // none.
            if (_cursor.moveToFirst()) {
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

    // Returns the same rows as getPendingByUserId, but sorted by date_written with the largest
    // value first.
    @Override
    public List<WaypointCustom> getPendingOrderedByDate(final String userId) {
        // The sort runs inside SQLite, so the loop below only copies rows in the order they
        // arrive.
        final String _sql = "SELECT * FROM CustomWaypoints WHERE user_id=? AND (is_new OR is_edited OR is_deleted) ORDER BY date_written desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
            final int _cursorIndexOfWaypointGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_glob_id");
            final int _cursorIndexOfGuideTrailDistances = CursorUtil.getColumnIndexOrThrow(_cursor, "guide_trail_distance");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfMainTrailDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "main_trail_distance");
            final int _cursorIndexOfWaypointName = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "types");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfRouteGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_glob_id");
            final int _cursorIndexOfDateWritten = CursorUtil.getColumnIndexOrThrow(_cursor, "date_written");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
            final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
            final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_id");
            final List<WaypointCustom> _result = new ArrayList<WaypointCustom>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final WaypointCustom _item;
                _item = new WaypointCustom();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setObjectId(_cursor.isNull(_cursorIndexOfObjectId)? null : _cursor.getString(_cursorIndexOfObjectId));
                _item.setWaypointGlobalId(_cursor.isNull(_cursorIndexOfWaypointGlobalId)? null : _cursor.getString(_cursorIndexOfWaypointGlobalId));
                _item.setGuideTrailDistances(Converters.stringToWaypointTrailDistanceList(_cursor.isNull(_cursorIndexOfGuideTrailDistances)? null : _cursor.getString(_cursorIndexOfGuideTrailDistances)));
                _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                _item.setMainTrailDistance(_cursor.getDouble(_cursorIndexOfMainTrailDistance));
                _item.setWaypointName(_cursor.isNull(_cursorIndexOfWaypointName)? null : _cursor.getString(_cursorIndexOfWaypointName));
                _item.setDescription(_cursor.isNull(_cursorIndexOfDescription)? null : _cursor.getString(_cursorIndexOfDescription));
                _item.setTypes(Converters.stringToStringList(_cursor.isNull(_cursorIndexOfTypes)? null : _cursor.getString(_cursorIndexOfTypes)));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                final Double _tmpElevation;
                _tmpElevation = _cursor.isNull(_cursorIndexOfElevation)? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfElevation));
                _item.setElevation(_tmpElevation);
                final Date _tmpUpdatedAt;
                _tmpUpdatedAt = Converters.longToDate(_cursor.isNull(_cursorIndexOfUpdatedAt)? null : Long.valueOf(_cursor.getLong(_cursorIndexOfUpdatedAt)));
                _item.setUpdatedAt(_tmpUpdatedAt);
                final Date _tmpCreatedAt;
                _tmpCreatedAt = Converters.longToDate(_cursor.isNull(_cursorIndexOfCreatedAt)? null : Long.valueOf(_cursor.getLong(_cursorIndexOfCreatedAt)));
                _item.setCreatedAt(_tmpCreatedAt);
                _item.setUserId(_cursor.isNull(_cursorIndexOfUserId)? null : _cursor.getString(_cursorIndexOfUserId));
                _item.setRouteGlobalId(_cursor.isNull(_cursorIndexOfRouteGlobalId)? null : _cursor.getString(_cursorIndexOfRouteGlobalId));
                // Along the returned list these values never increase, because of the ORDER BY.
                _item.setDateWritten(_cursor.getLong(_cursorIndexOfDateWritten));
                final boolean _tmpIsNew;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsNew);
                _tmpIsNew = _tmp != 0;
                _item.setNew(_tmpIsNew);
                final boolean _tmpIsEdited;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsEdited);
                _tmpIsEdited = _tmp_1 != 0;
                _item.setEdited(_tmpIsEdited);
                final boolean _tmpIsDeleted;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
                _tmpIsDeleted = _tmp_2 != 0;
                _item.setDeleted(_tmpIsDeleted);
                _item.setRouteId(_cursor.getLong(_cursorIndexOfRouteId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Finds a row by either key: its object id, or the pair of user id and date_written. For
    // example, with objectId null only the second branch can match, so a row is found only if it
    // has this user and exactly this dateWritten. When the two branches match different rows, one
    // row is returned and which one is not fixed.
    @Override
    public WaypointCustom getByObjectIdOrDate(final String objectId, final String userId,
                                              final long dateWritten) {
        // object_id IS NOT NULL stops rows without an object id from ever matching through the
        // first branch.
        final String _sql = "SELECT * FROM CustomWaypoints WHERE (object_id IS NOT NULL AND object_id=?) OR (user_id=? AND date_written=?)";
        // Three placeholders, bound by position as object id, user id, then date.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (objectId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, objectId);
        }
        // The index moves to 2 for the user id even when the object id was bound as NULL, so the
        // positions never shift.
        _argIndex = 2;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 3;
        // The date is a primitive long and is always bound. A dateWritten of 0 matches only rows
        // stored with 0.
        _statement.bindLong(_argIndex, dateWritten);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
            final int _cursorIndexOfWaypointGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_glob_id");
            final int _cursorIndexOfGuideTrailDistances = CursorUtil.getColumnIndexOrThrow(_cursor, "guide_trail_distance");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfMainTrailDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "main_trail_distance");
            final int _cursorIndexOfWaypointName = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "types");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfRouteGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_glob_id");
            final int _cursorIndexOfDateWritten = CursorUtil.getColumnIndexOrThrow(_cursor, "date_written");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
            final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
            final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_id");
            final WaypointCustom _result;
            // Only the first match is mapped. A second row that matched the other branch is
            // ignored.
            if (_cursor.moveToFirst()) {
                _result = new WaypointCustom();
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                _result.setObjectId(_cursor.isNull(_cursorIndexOfObjectId)? null : _cursor.getString(_cursorIndexOfObjectId));
                _result.setWaypointGlobalId(_cursor.isNull(_cursorIndexOfWaypointGlobalId)? null : _cursor.getString(_cursorIndexOfWaypointGlobalId));
                _result.setGuideTrailDistances(Converters.stringToWaypointTrailDistanceList(_cursor.isNull(_cursorIndexOfGuideTrailDistances)? null : _cursor.getString(_cursorIndexOfGuideTrailDistances)));
                _result.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                _result.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                _result.setMainTrailDistance(_cursor.getDouble(_cursorIndexOfMainTrailDistance));
                _result.setWaypointName(_cursor.isNull(_cursorIndexOfWaypointName)? null : _cursor.getString(_cursorIndexOfWaypointName));
                _result.setDescription(_cursor.isNull(_cursorIndexOfDescription)? null : _cursor.getString(_cursorIndexOfDescription));
                _result.setTypes(Converters.stringToStringList(_cursor.isNull(_cursorIndexOfTypes)? null : _cursor.getString(_cursorIndexOfTypes)));
                _result.setType(_cursor.getInt(_cursorIndexOfType));
                final Double _tmpElevation;
                _tmpElevation = _cursor.isNull(_cursorIndexOfElevation)? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfElevation));
                _result.setElevation(_tmpElevation);
                final Date _tmpUpdatedAt;
                _tmpUpdatedAt = Converters.longToDate(_cursor.isNull(_cursorIndexOfUpdatedAt)? null : Long.valueOf(_cursor.getLong(_cursorIndexOfUpdatedAt)));
                _result.setUpdatedAt(_tmpUpdatedAt);
                final Date _tmpCreatedAt;
                _tmpCreatedAt = Converters.longToDate(_cursor.isNull(_cursorIndexOfCreatedAt)? null : Long.valueOf(_cursor.getLong(_cursorIndexOfCreatedAt)));
                _result.setCreatedAt(_tmpCreatedAt);
                // This can differ from the userId argument, because a row matched through
                // object_id may belong to any user.
                _result.setUserId(_cursor.isNull(_cursorIndexOfUserId)? null : _cursor.getString(_cursorIndexOfUserId));
                _result.setRouteGlobalId(_cursor.isNull(_cursorIndexOfRouteGlobalId)? null : _cursor.getString(_cursorIndexOfRouteGlobalId));
                // Likewise, this can differ from the dateWritten argument when the match came
                // through object_id.
                _result.setDateWritten(_cursor.getLong(_cursorIndexOfDateWritten));
                final boolean _tmpIsNew;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsNew);
                _tmpIsNew = _tmp != 0;
                _result.setNew(_tmpIsNew);
                final boolean _tmpIsEdited;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsEdited);
                _tmpIsEdited = _tmp_1 != 0;
                _result.setEdited(_tmpIsEdited);
                final boolean _tmpIsDeleted;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
                _tmpIsDeleted = _tmp_2 != 0;
                _result.setDeleted(_tmpIsDeleted);
                _result.setRouteId(_cursor.getLong(_cursorIndexOfRouteId));
            } else {
                // Neither branch matched any row, so the caller gets null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Follows the same transaction pattern as deleteAll: one whole-table UPDATE that commits
    // entirely or not at all. The pending flags are left untouched, so this change does not mark
    // any row as edited.
    @Override
    public void clearGuideTrailDistances() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = clearTrailDistancesStatement.acquire();
        database.beginTransaction();
        try {
            // On an empty table this changes nothing and the transaction still commits.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearTrailDistancesStatement.release(_stmt);
        }
    }

    // Returns all rows of the user regardless of flags, in no fixed order. Its size equals what
    // countByUserId returns for the same table contents when every id is non-null.
    @Override
    public List<WaypointCustom> getAllByUserId(final String userId) {
        final String _sql = "SELECT * FROM CustomWaypoints WHERE user_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
            final int _cursorIndexOfWaypointGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_glob_id");
            final int _cursorIndexOfGuideTrailDistances = CursorUtil.getColumnIndexOrThrow(_cursor, "guide_trail_distance");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfMainTrailDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "main_trail_distance");
            final int _cursorIndexOfWaypointName = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "types");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfRouteGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_glob_id");
            final int _cursorIndexOfDateWritten = CursorUtil.getColumnIndexOrThrow(_cursor, "date_written");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
            final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
            final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_id");
            final List<WaypointCustom> _result = new ArrayList<WaypointCustom>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final WaypointCustom _item;
                _item = new WaypointCustom();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setObjectId(_cursor.isNull(_cursorIndexOfObjectId)? null : _cursor.getString(_cursorIndexOfObjectId));
                _item.setWaypointGlobalId(_cursor.isNull(_cursorIndexOfWaypointGlobalId)? null : _cursor.getString(_cursorIndexOfWaypointGlobalId));
                _item.setGuideTrailDistances(Converters.stringToWaypointTrailDistanceList(_cursor.isNull(_cursorIndexOfGuideTrailDistances)? null : _cursor.getString(_cursorIndexOfGuideTrailDistances)));
                _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                _item.setMainTrailDistance(_cursor.getDouble(_cursorIndexOfMainTrailDistance));
                _item.setWaypointName(_cursor.isNull(_cursorIndexOfWaypointName)? null : _cursor.getString(_cursorIndexOfWaypointName));
                _item.setDescription(_cursor.isNull(_cursorIndexOfDescription)? null : _cursor.getString(_cursorIndexOfDescription));
                _item.setTypes(Converters.stringToStringList(_cursor.isNull(_cursorIndexOfTypes)? null : _cursor.getString(_cursorIndexOfTypes)));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                final Double _tmpElevation;
                _tmpElevation = _cursor.isNull(_cursorIndexOfElevation)? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfElevation));
                _item.setElevation(_tmpElevation);
                final Date _tmpUpdatedAt;
                _tmpUpdatedAt = Converters.longToDate(_cursor.isNull(_cursorIndexOfUpdatedAt)? null : Long.valueOf(_cursor.getLong(_cursorIndexOfUpdatedAt)));
                _item.setUpdatedAt(_tmpUpdatedAt);
                final Date _tmpCreatedAt;
                _tmpCreatedAt = Converters.longToDate(_cursor.isNull(_cursorIndexOfCreatedAt)? null : Long.valueOf(_cursor.getLong(_cursorIndexOfCreatedAt)));
                _item.setCreatedAt(_tmpCreatedAt);
                // Every item carries the userId that was passed in, since only exact matches pass
                // the filter.
                _item.setUserId(_cursor.isNull(_cursorIndexOfUserId)? null : _cursor.getString(_cursorIndexOfUserId));
                _item.setRouteGlobalId(_cursor.isNull(_cursorIndexOfRouteGlobalId)? null : _cursor.getString(_cursorIndexOfRouteGlobalId));
                _item.setDateWritten(_cursor.getLong(_cursorIndexOfDateWritten));
                final boolean _tmpIsNew;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsNew);
                _tmpIsNew = _tmp != 0;
                _item.setNew(_tmpIsNew);
                final boolean _tmpIsEdited;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsEdited);
                _tmpIsEdited = _tmp_1 != 0;
                _item.setEdited(_tmpIsEdited);
                final boolean _tmpIsDeleted;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
                _tmpIsDeleted = _tmp_2 != 0;
                // Rows flagged deleted are not filtered out, so this list can contain items whose
                // isDeleted is true.
                _item.setDeleted(_tmpIsDeleted);
                _item.setRouteId(_cursor.getLong(_cursorIndexOfRouteId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Runs the insert adapter in its own transaction and returns the new row's rowid. For example,
    // with id as the integer primary key, an entity with id 0 is stored with a key SQLite picks,
    // such as 12, and 12 is returned. Nothing here writes that key back into the entity, so the
    // caller must set it before a later update or delete.
    @Override
    public long insert(final WaypointCustom entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // When the entity's id was 0, this is the only place the key chosen by SQLite is
            // reported.
            final long _result = insertAdapter.insertAndReturnId(entity);
            // Reached only when the insert did not throw. An aborted insert skips this line and is
            // rolled back.
            database.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on every path, so a constraint failure under OR ABORT leaves no row behind and
            // its exception still reaches the caller.
            database.endTransaction();
        }
    }

    // Removes the row whose id equals the entity's id, in its own transaction. This is a real
    // removal, unlike setting the deleted flag, which keeps the row as pending.
    @Override
    public void delete(final WaypointCustom entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle runs the DELETE once for this entity. The number of removed rows is not
            // passed back to the caller.
            deleteAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // Overwrites the row with the entity's id, in its own transaction. An entity that was never
    // inserted, or whose id is still 0, changes nothing and raises no error.
    @Override
    public void update(final WaypointCustom entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle runs the UPDATE once for this entity. Whether a row actually changed is not
            // reported.
            updateAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // Returns the route's rows whose type is -1, in no fixed order. Neither route query filters on
    // user or flags, so pending rows and rows flagged deleted appear too.
    @Override
    public List<WaypointCustom> getRouteWaypointsNoType(final long routeId) {
        // In SQLite, == means the same as =.
        final String _sql = "SELECT * FROM CustomWaypoints WHERE route_id=? AND type==-1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The route id is a primitive, so unlike the user queries there is no null case here.
        _statement.bindLong(_argIndex, routeId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
            final int _cursorIndexOfWaypointGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_glob_id");
            final int _cursorIndexOfGuideTrailDistances = CursorUtil.getColumnIndexOrThrow(_cursor, "guide_trail_distance");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfMainTrailDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "main_trail_distance");
            final int _cursorIndexOfWaypointName = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "types");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfRouteGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_glob_id");
            final int _cursorIndexOfDateWritten = CursorUtil.getColumnIndexOrThrow(_cursor, "date_written");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
            final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
            final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_id");
            final List<WaypointCustom> _result = new ArrayList<WaypointCustom>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final WaypointCustom _item;
                _item = new WaypointCustom();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setObjectId(_cursor.isNull(_cursorIndexOfObjectId)? null : _cursor.getString(_cursorIndexOfObjectId));
                _item.setWaypointGlobalId(_cursor.isNull(_cursorIndexOfWaypointGlobalId)? null : _cursor.getString(_cursorIndexOfWaypointGlobalId));
                _item.setGuideTrailDistances(Converters.stringToWaypointTrailDistanceList(_cursor.isNull(_cursorIndexOfGuideTrailDistances)? null : _cursor.getString(_cursorIndexOfGuideTrailDistances)));
                _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                _item.setMainTrailDistance(_cursor.getDouble(_cursorIndexOfMainTrailDistance));
                _item.setWaypointName(_cursor.isNull(_cursorIndexOfWaypointName)? null : _cursor.getString(_cursorIndexOfWaypointName));
                _item.setDescription(_cursor.isNull(_cursorIndexOfDescription)? null : _cursor.getString(_cursorIndexOfDescription));
                _item.setTypes(Converters.stringToStringList(_cursor.isNull(_cursorIndexOfTypes)? null : _cursor.getString(_cursorIndexOfTypes)));
                // Every item returned here has type -1, since only those rows pass the filter.
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                final Double _tmpElevation;
                _tmpElevation = _cursor.isNull(_cursorIndexOfElevation)? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfElevation));
                _item.setElevation(_tmpElevation);
                final Date _tmpUpdatedAt;
                _tmpUpdatedAt = Converters.longToDate(_cursor.isNull(_cursorIndexOfUpdatedAt)? null : Long.valueOf(_cursor.getLong(_cursorIndexOfUpdatedAt)));
                _item.setUpdatedAt(_tmpUpdatedAt);
                final Date _tmpCreatedAt;
                _tmpCreatedAt = Converters.longToDate(_cursor.isNull(_cursorIndexOfCreatedAt)? null : Long.valueOf(_cursor.getLong(_cursorIndexOfCreatedAt)));
                _item.setCreatedAt(_tmpCreatedAt);
                _item.setUserId(_cursor.isNull(_cursorIndexOfUserId)? null : _cursor.getString(_cursorIndexOfUserId));
                _item.setRouteGlobalId(_cursor.isNull(_cursorIndexOfRouteGlobalId)? null : _cursor.getString(_cursorIndexOfRouteGlobalId));
                _item.setDateWritten(_cursor.getLong(_cursorIndexOfDateWritten));
                final boolean _tmpIsNew;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsNew);
                _tmpIsNew = _tmp != 0;
                _item.setNew(_tmpIsNew);
                final boolean _tmpIsEdited;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsEdited);
                _tmpIsEdited = _tmp_1 != 0;
                _item.setEdited(_tmpIsEdited);
                final boolean _tmpIsDeleted;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
                _tmpIsDeleted = _tmp_2 != 0;
                _item.setDeleted(_tmpIsDeleted);
                // This equals routeId for every item.
                _item.setRouteId(_cursor.getLong(_cursorIndexOfRouteId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the complement of getRouteWaypointsNoType for the same route: rows whose type is
    // anything but -1. For example, a route with types -1, 2 and 5 gives the 2 and 5 rows here and
    // the -1 row there. A row with a NULL type matches neither, since NULL != -1 is not true.
    @Override
    public List<WaypointCustom> getRouteWaypointsWithType(final long routeId) {
        final String _sql = "SELECT * FROM CustomWaypoints WHERE route_id=? AND type!=-1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The route id is bound as a primitive, so a routeId of 0 finds only rows stored with
        // route_id 0.
        _statement.bindLong(_argIndex, routeId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
            final int _cursorIndexOfWaypointGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_glob_id");
            final int _cursorIndexOfGuideTrailDistances = CursorUtil.getColumnIndexOrThrow(_cursor, "guide_trail_distance");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfMainTrailDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "main_trail_distance");
            final int _cursorIndexOfWaypointName = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint_name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "types");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfRouteGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_glob_id");
            final int _cursorIndexOfDateWritten = CursorUtil.getColumnIndexOrThrow(_cursor, "date_written");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
            final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "is_edited");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
            final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_id");
            final List<WaypointCustom> _result = new ArrayList<WaypointCustom>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final WaypointCustom _item;
                _item = new WaypointCustom();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setObjectId(_cursor.isNull(_cursorIndexOfObjectId)? null : _cursor.getString(_cursorIndexOfObjectId));
                _item.setWaypointGlobalId(_cursor.isNull(_cursorIndexOfWaypointGlobalId)? null : _cursor.getString(_cursorIndexOfWaypointGlobalId));
                _item.setGuideTrailDistances(Converters.stringToWaypointTrailDistanceList(_cursor.isNull(_cursorIndexOfGuideTrailDistances)? null : _cursor.getString(_cursorIndexOfGuideTrailDistances)));
                _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                _item.setMainTrailDistance(_cursor.getDouble(_cursorIndexOfMainTrailDistance));
                _item.setWaypointName(_cursor.isNull(_cursorIndexOfWaypointName)? null : _cursor.getString(_cursorIndexOfWaypointName));
                _item.setDescription(_cursor.isNull(_cursorIndexOfDescription)? null : _cursor.getString(_cursorIndexOfDescription));
                _item.setTypes(Converters.stringToStringList(_cursor.isNull(_cursorIndexOfTypes)? null : _cursor.getString(_cursorIndexOfTypes)));
                // Never -1 here, because the query excludes that value.
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                final Double _tmpElevation;
                _tmpElevation = _cursor.isNull(_cursorIndexOfElevation)? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfElevation));
                _item.setElevation(_tmpElevation);
                final Date _tmpUpdatedAt;
                _tmpUpdatedAt = Converters.longToDate(_cursor.isNull(_cursorIndexOfUpdatedAt)? null : Long.valueOf(_cursor.getLong(_cursorIndexOfUpdatedAt)));
                _item.setUpdatedAt(_tmpUpdatedAt);
                final Date _tmpCreatedAt;
                _tmpCreatedAt = Converters.longToDate(_cursor.isNull(_cursorIndexOfCreatedAt)? null : Long.valueOf(_cursor.getLong(_cursorIndexOfCreatedAt)));
                _item.setCreatedAt(_tmpCreatedAt);
                _item.setUserId(_cursor.isNull(_cursorIndexOfUserId)? null : _cursor.getString(_cursorIndexOfUserId));
                _item.setRouteGlobalId(_cursor.isNull(_cursorIndexOfRouteGlobalId)? null : _cursor.getString(_cursorIndexOfRouteGlobalId));
                _item.setDateWritten(_cursor.getLong(_cursorIndexOfDateWritten));
                final boolean _tmpIsNew;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsNew);
                _tmpIsNew = _tmp != 0;
                _item.setNew(_tmpIsNew);
                final boolean _tmpIsEdited;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsEdited);
                _tmpIsEdited = _tmp_1 != 0;
                _item.setEdited(_tmpIsEdited);
                final boolean _tmpIsDeleted;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
                _tmpIsDeleted = _tmp_2 != 0;
                _item.setDeleted(_tmpIsDeleted);
                _item.setRouteId(_cursor.getLong(_cursorIndexOfRouteId));
                _result.add(_item);
            }
            // Returns an empty list, never null, when the route has no rows with another type.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
