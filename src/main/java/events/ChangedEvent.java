package events;

/**
 * The account changed after sign-out.
 */
public class ChangedEvent {
}
