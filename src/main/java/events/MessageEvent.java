package events;

import app.social.CheckinList;

/**
 * A list of check-ins is shown on the map.
 */
public class MessageEvent {
    private final CheckinList checkins;

    public MessageEvent(CheckinList checkins) {
        this.checkins = checkins;
    }

    public CheckinList getCheckins() {
        return checkins;
    }
}
