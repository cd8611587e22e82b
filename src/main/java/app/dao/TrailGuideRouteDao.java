/*
 * Declares Room data access for the TrailGuideRoute table. Delete and update find their row by the
 * entity's primary key, and get returns the route for a guide_id, or null when none exists.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.telrerix.internals.model.TrailGuideRoute;

import java.util.List;

@Dao
public interface TrailGuideRouteDao {
    @Insert
    long insertRoute(TrailGuideRoute route);

    @Delete
    void deleteRoute(TrailGuideRoute route);

    @Query("SELECT * FROM TrailGuideRoute")
    List<TrailGuideRoute> getAllRoutes();

    @Update
    void updateRoute(TrailGuideRoute route);

    @Query("SELECT * FROM TrailGuideRoute WHERE guide_id=:guideId")
    TrailGuideRoute get(String guideId);
}
