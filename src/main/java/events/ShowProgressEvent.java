package events;

/**
 * Comment synchronization started; progress is shown.
 */
public class ShowProgressEvent {
}
