package app.trail;

import app.di.AppContainer;
import app.util.UnitFormatter;

/**
 * A position and the trails near it, as a check-in or the current location describes it. The
 * trail matches are looked up once per position, on first use.
 */
public class CheckinDraft {

    private double latitude;
    private double longitude;
    private TrailMatchList trailMatches;

    public CheckinDraft(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * A new position drops the matches of the old one.
     */
    public synchronized void update(double latitude, double longitude) {
        if (this.latitude != latitude || this.longitude != longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
            trailMatches = null;
        }
    }

    /**
     * Drops the matches, e.g. when the route changed; they are looked up again on next use.
     */
    public synchronized void reset() {
        trailMatches = null;
    }

    /**
     * Exactly 0,0 counts as unset.
     */
    public boolean isValid() {
        return latitude != 0 || longitude != 0;
    }

    /**
     * The trails near the position, nearest first; empty while no route is loaded.
     */
    public synchronized TrailMatchList getTrailMatches() {
        if (trailMatches == null) {
            NavigationManager navigation = AppContainer.getInstance().getNavigationManager();
            trailMatches = navigation.getCurrentRoute() != null
                    ? navigation.findNearestRoute(latitude, longitude) : new TrailMatchList();
        }
        return trailMatches;
    }

    /**
     * The distance of the matched point along its trail, in the user's units.
     */
    public String getDistance(TrailMatch match) {
        return UnitFormatter.formatDistanceNumber(match.getPoint().getDistance());
    }

    /**
     * The distance along the nearest trail, or the coordinates when no trail is near.
     */
    public String getLocationLabel() {
        TrailMatchList matches = getTrailMatches();
        if (matches.isEmpty()) {
            return UnitFormatter.formatCoordinates(latitude, longitude);
        }
        return getDistance(matches.nearestTrail());
    }
}
