/*
 * Coordinates app startup. initialize(Activity) returns a MediatorLiveData that first waits on a
 * Google Play services check and then relays the data manager's own initialization statuses. The
 * mediator is kept in a field, so repeated initialize calls share one run. A forever observer
 * records the final outcome for isInitialized. The class also answers login, demo, terms and
 * sign-in checks, and passes activity and permission results on to the location, social and track
 * recording handlers. Its dependency fields are package-private, which lets AppControllerInjector
 * assign them.
 */
package app.account;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import app.core.AppExecutors;
import app.core.CachedLiveData;
import app.di.AppContainer;
import app.prefs.AppPreferences;
import app.recording.dialogs.TrackRecordingController;
import app.task.TaskStatus;

import com.telrerix.R;
import com.telrerix.internals.backend.BackendManager;
import com.telrerix.internals.services.location.LocationService;
import com.telrerix.internals.social.recurring.RecurringCheckinController;
import com.telrerix.ui.MainActivity;

import logging.AppLog;

import app.trail.NavigationManager;

import ui.PlayServicesHelper;

public class AppController {
    AppPreferences preferences;
    BackendManager backend;
    Context context;
    NavigationManager settings;
    LocationService locationService;
    RecurringCheckinController socialService;
    DataManager dataManager;
    AppExecutors fileStore;
    /**
     * Null before the first initialize and after a data manager failure. Otherwise it is the one
     * mediator returned to every initialize caller, including after a Play check failure.
     */
    private MediatorLiveData<StatusResult> initMediator;
    /**
     * Written only when the mediator reaches a finished status, and true only if that status is
     * completed.
     */
    private boolean initialized;
    /**
     * Receives the Play services check result, which the mediator feeds to onInitStatus.
     */
    private CachedLiveData<StatusResult> googlePlayStatus = new CachedLiveData<>();

    public AppController() {
        AppContainer.getInstance().inject(this);
    }

    private void checkGooglePlayServices(Activity activity) {
        // A true return is taken as available right away. Otherwise the answer arrives later
        // through the callback.
        if (PlayServicesHelper.checkPlayServices(activity, available -> onGooglePlayResult(available))) {
            googlePlayStatus.setValue(StatusResult.ofCompleted());
        }
    }

    private void onGooglePlayResult(boolean available) {
        if (available) {
            googlePlayStatus.setValue(StatusResult.ofCompleted());
        } else {
            String serviceError = context.getString(R.string.google_play_services_error);
            // The failure becomes an error status carrying the localized message, and onInitStatus
            // passes it to callers.
            googlePlayStatus.setValue(new StatusResult(TaskStatus.StatusError, 1004, serviceError));
        }
    }

    /**
     * Relays a data manager status. A finished source is detached. On failure the mediator is
     * dropped, so the next initialize call starts over.
     */
    private void forwardStatus(LiveData source, StatusResult status) {
        if (status != null && initMediator != null) {
            initMediator.setValue(status);
            if (status.isFinished()) {
                initMediator.removeSource(source);
                // A completed status keeps the mediator, so later initialize calls get it back
                // with its final value.
                if (!status.isCompleted()) {
                    initMediator = null;
                }
            }
        }
    }

    /**
     * The Play check source is removed first, so a repeated value cannot start initialization
     * twice. On failure the mediator stays set, and later initialize calls return that same
     * status.
     */
    private void onInitStatus(StatusResult status) {
        initMediator.removeSource(googlePlayStatus);
        if (!status.isCompleted()) {
            AppLog.debug("AppController", "initialize(): !Resource.isSuccessful(googlePlayVerificationStatus) -> StatusUnknownError");
            initMediator.setValue(status);
            return;
        }
        // Data manager initialization starts only after the Play check succeeds. Its statuses
        // reach callers through forwardStatus.
        LiveData<StatusResult> dataManagerSource = dataManager.initialize();
        initMediator.addSource(dataManagerSource, status1 -> forwardStatus(dataManagerSource, status1));
    }

    public void stop() {
        dataManager.skipOptionalTasks();
    }

    public LiveData<StatusResult> initialize(Activity activity) {
        AppLog.debug("AppController", "initialize()");
        // Returns the existing mediator whether it is running or finished, so one mediator never
        // starts initialization twice.
        if (initMediator != null) {
            AppLog.debug("AppController", "initialize(): mediator != null");
            return initMediator;
        }
        initMediator = new MediatorLiveData<>();
        // Callers who observe at once see an initialization status before any result arrives.
        initMediator.setValue(new StatusResult(TaskStatus.StatusInitialization));
        // Observing forever keeps the mediator active, so its sources deliver values even when no
        // caller observes. The observer removes itself at the first finished status.
        initMediator.observeForever(new Observer<StatusResult>() {
            @Override public void onChanged(@Nullable StatusResult result) {
                if (result != null && result.isFinished()) {
                    initialized = result.isCompleted();
                    initMediator.removeObserver(this);
                }
            }
        });
        // Values from the Play check go to onInitStatus, which starts the data manager step.
        initMediator.addSource(googlePlayStatus, status -> onInitStatus(status));
        checkGooglePlayServices(activity);
        return initMediator;
    }

    public boolean isLoggedIn() {
        return dataManager.isReadyToUse();
    }

    public boolean isDemoMode() {
        return AppContainer.getInstance().getPurchaseManager().isDemoMode();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isTermsAccepted() {
        return preferences.getBoolean("terms_accepted", false);
    }

    public boolean isSignedIn() {
        return dataManager.isTrailLessMode();
    }

    /**
     * Track recording always sees the result first. The location and social services are then
     * asked in turn, and the first that handles it ends the chain. The cast requires the activity
     * to be a MainActivity.
     */
    public boolean onActivityResult(Activity activity, int request, int result) {
        TrackRecordingController.onActivityResult((MainActivity) activity, request, result);
        if (locationService.onActivityResult(activity, request, result)) {
            return true;
        }
        if (socialService.handleResolutionResult(activity, request, result)) {
            return true;
        }
        return false;
    }

    /**
     * Every handler receives the permission result, and none of them can stop the others.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        locationService.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        socialService.onPermissionsResult(activity, requestCode, permissions, grantResults);
        TrackRecordingController.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Writes and commits only when the flag is not yet set, so repeated calls do no storage work.
     */
    public void acceptTerms() {
        if (!preferences.getBoolean("terms_accepted", false)) {
            preferences.putBoolean("terms_accepted", true);
            preferences.commit();
        }
    }
}
