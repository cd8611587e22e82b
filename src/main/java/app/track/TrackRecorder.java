package app.track;

import android.location.Location;


import app.util.GeoUtils;

import logging.AppLog;

import app.core.DelayedDispatcher;

import events.TrackChangedEvent;

import java.util.LinkedList;

/**
 * Turns filtered GPS fixes into committed track points. Fixes gather in pendingPoints until they
 * span at least ACCUMULATED_COMMIT_DISTANCE meters past anchorPoint, or until a commit is forced.
 * The commit is then cleaned up, handed to the listener and added to the track's distance and
 * duration.
 */
class TrackRecorder
{
    private static final String TAG = "TrackRecorder";

    // accumulate points during this distance before committing the list
    private static final double ACCUMULATED_COMMIT_DISTANCE = 5.0;

    interface TrackPointListener
    {
        void onPointAdded(TrackPoint point);
    }

    private DelayedDispatcher eventBus;
    private TrackPointListener listener;
    private RecordedTrack track;
    private LinkedList<TrackPoint> pendingPoints;
    private TrackPoint anchorPoint;
    private double distance;
    private KalmanFilter filter;
    private float speed;
    private Location lastLocation;

    public TrackRecorder(DelayedDispatcher eventBus, RecordedTrack track, TrackPoint anchorPoint, com.telrerix.internals.model.TrackPoint anchorRawPoint, TrackPointListener listener)
    {
        this.eventBus = eventBus;
        this.track = track;
        this.listener = listener;
        pendingPoints = new LinkedList<>();
        this.anchorPoint = anchorPoint;
        // Start from the track's stored distance so new points keep adding to the same running
        // total.
        distance = track.getDistance();
        filter = new KalmanFilter();
        if (anchorPoint != null)
            filter.reset(anchorPoint.getY(), anchorPoint.getX(), anchorPoint.getElevation(), anchorPoint.getAccuracy(), System.currentTimeMillis());
        if (anchorRawPoint != null)
            processStoredLocation(anchorRawPoint, false);
    }

    /**
     * Distance covered during the recording that is not yet committed.
     *
     * @return Distance in meters from recording not yet committed.
     */
    private double getPendingDistance()
    {
        TrackPoint committedPt = anchorPoint;
        // at the beginning there is no anchor point but we would consider it 0.
        double committedDistance = (committedPt != null) ? committedPt.getDistance() : 0;
        // Example: anchor at 120 m and last pending point at 126 m gives 6 m, which reaches the 5
        // m commit threshold.
        double pendingDistance = pendingPoints.size() > 0 ? pendingPoints.getLast().getDistance() : 0;
        return pendingDistance - committedDistance;
    }

    /**
     * Processes the coordinates received from the GPS location listener.
     * Filters them, appends the filtered point to the pending points and commits them.
     *
     * @param latitude   latitude
     * @param longitude  longitude
     * @param altitude   altitude
     * @param accuracy   accuracy
     * @param speed2     speed
     * @param time       received coordinates time
     * @param isOverride force commit
     */
    private void processLocationPoint(double latitude, double longitude, double altitude,
                                       float accuracy, float speed2, long time, boolean isOverride)
    {
        AppLog.debug(TAG, "processLocationPoint(" + latitude + ", " + longitude + ", " + altitude + ", " + accuracy + ", " + time / 1000 + ")");
        // A rejected fix changes no recorder state.
        if (accuracy > 200f) {
            // filter out particularly bad locations
            AppLog.debug(TAG, "processLocationPoint(): Accuracy is too low - " + accuracy);
            return;
        }
        if (speed2 == 0.0f) {
            speed = 3.0f;
        } else {
            // set speed in m/s
            speed = speed2;
        }

        filter.update(latitude, longitude, altitude, accuracy, time, speed);
        double filteredLatitude = filter.getLatitude();
        double filteredLongitude = filter.getLongitude();
        double filteredAltitude = filter.getAltitude();
        double distanceFromPrevLocation = 0;

        // Measure from the newest pending point, or from the anchor when nothing is pending. With
        // neither, the first point adds 0 m.
        TrackPoint prevLocation = anchorPoint;
        if (pendingPoints.size() > 0)
            prevLocation = pendingPoints.getLast();
        if (prevLocation != null)
        {
            // GeoUtils.haversineDistance takes (lat1, lat2, lon1, lon2). getY is latitude and getX
            // is longitude.
            distanceFromPrevLocation = GeoUtils.haversineDistance(filteredLatitude, prevLocation.getY(), filteredLongitude, prevLocation.getX());
            AppLog.debug(TAG, "processLocationPoint(): distanceFromPrevLocation=" + distanceFromPrevLocation + " , activeRecordedTrackDistance=" + distance);
        }
        // This sum is provisional. commitPoints recomputes distances after merging and resets this
        // field to the committed value.
        distance += distanceFromPrevLocation;
        TrackPoint currLocation = new TrackPoint(track.getTrackId(), filteredLatitude, filteredLongitude, filteredAltitude, accuracy, distance, time);
        pendingPoints.add(currLocation);
        commitPoints(isOverride);
        // re-anchor the filter on the last committed point
        if (anchorPoint != null)
            filter.reset(anchorPoint.getY(), anchorPoint.getX(), anchorPoint.getElevation(), anchorPoint.getAccuracy(), System.currentTimeMillis());
    }

