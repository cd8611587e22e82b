/*
 * Keeps the fused location provider's update registration in step with three things: a user on/off
 * switch stored under "location_on", the chosen LocationMode, and whether the app is in the
 * foreground. Lifecycle calls and setModeType funnel into applyStateChanging. It stops updates,
 * re-requests them, or asks LocationSettingsResolver to check system settings, whose callback
 * onSettingsResolved then starts updates or turns the switch off. Fixes arrive through a
 * PendingIntent handled by LocationServiceBroadcastReceiver. They go to registered listeners and
 * are wrapped into a TrackPoint posted as a ReloadEvent, and several bus events reset that
 * TrackPoint.
 */
package com.telrerix.internals.services.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;

import app.core.LocationPermissions;
import app.prefs.AppPreferences;

import com.telrerix.internals.model.TrackPoint;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import events.DataChangedEvent;
import events.FiltersChangedEvent;
import events.RelationsChangedEvent;
import events.RefreshEvent;
import events.ReloadEvent;
import events.ResetEvent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import logging.AppLog;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core.DelayedDispatcher;

public class LocationService implements LocationSettingsResolver.SettingsCallback {

    private Context context;
    private DelayedDispatcher eventBus;
    private AppPreferences preferences;
    private LocationSettingsResolver settingsResolver;
    private FusedLocationProviderClient locationClient;
    /**
     * Set when toggleLocation has to ask for permission, so onRequestPermissionsResult acts only
     * on a result this class requested, and only once.
     */
    private boolean awaitingPermission;
    private boolean locationEnabled;
    /**
     * Starts as the stored preference. It is cleared the first time applyStateChanging falls
     * through to the settings check, so a startup "on" triggers that check only once.
     */
    private boolean wasLocationEnabled;
    /**
     * True from startLocationUpdates until stopLocationUpdates or disableLocation; while it is
     * set, checkSettings does nothing.
     */
    private boolean locationUpdatesActive;
    private LocationMode modeType = LocationMode.OnlyForeground;
    /**
     * Null until the first onResume, onPause or onAppBackgrounded, so the first of those always
     * reaches applyStateChanging.
     */
    private Boolean backgroundState;
    private Activity hostActivity;
    /**
     * Track built from the first fix after updates start; nulled by stopLocationUpdates so the
     * next fix starts a new TrackPoint.
     */
    private TrackPoint lastTrack;
    /**
     * Fastest interval in milliseconds of the last re-request, used here only in a log line; set
     * back to 0 when updates stop.
     */
    private long fastestInterval;
    private List<LocationUpdateListener> listeners = new ArrayList<LocationUpdateListener>(1);
    /**
     * Non-null exactly while startLocationUpdates has registered updates and stopLocationUpdates
     * has not run, so applyStateChanging and setModeType read it as "updates are running".
     */
    private PendingIntent updatePendingIntent;

    public enum LocationMode {
        FullContinuous, SaveContinuous, OnlyForeground
    }

    public interface LocationUpdateListener {
        void onLocation(Location location);
    }

    public LocationService(Context context, DelayedDispatcher eventBus, AppPreferences preferences) {
        this.context = context;
        this.eventBus = eventBus;
        this.preferences = preferences;
        locationEnabled = preferences.getBoolean("location_on", false);
        wasLocationEnabled = locationEnabled;
        locationClient = LocationServices.getFusedLocationProviderClient(context);
        settingsResolver = new LocationSettingsResolver();
        eventBus.register(this);
    }

    /**
     * Used when the settings check fails: turns the switch off, persists that, and posts
     * RefreshEvent so observers redraw the off state.
     */
    private void disableLocation() {
        locationEnabled = false;
        locationUpdatesActive = false;
        stopLocationUpdates();
        preferences.putBoolean("location_on", locationEnabled);
        preferences.commit();
        eventBus.post(new RefreshEvent());
    }

    /**
     * Picks one of three actions. In the background in OnlyForeground mode it stops updates. When
     * in the background, already registered, or fully off, it re-requests with the current mode.
     * Otherwise it runs the settings check. Example: location_on was stored true and the first
     * onResume arrives, so backgroundState is false, no intent exists and locationEnabled is true,
     * which takes the last branch.
     */
    private void applyStateChanging() {
        if (backgroundState != null && backgroundState && modeType == LocationMode.OnlyForeground) {
            stopLocationUpdates();
            AppLog.debug("LocationService", "applyStateChanging() -> stopLocationUpdates()");
        } else if (backgroundState != null && backgroundState || updatePendingIntent != null || !locationEnabled && !locationUpdatesActive && !wasLocationEnabled) {
            AppLog.debug("LocationService", "applyStateChanging() -> changeLocationUpdates()");
            updateLocationRequest();
        } else {
            wasLocationEnabled = false;
            checkSettings();
            AppLog.debug("LocationService", "applyStateChanging() -> checkSettingsAndStart()");
        }
    }

