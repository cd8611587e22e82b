package events;

import app.track.RecordedTrack;

/**
 * The recorded tracks changed; the track is set when one was deleted.
 */
public class TracksChangedEvent {
    private final RecordedTrack track;

    public TracksChangedEvent() {
        this(null);
    }

    public TracksChangedEvent(RecordedTrack track) {
        this.track = track;
    }
}
