package events;

/**
 * The social relations (followers, requests) changed.
 */
public class RelationsChangedEvent {
}
