/*
 * Reads every row of the Followers table or deletes them all, on top of the operations inherited
 * from EntityDao.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.telrerix.internals.model.UserFollower;

import java.util.List;

@Dao
public interface FollowerDao extends EntityDao<UserFollower> {
	@Query("SELECT * FROM Followers")
	List<UserFollower> getAll();

	@Query("DELETE FROM Followers")
	void clear();
}
