/*
 * Declares Room queries that read, delete or move every QuadTreeNodes row of a single route,
 * matched by route_id.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.telrerix.internals.model.QuadTreeNode;

import java.util.List;

@Dao
public interface QuadTreeNodeDao {
    @Query("SELECT * FROM QuadTreeNodes WHERE route_id=:routeId")
    List<QuadTreeNode> getByRoute(String routeId);

    @Query("DELETE FROM QuadTreeNodes WHERE route_id=:routeId")
    void deleteByRoute(String routeId);

    /**
     * Rows already under newRouteId are untouched, so both routes' nodes end up merged under it.
     */
    @Query("UPDATE QuadTreeNodes SET route_id=:newRouteId WHERE route_id=:oldRouteId")
    void reassignRoute(String oldRouteId, String newRouteId);
}
