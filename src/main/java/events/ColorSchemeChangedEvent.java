package events;

/**
 * The chart colour scheme changed.
 */
public class ColorSchemeChangedEvent {
}
