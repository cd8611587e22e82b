/*
 * Wraps a fused location client that delivers high-accuracy updates through a pending intent to
 * RecurringCheckinsLocationReceiver, at an interval taken from frequency in seconds. setFrequency
 * has to be called before start, because start builds its request from the current frequency. The
 * running flag guards start and stop, so each acts only once per cycle. The class also turns raw
 * locations into a single reused TrackPoint for the controller.
 */
package com.telrerix.internals.social.recurring;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;

import logging.AppLog;

import com.telrerix.internals.model.TrackPoint;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import app.core.LocationPermissions;

public class RecurringCheckinsLocationService {
    /**
     * Seconds between updates, set from the controller's time-span threshold and multiplied by
     * 1000 for the request.
     */
    private int frequency;

    private PendingIntent pendingIntent;

    private FusedLocationProviderClient locationClient;

    private Location lastLocation;

    private TrackPoint lastLocationInfo;

    private boolean running;

    private Context context;

    interface CheckinListener {
    }

    RecurringCheckinsLocationService(Context context, RecurringCheckinController listener) {
        this.context = context;
        this.locationClient = LocationServices.getFusedLocationProviderClient(context);
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * One TrackPoint is reused and updated in place, so earlier callers see the newest fix. stop
     * resets it.
     */
    TrackPoint getLocationInfo(Location location) {
        if (lastLocationInfo == null) {
            lastLocationInfo = new TrackPoint(location);
        } else {
            lastLocationInfo.update(location);
        }
        return lastLocationInfo;
    }


    LocationRequest createLocationRequest() {
        LocationRequest request = LocationRequest.create();
        // The interval and fastest interval are equal, and the max wait is twice that, so updates
        // may arrive in batches. For example, 10800 s gives 10,800,000 ms and a max wait of
        // 21,600,000 ms.
        request.setInterval(frequency * 1000);
        request.setFastestInterval(frequency * 1000);
        request.setMaxWaitTime((int) (frequency * 1000 * 2.0f));
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return request;
    }

    boolean isRunning() {
        return running;
    }

    void setFrequency(int frequency) {
        AppLog.debug("RecurringCheckinsLocationService", "setFrequency");
        this.frequency = frequency;
    }

    @SuppressLint("MissingPermission")
    void start() {
        // Does nothing without foreground location permission or while already running; this
        // permission check is what the SuppressLint above covers.
        if (LocationPermissions.hasLocationPermission(context) && !running) {
            AppLog.debug("RecurringCheckinsLocationService", "start()");
            // Create the pending intent
            running = true;
            // A new receiver instance builds the pending intent, which is kept so stop can pass it
            // to removeLocationUpdates.
            pendingIntent = (new RecurringCheckinsLocationReceiver()).createPendingIntent(context);

            // And receive location updates through the pending intent
            locationClient.requestLocationUpdates(createLocationRequest(), pendingIntent);
        }
    }

    void stop() {
        AppLog.debug("RecurringCheckinsLocationService", "stop()");
        if (running) {
            running = false;
            // The same pending intent from start must be passed to remove the updates. Clearing
            // lastLocationInfo makes the next getLocationInfo build a fresh TrackPoint.
            locationClient.removeLocationUpdates(pendingIntent);
            lastLocationInfo = null;
            pendingIntent = null;
        }
    }

}
