package events;

import com.telrerix.internals.model.Checkin;

/**
 * A check-in was selected on the map.
 */
public class CheckinSelectedEvent {
    private final Checkin checkin;

    public CheckinSelectedEvent(Checkin checkin) {
        this.checkin = checkin;
    }

    public Checkin getCheckin() {
        return checkin;
    }
}
