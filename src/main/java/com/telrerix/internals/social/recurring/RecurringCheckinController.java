/*
 * Creates check-ins automatically from periodic location updates. Locations arrive through
 * onLocationsChanged as batches from the location receiver, or one at a time through addLocation,
 * and are queued in pendingLocations. startProcessingLocations drains the queue on the disk I/O
 * executor once a current route exists, and retries every 100 ms on the main thread while route
 * data is still loading. A location becomes a check-in only if enough time has passed since the
 * user's last check-in and, unless the distance check is skipped, it lies at least 160 meters
 * away. Turning the feature on goes through start, the permission checks, the location settings
 * check and then onSettingsResolved, which starts updates and registers for ResetEvent; stop
 * undoes this and saves recurringEnabled as false.
 */
package com.telrerix.internals.social.recurring;

import app.social.SocialManager;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.telrerix.R;
import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.TrackPoint;

import app.core.AppExecutors;
import app.core.LocationPermissions;

import events.ResetEvent;

import app.util.GeoUtils;

import app.account.DataManager;

import app.prefs.AppPreferences;

import app.util.UnitFormatter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core.DelayedDispatcher;

import app.trail.CheckinDraft;
import app.trail.NavigationManager;

import logging.AppLog;

import com.telrerix.internals.services.location.LocationSettingsResolver;

