package events;

/**
 * The drawer opens another screen; the map and main screen leave their current mode.
 */
public class ResumeEvent {
}
