package events;

/**
 * The map needs to be attached again.
 */
public class PanelResetEvent {
}
