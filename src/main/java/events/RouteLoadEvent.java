package events;

/**
 * A route was loaded.
 */
public class RouteLoadEvent {
}
