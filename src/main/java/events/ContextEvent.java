package events;

/**
 * The user session was cleared at start-up.
 */
public class ContextEvent {
}
