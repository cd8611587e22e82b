package events;

/**
 * The waypoint selection was cleared.
 */
public class SelectionClearedEvent {
}
