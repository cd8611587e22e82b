/*
 * A user-made waypoint that belongs to one route, stored by Room in CustomWaypoints with the
 * indices inherited from WaypointBase. It is built either locally from a route, a name and a user,
 * or from a Parse object fetched from the backend. Three flags mark unsynced changes, with
 * needSync and clearSyncState working as in UserVote. Two transient states are not stored by Room:
 * isLocationChanged, set by setLocation, and a lazily built lowercase search string.
 */
package com.telrerix.internals.model;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.telrerix.internals.backend.BackendHelper;
import com.google.android.gms.maps.model.LatLng;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.Date;

import app.comments.WaypointPhotos;

@SuppressWarnings("unused")
@Entity(tableName = WaypointCustom.TABLE_NAME, inheritSuperIndices = true)
public class WaypointCustom extends WaypointBase implements Cloneable {
    public static final String TABLE_NAME = "CustomWaypoints";
    @Ignore protected String searchText;         // lowercase search text, built lazily by getSearchColumn()
    @ColumnInfo(name = "route_id", index = true) protected long routeId;      // ID of the Route this Waypoint belongs to
    @ColumnInfo(name = "route_glob_id", index = true) protected String routeGlobalId; // UniqueKey of the Route
    @ColumnInfo(name = "is_deleted") protected boolean isDeleted;
    @ColumnInfo(name = "is_edited")  protected boolean isEdited;
    @ColumnInfo(name = "is_new")     protected boolean isNew;
    /**
     * Ignored by Room, so it is not persisted, although the parcel wrapper does carry it.
     */
    @Ignore protected boolean isLocationChanged;  // set when the location was changed
    @ColumnInfo(name = "user_id", index = true) protected String userId;         // User to who this Waypoint belongs to
    /**
     * Neither stored by Room nor written by the parcel wrapper.
     */
    @Ignore private WaypointPhotos customPhotosStorage;
    @ColumnInfo(name = "date_written") protected long dateWritten;        // date that this waypoint was written

    public WaypointCustom() { }

    /**
     * A new local waypoint records the route's unique key and id, the user's object id and the
     * current time, and sets mainTrailDistance to -1.0. The sync flags are left false here.
     */
    public WaypointCustom(Route route, String wpName, ParseUser aUser) {
        this.routeGlobalId = route.getUniqueKey();
        this.routeId = route.getId();
        this.setWaypointName(wpName);
        this.setUserId(aUser.getObjectId());
        this.setDateWritten(System.currentTimeMillis());
        this.setMainTrailDistance(-1.0);
    }

    // create a Custom Waypoint out of a Parse Object
    public WaypointCustom(Route route, ParseObject pObject) throws ParseException {
        this.routeGlobalId = route.getUniqueKey();
        this.routeId = route.getId();
        this.setObjectId(pObject.getObjectId());
        this.setWaypointGlobalId(BackendHelper.getString(pObject, "waypoint_id", ""));
        this.setWaypointName(BackendHelper.getString(pObject, "waypoint_name", "null"));
        this.setDescription(BackendHelper.getString(pObject, "desc", ""));
        this.setTypes(BackendHelper.getStringList(pObject, "icon_set"));
        Date writtenDate = BackendHelper.getDate(pObject, "date_written");
        // dateWritten stays 0 when the object has no date_written value.
        if (writtenDate != null) {
            this.setDateWritten(writtenDate.getTime());
        }
        this.setElevationVerify(BackendHelper.getDouble(pObject, "elevation", 0.0));
        // Latitude and longitude are assigned directly rather than through setLocation, so
        // isLocationChanged stays false.
        ParseGeoPoint location = pObject.getParseGeoPoint("location");
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        ParseUser user = pObject.getParseUser("parseUser");
        // May block while the Parse user is fetched, and a ParseException from the fetch
        // propagates out of this constructor.
        user.fetchIfNeeded();
        this.userId = user.getObjectId();
    }

    public void clearSyncState() {
        this.isNew = false;
        this.isEdited = false;
        this.isDeleted = false;
    }

    /**
     * If clone throws, the same instance is returned, so callers cannot rely on getting a separate
     * object.
     */
    public WaypointCustom getCopy() {
        try {
            return (WaypointCustom)clone();
        } catch (Exception e) {
            return this;
        }
    }

    public WaypointPhotos getCustomPhotosStorage() {
        return customPhotosStorage;
    }

    public long getDateWritten() {
        return dateWritten;
    }

    public String getRouteGlobalId() {
        return routeGlobalId;
    }

    public long getRouteId() {
        return routeId;
    }

    @Override
    public String getSearchColumn() {
        // Built once from name, description and types joined with spaces, then lowercased. For
        // example, "Hut", "Old" and [Water, Camp] give "hut old water camp". Later changes to
        // those fields do not update the cached value, and types must not be null here.
        if (this.searchText == null) {
            this.searchText = this.waypointName + " " + this.description + " " + TextUtils.join(" ", this.types);
            this.searchText = this.searchText.toLowerCase();
        }
        return this.searchText;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public boolean isLocationChanged() {
        return isLocationChanged;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * True while any of the three pending-change flags is set.
     */
    public boolean needSync() {
        return this.isNew || this.isDeleted || this.isEdited;
    }

    public void setCustomPhotosStorage(WaypointPhotos customPhotosStorage) {
        this.customPhotosStorage  = customPhotosStorage;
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

    public void setLocation(LatLng newLocation) {
        this.latitude = newLocation.latitude;
        this.longitude = newLocation.longitude;
        this.elevation = null;        // elevation is unknown for the new location
        // The sync flags and the cached search text are not changed by a move.
        this.isLocationChanged = true;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setRouteGlobalId(String routeGlobalId) {
        this.routeGlobalId = routeGlobalId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