public class RecurringCheckinController implements RecurringCheckinsLocationService.CheckinListener,
        LocationSettingsResolver.SettingsCallback {

    private Context context;
    private DataManager mainRoute;
    private NavigationManager route;
    private SocialManager checkinRepository;
    private AppExecutors executorProvider;
    private AppPreferences settings;
    private LocationSettingsResolver locationService;
    private DelayedDispatcher eventBus;

    /**
     * Persisted as auto_checkins_enabled; it becomes true only once location settings resolve, and
     * stop sets it to false.
     */
    private boolean recurringEnabled;
    private Activity activity;
    /**
     * Set only when start has issued a permission request, so onPermissionsResult ignores results
     * it did not ask for.
     */
    private boolean awaitingPermission;
    /**
     * Set by the setters for message, frequency type and frequency value; applyFrequencyChange
     * acts only while it is true.
     */
    private boolean frequencyChanged;

    /**
     * Counted in the unit chosen by frequencyType: hours for type 0 and days for any other type,
     * as getTimeSpanThreshold shows.
     */
    private int frequencyValue;
    private int frequencyType;
    private String message;
    private RecurringCheckinsLocationService recurringService;

    private Handler handler;

    // Temp collection to handle location changes asynchronously
    final private List<Location> pendingLocations = new ArrayList<>();

    /**
     * A single runnable instance is used so that removeCallbacks can cancel a retry that is
     * already posted.
     */
    private Runnable processLocationsTask = () -> startProcessingLocations();

    public RecurringCheckinController(Context context, DataManager mainRoute, NavigationManager route
            , SocialManager checkinRepository, AppExecutors executorProvider, DelayedDispatcher eventBus
            , AppPreferences settings) {
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.mainRoute = mainRoute;
        this.route = route;
        this.checkinRepository = checkinRepository;
        this.executorProvider = executorProvider;
        this.eventBus = eventBus;
        this.settings = settings;
        locationService = new LocationSettingsResolver();
    }

    private void startProcessingLocations() {
        AppLog.debug("RecurringCheckinController", "startProcessingLocations()");
        // With no current route there are two cases: if route data is loaded, the user has no
        // trail and recurring check-ins end; if it is not loaded yet, the pass is retried in 100
        // ms.
        if (route.getCurrentRoute() == null) {
            if (mainRoute.isInitialized()) {
                // User has no route, stop this recurring checkins
                AppLog.debug("RecurringCheckinController", "startProcessingLocations: stop recurring checkins - trail-less mode");
                stop();
            } else {
                // Removing first keeps at most one retry posted, however many locations arrive
                // while waiting; the queued locations stay in pendingLocations.
                handler.removeCallbacks(processLocationsTask);
                handler.postDelayed(processLocationsTask, 100);
            }
        } else {
            // Each call queues its own pass, so passes may overlap, but the copy-and-clear in
            // processLocations gives each queued location to one pass only.
            executorProvider.getDiskIO().execute(() -> processLocations());
        }
    }

    /**
     * Synchronized on the controller, so check-in attempts from overlapping passes run one at a
     * time, each reading the last check-in and creating the next one inside the same lock.
     */
    @WorkerThread
    private synchronized void createCheckinAttempt(Location location) {
        if (route.getCurrentRoute() == null) {
            AppLog.debug("RecurringCheckinController", "MainRoute=null");
            return;
        }

        AppLog.debug("RecurringCheckinController", "createCheckinAttempt()");

        TrackPoint locationInfo;

        Checkin myLastCheckin = checkinRepository.getMyLastCheckin();
        // With no earlier check-in, both thresholds are skipped and the first location that yields
        // a TrackPoint becomes a check-in.
        if (myLastCheckin == null) {
            locationInfo = getRecurringService().getLocationInfo(location);
            if (locationInfo == null) {
                AppLog.debug("RecurringCheckinController", "locationInfo is empty");
                return;
            }
            AppLog.debug("RecurringCheckinController", "createCheckinAttempt: myLastCheckin=null");
        } else {
            // Seconds since the last check-in; a location older than that check-in counts as 0.
            // For example, a last check-in at 10:00:00 and a location at 13:30:00 give 12600,
            // which passes a 3-hour threshold of 10800.
            long timeSpan = (location.getTime() >= myLastCheckin.getDateCreated().getTime()) ?
                    (location.getTime() - myLastCheckin.getDateCreated().getTime()) / 1000 : 0;

            if (timeSpan < getTimeSpanThreshold()) {
                AppLog.debug("RecurringCheckinController", "createCheckinAttempt: time span threshold, exit");
                return;
            }

            // getLocationInfo updates the service's shared TrackPoint in place with this location.
            locationInfo = getRecurringService().getLocationInfo(location);
            if (locationInfo == null) {
                AppLog.debug("RecurringCheckinController", "locationInfo is empty");
                return;
            }

            // The distance is in meters, as the log below shows; the helper takes both latitudes
            // first and then both longitudes.
            double distance = GeoUtils.haversineDistance(myLastCheckin.getLatitude(),
                    locationInfo.getLatitude(), myLastCheckin.getLongitude(), locationInfo.getLongitude());

            AppLog.debug("RecurringCheckinController", "createCheckinAttempt: TimeSpan=" + timeSpan / 60 + " minutes, Distance= " + distance + " meters");

            // distance threshold 160 meters
            if (distance < 160L && !isSkipDistanceThreshold()) {
                AppLog.debug("RecurringCheckinController", "createCheckinAttempt: distance threshold, exit");
                // Failed
                return;
            }
        }
        // Success

        // Use the summary if there are items, else the coordinates
        CheckinDraft llresp = locationInfo.getLatLng();

        // When there is any trail match, the check-in text is the location label; otherwise it is
        // the location_is string filled with the formatted coordinates.
        String text = (llresp.getTrailMatches() != null && llresp.getTrailMatches().size() > 0) ?
                llresp.getLocationLabel() : context.getString(R.string.location_is,
                UnitFormatter.formatCoordinates(locationInfo.getLatitude(), locationInfo.getLongitude()));

        // Runs on the calling worker thread; message is null when no message was saved, because
        // loadSettings defaults it to null.
        checkinRepository.createCheckinSync(locationInfo, message, text);

        AppLog.debug("RecurringCheckinController", "createCheckinAttempt() - created");
    }

    @WorkerThread
    private void processLocations() {
        AppLog.debug("RecurringCheckinController", "processLocations()");
        // The queue is copied and cleared under the lock, so a location added meanwhile is kept
        // for the next pass and adding never waits for check-ins to be created.
        List<Location> locations;
        synchronized (pendingLocations) {
            locations = new ArrayList<>(pendingLocations);
            pendingLocations.clear();
        }
        for (Location location : locations) {
            createCheckinAttempt(location);
        }
    }

    /**
     * Returns the threshold in seconds: type 0 treats frequencyValue as hours and any other type
     * treats it as days. For example, type 0 with value 3 gives 3*3600 = 10800, and type 1 with
     * value 2 gives 2*24*3600 = 172800.
     */
    private int getTimeSpanThreshold() {
        return (frequencyType == 0 ?
                frequencyValue :
                frequencyValue * 24) * 60 * 60;
    }

    /**
     * The service is created lazily once and then kept, so start, stop and onSettingsResolved all
     * act on the same service and its pending intent.
     */
    private RecurringCheckinsLocationService getRecurringService() {
        if (recurringService == null) {
            recurringService = new RecurringCheckinsLocationService(context, this);
        }
        return recurringService;
    }

    /**
     * The defaults give a disabled controller with a one-day frequency and no message; the skip
     * flag keeps its current value when nothing is stored.
     */
    private void loadSettings() {
        recurringEnabled = settings.getBoolean("auto_checkins_enabled", false);
        frequencyType = settings.getInt("auto_checkins_frequency_type", 1);
        frequencyValue = settings.getInt("auto_checkins_frequency_value", 1);
        message = settings.getString("auto_checkins_message", null);
        skipDistanceThreshold = settings.getBoolean("auto_checkins_skip_distance_threshold"
                , skipDistanceThreshold);
    }

    /**
     * Writes all five values, including the message, and then commits them in one step.
     */
    private void saveSettings() {
        settings.putBoolean("auto_checkins_enabled", recurringEnabled);
        settings.putInt("auto_checkins_frequency_type", frequencyType);
        settings.putInt("auto_checkins_frequency_value", frequencyValue);
        settings.putString("auto_checkins_message", message);
        settings.putBoolean("auto_checkins_skip_distance_threshold", skipDistanceThreshold);
        AppLog.debug("RecurringCheckinController", "frequencyValue: " + frequencyValue);
        AppLog.debug("RecurringCheckinController", "frequencyType: " + frequencyType);
        settings.commit();
    }

    /**
     * A message change also counts as a frequency change, so applyFrequencyChange saves it and
     * restarts location updates.
     */
    public void setMessage(String message) {
        this.message = message;
        frequencyChanged = true;
    }

    public String getMessage() {
        return message;
    }

    public void setFrequencyType(int type) {
        frequencyType = type;
        frequencyChanged = true;
    }

    public int getFrequencyType() {
        return frequencyType;
    }

    public void setFrequencyValue(int value) {
        frequencyValue = value;
        frequencyChanged = true;
    }

    public int getFrequencyValue() {
        return frequencyValue;
    }

    /**
     * Calls start only when the stored settings say enabled, and start checks permissions and
     * location settings again.
     */
    public void reloadSettings() {
        loadSettings();
        if (recurringEnabled) {
            // Start if it is enabled in the settings
            start();
        }
    }

    public boolean isEnabled() {
        return recurringEnabled;
    }

    /**
     * Checks the foreground permission and then the background permission, returning at the first
     * failure. A permission request is made only when an activity is attached; without one, start
     * simply returns until it is called again.
     */
    public void start() {
        awaitingPermission = false;
        if (!LocationPermissions.hasLocationPermission(context)) {
            AppLog.debug("RecurringCheckinController", "start(): hasLocationPermissions failed");
            if (activity != null) {
                LocationPermissions.requestLocationPermission(activity);
                awaitingPermission = true;
            }
            return;
        }
        if (!LocationPermissions.hasBackgroundLocationPermissions(context)) {
            AppLog.debug("RecurringCheckinController", "start(): hasBackgroundLocationPermissions failed");
            if (activity != null) {
                LocationPermissions.requestBackgroundLocationPermissions(activity);
                awaitingPermission = true;
            }
            return;
        }

        // Call location service with current frequency
        getRecurringService().setFrequency(getTimeSpanThreshold());

        // The frequency must be set just above, because createLocationRequest reads it for its
        // intervals; the resolver reports back through onSettingsResolved.
        if (activity != null) {
            locationService.checkLocationSettings(activity, getRecurringService().createLocationRequest(), this);
        } else {
            // No activity to resolve the settings, treat them as resolved
            onSettingsResolved(true);
        }
    }

    /**
     * Cancels any pending route retry, saves recurringEnabled as false, ends location updates if
     * the service exists and unregisters from the event bus.
     */
    public void stop() {
        handler.removeCallbacks(processLocationsTask);
        recurringEnabled = false;
        // Save settings of recurring checkins
        saveSettings();
        // Stop any active location requests
        if (recurringService != null) {
            recurringService.stop();
        }
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onSettingsResolved(boolean ok) {
        AppLog.debug("RecurringCheckinController", "onLocationSettingsCheckingResult(): isResolved=" + ok);
        // recurringService is non-null here, because start called getRecurringService before the
        // settings check. The service's start does nothing while it is already running, so a
        // controller that is running but disabled is only re-enabled and saved.
        if (ok) {
            // Start checking the location
            if (!recurringService.isRunning() || !recurringEnabled) {
                // Save settings of recurring checkins
                recurringEnabled = true;
                saveSettings();
                // Create new requests
                recurringService.start();
                // Registering only once lets ResetEvent reach onEvent on the main thread.
                if (!eventBus.isRegistered(this)) {
                    eventBus.register(this);
                }
            }
        } else {
            // Location settings that could not be resolved turn recurring check-ins off and save
            // that state.
            stop();
        }
    }

    /**
     * The request intervals are fixed when start builds the request, so a new frequency needs
     * stop and then start. start does nothing while running is true.
     */
    public void applyFrequencyChange() {
        if (!frequencyChanged) {
            return;
        }
        frequencyChanged = false;
        // Saving first keeps the stored frequency in step with the restarted request.
        saveSettings();

        // Call location service with current frequency
        getRecurringService().setFrequency(getTimeSpanThreshold());

        // Update existing requests
        getRecurringService().stop();
        getRecurringService().start();
    }

    /**
     * Returns whatever the settings resolver returns for this activity result.
     */
    public boolean handleResolutionResult(Activity activity, int requestCode, int resultCode) {
        return locationService.handleActivityResult(activity, requestCode, resultCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResetEvent event) {
        AppLog.debug("RecurringCheckinController", "OnRouteChanged()");
        // Queues the location last stored by the service again through addLocation, so it goes
        // through the same route wait and thresholds as a new location.
        if (recurringEnabled && getRecurringService().getLastLocation() != null) {
            // Process the last known location again
            addLocation(getRecurringService().getLastLocation());
        }
    }

    /**
     * The attached activity is used for permission requests and the location settings check; with
     * none attached, start skips both.
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void detachActivity() {
        activity = null;
    }

    /**
     * Adds one location under the queue lock and then triggers a pass, just as a batch does.
     */
    public void addLocation(Location location) {
        synchronized (pendingLocations) {
            pendingLocations.add(location);
        }
        startProcessingLocations();
    }

    /**
     * Entry point for batches from RecurringCheckinsLocationReceiver; the method is
     * package-private.
     */
    void onLocationsChanged(List<Location> locations) {
        AppLog.debug("RecurringCheckinController", "onLocationChanged(" + locations.size() + ")");
        synchronized (pendingLocations) {
            pendingLocations.addAll(locations);
        }
        startProcessingLocations();
    }

    public void onPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions
            , @NonNull int[] grantResults) {
        // Only the two location request codes are handled, and only while a request from start
        // is pending.
        // The first result, and the second when present, must be granted (0) before start runs again.
        if (awaitingPermission &&
                (requestCode == LocationPermissions.REQUEST_CODE_LOCATION ||
                        requestCode == LocationPermissions.REQUEST_CODE_BACKGROUND_LOCATION)) {
            awaitingPermission = false;
            if (grantResults.length > 0 && grantResults[0] == 0
                    && (grantResults.length < 2 || grantResults[1] == 0)) {
                start();
            }
        }
    }

    /**
     * Loaded and saved with the other settings; when true, a location less than 160 meters from
     * the last check-in still becomes a check-in.
     */
    boolean skipDistanceThreshold;

    public boolean isSkipDistanceThreshold() {
        return skipDistanceThreshold;
    }

    public void setSkipDistanceThreshold(boolean skip) {
        skipDistanceThreshold = skip;
    }
}
