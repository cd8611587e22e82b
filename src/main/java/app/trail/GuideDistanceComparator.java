package app.trail;

import com.telrerix.internals.model.Route;
import com.telrerix.internals.model.WaypointBase;

/**
 * Orders waypoints by their distance along one trail of a guide or custom route, in the list's
 * direction. A waypoint with no stored distance on that trail (-1) comes first.
 */
public class GuideDistanceComparator extends BaseWaypointComparator {

    private final Route route;
    private final long trailId;

    public GuideDistanceComparator(Route route, long trailId) {
        this.route = route;
        this.trailId = trailId;
    }

    @Override
    public int compare(WaypointBase loc1, WaypointBase loc2) {
        int val = Double.compare(loc1.getGuideTrailDistance(route, trailId), loc2.getGuideTrailDistance(route, trailId));
        return ascending ? val : -val;
    }
}
