/*
 * Room entity for one trail of a route, keyed by route_parse_id and raw_id, with a color and line
 * width for drawing. Its points are not stored: setPoints fills them together with a matching
 * LatLng list, and all the geometry methods read them, so setPoints must be called first. The
 * lasso methods load this trail's TrailJunction rows through the DAO on each call and look for a
 * place where the trail meets itself. crossesLasso and crossesLassoEnd then compare distances
 * along the trail to decide whether the way between two points is shorter through a junction.
 */
package com.telrerix.internals.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import app.di.AppContainer;
import app.util.GeoUtils;
import logging.AppLog;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

@Entity( tableName = "Trails" )
public class Trail {

    @ColumnInfo( name = "color" )
    private Integer color;

    @ColumnInfo( name = "id" )
    @PrimaryKey( autoGenerate = true )
    private Long id;

    @ColumnInfo( name = "is_primary" )
    private boolean isPrimary;

    @ColumnInfo( name = "line_width" )
    private Integer lineWidth;

    @ColumnInfo( name = "name" )
    private String name;

    @Ignore
    private List<LatLng> latLngs;


    @NonNull
    @ColumnInfo( name = "route_parse_id", index = true )
    private String routeParseId;

    @ColumnInfo( name = "raw_id", index = true )
    private String rawId;

    @Ignore
    private List<TrailPoint> points;


    public Trail(@NonNull String routeParseId, String rawId, String name, boolean isPrimary, Integer color, Integer lineWidth ) {
        this.routeParseId = routeParseId;
        this.rawId = rawId;
        this.name = name;
        this.isPrimary = isPrimary;
        this.color = color;
        this.lineWidth = lineWidth;
    }

    /**
     * Runs a database query on every call. crossesLasso triggers it twice, once through
     * isWithinLassoRange and once directly.
     */
    private List<TrailJunction> loadSegments() {
        return AppContainer.getInstance().getDatabaseManager().getExportDao().getByTrailId(getId());
    }

    private double getLastDistance() {
        // The distance of the last point, which is the trail's full length; points must be set and
        // not empty.
        return points.get( points.size() - 1 ).getDistance();
    }

    /**
     * True only when both point indexes lie inside the lasso's index range, ends included; false
     * when no lasso is found.
     */
    private boolean isWithinLassoRange(TrailPoint p1, TrailPoint p2) {
        List<Integer> indexes = getLassoIndices();
        if ( indexes == null ) {
            return false;
        }

        int t1 = p1.getPointIndex();
        int t2 = p2.getPointIndex();
        int index0 = indexes.get(0);
        int index1 = indexes.get(1);
        return (t1 >= index0 && t1 <= index1) && (t2 >= index0 && t2 <= index1);
    }

    public Integer getColor() {
        return color;
    }

    public Long getId() {
        return id;
    }

    /**
     * Looks for two different junctions on the same raw trail where the first's this-index equals
     * the second's that-index, and the first spans at least 10 points. It returns the first such
     * junction's indexes in ascending order (this 40, that 12 gives [12, 40]), or null if there is
     * none.
     */
    public List<Integer> getLassoIndices() {
        List<TrailJunction> segments = loadSegments();
        List<Integer> indexes = new ArrayList<>();

        for (int i = 0; i < segments.size(); i++) {
            TrailJunction s1 = segments.get(i);
            for (int j = 0; j < segments.size(); j++) {
                if (j != i) {
                    TrailJunction s2 = segments.get(j);
                    if (s1.getThisTrailRawId().equals(s2.getThisTrailRawId())
                            && s1.getThisPointIndex() == s2.getThatPointIndex()
                            && Math.abs(s1.getThisPointIndex() - s1.getThatPointIndex()) >= 10) {
                        int i1 = s1.getThisPointIndex();
                        int i2 = s1.getThatPointIndex();

                        if (i1 < i2) {
                            indexes.add(0, i1);
                            indexes.add(1, i2);
                        } else {
                            indexes.add(0, i2);
                            indexes.add(1, i1);
                        }


                    }
                }
                if ( indexes.size() > 1 ) {
                    return indexes;
                }
            }
        }
        return null;
    }

    public Integer getLineWidth() {
        return lineWidth;
    }

    public String getName() {
        return name;
    }

    public String getRawId() {
        return rawId;
    }

    public List<LatLng> getLatLngs() {
        return latLngs;
    }

    public List<TrailPoint> getPoints() {
        return points;
    }

    @NonNull
    public String getRouteParseId() {
        return routeParseId;
    }

