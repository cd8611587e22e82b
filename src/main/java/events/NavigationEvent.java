package events;

/**
 * The map was resumed.
 */
public class NavigationEvent {
}
