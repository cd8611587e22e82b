/*
 * Room access to the Trails table, where trails are grouped under a route parse id. Whole groups
 * can be fetched, deleted or re-keyed by that id, and single rows can be inserted or updated.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.telrerix.internals.model.Trail;

import java.util.List;

@Dao
public interface TrailDao {

    @Query("SELECT * FROM Trails " +
            "WHERE route_parse_id=:routeParseId")
    List<Trail> getByRouteParseId(String routeParseId);

    @Query("DELETE FROM Trails " +
            "WHERE route_parse_id=:routeParseId")
    void deleteByRouteParseId(String routeParseId);

    @Insert
    long insert(Trail trail);

    @Update
    void update(Trail trail);

    /**
     * Moves every trail from one route parse id to another in a single statement.
     */
    @Query("UPDATE Trails " +
            "SET route_parse_id=:destRouteParseId " +
            "WHERE route_parse_id=:sourceRouteParseId")
    void updateRouteParseId(String sourceRouteParseId, String destRouteParseId);

}
