package events;

import com.telrerix.internals.model.WaypointCustom;

/**
 * The waypoint editor was left: success opens the waypoint form, otherwise the waypoint is selected again.
 */
public class WaypointResultEvent {
    private final WaypointCustom waypoint;
    private final boolean success;

    public WaypointResultEvent(WaypointCustom waypoint, boolean success) {
        this.waypoint = waypoint;
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getWaypointId() {
        return waypoint != null ? waypoint.getWaypointGlobalId() : null;
    }
}
