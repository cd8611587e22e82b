package events;

/**
 * The map tile overlay changed; posted sticky.
 */
public class TileOverlayChangedEvent {
}
