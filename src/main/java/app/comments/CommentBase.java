/*
 * Holds the cached columns shared by comment records: backend object id, waypoint id, text, writer
 * name and id, position, write time, backend timestamps and three pending-change flags. One
 * constructor builds a locally written record flagged new. The other copies a record fetched from
 * the Parse backend and leaves every flag false. Callers set the new, edited and deleted flags
 * when they change the cache, and hasPendingChanges reports whether any of them is set. resetFlags
 * clears all three once the change has reached the backend.
 */
package app.comments;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.telrerix.internals.backend.BackendHelper;
import com.telrerix.internals.model.WaypointBase;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import java.util.Date;

@Entity
public abstract class CommentBase {
    /**
     * Boxed so it can be null before insertion, which lets Room autogenerate the row id. The
     * repository and synchronizer copy the returned or existing id back with setId.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private Long id;
    /**
     * Id of the matching backend object. The Parse constructor sets it and the local constructor
     * leaves it null. CommentsSynchronizer.saveComments uses it to decide between updating an
     * existing row and inserting a new one.
     */
    @ColumnInfo(name = "object_id", index = true)
    private String objectId;
    @ColumnInfo(name = "waypoint_id", index = true)
    private String waypointId;
    @ColumnInfo(name = "text", index = true)
    private String text;
    @ColumnInfo(name = "userName")
    private String userName;
    @ColumnInfo(name = "user_id", index = true)
    private String userId;
    @ColumnInfo(name = "latitude")
    private double latitude = 0;
    @ColumnInfo(name = "longitude")
    private double longitude = 0;
    // dates from backend
    @ColumnInfo(name = "dateWritten", index = true)
    private long dateWritten;
    @ColumnInfo(name = "updatedAt")
    private Date updatedAt;
    @ColumnInfo(name = "createdAt")
    private Date createdAt;
    /**
     * Pending-change flags. New marks a record the backend has not received yet. Edited and
     * deleted mark local changes that pushLocalChanges must send, and it decides between update,
     * save or delete from these flags.
     */
    @ColumnInfo(name = "is_new")
    private boolean isNew;
    @ColumnInfo(name = "is_deleted")
    private boolean isDeleted;
    @ColumnInfo(name = "is_edited")
    private boolean isEdited;
    
    public CommentBase() {
    }
    
    public CommentBase(String waypointId,
                       String commentText,
                       String userFirstName, String userId,
                       double posLat, double posLon,
                       long dateWritten) {
        setWaypointId(waypointId);
        setText(commentText);
        setUserName(userFirstName);
        setUserId(userId);
        setLatitude(posLat);
        setLongitude(posLon);
        setDateWritten(dateWritten);
        // Flags the record for upload; objectId is not set here.
        setNew(true);
    }

    /***
     * Convert a comment from the Parse backend to local format.
     */
    public CommentBase(WaypointBase waypoint, ParseObject parseObj) {
        setWaypointId(waypoint.getWaypointGlobalId());
        setObjectId(parseObj.getObjectId());
        setText(parseObj.getString("commentText"));
        // A missing writer name or id falls back to an empty string instead of null.
        setUserName(BackendHelper.getString(parseObj, "writerName", ""));
        setUserId(BackendHelper.getString(parseObj, "writerID", ""));
        // getParseGeoPoint and getDate return null when the field is absent. The Parse object must
        // therefore carry location and dateWritten, or the dereferences below throw.
        ParseGeoPoint geoPt = parseObj.getParseGeoPoint("location");
        setLatitude(geoPt.getLatitude());
        setLongitude(geoPt.getLongitude());
        setDateWritten(parseObj.getDate("dateWritten").getTime());
        setUpdatedAt(parseObj.getUpdatedAt());
        setCreatedAt(parseObj.getCreatedAt());
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public void setUserName(String userName) {
        this.userName = userName;
    }
    
    public void setWaypointId(String waypointId) {
        this.waypointId = waypointId;
    }
    
    /**
     * Call this only after the backend has accepted the change and before the row is written back.
     * Otherwise the record is picked up as unsynced again.
     */
    public void resetFlags() {
        isNew = false;
        isEdited = false;
        isDeleted = false;
    }
    
    public Date getCreatedAt() {
        return createdAt;
    }
    
    public long getDateWritten() {
        return dateWritten;
    }
    
    public Date getDateWrittenDate() {
        return new Date(dateWritten);
    }
    
    public Long getId() {
        return id;
    }
    
    public double getLatitude() {
        return latitude;
    }
    
    public double getLongitude() {
        return longitude;
    }
    
    public String getObjectId() {
        return objectId;
    }
    
    public String getText() {
        return text;
    }
    
    public Date getUpdatedAt() {
        return updatedAt;
    }
    
    public String getUserId() {
        return userId;
    }
    
    public String getUserName() {
        return userName;
    }
    
    public String getWaypointId() {
        return waypointId;
    }
    
    public boolean isDeleted() {
        return isDeleted;
    }
    
    public boolean isEdited() {
        return isEdited;
    }
    
    public boolean isNew() {
        return isNew;
    }
    
    /**
     * True when any flag is set, for example for a new record that was then edited before upload.
     */
    public boolean hasPendingChanges() {
        return isNew || isDeleted || isEdited;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setDateWritten(long dateWritten) {
        this.dateWritten = dateWritten;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
