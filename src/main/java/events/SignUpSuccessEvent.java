package events;

/**
 * The user signed up.
 */
public class SignUpSuccessEvent {
}
