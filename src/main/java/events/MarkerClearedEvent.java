package events;

/**
 * The selected check-in was cleared.
 */
public class MarkerClearedEvent {
}
