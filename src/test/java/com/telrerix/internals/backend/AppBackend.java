package com.telrerix.internals.backend;

import android.Manifest;

import com.google.gson.Gson;
import com.telrerix.internals.backend.api.dao.BackendConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.di.AppContainer;

/**
 * Points the running app at the backend stand-in as a loaded configuration does
 * (PreInitializationTask: saveBackendConfig, then initialize). The app's graph and the Parse
 * client live as long as the JVM, so this is done once.
 */
public final class AppBackend {

    private AppBackend() {
    }

    public static BackendManager point() throws Exception {
        ParseBackend.ensureUp();
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        BackendManager backend = AppContainer.getInstance().getBackendManager();
        if (!backend.isInitialized()) {
            backend.saveBackendConfig(new Gson().fromJson("{\"parseUrl\": \"" + ParseBackend.URL + "\", \"parseAppId\": \""
                    + ParseBackend.APP_ID + "\"}", BackendConfig.class));
            backend.initialize(false);
        }
        return backend;
    }
}
