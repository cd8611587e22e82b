package events;

import com.telrerix.internals.model.Checkin;

/**
 * Centers the map on a check-in.
 */
public class CheckinEvent {
    private final Checkin checkin;

    public CheckinEvent(Checkin checkin) {
        this.checkin = checkin;
    }

    public Checkin getCheckin() {
        return checkin;
    }
}
