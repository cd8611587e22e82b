package events;

/**
 * The listed items changed.
 */
public class ListUpdatedEvent {
}
