package com.telrerix.internals.backend;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.Manifest;

import com.google.gson.Gson;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.telrerix.StartApp;
import com.telrerix.internals.backend.api.dao.BackendConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.List;

import app.di.AppContainer;

/**
 * Points the running app at the backend stand-in as a loaded configuration does
 * (PreInitializationTask: saveBackendConfig, then initialize), and stores a first guide there, as
 * the app's server always holds guides. The app's graph and the Parse client live as long as the
 * JVM, so this is done once; the app's services are bound for each test, as Robolectric forgets
 * them.
 */
public final class AppBackend {

    private AppBackend() {
    }

    public static BackendManager point() throws Exception {
        ParseBackend.ensureUp();
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        StartApp.bindLocalServices(RuntimeEnvironment.getApplication());
        BackendManager backend = AppContainer.getInstance().getBackendManager();
        if (!backend.isInitialized()) {
            backend.saveBackendConfig(new Gson().fromJson("{\"parseUrl\": \"" + ParseBackend.URL + "\", \"parseAppId\": \""
                    + ParseBackend.APP_ID + "\"}", BackendConfig.class));
            backend.initialize(false);
            storeGuide("first", true, Collections.emptyList());
        }
        return backend;
    }

    /**
     * Stores a guide through the server's API. The app's guide sync takes an empty list for a
     * failed read, so a server without guides fails every start and login.
     */
    public static void storeGuide(String guideId, boolean free, List<String> bundled) throws ParseException {
        ParseFile track = new ParseFile("track.json", "{\"trail_length\": 12.5}".getBytes(UTF_8));
        track.save();
        ParseObject guide = new ParseObject("TrailObject");
        guide.put("trailID", guideId);
        guide.put("androidGuideId", guideId);
        guide.put("displayName", "Guide " + guideId);
        guide.put("isFree", free);
        guide.put("bundledGuideIds", bundled);
        guide.put("guideTrackFile", track);
        guide.save();
    }
}
