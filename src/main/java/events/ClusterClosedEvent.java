package events;

/**
 * The open cluster panel was closed.
 */
public class ClusterClosedEvent {
}
