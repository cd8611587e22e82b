package events;

import com.telrerix.internals.model.WaypointCustom;

/**
 * A custom waypoint needs a location chosen on the map.
 */
public class WaypointCreatedEvent {
    private final WaypointCustom waypoint;

    public WaypointCreatedEvent(WaypointCustom waypoint) {
        this.waypoint = waypoint;
    }

    public WaypointCustom getWaypoint() {
        return waypoint;
    }
}