    private void processLocation(Location location, boolean isOverride)
    {
        lastLocation = location;
        processLocationPoint(location.getLatitude(), location.getLongitude(), location.getAltitude(),
                              location.getAccuracy(), location.getSpeed(), location.getTime(), isOverride);
    }

    private void processStoredLocation(com.telrerix.internals.model.TrackPoint location, boolean isOverride)
    {
        processLocationPoint(location.getLatitude(), location.getLongitude(), location.getAltitude(),
                              location.getAccuracy(), location.getSpeed(), location.getTime(), isOverride);
    }

    /**
     * Commit pending points into commited points.
     * Duplicate points are removed first.
     * The first point becomes the anchor point if there is none yet.
     * The subsequent points that are less than 5 meters
     * apart will be merged into one.
     *
     * @param isOverride force commit
     */
    private void commitPoints(boolean isOverride)
    {
        if (getPendingDistance() < ACCUMULATED_COMMIT_DISTANCE && !isOverride)
            return;
        int i;
        // ------------------------------------------------------------------------------------------------------
        // remove duplicate points
        // ------------------------------------------------------------------------------------------------------
        i = 1;
        while (i < pendingPoints.size())
        {
            TrackPoint prevPoint = pendingPoints.get(i - 1);
            TrackPoint currPoint = pendingPoints.get(i);
            // Only exact coordinate matches are dropped here. Nearby points are left to the merge
            // step below.
            if (prevPoint.getY() == currPoint.getY() && prevPoint.getX() == currPoint.getX())
                pendingPoints.remove(i);
            else
                i++;
        }

        // ----------------------------------------------------------------------------------------------------------------
        // merge two points that are very close to each other
        // ----------------------------------------------------------------------------------------------------------------
        i = 1;
        while (i < pendingPoints.size())
        {
            TrackPoint prevPoint = pendingPoints.get(i - 1);
            TrackPoint currPoint = pendingPoints.get(i);
            // With no anchor yet, the first pending point becomes the anchor and is never merged
            // away. It is still passed to the listener below.
            if (i == 1 && anchorPoint == null)
            {
                anchorPoint = prevPoint;
                i++;
                continue;
            }
            double distance = GeoUtils.haversineDistance(prevPoint.getY(), currPoint.getY(), prevPoint.getX(), currPoint.getX());
            // Separate 5 m literal for merging, independent of ACCUMULATED_COMMIT_DISTANCE.
            if (distance < 5)
            {
                // we merge the second point to the first one
                TrackPoint mergedPoint = new TrackPoint(track.getTrackId(), (prevPoint.getY() + currPoint.getY()) / 2,
                                                        (prevPoint.getX() + currPoint.getX()) / 2, (prevPoint.getElevation() + currPoint.getElevation()) / 2,
                                                        (prevPoint.getAccuracy() + currPoint.getAccuracy()) / 2, 0, prevPoint.getTime());
                pendingPoints.remove(i);
                // i is not advanced, so the merged point can absorb the next one too. Three points
                // 2 m apart collapse into one.
                pendingPoints.set(i - 1, mergedPoint);
            } else
                i++;
        }

        // -----------------------------------------------------------------------------
        // re-calculate distance between points and pass them to the listener
        // -----------------------------------------------------------------------------
        TrackPoint prevPoint = anchorPoint;
        // Distances are rebuilt from the anchor because merging moved points and zeroed their
        // distances.
        for (i = 0; i < pendingPoints.size(); i++)
        {
            TrackPoint point = pendingPoints.get(i);
            if (prevPoint != null)
            {
                double distance = GeoUtils.haversineDistance(prevPoint.getY(), point.getY(), prevPoint.getX(), point.getX());
                point.setDistance(prevPoint.getDistance() + distance);
            }
            listener.onPointAdded(point);
            prevPoint = point;
        }
        // Never empty here: every call follows an add, and the loops above always keep the first
        // element.
        TrackPoint lastPoint = pendingPoints.getLast();
        if (anchorPoint != null)
        {
            // Times are in milliseconds. An anchor at 10,000 and a last point at 40,000 add 30,000
            // ms.
            long duration = lastPoint.getTime() - anchorPoint.getTime();
            track.addDuration(duration);
        }
        // last committed point will be anchor point for samples we will record in the future
        anchorPoint = lastPoint;
        // cache the distance value to be used as prev distance value for accumulating
        // distance new point
        track.setDistance(lastPoint.getDistance());
        // The cast truncates, so 12.9 m is stored as 12.
        track.setLengthMeters((int) anchorPoint.getDistance());
        distance = anchorPoint.getDistance();
        pendingPoints.clear();
        // Posted only after track distance and duration are updated.
        eventBus.post(new TrackChangedEvent());
    }

    void flushUpdates()
    {
        // Only runs when more than one point is waiting and a live Location has been seen.
        if (lastLocation != null && pendingPoints.size() > 1)
        {
            AppLog.debug(TAG, "flushLocationUpdates()");
            // restart filtering with a fresh filter and force a commit
            filter = new KalmanFilter();
            // Feeds the last fix again with isOverride set, so the remaining pending points are
            // committed whatever their span.
            processLocation(lastLocation, true);
        }
    }

    public TrackPoint getAnchorPoint()
    {
        return anchorPoint;
    }

    public void onLocationChanged(Location location)
    {
        processLocation(location, false);
    }
}
