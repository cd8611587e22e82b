package events;

/**
 * The location info shown on the chart changed.
 */
public class InfoChangedEvent {
}
