/*
 * Room entity for a route a user made, stored in CustomRoutes and built on Route, with an owner,
 * sync flags and a path kept as "lat,lng" strings. setLatLngs writes those strings from map
 * coordinates, and getLatLng and getLatLngs parse them back. getPoints snaps each string to the
 * nearest TrailPoint found through getSpatialIndex. The isNew, isEdited and isDeleted flags mark
 * local changes: hasPendingChanges is true while any of them is set, and clearStatusFlags resets
 * all three. getUniqueKey returns parseId.
 */
package com.telrerix.internals.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;

import app.trail.QuadTreeNode;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The unique index on user_id and parse_id allows at most one row per parse id for each user;
 * inheritSuperIndices keeps the indices declared on Route.
 */
@Entity(
        tableName = "CustomRoutes",
        indices = @Index(value = {"user_id", "parse_id"}, unique = true),
        inheritSuperIndices = true
)
public class CustomRoute extends Route {

    @ColumnInfo(name = "description")
    private String description;

    @ColumnInfo(name = "enabled")
    private boolean enabled;

    @ColumnInfo(name = "is_deleted")
    private boolean isDeleted;

    @ColumnInfo(name = "is_edited")
    private boolean isEdited;

    @ColumnInfo(name = "is_new")
    private boolean isNew;

    @ColumnInfo(name = "main_route_parse_id", index = true)
    private String mainRouteParseId;

    @ColumnInfo(name = "parse_id")
    protected String parseId;

    // Each entry has the form "latitude,longitude", as written by setLatLngs; for example,
    // "47.5,8.25".
    @ColumnInfo(name = "pins")
    private List<String> pins;

    @ColumnInfo(name = "total_ascent")
    private double totalAscent;

    @ColumnInfo(name = "total_descent")
    private double totalDescent;

    @ColumnInfo(name = "updated_at")
    private Date updatedAt;

    @ColumnInfo(name = "user_id", index = true)
    private String userId;


    public CustomRoute() {}

    public void clearStatusFlags() {
        isNew = false;
        isEdited = false;
        isDeleted = false;
    }

    public String getDescription() {
        // Null is replaced by "" and stored back, so this getter never returns null.
        if ( description == null ) {
            description = "";
        }
        return description;
    }

    public String getMainRouteParseId() {
        return mainRouteParseId;
    }

    // Splits on the comma and parses both halves. An entry without a comma, or with a part that is
    // not a number, throws, and so does an index outside pins.
    public LatLng getLatLng( int index) {
        String pinString = pins.get(index);
        String latLngParts[] = pinString.split(",");
        double lat = Double.parseDouble(latLngParts[0]);
        double lng = Double.parseDouble(latLngParts[1]);

        LatLng latLng = new LatLng(lat, lng);
        return latLng;
    }

    public List<LatLng> getLatLngs() {
        List<LatLng> latLngs = new ArrayList<>(pins.size());
        for ( int i=0; i<pins.size(); i++ ) {
            LatLng latLng = getLatLng(i);
            latLngs.add(latLng);
        }
        return latLngs;
    }

    // Pins for which findNearest returns null are dropped. The result can therefore be shorter
    // than pins, and it holds existing TrailPoints rather than the pin coordinates.
    public List<TrailPoint> getPoints() {
        List<TrailPoint> points = new ArrayList<>(pins.size());

        QuadTreeNode spatialIndex = getSpatialIndex();
        for ( String pin : pins ) {
            String latLngParts[] = pin.split(",");
            double lat = Double.parseDouble(latLngParts[0]);
            double lng = Double.parseDouble(latLngParts[1]);

            TrailPoint p = spatialIndex.findNearest(lat, lng);
            if (p != null) {
                points.add(p);
            }
        }
        return points;
    }

    public List<String> getPins() {
        return pins;
    }

    // Copies only the object id, the new and edited flags, and the update time; description, pins
    // and the deleted flag keep their current values.
    public void copyFrom(CustomRoute other) {
        setObjectId(other.getObjectId());
        setNew(other.isNew);
        setEdited(other.isEdited);
        setUpdatedAt(other.updatedAt);
    }

    public double getTotalAscent() {
        return totalAscent;
    }

    public double getTotalDescent() {
        return totalDescent;
    }

    public Date getUpdatedAt() {
        return updatedAt;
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

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean hasPendingChanges() {
        return isNew || isDeleted || isEdited;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMainRouteParseId(String mainRouteParseId) {
        this.mainRouteParseId = mainRouteParseId;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setParseId(@NonNull String parseId) {
        this.parseId = parseId;
    }

    // Builds a new list, so the caller's list is not kept. Doubles are joined with
    // Double.toString, so 47.5 and 8.25 become "47.5,8.25", which getLatLng can parse back.
    public void setLatLngs(List<LatLng> latLngs) {
        this.pins = new ArrayList<>(latLngs.size());
        for ( LatLng ll : latLngs ) {
            String pinString = ll.latitude + "," + ll.longitude;
            pins.add(pinString);
        }
    }

    // Keeps the given list itself, so later changes to that list show up in pins.
    public void setPins(List<String> latLngs) {
        this.pins = latLngs;
    }

    public void setTotalAscent(double totalAscent) {
        this.totalAscent = totalAscent;
    }

    public void setTotalDescent(double totalDescent) {
        this.totalDescent = totalDescent;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUniqueKey() {
        return parseId;
    }

    // Room builds rows with the no-arg constructor because of @Ignore. This one creates a route
    // locally: enabled and flagged new, so hasPendingChanges is true until clearStatusFlags runs.
    @Ignore
    public CustomRoute( String userId, String parseId, String mainRouteParseId, String name, String description ) {
        this.userId = userId;
        this.mainRouteParseId = mainRouteParseId;
        this.parseId = parseId;
        this.name = name;
        setDescription(description);
        this.enabled = true;
        this.isNew = true;
    }



    // Returns 1 whatever the number of pins.
    @Override
    public long getSize() {
        return 1L;
    }
}
