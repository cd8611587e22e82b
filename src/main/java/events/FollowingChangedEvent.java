package events;

/**
 * The set of followed hikers changed.
 */
public class FollowingChangedEvent {
}
