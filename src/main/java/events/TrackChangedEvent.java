package events;

/**
 * The track being recorded got new points.
 */
public class TrackChangedEvent {
}
