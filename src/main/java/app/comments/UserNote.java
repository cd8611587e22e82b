/*
 * Room entity for the UserNotes table that stores a private note tied to a waypoint. The
 * ParseObject constructor fetches the note's user when needed, a blocking call, to copy the
 * username and id, and it throws ParseException on failure.
 */
package app.comments;

import androidx.room.Entity;

import com.telrerix.internals.model.WaypointBase;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.Date;

@Entity(tableName = "UserNotes", inheritSuperIndices = true)
public class UserNote extends CommentBase {
    public UserNote() {}

    public UserNote(WaypointBase point, String userId, String name, String text, double lat, double lon) {
        super(point.getWaypointGlobalId(), userId, name, text, lat, lon, new Date().getTime());
    }

    public UserNote(WaypointBase point, ParseObject source) throws ParseException {
        super(point, source);

        ParseUser parseUser = source.getParseUser("user");
        parseUser.fetchIfNeeded();

        setUserName(parseUser.getUsername());
        setUserId(parseUser.getObjectId());
    }
}
