package events;

/**
 * The location info changed.
 */
public class LocationInfoChangedEvent {
}
