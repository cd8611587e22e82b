package waypoint;

/**
 * Told which waypoint category a row of the displayed-waypoints list opens.
 */
public interface WaypointSelectionListener {
    void onWaypointSelected(String id);
}
