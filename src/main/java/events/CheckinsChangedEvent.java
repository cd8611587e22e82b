package events;

/**
 * The check-ins shown on the chart changed.
 */
public class CheckinsChangedEvent {
}
