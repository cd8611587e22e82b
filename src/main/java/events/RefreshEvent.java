package events;

/**
 * The location service state changed.
 */
public class RefreshEvent {
}
