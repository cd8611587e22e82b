/*
 * One location fix (position, altitude, accuracy, speed, time) that computes nearby trail points
 * on demand. Two cache slots, default and filtered, each hold a NearbyResults built on first use
 * from the NavigationManager's active trip and routes. update clears both slots, and reset also
 * resets the reused CheckinDraft. The mode set at construction (0 from a Location, 1 otherwise)
 * picks the search strategy.
 */
package com.telrerix.internals.model;

import android.location.Location;

import app.di.AppContainer;
import app.trail.CheckinDraft;
import app.trail.NavigationManager;
import app.util.GeoUtils;

import java.util.ArrayList;
import java.util.List;

public class TrackPoint {

    /**
     * A single draft created on first getLatLng and overwritten with the current position on each
     * later call.
     */
    private CheckinDraft latLng;
    private double latitude;
    private double longitude;
    private double altitude;
    private float accuracy;
    private float speed;
    private long time;
    /**
     * 0 for points built from a Location and 1 for every other constructor; NearbyResults reads
     * it.
     */
    private int mode;
    private NearbyResults cacheDefault;
    private NearbyResults cacheFiltered;

    /**
     * Nearby points on the active trip and on all routes for one location.
     * Separate instances are cached for each value of the mode flag.
     */
    private static class NearbyResults {
        TrailPoint nearest;
        List<TrailPoint> candidates;
        List<String> names;

        /**
         * Results are fixed when built, so trip or route changes are not seen until update or
         * reset clears the caches. nearest stays null without an active trip. candidates and names
         * stay null if getAll returns null; otherwise they are parallel lists, with names[i] being
         * the route of candidates[i].
         */
        NearbyResults(double lat, double lng, int mode) {
            NavigationManager nav = AppContainer.getInstance().getNavigationManager();
            Guide trip = nav.getActiveTrip();
            if (trip != null) {
                nearest = findNearestOnTrip(trip, lat, lng, mode);
            }
            List<CustomRoute> allRoutes = nav.getRoutes().getAll();
            if (allRoutes != null) {
                candidates = new ArrayList<>();
                names = new ArrayList<>();
                for (Route route : allRoutes) {
                    TrailPoint tp = findNearestOnRoute(route, lat, lng, mode);
                    if (tp != null) {
                        candidates.add(tp);
                        names.add(route.getName());
                    }
                }
            }
        }

        private TrailPoint findNearestOnTrip(Guide trip, double lat, double lng, int mode) {
            Route trackFile = trip.getTrackFile();
            // Modes 0 and any other value search within 40000 m of the trip track; mode 1 takes
            // the nearest point with no limit.
            if (mode == 0) {
                return trackFile.findNearestInRange(lat, lng, 40000.0);
            } else if (mode == 1) {
                return trackFile.findNearest(lat, lng);
            } else {
                return trackFile.findNearestInRange(lat, lng, 40000.0);
            }
        }

        private TrailPoint findNearestOnRoute(Route rt, double lat, double lng, int mode) {
            // Both branches search 100 m, and mode 0 goes through the fallback method, which in
            // Route runs the same check.
            if (mode == 0) {
                return rt.findNearbyPointFallback(lat, lng, 100.0);
            }
            return rt.findNearbyPoint(lat, lng, 100.0);
        }
    }

    private NearbyResults getDefaultResults() {
        if (cacheDefault == null) {
            cacheDefault = new NearbyResults(this.latitude, this.longitude, mode);
        }
        return cacheDefault;
    }

    private NearbyResults getResults(boolean filteredMode) {
        // Both slots are built with the same mode, so the flag only chooses which cached object is
        // returned.
        if (filteredMode) {
            if (cacheFiltered == null) {
                cacheFiltered = new NearbyResults(this.latitude, this.longitude, mode);
            }
            return cacheFiltered;
        }
        return getDefaultResults();
    }

    public float getAccuracy() {

        return accuracy;
    }

    public double getAltitude() {

		return altitude;
    }

    public List<String> getNames(boolean filteredMode) {

        return getResults(filteredMode).names;
    }

    public List<TrailPoint> getCandidates(boolean filteredMode) {

        return getResults(filteredMode).candidates;
    }

    public CheckinDraft getLatLng() {

        // Returns the same object on each call, so a reference taken earlier also sees the new
        // coordinates.
        if (latLng == null) {
            latLng = new CheckinDraft(latitude, longitude);
        } else {
			latLng.update(latitude, longitude);
		}
        return latLng;
    }

    public double getLatitude() {

        return latitude;
    }

    public double getLongitude() {

        return longitude;
    }

    /**
     * Same result as getNearest(false).
     */
    public TrailPoint getNearestDefault() {

        return getDefaultResults().nearest;
    }

    /**
     * Get the nearest point on the active trip.
     *
     * @param filteredMode Selects which cached result set is used.
     * @return The nearest point in range. Null if nothing found.
     */

    public TrailPoint getNearest(boolean filteredMode) {
        return getResults(filteredMode).nearest;
    }

    public float getSpeed() {

        return speed;
    }

    public long getTime() {

        return time;
    }

    public TrackPoint(Location loc) {

        // Takes accuracy, speed and time from the fix and uses mode 0.
        this(loc.getLatitude(), loc.getLongitude(), loc.getAltitude(), loc.getAccuracy(), loc.getSpeed(), loc.getTime(), 0);
    }

    public TrackPoint(TrailPoint trailPoint) {
        // TrailPoint Y is latitude and X longitude; accuracy is 1, speed 0, time the current
        // clock, and mode 1.
        this(trailPoint.getY(), trailPoint.getX(), trailPoint.getElevation(), 1, 0, System.currentTimeMillis(), 1);
    }

    public TrackPoint(double latitude, double longitude, double altitude, float speed, long time) {

        // Fixes accuracy at 1 and mode at 1.
        this(latitude, longitude, altitude, 1, speed, time, 1);
    }

    public TrackPoint(double latitude, double longitude, double altitude, float accuracy, float speed, long time, int cacheMode) {

        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.speed = speed;
        this.time = time;
        this.mode = cacheMode;
    }

    public void update(Location loc) {

        // Copies position, altitude, accuracy and time from the fix, leaving speed and mode as
        // they were.
        latitude = loc.getLatitude();
        longitude = loc.getLongitude();
        altitude = loc.getAltitude();
        accuracy = loc.getAccuracy();
        time = loc.getTime();
        // Both caches depend on the position, so they are dropped and rebuilt on next use.
        cacheDefault = null;
        cacheFiltered = null;
    }

    public boolean updateIfMoved(Location loc) {

        double distMetersChange = GeoUtils.haversineDistance(loc.getLatitude(), latitude, loc.getLongitude(), longitude);
        // Moves under 3 m keep the old fix and its caches. Example: a 2 m jitter returns false,
        // and a 5 m move updates and returns true. Distance is measured from the last accepted
        // position, so repeated small steps do not update until their total reaches 3 m.
        if (distMetersChange < 3.0) {
            return false;
        }
        update(loc);
        return true;
    }

    public void reset() {

        // Position is kept; only the derived results and the draft are reset.
        cacheDefault = null;
        cacheFiltered = null;
        if (latLng != null) {
            latLng.reset();
        }
    }

    @Override
    public String toString() {

        return "lat/lng: " + latitude + ", " + longitude + ", ";
    }
}