    @SuppressLint("MissingPermission")
    private void updateLocationRequest() {
        // Flushes batched fixes first so they are delivered under the old request before it is
        // replaced.
        locationClient.flushLocations();
        LocationRequest request = createLocationRequest();
        fastestInterval = request.getFastestInterval();
        request.getInterval();
        request.getPriority();
        try {
            // Removing and then requesting with the same PendingIntent replaces the old request's
            // intervals and priority. Failures are reported instead of thrown, so a lifecycle call
            // never crashes here.
            locationClient.removeLocationUpdates(updatePendingIntent);
            locationClient.requestLocationUpdates(request, updatePendingIntent);
        } catch (Exception e) {
            AppLog.reportException(e);
        }

        AppLog.debug("LocationService", "changeLocationUpdates(): modeType=" + modeType + ", " + "FastestInterval=" + fastestInterval);
    }

    /**
     * Runs only while a host activity is known (between onResume and onPause), because the
     * resolver may need it to show a system dialog; the answer comes back in onSettingsResolved.
     */
    private void checkSettings() {
        if (!locationUpdatesActive && hostActivity != null) {
            settingsResolver.checkLocationSettings(hostActivity, createLocationRequest(), this);
        }
    }

    @SuppressLint("MissingPermission")
    private void fetchLastKnownLocation() {
        AppLog.debug("LocationService", "getLastKnownLocation()");
        locationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                AppLog.debug("LocationService", "getLastKnownLocation(): onSuccess");
                // A last known fix is used only before any live fix has created lastTrack, so a
                // stale cached position never overwrites a newer one.
                if (location != null && lastTrack == null) {
                    List<Location> locations = new LinkedList<>();
                    locations.add(location);
                    handleLocations(locations, true);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                AppLog.debug("LocationService", "Error trying to get last GPS location");
            }
        });
    }

    /**
     * Intervals are in milliseconds. FullContinuous always asks for 5 s with 2 s fastest.
     * SaveContinuous drops to 60 s with 20 s fastest while in the background, and otherwise uses 5
     * s and 2 s, as OnlyForeground does.
     */
    private LocationRequest createLocationRequest() {
        LocationRequest request = LocationRequest.create();
        if (modeType == LocationMode.FullContinuous) {
            request.setInterval(5_000L);
            request.setFastestInterval(2_000L);
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        } else if (modeType == LocationMode.SaveContinuous) {
            if (backgroundState != null && backgroundState) {
                request.setInterval(60_000L);
                request.setFastestInterval(20_000L);
                request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            } else {
                request.setInterval(5_000L);
                request.setFastestInterval(2_000L);
                request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            }
        } else if (modeType == LocationMode.OnlyForeground) {
            request.setInterval(5_000L);
            request.setFastestInterval(2_000L);
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        }
        return request;
    }

    private void notifyListeners(Location location) {
        for (LocationUpdateListener listener : listeners) {
            listener.onLocation(location);
        }
    }

    /**
     * Ignores repeats of the same state, so for example two onPause calls in a row re-run
     * applyStateChanging only once.
     */
    private void onBackgroundChanged(boolean background) {
        if (backgroundState == null || backgroundState != background) {
            backgroundState = background;
            AppLog.debug("LocationService", "onBackgroundChanged(" + background + ") -> applyStateChanging()");
            applyStateChanging();
        }
    }

    /**
     * Listeners always get the first fix of the batch. With three fixes, listeners get fix 0, and
     * the ReloadEvent carries lastTrack plus fixes 0 and 1.
     */
    private void handleLocations(List<Location> locations, boolean force) {
        if (locations.size() > 0) {
            Location last = locations.get(0);
            notifyListeners(last);
            if (lastTrack == null) {
                lastTrack = new TrackPoint(last);
            } else {
                // A single fix that did not move the track is dropped unless forced (the last
                // known location path), so the bus is not flooded while standing still.
                if (!lastTrack.updateIfMoved(last) && !force && locations.size() == 1) {
                    return;
                }
            }
            ReloadEvent event = new ReloadEvent(lastTrack);
            if (locations.size() > 1) {
                event.addLocations(locations.subList(0, locations.size() - 1));
            }
            eventBus.post(event);
        }
    }

    /**
     * Success fetches the cached position for an immediate first fix and registers live updates;
     * failure turns the switch off and persists that.
     */
    @Override
    public void onSettingsResolved(boolean success) {
        if (success) {
            fetchLastKnownLocation();
            startLocationUpdates();
        } else {
            disableLocation();
        }
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        if (locationEnabled && LocationPermissions.hasLocationPermission(context)) {
            // Guards against registering a second PendingIntent when settings resolve again while
            // updates are already running.
            if (updatePendingIntent == null) {
                AppLog.debug("LocationService", "startLocationUpdates");
                locationUpdatesActive = true;
                // This intent delivers fixes to LocationServiceBroadcastReceiver, which forwards
                // them to onLocationChanged.
                updatePendingIntent = new LocationServiceBroadcastReceiver().createPendingIntent(context);
                locationClient.requestLocationUpdates(createLocationRequest(), updatePendingIntent);
                eventBus.post(new RefreshEvent());
            }
        }
    }

    private void stopLocationUpdates() {
        if (updatePendingIntent != null) {
            AppLog.debug("LocationService", "stopLocationUpdates()");
            locationUpdatesActive = false;
            locationClient.removeLocationUpdates(updatePendingIntent);
            // Clearing the track lets fetchLastKnownLocation seed a fresh track the next time
            // updates start.
            lastTrack = null;
            updatePendingIntent = null;
            fastestInterval = 0;
            eventBus.post(new RefreshEvent());
        }
    }

    /**
     * Duplicates are ignored, so a listener added twice is still notified once per fix.
     */
    public synchronized void addListener(LocationUpdateListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * Returns null whenever the switch is off or permission has been revoked, even if a track is
     * still held from earlier.
     */
    public TrackPoint getLastTrack() {
        if (locationEnabled && LocationPermissions.hasLocationPermission(context)) {
            return lastTrack;
        }
        return null;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public boolean isLocationUpdating() {
        return locationUpdatesActive;
    }

    /**
     * Forward the host activity's results here; returns true when the result belonged to the
     * settings dialog started by the resolver.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode) {
        return settingsResolver.handleActivityResult(activity, requestCode, resultCode);
    }

    public void onAppBackgrounded() {
        onBackgroundChanged(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResetEvent e) {
        if (lastTrack != null) {
            lastTrack.reset();
        }
    }

    public void onResume(Activity activity) {
        // Must be set before onBackgroundChanged, because that call can reach checkSettings, which
        // needs the activity.
        hostActivity = activity;
        onBackgroundChanged(false);
    }

    public void onPause() {
        // Cleared first so that no settings dialog is attempted while the activity is going away.
        hostActivity = null;
        onBackgroundChanged(true);
    }

    void onLocationChanged(List<Location> locations) {
        AppLog.debug("LocationService", "onLocationChanged(" + locations.size() + ")");
        handleLocations(locations, false);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (awaitingPermission && requestCode == LocationPermissions.REQUEST_CODE_LOCATION) {
            awaitingPermission = false;
            if (LocationPermissions.hasLocationPermission(context)) {
                // Once granted, the toggle that was interrupted by the permission request is
                // retried with the same activity.
                toggleLocation(activity);
            }
        }
    }

    public synchronized void removeListener(LocationUpdateListener listener) {
        listeners.remove(listener);
    }

    public void setModeType(LocationMode modeType) {
        if (this.modeType != modeType) {
            this.modeType = modeType;
            AppLog.debug("LocationService", "setModeType(" + modeType + ")");
            // When no updates are registered, the new mode just takes effect in the next
            // createLocationRequest call.
            if (updatePendingIntent != null) {
                AppLog.debug("LocationService", "setModeType() -> applyStateChanging()");
                applyStateChanging();
            }
        }
    }

    /**
     * Returns true when the switch was flipped and saved, and false when a permission request was
     * started instead. Turning on does not start updates directly; it goes through the settings
     * check.
     */
    public boolean toggleLocation(Activity activity) {
        if (LocationPermissions.hasLocationPermission(activity)) {
            if (locationEnabled) {
                locationEnabled = false;
                stopLocationUpdates();
            } else {
                locationEnabled = true;
                checkSettings();
            }
            preferences.putBoolean("location_on", locationEnabled);
            preferences.commit();
            return true;
        } else {
            // The flag is set after the request so that the permission result callback can finish
            // the toggle.
            LocationPermissions.requestLocationPermission(activity);
            awaitingPermission = true;
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadEvent e) {
        if (lastTrack != null) {
            lastTrack.reset();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RelationsChangedEvent e) {
        if (lastTrack != null) {
            lastTrack.reset();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FiltersChangedEvent e) {
        if (lastTrack != null) {
            lastTrack.reset();
        }
    }

    /**
     * Like the other bus handlers here, a data change resets the held track rather than discarding
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataChangedEvent e) {
        if (lastTrack != null) {
            lastTrack.reset();
        }
    }
}
