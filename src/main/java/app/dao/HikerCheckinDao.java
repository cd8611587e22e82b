package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.telrerix.internals.model.HikerCheckin;

import java.util.List;

/**
 * Room DAO for HikerCheckins. Every list query returns the newest date_created_local first.
 */
@Dao
public interface HikerCheckinDao {

    @Query("SELECT * FROM HikerCheckins ORDER BY date_created_local DESC")
    List<HikerCheckin> getAll();

    /**
     * Returns the rowid of the new row.
     */
    @Insert
    long insert(HikerCheckin c);

    /**
     * Matches the row by the entity's primary key and rewrites its columns. No row changes if the
     * key is absent.
     */
    @Update
    void update(HikerCheckin c);

    /** Most-recent checkin per distinct hiker. */
    @Query("SELECT *, Max(date_synced) as date_synced FROM HikerCheckins GROUP BY user_id ORDER BY date_created_local DESC")
    List<HikerCheckin> getLatestPerUser();

    /** All checkins for one hiker, most-recent first. */
    @Query("SELECT * FROM HikerCheckins WHERE user_id=:userId ORDER BY date_created_local DESC")
    List<HikerCheckin> getAllByUser(String userId);

    /** Most-recent synced checkin for a hiker. */
    @Query("SELECT *, Max(date_synced) as date_synced FROM HikerCheckins WHERE user_id=:hikerId GROUP BY user_id ORDER BY date_created_local DESC")
    HikerCheckin getLatestSyncedForUser(String hikerId);

    /** Single checkin by objectId. */
    @Query("SELECT * FROM HikerCheckins WHERE object_id=:objectId")
    HikerCheckin getByObjectId(String objectId);

    /** Most-recent checkins for a hiker, capped. */
    @Query("SELECT * FROM HikerCheckins WHERE user_id=:userId ORDER BY date_created_local DESC LIMIT :limit")
    List<HikerCheckin> getRecentByUser(String userId, int limit);

    /** All checkins for a specific hiker + trail. */
    @Query("SELECT * FROM HikerCheckins WHERE user_id=:userId AND route_glob_id=:routeId ORDER BY date_created_local DESC")
    List<HikerCheckin> getByUserAndRoute(String userId, String routeId);

    /**
     * Deletes by the entity's primary key only.
     */
    @Delete
    void delete(HikerCheckin c);

    /** Wipe all rows for a given hiker. */
    @Query("DELETE FROM HikerCheckins WHERE user_id=:hikerId")
    void deleteAllByHikerId(String hikerId);

    /** Clear the whole table. */
    @Query("DELETE FROM HikerCheckins")
    void clear();

    /**
     * Runs the same statement as deleteAllByHikerId. Both remove every checkin for the hiker.
     */
    @Query("DELETE FROM HikerCheckins WHERE user_id=:hikerId")
    void deleteByHikerId(String hikerId);
}
