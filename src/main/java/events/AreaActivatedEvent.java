package events;

/**
 * An area was marked read.
 */
public class AreaActivatedEvent {
}
