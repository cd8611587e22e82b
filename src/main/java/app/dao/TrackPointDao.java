/*
 * Declares Room access to TrackPoints rows grouped by track_id: insert, delete one track's points
 * or all points, and read them.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import app.track.TrackPoint;

import java.util.List;

@Dao
public interface TrackPointDao {
    @Insert
    long insert(TrackPoint point);

    @Query("DELETE FROM TrackPoints WHERE track_id=:trackId")
    void deleteByTrackId(long trackId);

    @Query("DELETE FROM TrackPoints")
    void deleteAll();

    /**
     * Points come back in ascending time order.
     */
    @Query("SELECT * FROM TrackPoints WHERE track_id=:trackId ORDER BY time")
    List<TrackPoint> getByTrackId(long trackId);
}
