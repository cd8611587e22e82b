/*
 * Room data-access interface for the CustomRoutes table, offering plain insert, update and delete,
 * a full wipe, lookups by parse_id or main_route_parse_id, and per-user queries that split rows by
 * three change flags.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.telrerix.internals.model.CustomRoute;

import java.util.List;

@Dao
public interface CustomRouteDao {

    @Query("SELECT * FROM CustomRoutes")
    List<CustomRoute> getAll();

    @Insert
    long insert(CustomRoute element);

    @Update
    void update(CustomRoute element);

    @Delete
    void delete(CustomRoute element);

    @Query("DELETE FROM CustomRoutes")
    void deleteAll();

    @Query("SELECT * FROM CustomRoutes WHERE parse_id=:routeId")
    CustomRoute getByParseId(String routeId);

    /**
     * A row is unsynced when any of is_new, is_edited or is_deleted is set, and getSynced returns
     * the exact complement for the same user.
     */
    @Query("SELECT * FROM CustomRoutes WHERE user_id=:userId AND (is_new OR is_edited OR is_deleted)")
    List<CustomRoute> getUnsynced(String userId);

    @Query("SELECT * FROM CustomRoutes WHERE user_id=:userId AND NOT is_new AND NOT is_edited AND NOT is_deleted")
    List<CustomRoute> getSynced(String userId);

    @Query("SELECT count(id) FROM CustomRoutes WHERE user_id=:userId")
    int countByUserId(String userId);

    /**
     * Fetches at most one matching id and yields null when none matches.
     */
    @Query("SELECT id FROM CustomRoutes WHERE user_id=:userId AND (is_new OR is_edited OR is_deleted) LIMIT 1")
    Long getUnsyncedId(String userId);

    @Query("SELECT * FROM CustomRoutes WHERE main_route_parse_id=:guideId")
    List<CustomRoute> getByMainRouteParseId(String guideId);

}
