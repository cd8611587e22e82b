package events;

/**
 * The trip shown on the chart changed.
 */
public class TripChangedEvent {
}
