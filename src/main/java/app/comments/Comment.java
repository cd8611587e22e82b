/*
 * Room entity for the Comments table. It adds up-vote and down-vote counts and a score to the
 * columns it inherits from CommentBase, and inherits that class's indices as well. The waypoint
 * constructor copies the waypoint's global id into the base fields.
 */
package app.comments;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.telrerix.internals.model.WaypointBase;

import java.util.Date;

/**
 * A comment on a waypoint, with its vote counts and score.
 */
@Entity(tableName = "Comments", inheritSuperIndices = true)
public class Comment extends CommentBase {
    @ColumnInfo(name = "upVotes")
    public int upVotes = 0;
    @ColumnInfo(name = "downVotes")
    public int downVotes = 0;
    
    @ColumnInfo(name = "score")
    private int score;
    
    public Comment() {
    }
    
    public int getScore() {
        return score;
    }
    
    public void setScore(int score) {
        this.score = score;
    }
    
    public Comment(WaypointBase waypoint,
                   String commentText,
                   String userFirstName, String userId, double posLat, double posLon) {
        // new Date().getTime() is the current time in epoch milliseconds and becomes dateWritten.
        // The base constructor also flags the record as new, so a later push uploads it.
        super(waypoint.getWaypointGlobalId(),
                commentText,
                userFirstName,
                userId,
                posLat,
                posLon,
                new Date().getTime());
    }
}
