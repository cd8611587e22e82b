/*
 * Finds, for a reference waypoint, the waypoints just before and after it in a distance-sorted
 * list. Distances are measured along a given trail, or along the main trail when no trail is
 * given. The constructor does all the work once and the getters only read its results. The pair is
 * swapped for routes that are not in their default direction. The gap to each neighbour falls back
 * to a tie-breaker when both distances coincide.
 */
package app.trail;

import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.Route;
import com.telrerix.internals.model.Trail;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.WaypointBase;
import com.telrerix.internals.model.WaypointTrailDistance;

import app.di.AppContainer;
import app.util.GeoUtils;

import java.util.List;

/**
 * Finds the waypoints adjacent to a reference waypoint on a trail.
 */
public class NeighborWaypoints {

    // first waypoint at or beyond the reference distance (swapped with next when the direction is not the default one)
    private WaypointBase previous;

    // waypoint just before it in the list (swapped with previous when the direction is not the default one)
    private WaypointBase next;

    /**
     * Gaps to the neighbours; each stays null when its neighbour is missing, and the getters then
     * report 0.
     */
    private Double nextDistance;
    private Double previousDistance;

    private String note;
    private Trail trail;

    NeighborWaypoints(Route guide, Trail trail, List<WaypointBase> waypoints, WaypointBase ref, String note) {
        this.trail = trail;
        this.note = note;
        long trailId;
        if (trail != null) {
            trailId = trail.getId();
        }
        else {
            // Without a trail, the first trail the reference lies on is kept for getTrailPoint,
            // but trailId stays 0, so main trail distances are used.
            if (ref.getGuideTrailDistances().size() > 0) {
                this.trail = guide.getRouteInfo().getTrailById(ref.getGuideTrailDistances().get(0).getTrailId());
            }
            trailId = 0;
        }

        double distance = trailId == 0 ? ref.getMainTrailDistance() : ref.getGuideTrailDistance(guide, trailId);
        if (distance == -1) {
            // not found, return zero distances
            return;
        }
        TrailGuideRoute routeGuide;
        if (guide instanceof TrailGuideRoute) {
            routeGuide = (TrailGuideRoute) guide;
        }
        else {
            // For a custom route, the default-direction check uses the guide data of the main
            // route it is based on.
            String uniqueKey = ((CustomRoute) guide).getMainRouteParseId();
            routeGuide = AppContainer.getInstance().getDataManager().getGuideData(uniqueKey);
        }

        int cnt = waypoints.size();
        // Scans in list order for the first waypoint at or beyond the reference distance that is
        // not the reference itself; entries without a distance on this trail (-1) are skipped.
        for (int i = 0; i < cnt; i++) {
            WaypointBase waypoint = waypoints.get(i);
            double pointDist = trailId == 0 ? waypoint.getMainTrailDistance() : waypoint.getGuideTrailDistance(guide, trailId);
            if (pointDist == -1) {

                continue;
            }

            if (pointDist >= distance) {
                if (!waypoint.getWaypointGlobalId().equals(ref.getWaypointGlobalId())) {
                    // A waypoint tied with the reference is passed over when the reference
                    // directly follows it in the list, so the pick lands past the reference.
                    if (pointDist != distance || i >= cnt - 1 || !waypoints.get(i+1).getWaypointGlobalId().equals(ref.getWaypointGlobalId())) {
                        previous = waypoint;
                        if (i > 0) {
                            next = waypoints.get(i-1);
                            if (next.getWaypointGlobalId().equals(ref.getWaypointGlobalId())) {
                                // exception - waypoint appears two times
                                if (cnt > 2 && i > 1) {
                                    next = waypoints.get(i-2);
                                }
                                else {
                                    next = null;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }

        // When nothing lies at or beyond the reference, previous stays null and next is the last
        // entry, or the one before it when the last is the reference.
        if (previous == null && cnt > 0) {
            next = waypoints.get(cnt-1);
            if (next.getWaypointGlobalId().equals(ref.getWaypointGlobalId())) {
                // exception - waypoint appears two times
                if (cnt > 1) {
                    next = waypoints.get(cnt-2);
                }
                else {
                    next = null;
                }
            }
        }

        if (!routeGuide.isDefaultDirection()) {
            // reverse waypoints
            WaypointBase w = previous;
            previous = next;
            next = w;
        }

        if (next != null) {
            nextDistance = distanceGap (ref, distance, next, guide, trailId);
        }

        if (previous != null) {
            previousDistance = distanceGap (ref, distance, previous, guide, trailId);
        }
    }

    /**
     * Absolute difference of trail distances; a difference below 0.0001 counts as a tie and is
     * replaced by the tie-breaker.
     */
    private double distanceGap(WaypointBase ref, double distance, WaypointBase compare, Route guide, long trailId) {
        double dist = trailId == 0 ? compare.getMainTrailDistance() : compare.getGuideTrailDistance(guide, trailId);
        double result = Math.abs(dist - distance);
        if (result < 0.0001) {
            // include tie-breaker
            result = tieBreakDistance(ref, compare);
        }

        return result;
    }

    /**
     * Returns the first non-zero difference over the reference's guide trail distances, comparing
     * on the same route type, guide and trail; if all match, it falls back to the haversine
     * distance between the two coordinates.
     */
    private double tieBreakDistance(WaypointBase ref, WaypointBase compare) {
        for (WaypointTrailDistance dist: ref.getGuideTrailDistances()) {

            double dist2 = compare.getGuideTrailDistance(dist.getRouteType(), dist.getGuideDataId(), dist.getTrailId());
            double delta = Math.abs(dist.getDistance() - dist2);
            if (delta > 0) {
                return delta;
            }
        }


        return GeoUtils.haversineDistance(ref.getLatitude(), compare.getLatitude(), ref.getLongitude(), compare.getLongitude());
    }

    public String getNote() {
        return note;
    }

    /**
     * Reports the gap stored for the waypoint held in previous, or 0 when previous is null.
     */
    public double getNextDistance() {
        double distance = 0;
        if (previous != null) {
            distance = previousDistance;
        }
        return distance;
    }

    public WaypointBase getPrevious() {
        return previous;
    }

    /**
     * Reports the gap stored for the waypoint held in next, or 0 when it was never computed.
     */
    public double getPreviousDistance() {
        double distance = 0;
        if (nextDistance != null) {
            distance = nextDistance;
        }
        return distance;
    }

    public WaypointBase getNext() {
        return next;
    }

    public Trail getTrailPoint() {
        return trail;
    }

    public boolean hasPrevious() {
        return previous != null;
    }

    public boolean hasNext() {
        return next != null;
    }
}
