package app.trail;

import com.telrerix.internals.model.WaypointBase;

/**
 * Orders waypoints by their distance along the main trail, in the list's direction; equal
 * distances keep their order.
 */
public class UserRelationship extends BaseWaypointComparator {

    @Override
    public int compare(WaypointBase loc1, WaypointBase loc2) {
        int val = Double.compare(loc1.getMainTrailDistance(), loc2.getMainTrailDistance());
        return ascending ? val : -val;
    }
}
