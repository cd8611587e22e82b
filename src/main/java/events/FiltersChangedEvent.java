package events;

import com.telrerix.internals.model.WaypointBase;

/**
 * The shown waypoints changed; the waypoint is set when one was saved or deleted.
 */
public class FiltersChangedEvent {
    private final WaypointBase waypoint;

    public FiltersChangedEvent() {
        this(null);
    }

    public FiltersChangedEvent(WaypointBase waypoint) {
        this.waypoint = waypoint;
    }

    public WaypointBase getWaypoint() {
        return waypoint;
    }
}
