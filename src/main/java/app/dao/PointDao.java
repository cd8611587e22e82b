/*
 * Room queries over the Points table that read a trail's or a node's points in point_index order,
 * and delete or reassign points by trail or by route.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.telrerix.internals.model.TrailPoint;

import java.util.List;

@Dao
public interface PointDao {

	@Query("DELETE FROM Points WHERE trail_id=:trailId")
	void deleteByTrailId(long trailId);

	@Query("DELETE FROM Points WHERE route_type=:route_type AND route_id=:routeId")
	void deleteByRouteId(long route_type, long routeId);

	@Query("SELECT * FROM Points WHERE trail_id=:trailId ORDER BY point_index")
	List<TrailPoint> getByTrailId(long trailId);

	@Query("SELECT * FROM Points WHERE node_id=:nodeId ORDER BY point_index")
	List<TrailPoint> getByNodeId(long nodeId);

	/**
	 * Only rows with route_type 0 move; a point of another type that carries sourceRouteId keeps
	 * it.
	 */
	@Query("UPDATE Points SET route_id=:destRouteId WHERE route_type=0 AND route_id=:sourceRouteId")
	void updateRouteId(long sourceRouteId, long destRouteId);
}
