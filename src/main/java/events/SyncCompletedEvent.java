package events;

/**
 * A synchronization with the backend completed.
 */
public class SyncCompletedEvent {
}
