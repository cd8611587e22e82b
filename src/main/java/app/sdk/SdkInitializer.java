package app.sdk;

import android.app.Application;

import app.di.AppContainer;

import logging.AppLog;

/**
 * Starts the outside SDKs that need no activity, once the object graph exists: the Parse client
 * through BackendManager, which reads the stored backend settings first. Firebase starts in
 * AnalyticsTracker.init, AppsFlyer and Facebook with the activity, Mailchimp on its callers.
 */
public final class SdkInitializer {

    public static void init(Application app) {
        boolean parseReady = AppContainer.getInstance().getBackendManager().initialize(false);
        AppLog.debug("SdkInitializer", "init(): parse initialized = " + parseReady);
    }
}
