package events;

/**
 * The waypoint categories need to be rebuilt.
 */
public class CategoryRefreshEvent {
}
