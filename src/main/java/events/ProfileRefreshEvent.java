package events;

/**
 * The profile waypoints need to be shown again.
 */
public class ProfileRefreshEvent {
}
