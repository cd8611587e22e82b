/*
 * Base Room entity for waypoints: position, elevation, name, description, types and a list of
 * distances along trails. Each distance entry is keyed by route type (1 for a CustomRoute, 0
 * otherwise), route id and trail id. The Route overloads derive the route type before delegating
 * to the long-based methods. Equality and hashing use only waypointGlobalId; subclasses supply the
 * search column and may override the alternate coordinate getters, which here give null or 0.
 */
package com.telrerix.internals.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Entity
abstract public class WaypointBase {
    public static final String COLUMN_NAME_ELEVATION = "elevation";
    public static final String COLUMN_CREATED_AT = "createdAt";
    /**
     * Values for the type field; MyLocationWaypoint sets TYPE_ON_TRAIL.
     */
    public static final int TYPE_OFF_TRAIL = -1;
    public static final int TYPE_ON_TRAIL_ALT_COORD = 0;
    public static final int TYPE_ON_TRAIL = 1;
    public static final String COLUMN_UPDATED_AT = "updatedAt";
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    protected long id;
    @ColumnInfo(name = "description")
    protected String description;
    @ColumnInfo(name = "updatedAt")
    protected Date updatedAt;
    @ColumnInfo(name = "createdAt")
    protected Date createdAt;
    @ColumnInfo(name = "waypoint_glob_id", index = true)
    protected String waypointGlobalId;
    @ColumnInfo(name = "object_id", index = true)
    protected String objectId;
    @ColumnInfo(name = "longitude")
    protected double longitude;
    @ColumnInfo(name = "latitude")
    protected double latitude;
    @ColumnInfo(name = COLUMN_NAME_ELEVATION)
    protected Double elevation;
    @ColumnInfo(name = "waypoint_name")
    protected String waypointName;
    /**
     * Nullable until the first add or getGuideTrailDistances call creates it.
     */
    @ColumnInfo(name = "guide_trail_distance")
    protected List<WaypointTrailDistance> guideTrailDistances;
    @ColumnInfo(name = "main_trail_distance")
    protected double mainTrailDistance;
    @ColumnInfo(name = "types")
    protected List<String> types;
    @ColumnInfo(name = "type")
    protected int type;

    public abstract String getSearchColumn();

    /**
     * Rounds half up to the given number of decimals: 3.14159 with 2 places scales to 314.159,
     * rounds to 314, then divides back to 3.14.
     */
    private static double round(double value, int places) {
        double scale = Math.pow(10, places);
        return (double) Math.round(value * scale) / scale;
    }

    public void clearGuideTrailDistances(Route guideData) {
        if (guideTrailDistances != null && guideTrailDistances.size() > 0) {
            // custom routes are stored with route type 1, guide routes with 0
            long routeType = guideData instanceof CustomRoute ? 1 : 0;
            int i = 0;
            // The index advances only when nothing is removed, since a removal shifts later
            // entries left. With [match, match, other], both matches are removed at index 0, then
            // i moves past the other entry and the loop ends.
            while (this.guideTrailDistances.size() > 0 && i < guideTrailDistances.size()) {
                if (guideTrailDistances.get(i).getRouteType() == routeType && guideTrailDistances.get(i).getGuideDataId() == guideData.getId()) {
                    guideTrailDistances.remove(i);
                } else {
                    i += 1;
                }
            }
        }
    }

    /**
     * Copies id and the distance list from the argument into this object. The list is shared by
     * reference, so later changes through either object affect both.
     */
    public void copyLocalDataFields(WaypointBase output) {
        id = output.id;
        guideTrailDistances = output.guideTrailDistances;
    }

