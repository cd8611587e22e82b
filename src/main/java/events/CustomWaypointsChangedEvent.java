package events;

/**
 * The custom waypoints were synchronized with the backend.
 */
public class CustomWaypointsChangedEvent {
}
