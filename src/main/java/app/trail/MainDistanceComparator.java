/*
 * Orders waypoints by main trail distance, reversed when the inherited ascending flag is false.
 */
package app.trail;

import com.telrerix.internals.model.WaypointBase;

public class MainDistanceComparator extends BaseWaypointComparator {

    @Override
    public int compare(WaypointBase loc1, WaypointBase loc2) {
        double distance1 = loc1.getMainTrailDistance();
        double distance2 = loc2.getMainTrailDistance();
        int val = Double.compare(distance1, distance2);
        // On equal distances the waypoint with the higher type comes first, whatever the
        // direction.
        if (val == 0) {
            return loc2.getType() - loc1.getType();
        }

        return ascending ? val : -val;
    }
}
