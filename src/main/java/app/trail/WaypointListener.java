package app.trail;

import com.telrerix.internals.model.Trail;

/**
 * Listener for guide state and trail changes.
 */
public interface WaypointListener {

    void onTrailChanged(Trail trail);
    void onGuideChanged(ChartPoint state);
}
