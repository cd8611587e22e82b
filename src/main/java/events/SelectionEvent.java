/*
 * Event holding the selected waypoint, set once in the constructor and returned unchanged by
 * getWaypoint.
 */
package events;

import com.telrerix.internals.model.WaypointBase;

/**
 * A waypoint was selected.
 */
public class SelectionEvent {
    private final WaypointBase waypoint;

    public SelectionEvent(WaypointBase waypoint) {
        this.waypoint = waypoint;
    }

    public WaypointBase getWaypoint() {
        return waypoint;
    }
}
