/*
 * Room data access for the Comments table, built around a per-user sync state. The is_new,
 * is_edited and is_deleted flags mark a row as unsynced, and the first three queries split a
 * user's comments on those flags. The remaining queries fetch comments by object id, waypoint or
 * guide, write single rows through Room's insert, update and delete, and rename a user across all
 * of their rows.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import app.comments.Comment;

import java.util.List;

@Dao
public interface CommentDao {

    /**
     * The result is a boxed Long, so a user with no flagged row gives null rather than an error;
     * LIMIT 1 makes this a cheap existence check.
     */
    @Query("SELECT id FROM Comments " +
            "WHERE user_id=:userId AND (is_new OR is_edited OR is_deleted) LIMIT 1")
    Long findFirstUnsyncedId(String userId);

    @Query("SELECT * FROM Comments " +
            "WHERE user_id=:userId AND (is_new OR is_edited OR is_deleted) " +
            "ORDER BY dateWritten desc")
    List<Comment> getUnsyncedComments(String userId);

    /**
     * This is the exact complement of getUnsyncedComments for the same user, so each of that
     * user's rows lands in exactly one of the two lists.
     */
    @Query("SELECT * FROM Comments " +
            "WHERE user_id=:userId AND NOT is_new AND NOT is_edited AND NOT is_deleted " +
            "ORDER BY dateWritten desc")
    List<Comment> getSyncedComments(String userId);

    @Query("SELECT * FROM Comments " +
            "WHERE object_id=:globalId")
    Comment getByObjectId(String globalId);

    @Query("DELETE FROM Comments " +
            "WHERE object_id=:id")
    void deleteByObjectId(String id);

    @Query("SELECT * FROM Comments " +
            "WHERE waypoint_id=:waypointId " +
            "ORDER BY dateWritten")
    List<Comment> getByWaypointId(String waypointId);

    /**
     * Получение комментариев к путевым точкам маршрута.
     */
    @Query("SELECT DISTINCT Comments.* FROM GuideDataWaypointJoin " +
            "INNER JOIN Comments ON GuideDataWaypointJoin.guide_id = :guideRouteId " +
            "INNER JOIN DefaultWaypoints " +
            "ON DefaultWaypoints.id = GuideDataWaypointJoin.waypoint_id " +
            "AND Comments.waypoint_id = DefaultWaypoints.waypoint_glob_id " +
            "ORDER BY Comments.dateWritten DESC " +
            "LIMIT :limit")
    List<Comment> getGuideComments(String guideRouteId, long limit);

    @Insert
    long insertComment(Comment comment);

    @Update
    void updateComment(Comment comment);

    @Delete
    void deleteComment(Comment comment);

    /**
     * This touches every row of the user, synced or not, and leaves is_edited untouched, so the
     * rename does not by itself mark comments for sync.
     */
    @Query("UPDATE Comments " +
            "SET userName=:userName " +
            "WHERE user_id=:userId")
    void updateUserName(String userName, String userId);

    /**
     * Soft-deleted rows are excluded here and in getActiveWaypointComments, unlike
     * getByWaypointId, which returns them too. Rows with equal scores fall back to newest first.
     */
    @Query("SELECT * FROM Comments " +
            "WHERE waypoint_id=:waypointId AND NOT is_deleted " +
            "ORDER BY score DESC, dateWritten DESC")
    List<Comment> getWaypointCommentsByScore(String waypointId);

    @Query("SELECT * FROM Comments " +
            "WHERE waypoint_id=:waypointId AND NOT is_deleted " +
            "ORDER BY dateWritten DESC")
    List<Comment> getActiveWaypointComments(String waypointId);

    /**
     * Comparing the whole-table count with 0 yields 1 or 0 in SQLite, which Room maps to a
     * Boolean. The aggregate produces a single row, so LIMIT 1 has no effect.
     */
    @Query("SELECT count(id) > 0 FROM Comments LIMIT 1")
    Boolean hasAnyComments();

    @Query("SELECT count(id) FROM Comments WHERE user_id=:userId")
    int countByUser(String userId);
}
