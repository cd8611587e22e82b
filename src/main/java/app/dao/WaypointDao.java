/*
 * Room access to the DefaultWaypoints table, covering lookups by global waypoint id or object id,
 * single-row writes, and one bulk reset.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.telrerix.internals.model.DefaultWaypoint;

@Dao
public interface WaypointDao {

    /**
     * There is no LIMIT here, so when several rows share the global id, Room returns the first row
     * the cursor yields. No match gives null.
     */
    @Query("SELECT * FROM DefaultWaypoints " +
            "WHERE waypoint_glob_id=:waypointId")
    DefaultWaypoint getByWaypointGlobId(String waypointId);

    @Query("SELECT * FROM DefaultWaypoints " +
            "WHERE waypoint_glob_id=:waypointId " +
            "LIMIT 1")
    DefaultWaypoint getFirstByWaypointGlobId(String waypointId);

    @Query("SELECT * FROM DefaultWaypoints " +
            "WHERE object_id=:objectId " +
            "LIMIT 1")
    DefaultWaypoint getByObjectId(String objectId);

    @Insert
    long insert(DefaultWaypoint waypoint);

    @Delete
    void delete(DefaultWaypoint waypoint);

    @Update
    void update(DefaultWaypoint waypoint);

    /**
     * There is no WHERE clause, so this clears the distance on every waypoint row.
     */
    @Query("UPDATE DefaultWaypoints " +
            "SET guide_trail_distance = NULL")
    void clearGuideTrailDistances();

}
