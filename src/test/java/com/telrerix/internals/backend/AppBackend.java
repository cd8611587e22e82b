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

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
     * Stores a guide through the server's API, with the fields the app reads without a check. The
     * app's guide sync takes an empty list for a failed read, so a server without guides fails
     * every start and login. Its track file, as the app's importer reads it, holds one primary
     * trail: 21 points 0.001 degrees (111.195 m) apart going north from 46,8 that climb 10 m each,
     * from 1000 m to 1200 m, each "distance,latitude,longitude,elevation"; its waypoints are listed
     * under one category, huts; its offline map is "Topo".
     */
    public static void storeGuide(String guideId, boolean free, List<String> bundled) throws ParseException {
        StringBuilder coordinates = new StringBuilder();
        for (int i = 0; i <= 20; i++) {
            coordinates.append(i == 0 ? "" : " ").append(111.195 * i).append(',').append(46 + i * 0.001).append(",8,").append(1000 + 10 * i);
        }
        ParseObject guide = new ParseObject("TrailObject");
        guide.put("trailID", guideId);
        guide.put("androidGuideId", guideId);
        guide.put("displayName", "Guide " + guideId);
        guide.put("description", "A guide");
        guide.put("isFree", free);
        guide.put("bundledGuideIds", bundled);
        guide.put("waypointListTitles", Collections.singletonList("Huts"));
        guide.put("waypointListTypes", Collections.singletonList(Collections.singletonList("hut")));
        guide.put("neLatitude", 46.02);
        guide.put("neLongitude", 8.001);
        guide.put("swLatitude", 46.0);
        guide.put("swLongitude", 7.999);
        Map<String, Object> start = new HashMap<>();
        start.put("latitude", 46.0);
        start.put("longitude", 8.0);
        Map<String, Object> end = new HashMap<>();
        end.put("latitude", 46.02);
        end.put("longitude", 8.0);
        guide.put("previewCoordinates", Arrays.asList(start, end));
        Map<String, Object> topo = new HashMap<>();
        topo.put("os", "ANDROID");
        topo.put("mapName", "Topo");
        topo.put("mapSizeBytes", 1000);
        guide.put("mapTileSources", Collections.singletonList(topo));
        guide.put("guideTrackFile", trackFile("[{\"id\": \"main\", \"name\": \"Main\", \"color\": \"FF0000\", \"line_width\": 3,"
                + " \"coordinates\": \"" + coordinates + "\", \"junctions\": []}]"));
        guide.save();
    }

    /** A track file as the app's importer reads it, with the given trail objects, the first of them primary. */
    public static ParseFile trackFile(String trailObjects) throws ParseException {
        String json = "{\"trail_length\": 2000.0, \"primary_trail\": [\"main\"], \"primary_direction\": \"North\","
                + " \"secondary_direction\": \"South\", \"trail_objects\": " + trailObjects + "}";
        ParseFile track = new ParseFile("track.json", json.getBytes(UTF_8));
        track.save();
        return track;
    }
}
