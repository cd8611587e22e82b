package events;

/**
 * The user signed in.
 */
public class SignInEvent {
}
