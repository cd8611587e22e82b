package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.telrerix.internals.model.TrailJunction;

import java.util.List;

/**
 * Room DAO for TrailJunctions. The read filters on this_trail_id, while reassignment and deletion
 * key on this_route_id.
 */
@Dao
public interface TrailJunctionDao {
    /** All junction records whose this_trail_id is the given trail. */
    @Query("SELECT * FROM TrailJunctions WHERE this_trail_id=:trailId")
    List<TrailJunction> getByTrailId(long trailId);

    @Insert
    long insert(TrailJunction junction);

    /** Move all junction records from sourceRouteId -> destRouteId. */
    @Query("UPDATE TrailJunctions SET this_route_id=:destRouteId WHERE this_route_id=:sourceRouteId")
    void reassignRoute(long destRouteId, long sourceRouteId);

    /**
     * Removes every junction attached to the route.
     */
    @Query("DELETE FROM TrailJunctions WHERE this_route_id=:routeId")
    void deleteByRouteId(long routeId);
}
