package events;

/**
 * The selection shown in details is reset.
 */
public class ResetSelectionEvent {
}
