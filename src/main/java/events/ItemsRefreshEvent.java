package events;

/**
 * The map location info needs to be shown again.
 */
public class ItemsRefreshEvent {
}
