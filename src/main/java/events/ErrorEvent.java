package events;

import app.track.RecordedTrack;

/**
 * A recorded track is shown on the map.
 */
public class ErrorEvent {
    private final RecordedTrack track;

    public ErrorEvent(RecordedTrack track) {
        this.track = track;
    }

    public RecordedTrack getTrack() {
        return track;
    }
}
