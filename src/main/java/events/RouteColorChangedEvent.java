package events;

/**
 * The colour of the current route changed.
 */
public class RouteColorChangedEvent {
}
