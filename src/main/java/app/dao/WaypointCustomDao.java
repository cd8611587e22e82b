/*
 * Declares the SQL that Room runs against the CustomWaypoints table. It covers single-row lookups,
 * per-user lists split into pending and unchanged rows, and per-route lists split on type. It also
 * holds whole-table delete and clear operations, plus insert, update and delete of one entity.
 * Each method maps to exactly one statement.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.telrerix.internals.model.WaypointCustom;

import java.util.List;

/**
 * Room DAO for the user's own waypoints. A waypoint stays pending while any of is_new, is_edited or
 * is_deleted is set. Type -1 marks a route point rather than a waypoint.
 */
@Dao
public interface WaypointCustomDao {
    @Query("SELECT * FROM CustomWaypoints WHERE waypoint_glob_id=:globId")
    WaypointCustom getByWaypointGlobId(String globId);

    @Query("SELECT id FROM CustomWaypoints WHERE user_id=:userId AND (is_new OR is_edited OR is_deleted) LIMIT 1")
    Long findFirstPendingId(String userId);

    @Query("DELETE FROM CustomWaypoints")
    void deleteAll();

    /**
     * Has the same filter as findFirstPendingId but no LIMIT, so the whole pending set comes back
     * in no fixed order.
     */
    @Query("SELECT * FROM CustomWaypoints WHERE user_id=:userId AND (is_new OR is_edited OR is_deleted)")
    List<WaypointCustom> getPendingByUserId(String userId);

    @Query("SELECT * FROM CustomWaypoints WHERE user_id=:userId AND NOT is_new AND NOT is_edited AND NOT is_deleted ORDER BY date_written desc")
    List<WaypointCustom> getUnchangedByUserId(String userId);

    @Query("SELECT count(id) FROM CustomWaypoints WHERE user_id=:userId")
    int countByUserId(String userId);

    @Query("SELECT * FROM CustomWaypoints WHERE user_id=:userId AND (is_new OR is_edited OR is_deleted) ORDER BY date_written desc")
    List<WaypointCustom> getPendingOrderedByDate(String userId);

    /**
     * Either branch can match. A row found through object_id may belong to another user, and only
     * one row is returned even when several match.
     */
    @Query("SELECT * FROM CustomWaypoints WHERE (object_id IS NOT NULL AND object_id=:objectId) OR (user_id=:userId AND date_written=:dateWritten)")
    WaypointCustom getByObjectIdOrDate(String objectId, String userId, long dateWritten);

    /**
     * Touches the rows of every user at once, not just one.
     */
    @Query("UPDATE CustomWaypoints SET guide_trail_distance = NULL")
    void clearGuideTrailDistances();

    @Query("SELECT * FROM CustomWaypoints WHERE user_id=:userId")
    List<WaypointCustom> getAllByUserId(String userId);

    /**
     * Returns the rowid of the new row, which is how a caller learns a key that SQLite chose.
     */
    @Insert
    long insert(WaypointCustom waypoint);

    @Delete
    void delete(WaypointCustom waypoint);

    @Update
    void update(WaypointCustom waypoint);

    @Query("SELECT * FROM CustomWaypoints WHERE route_id=:routeId AND type==-1")
    List<WaypointCustom> getRouteWaypointsNoType(long routeId);

    @Query("SELECT * FROM CustomWaypoints WHERE route_id=:routeId AND type!=-1")
    List<WaypointCustom> getRouteWaypointsWithType(long routeId);
}
