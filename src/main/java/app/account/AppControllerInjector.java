/*
 * Static setters that write each dependency straight into an AppController's package-private
 * fields, which works because both classes share a package. No setter checks for null or for an
 * existing value, so a later call simply replaces the earlier one.
 */
package app.account;

import android.content.Context;

import app.core.AppExecutors;
import app.prefs.AppPreferences;

import com.telrerix.internals.backend.BackendManager;
import com.telrerix.internals.services.location.LocationService;
import com.telrerix.internals.social.recurring.RecurringCheckinController;

import app.trail.NavigationManager;

/**
 * Assigns the dependencies of an {@link AppController}.
 */
public final class AppControllerInjector {

    public static void setBackend(AppController component, BackendManager backend) {
        component.backend = backend;
    }

    /**
     * AppController uses this context to load the Play services error message.
     */
    public static void setContext(AppController component, Context context) {
        component.context = context;
    }

    /**
     * Must be set before initialize, stop or the status checks, because AppController calls the
     * data manager without a null check.
     */
    public static void setDataManager(AppController component, DataManager dataManager) {
        component.dataManager = dataManager;
    }

    public static void setFileStore(AppController component, AppExecutors fileStore) {
        component.fileStore = fileStore;
    }

    public static void setLocationService(AppController component, LocationService locationService) {
        component.locationService = locationService;
    }

    public static void setSettings(AppController component, NavigationManager settings) {
        component.settings = settings;
    }

    public static void setPreferences(AppController component, AppPreferences preferences) {
        component.preferences = preferences;
    }

    public static void setSocialService(AppController component, RecurringCheckinController socialService) {
        component.socialService = socialService;
    }
}
