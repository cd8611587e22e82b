/*
 * Room queries over the UserNotes table, mostly keyed by user. They divide notes into unsynced
 * ones (any of is_new, is_edited or is_deleted set) and synced ones, and look notes up by object
 * id, write time or waypoint.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import app.comments.UserNote;

import java.util.List;

@Dao
public interface UserNoteDao {
	@Insert
	long insert(UserNote note);

	@Update
	void update(UserNote note);

	@Delete
	void delete(UserNote note);

	/**
	 * A non-null objectId match is enough on its own; otherwise both userId and dateWritten must
	 * match. For example, (null, u, 1000) finds the note that user u wrote at 1000.
	 */
	@Query("SELECT * FROM UserNotes WHERE (object_id IS NOT NULL AND object_id=:objectId) OR (user_id=:userId AND dateWritten=:dateWritten)")
	UserNote findByObjectOrDate(String objectId, String userId, long dateWritten);

	@Query("SELECT * FROM UserNotes WHERE user_id=:userId AND (is_new OR is_edited OR is_deleted) ORDER BY dateWritten desc")
	List<UserNote> getUnsyncedNotes(String userId);

	@Query("SELECT * FROM UserNotes WHERE user_id=:userId AND NOT is_new AND NOT is_edited AND NOT is_deleted ORDER BY dateWritten desc")
	List<UserNote> getSyncedNotes(String userId);

	@Query("DELETE FROM UserNotes")
	void clear();

	@Query("SELECT count(id) FROM UserNotes")
	int getCount();

	@Query("SELECT * FROM UserNotes WHERE user_id=:userId AND waypoint_id=:waypointId AND NOT is_deleted ORDER BY dateWritten")
	List<UserNote> getByWaypoint(String userId, String waypointId);

	/**
	 * Deletes across all users and regardless of sync flags, unlike getByWaypoint, which is per
	 * user and skips deleted notes.
	 */
	@Query("DELETE FROM UserNotes WHERE waypoint_id=:waypointParseId")
	void deleteByWaypoint(String waypointParseId);

	@Query("SELECT id FROM UserNotes WHERE user_id=:userId AND (is_new OR is_edited OR is_deleted) LIMIT 1")
	Long findPendingId(String userId);
}
