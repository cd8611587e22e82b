package events;

/**
 * The recording preferences changed.
 */
public class PreferencesChangedEvent {
}
