/*
 * Room DAO for the AreaInfo table, read and written as MapRegion. The blocking methods return
 * directly; the LiveData ones re-run whenever AreaInfo changes but keep the timestamp they were
 * called with.
 */
package app.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.telrerix.internals.model.MapRegion;

import java.util.List;

/**
 * Areas are active for a guide while the timestamp lies in their date range and the guide is one of
 * their associated trails.
 */
@Dao
public interface AreaInfoDao {
    /**
     * With REPLACE, a row clashing on a unique key is replaced whole; the returned long is the
     * written rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertArea(MapRegion area);

    @Update
    void updateArea(MapRegion area);

    /**
     * timestamp must use the same unit that the date columns are stored in.
     */
    @Query("SELECT * FROM AreaInfo WHERE ((start_date is NULL OR start_date <= :timestamp) AND (end_date is NULL OR end_date >= :timestamp)) AND associated_trails LIKE '%\"' || :guideId || '\"%'")
    List<MapRegion> getActiveForGuide(String guideId, long timestamp);

    /**
     * True while at least one such area still has read = 0.
     */
    @Query("SELECT count(id) > 0 FROM AreaInfo WHERE ((start_date is NULL OR start_date <= :timestamp) AND (end_date is NULL OR end_date >= :timestamp)) AND associated_trails LIKE '%\"' || :guideId || '\"%' AND read = 0 LIMIT 1")
    LiveData<Boolean> hasUnreadForGuide(String guideId, long timestamp);

    @Query("SELECT count(id) > 0 FROM AreaInfo WHERE ((start_date is NULL OR start_date <= :timestamp) AND (end_date is NULL OR end_date >= :timestamp)) AND associated_trails LIKE '%\"' || :guideId || '\"%' LIMIT 1")
    LiveData<Boolean> hasActiveForGuide(String guideId, long timestamp);

    @Query("SELECT * FROM AreaInfo WHERE object_id = :objectId")
    LiveData<MapRegion> get(String objectId);

    /**
     * Null when no row has this id.
     */
    @Query("SELECT * FROM AreaInfo WHERE id = :areaId")
    MapRegion getById(long areaId);
}
