package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.telrerix.internals.model.UserVote;

import java.util.List;

/**
 * The user's votes on waypoints and comments. A vote stays pending while any of is_new, is_edited
 * or is_deleted is set.
 */
@Dao
public interface UserVoteDao {
    @Insert
    long insert(UserVote vote);

    @Update
    void update(UserVote vote);

    @Delete
    void delete(UserVote vote);

    @Query("DELETE FROM UserVotes")
    void deleteAll();

    @Query("SELECT * FROM UserVotes WHERE object_id=:objectId")
    UserVote findByGlobalId(String objectId);

    @Query("SELECT * FROM UserVotes WHERE user_id=:userId AND target_type=:targetType AND target_id=:targetId")
    UserVote findByTarget(String userId, int targetType, String targetId);

    /**
     * Returns null when the user has no vote at all.
     */
    @Query("SELECT id FROM UserVotes WHERE user_id=:userId LIMIT 1")
    Long findIdByUserId(String userId);

    @Query("SELECT * FROM UserVotes WHERE user_id=:userId AND (is_new OR is_edited OR is_deleted)")
    List<UserVote> findPendingByUserId(String userId);
}
