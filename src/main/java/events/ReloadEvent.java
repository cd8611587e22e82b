package events;

import android.location.Location;

import com.telrerix.internals.model.TrackPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A new location fix arrived, with any earlier fixes of the same batch.
 */
public class ReloadEvent {
    private final TrackPoint track;
    private final List<Location> locations = new ArrayList<>();

    public ReloadEvent(TrackPoint track) {
        this.track = track;
    }

    public void addLocations(List<Location> locations) {
        this.locations.addAll(locations);
    }
}
