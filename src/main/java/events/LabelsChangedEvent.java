package events;

/**
 * The chart labels changed.
 */
public class LabelsChangedEvent {
}
