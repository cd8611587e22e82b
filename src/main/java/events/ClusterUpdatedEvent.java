package events;

/**
 * The open cluster changed.
 */
public class ClusterUpdatedEvent {
}
