package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telrerix.internals.model.User;

/**
 * Cached public user data, one row per user id.
 */
@Dao
public interface UserDao extends EntityDao<User> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(User user);

    /**
     * Returns null when no user with this id is stored.
     */
    @Query("SELECT * FROM Users WHERE user_id=:userId")
    User get(String userId);

    @Query("DELETE FROM Users")
    void clear();
}