    @Override
    public boolean equals(Object other) {
        // The other object must be an instance of this object's runtime class. A null
        // waypointGlobalId makes the waypoint equal to nothing, not even itself, which matches the
        // hash of 0 below.
        if (getClass().isInstance(other) && waypointGlobalId != null) {
            return waypointGlobalId.equals(((WaypointBase) other).waypointGlobalId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return waypointGlobalId != null ? waypointGlobalId.hashCode() : 0;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public Double getElevation() {
        return elevation;
    }

    public double getGuideTrailDistance(Route guideData, Trail trail) {
        return getGuideTrailDistance(guideData, trail.getId());
    }

    public List<WaypointTrailDistance> getGuideTrailDistances() {
        // Creating the list on demand lets callers add to the returned live list.
        if (guideTrailDistances == null) {
            guideTrailDistances = new ArrayList<>(1);
        }
        return guideTrailDistances;
    }

    public void addGuideTrailDistance(Route guideData, Trail trail, double distance) {
        addGuideTrailDistance(guideData, trail.getId(), distance);
    }

    public void addGuideTrailDistance(long routeType, long guideDataId, long trailId, double distance) {
        if (guideTrailDistances == null) {
            guideTrailDistances = new ArrayList<>(1);
        }
        // An entry is added only when none exists for the same route type, route id and trail, so
        // an existing distance is never replaced; callers clear it first to update it.
        if (getGuideTrailDistance(routeType, guideDataId, trailId) == -1) {
            guideTrailDistances.add(new WaypointTrailDistance(routeType, guideDataId, trailId, distance));
        }
    }

    public void addGuideTrailDistance(Route guideData, long trailId, double distance) {
        final long routeType = (guideData instanceof CustomRoute) ? 1 : 0;
        addGuideTrailDistance(routeType, guideData.getId(), trailId, distance);
    }

    // returns -1 when no distance is stored for the given route and trail
    public double getGuideTrailDistance(long routeType, long guideDataId, long trailId) {
        if (guideTrailDistances != null) {
            // The first matching entry wins.
            for (WaypointTrailDistance guideTrailDist : guideTrailDistances) {
                if (guideTrailDist.getRouteType() == routeType && guideTrailDist.getGuideDataId() == guideDataId && guideTrailDist.getTrailId() == trailId) {
                    return guideTrailDist.getDistance();
                }
            }
        }
        return -1;
    }

    public double getGuideTrailDistance(Route guideData, long trailId) {
        final long routeType = (guideData instanceof CustomRoute) ? 1 : 0;
        return getGuideTrailDistance(routeType, guideData.getId(), trailId);
    }

    public long getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getMainTrailDistance() {
        return mainTrailDistance;
    }

    public String getObjectId() {
        return objectId;
    }

    public int getType() {
        return type;
    }

    public List<String> getTypes() {
        return types;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String getWaypointDisplayDescription() {
        return description;
    }

    public String getWaypointDisplayName() {
        return waypointName;
    }

    public String getWaypointGlobalId() {
        return waypointGlobalId;
    }

    public String getWaypointName() {
        return waypointName;
    }

    public boolean hasGuideTrail(Route guideData, Trail trail) {
        return hasGuideTrail(guideData, trail.getId());
    }

    public boolean hasGuideTrail(Route guideData, long trailId) {
        if (guideTrailDistances != null) {
            // Uses the same key match as getGuideTrailDistance, but reports presence instead of
            // the distance.
            long routeType = guideData instanceof CustomRoute ? 1 : 0;
            for (int i = 0; i < guideTrailDistances.size(); i += 1) {
                WaypointTrailDistance guideTrailDist = guideTrailDistances.get(i);
                if (guideTrailDist.getRouteType() == routeType && guideTrailDist.getGuideDataId() == guideData.getId() && guideTrailDist.getTrailId() == trailId) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setElevation(Double elevation) {
        this.elevation = elevation;
    }

    void setElevationVerify(double elevation) {
        // Only values strictly between -300 and 28500 are kept, rounded to whole units: 123.6
        // becomes 124.0, while 30000 or -300 become 0.0.
        if (elevation > -300 && elevation < 28500) {
            this.elevation = round(elevation, 0);
        } else {
            this.elevation = 0d;
        }
    }

    public void setGuideTrailDistances(List<WaypointTrailDistance> guideTrailDistances) {
        this.guideTrailDistances = guideTrailDistances;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMainTrailDistance(double mainTrailDistance) {
        // Any negative value is stored as -1.0, and so is NaN because the comparison fails: -5
        // becomes -1.0, while 0 stays 0.
        if (mainTrailDistance >= 0.0) {
            this.mainTrailDistance = mainTrailDistance;
        } else {
            this.mainTrailDistance = -1.0f;
        }
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setWaypointGlobalId(String waypointGlobalId) {
        this.waypointGlobalId = waypointGlobalId;
    }

    public void setWaypointName(String waypointName) {
        this.waypointName = waypointName;
    }

    @Override
    public String toString() {
        // getAltCoordinate is virtual, so a subclass's alternate coordinate appears here.
        return "waypointId: " + waypointGlobalId + ", waypointName: " + waypointName + ", alt_coordinate: " + getAltCoordinate();
    }

    /**
     * Defaults for waypoints without an alternate coordinate; DefaultWaypoint overrides all three.
     */
    public LatLng getAltCoordinate() {
        return null;
    }

    public double getAltCoordinateLng() {
        return 0;
    }

    public double getAltCoordinateLat() {
        return 0;
    }
}
