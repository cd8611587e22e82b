/*
 * Declares Room access to the RecordedTracks table: list all tracks newest start_date first,
 * insert, delete and update, look up a track by parse_id, and find one user's tracks that have
 * is_new, is_deleted or is_edited set.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import app.track.RecordedTrack;

import java.util.List;

@Dao
public interface RecordedTrackDao {

  @Query("SELECT * FROM RecordedTracks ORDER BY start_date DESC")
  List<RecordedTrack> getAllTracks();

  @Insert
  long insert(RecordedTrack track);

  @Delete
  void delete(RecordedTrack track);

  @Update
  void update(RecordedTrack track);

  @Query("SELECT * FROM RecordedTracks WHERE user_id=:userId AND (is_new OR is_deleted OR is_edited)")
  List<RecordedTrack> findUnsynced(String userId);

  @Query("SELECT * FROM RecordedTracks WHERE parse_id=:parseId")
  RecordedTrack findByParseId(String parseId);

  /**
   * Returns the id of one such track, or null when the user has none.
   */
  @Query("SELECT id FROM RecordedTracks WHERE user_id=:userId AND (is_new OR is_deleted OR is_edited) LIMIT 1")
  Long findUnsyncedId(String userId);

  @Query("DELETE FROM RecordedTracks")
  void deleteAll();

}
