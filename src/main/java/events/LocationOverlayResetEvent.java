package events;

/**
 * The location overlay needs to be rebuilt.
 */
public class LocationOverlayResetEvent {
}
