/*
 * Room queries over the MyCheckins table, each scoped by user id except clear(), which empties the
 * table for every user. Three flags split the rows: a row with any of is_new, is_edited or
 * is_deleted set is pending, and a row with none set is synced. Inserts, updates and deletes take
 * whole entities.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.telrerix.internals.model.MyCheckin;

import java.util.List;

@Dao
public interface MyCheckinDao {

	@Query("SELECT count(id) FROM MyCheckins WHERE user_id=:userId")
	int countForUser(String userId);

	@Insert
	long insert(MyCheckin checkin);

	@Update
	void update(MyCheckin checkin);

	@Delete
	void delete(MyCheckin receipt);

	/**
	 * Picks the row with the highest id rather than the newest date, and skips rows flagged
	 * deleted; returns null when no such row exists.
	 */
	@Query("SELECT * FROM MyCheckins WHERE user_id=:userId AND NOT is_deleted ORDER BY id desc LIMIT 1")
	MyCheckin getLatestCheckin(String userId);

	@Query("DELETE FROM MyCheckins")
	void clear();

	/**
	 * Returns null when the user has no pending row, so a caller can test for unsynced work
	 * without loading any entities.
	 */
	@Query("SELECT id FROM MyCheckins WHERE user_id=:userId AND (is_new OR is_deleted OR is_edited) LIMIT 1")
	Long findPendingId(String userId);

	@Query("SELECT * FROM MyCheckins WHERE user_id=:userId AND (is_new OR is_deleted OR is_edited) ORDER BY date_created desc")
	List<MyCheckin> getPendingCheckins(String userId);

	@Query("SELECT * FROM MyCheckins WHERE user_id=:userId AND NOT is_new AND NOT is_edited AND NOT is_deleted ORDER BY date_created desc")
	List<MyCheckin> getSyncedCheckins(String userId);

	/**
	 * The limit caps the result after sorting by local creation time, newest first; a limit of 3
	 * returns at most the three latest rows.
	 */
	@Query("SELECT * FROM MyCheckins WHERE user_id=:userId ORDER BY date_created_local DESC LIMIT :limited")
	List<MyCheckin> getRecentCheckins(String userId, int limited);

	@Query("SELECT * FROM MyCheckins WHERE user_id=:userId ORDER BY date_created_local")
	List<MyCheckin> getCheckinsInLocalOrder(String userId);

	@Query("SELECT * FROM MyCheckins WHERE user_id=:userId AND route_glob_id=:routeId ORDER BY date_created_local DESC")
	List<MyCheckin> getCheckinsForRoute(String userId, String routeId);
}
