package events;

/**
 * Social relations changed; the main list is refreshed.
 */
public class DetailsEvent {
}
