/*
 * Room entity for one sampled point along a trail: position, elevation, distance along the trail
 * and its index, linked to route, trail and node ids. The full constructor passes coordinates and
 * elevation through range checks that turn invalid values into 0 and round valid ones, while the
 * public setters store values as given. The point also serves as a Coordinate, lazily builds a
 * Maps LatLng and tests proximity with a haversine distance.
 */
package com.telrerix.internals.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import app.util.GeoUtils;

import com.google.android.gms.maps.model.LatLng;

@Entity(tableName = "Points")
public class TrailPoint implements Coordinate {

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private Long pointId;

    @ColumnInfo(name = "latitude")
    private double latitude;

    @ColumnInfo(name = "longitude")
    private double longitude;

    @ColumnInfo(index = true, name = "node_id")
    private Long nodeId;

    @ColumnInfo(name = "elevation")
    private double elevation;

    @Ignore
    private LatLng latLng;

    @ColumnInfo(index = true, name = "route_id")
    private long routeId;

    @ColumnInfo(name = "distance")
    private double distance;

    @ColumnInfo(name = "point_index")
    private int pointIndex;

    @Ignore
    private String label;

    @ColumnInfo(index = true, name = "route_type")
    private long routeType;

    @ColumnInfo(index = true, name = "trail_id")
    private long trailId;

    /**
     * Rounds half up to the given number of decimals: round(12.3456789, 5) scales to 1234567.89,
     * rounds to 1234568 and divides back to 12.34568.
     */
    private static double round(double d, int decimals) {
        double mult = Math.pow(10, decimals);
        return Math.round(d * mult) / mult;
    }

    /**
     * Out-of-range values become 0 rather than being clamped, so a longitude of 200 is stored as
     * 0, not 180; valid values keep five decimals.
     */
    private void setLongitudeChecked(double d) {
        if (d < -180 || d > 180) {
            d = 0;
        } else {
            d = round(d, 5);
        }
        this.longitude = d;
    }

    private void setLatitudeChecked(double d) {
        if (d < -90 || d > 90) {
            d = 0;
        } else {
            d = round(d, 5);
        }
        this.latitude = d;
    }

    /**
     * Both bounds are exclusive, so -300, 28500 and anything beyond become 0. Values in between
     * are rounded to whole units, so 1234.6 becomes 1235.
     */
    private void setElevationChecked(double d) {
        if (d <= -300 || d >= 28500) {
            d = 0;
        } else {
            d = round(d, 0);
        }
        this.elevation = d;
    }

    public void setTrailId(long trailId) {
        this.trailId = trailId;
    }

    /**
     * The limit is inclusive and must be in the unit that GeoUtils.haversineDistance returns.
     */
    public boolean isWithinDistance(double whereLat, double whereLon, double withHaversine) {
        return GeoUtils.haversineDistance(latitude, whereLat, longitude, whereLon) <= withHaversine;
    }

    /**
     * For Coordinate, y is the latitude and x is the longitude.
     */
    @Override
    public double getY() {
        return latitude;
    }

    @Override
    public double getX() {
        return longitude;
    }

    public double getDistance() {
        return distance;
    }

    public double getElevation() {
        return elevation;
    }

    public Long getPointId() {
        return pointId;
    }

    @Override
    public boolean equals(Object o) {
        // Points are equal when latitude and longitude match exactly; ids, elevation and distance
        // are ignored, and other types fall back to identity.
        if (o instanceof TrailPoint) {
            TrailPoint tp = (TrailPoint) o;
            return latitude == tp.latitude && longitude == tp.longitude;
        }

        return super.equals(o);
    }

    /**
     * Built on the first call and kept, so later setLatitude or setLongitude calls do not change
     * it.
     */
    public LatLng getLatLng() {
        if (latLng == null)
            latLng = new LatLng(latitude, longitude);
        return latLng;
    }

    public Long getNodeId() {
        return nodeId;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public String getLabel() {
        return label;
    }

    public long getRouteId() {
        return routeId;
    }

    public long getRouteType() {
        return routeType;
    }

    public long getTrailId(){
        return trailId;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public void setPointId(Long pointId) {
        this.pointId = pointId;
    }

    /**
     * Unlike the constructor, this stores the value without range checks or rounding.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("trailId: ").append(getTrailId())
                .append(" lat: ").append(getY())
                .append(" lng: ").append(getX())
                .append(" elevation: ").append(getElevation())
                .append(" distance: ").append(getDistance())
                .append(" pointIndex: ").append(getPointIndex())
                .toString();
    }

    public void setNodeId(Long nodeId) {
        this.nodeId = nodeId;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public void setRouteType(long routeType) {
        this.routeType = routeType;
    }

    /**
     * Room ignores this constructor, so rows read from the database go through the seven-argument
     * one and its checks and rounding.
     */
    @Ignore
    public TrailPoint() {
    }

    public TrailPoint(long routeId, long trailId, double latitude, double longitude,
                      double elevation, double distance, int pointIndex) {
        this.routeId = routeId;
        this.trailId = trailId;

        setLatitudeChecked(latitude);
        setLongitudeChecked(longitude);
        setElevationChecked(elevation);
        setDistance(distance);
        setPointIndex(pointIndex);
    }
}
