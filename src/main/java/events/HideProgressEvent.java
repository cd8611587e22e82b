package events;

/**
 * Comment synchronization ended; progress is hidden.
 */
public class HideProgressEvent {
}
