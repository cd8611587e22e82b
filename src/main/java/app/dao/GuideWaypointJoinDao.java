/*
 * Declares Room queries over the GuideDataWaypointJoin link table, which ties waypoints in
 * DefaultWaypoints to guide data through waypoint_id and guide_data_id and also holds a guide_id
 * that joins to TrailGuide. The lookups go from a route to its waypoints or from a waypoint to its
 * guides. The deletes remove link rows only, leaving the waypoints and guides themselves in place.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideWaypointLink;

import java.util.List;

@Dao
public interface GuideWaypointJoinDao {
    /**
     * IGNORE skips a link that breaks a constraint instead of throwing, and Room then returns -1
     * instead of a row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertJoin(GuideWaypointLink join);

    @Query("SELECT DefaultWaypoints.* FROM DefaultWaypoints INNER JOIN GuideDataWaypointJoin ON " +
            "DefaultWaypoints.id = GuideDataWaypointJoin.waypoint_id WHERE GuideDataWaypointJoin.guide_data_id = :guideRouteId")
    List<DefaultWaypoint> getWaypointsByRoute(long guideRouteId);

    /**
     * Waypoints with type -1 come back from this query and all others from the next, so a row
     * whose type is NULL matches neither.
     */
    @Query("SELECT DefaultWaypoints.* FROM DefaultWaypoints INNER JOIN GuideDataWaypointJoin ON " +
            "DefaultWaypoints.id = GuideDataWaypointJoin.waypoint_id WHERE GuideDataWaypointJoin.guide_data_id = :guideRouteId AND type==-1")
    List<DefaultWaypoint> getDefaultWaypointsByRoute(long guideRouteId);

    @Query("SELECT DefaultWaypoints.* FROM DefaultWaypoints INNER JOIN GuideDataWaypointJoin ON " +
            "DefaultWaypoints.id = GuideDataWaypointJoin.waypoint_id WHERE GuideDataWaypointJoin.guide_data_id = :guideRouteId AND type!=-1")
    List<DefaultWaypoint> getNonDefaultWaypointsByRoute(long guideRouteId);

    @Query("SELECT guide_id FROM GuideDataWaypointJoin WHERE GuideDataWaypointJoin.waypoint_id = :waypointId")
    List<String> getGuideIdsByWaypoint(long waypointId);

    @Query("SELECT TrailGuide.* FROM TrailGuide INNER JOIN GuideDataWaypointJoin ON " +
            "TrailGuide.guide_id = GuideDataWaypointJoin.guide_id WHERE GuideDataWaypointJoin.waypoint_id = :waypointId")
    List<Guide> getGuidesByWaypoint(long waypointId);

    @Query("DELETE FROM GuideDataWaypointJoin WHERE guide_data_id=:guideRouteId")
    void deleteByRouteId(long guideRouteId);

    @Query("DELETE FROM GuideDataWaypointJoin WHERE waypoint_id=:waypointId")
    void deleteByWaypoint(long waypointId);
}
