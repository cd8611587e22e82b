/*
 * Runs one-time app startup and lets callers defer work until core data is ready. initialize()
 * sets up AppContainer first, because ensureInitialized() and the later startup steps read their
 * managers and logger from it. ensureInitialized() runs the Runnable at once when both the backend
 * and data managers report ready. Otherwise it polls on the disk I/O executor and posts the
 * Runnable to the main executor once data initialization ends.
 */
package app.startup;

import android.app.Application;

import app.account.AnalyticsTracker;
import app.account.DataManager;
import app.core.AppExecutors;
import app.di.AppContainer;
import app.sdk.SdkInitializer;
import app.util.NetworkUtils;
import app.util.ThreadUtils;

import com.telrerix.internals.backend.BackendManager;

import logging.AppLog;
import logging.Logger;

import referrer.InstallReferrerInitializer;

public final class AppInitializer {
    static {
        // Runs when the class is first loaded; if the library can't be found, UnsatisfiedLinkError
        // makes class initialization fail.
        System.loadLibrary("native-lib");
    }

    /**
     * Set only after every step of initialize() returns, so an exception partway leaves it false
     * and a later call reruns the steps.
     */
    private static boolean initialized = false;

    public static void ensureInitialized(Runnable runnable) {
        DataManager dataManager = AppContainer.getInstance().getDataManager();
        BackendManager backendManager = AppContainer.getInstance().getBackendManager();
        AppExecutors appExecutors = AppContainer.getInstance().getAppExecutors();

        if( backendManager.isInitialized() && dataManager.isInitialized()) {
            AppLog.debug("AppInitializer", "ensureCoreInitialization: dataManager.isInitialized() = true");
            // On this path the Runnable runs synchronously on the caller's thread; the other paths
            // post it to the main executor.
            runnable.run();
            return;
        }

        AppLog.debug("AppInitializer", "ensureCoreInitialization: dataManager.isInitialized() = false");

        if( backendManager.isInitialized() && dataManager.isInitialized()) {
            AppLog.debug("AppInitializer", "ensureCoreInitialization: (dataManager.isInitialized()) step 0");
            appExecutors.getMainExecutor().execute(runnable);
            return;
        }

        Runnable diskAction = () -> {
            if (backendManager.isInitialized() && dataManager.isInitialized()) {
                AppLog.debug("AppInitializer", "ensureCoreInitialization: (dataManager.isInitialized()) step 1");
                appExecutors.getMainExecutor().execute(runnable);
                return;
            }

            AppLog.debug("AppInitializer", "ensureCoreInitialization: (while (dataManager.isInitializing())))");
            // Checks every 50 ms until the data manager is initialized and no longer initializing;
            // the backend manager is not checked in this loop, and the loop has no time limit.
            while (true) {
                if ( dataManager.isInitialized() && !dataManager.isInitializing())  {
                    break;
                }
                ThreadUtils.sleep(50L);
            }
            AppLog.debug("AppInitializer", "ensureCoreInitialization: (while (dataManager.isInitializing()))) done");
            appExecutors.getMainExecutor().execute(runnable);
        };

        // The waiting happens on the disk I/O executor, so the calling thread is not blocked.
        appExecutors.getDiskIO().execute(diskAction);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(final Application app) {
        if (initialized) {
            AppLog.debug("AppInitializer", "AppInitializer(): isInitialized=true, exit");
            return;
        }

        // Must run before the steps below, which read the logger and other services from the
        // container.
        AppContainer.init(app);

        AnalyticsTracker.init(app);
        Logger appLogger = AppContainer.getInstance().getLogger();
        // The logger becomes the AppLog listener only when it is enabled.
        if( appLogger.isEnabled() ) {
            AppLog.setListener(appLogger);
        }
        InstallReferrerInitializer.initReferrerClient(app);
        SdkInitializer.init(app);
        NetworkUtils.registerNetworkCallback(app);

        initialized = true;
        AppLog.debug("AppInitializer", "AppInitializer(): end");
    }

}
