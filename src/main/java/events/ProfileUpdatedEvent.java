package events;

/**
 * The user profile was updated.
 */
public class ProfileUpdatedEvent {
}