    public boolean crossesLasso(TrailPoint p1, TrailPoint p2 ) {
        if ( !isWithinLassoRange(p1, p2) ) {
            return false;
        }

        List<Integer> indexes = getLassoIndices();
        int i1 = indexes.get(0);
        int i2 = indexes.get(1);

        // An index beyond the loaded points is logged and treated as no crossing, so points.get
        // cannot throw.
        if ( points.size() <= i1 ) {
            AppLog.error( "Trail", "goThroughLassoOrigin(): trailId=" + rawId + ", routeParseId=" + routeParseId + ", points.size() <= index0: " + points.size() + " <= " + i1 );
            return false;
        }
        if ( points.size() <= i2 ) {
            AppLog.error( "Trail", "goThroughLassoOrigin(): trailId=" + rawId + ", routeParseId=" + routeParseId + ",  points.size() <= index1: " + points.size() + " <= " + i2 );
            return false;
        }

        TrailPoint l1 = points.get(i1);
        TrailPoint l2 = points.get(i2);


        // d1 is the distance along the trail between the two points. d2 is the distance from each
        // point outward to the lasso end on its own side. For example, with l1 at 100, l2 at 1100,
        // p1 at 150 and p2 at 1050: d1 = 900 and d2 = 50 + 50 = 100.
        double d1 = Math.abs(p1.getDistance() - p2.getDistance());
        double d2 = 0;
        if ( p1.getDistance() < p2.getDistance() ) {
            d2 = (p1.getDistance()-l1.getDistance()) + (l2.getDistance()-p2.getDistance());
        } else { // reversed
            d2 = (l2.getDistance()-p1.getDistance()) + (p2.getDistance()-l1.getDistance());
        }
        // True only when d2 is strictly shorter; a tie returns false.
        return !(d1 <= d2);
    }


    /**
     * Treats the trail's start and end as joined. d2 runs from each point out to its own end of
     * the trail. For example, with a length of 1000, p1 at 100 and p2 at 950: d1 = 850 and d2 =
     * 100 + 50 = 150, so the result is true.
     */
    public boolean crossesLassoEnd(TrailPoint p1, TrailPoint p2) {
        double d1 = Math.abs(p1.getDistance() - p2.getDistance());
        double lastDistance = getLastDistance();

        double d2;
        if ( p1.getDistance() < p2.getDistance() ) {
            d2 = p1.getDistance() + (lastDistance - p2.getDistance());
        } else {
            d2 = (lastDistance - p1.getDistance()) + p2.getDistance();
        }

        return !(d1 <= d2);
    }


    /**
     * Needs two junctions of the trail with itself that mirror each other with their indexes
     * swapped, at least 10 points apart, and whose two points lie within 5 meters by haversine.
     * points must be set and must cover those indexes.
     */
    public boolean isLassoClosed() {
        List<TrailJunction> segments = loadSegments();

        for (int i = 0; i < segments.size(); i++) {
            TrailJunction s1 = segments.get(i);
            for (int j = 0; j < segments.size(); j++) {
                if (j != i) {
                    TrailJunction s2 = segments.get(j);

                    // lasso has minimum length 10
                    if ( s1.getThisTrailRawId().equals(s1.getThatTrailRawId())
                         && s2.getThisTrailRawId().equals(s2.getThatTrailRawId())
                         && s1.getThisTrailRawId().equals(s2.getThisTrailRawId())
                         && s1.getThisPointIndex() == s2.getThatPointIndex()
                         && s1.getThatPointIndex() == s2.getThisPointIndex()
                         && Math.abs(s1.getThisPointIndex() - s1.getThatPointIndex()) >= 10 ) {
                        // the two junction points must lie within 5 of each other
                        TrailPoint p1 = points.get(s1.getThisPointIndex());
                        TrailPoint p2 = points.get(s1.getThatPointIndex());

                        double meters = GeoUtils.haversineDistance(p1.getY(), p2.getY(), p1.getX(), p2.getX());
                        if ( meters <= 5 ) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * points must not be empty. The first and last points must be strictly closer than 5, while
     * isLassoClosed also accepts exactly 5.
     */
    public boolean isLoop() {
        TrailPoint p1 = points.get(0);
        TrailPoint p2 = points.get(points.size()-1);
        return GeoUtils.haversineDistance(p1.getY(), p2.getY(), p1.getX(), p2.getX()) < 5;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Keeps the given list itself and rebuilds latLngs from it, so later changes to that list are
     * not mirrored in latLngs. A null list throws.
     */
    public void setPoints(List<TrailPoint> trailPoints) {
        points = trailPoints;
        this.latLngs = new ArrayList<>(points.size());
        for (TrailPoint p : points) {
            this.latLngs.add(p.getLatLng());
        }
    }
}
