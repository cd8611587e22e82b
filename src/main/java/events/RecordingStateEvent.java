package events;

/**
 * Track recording started, stopped or finished.
 */
public class RecordingStateEvent {
}
