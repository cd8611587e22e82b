package com.telrerix.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.tabs.TabLayout;
import com.telrerix.R;
import com.telrerix.internals.backend.AppBackend;
import com.telrerix.internals.model.BoundingBox;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideWaypointLink;
import com.telrerix.internals.model.Trail;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.TrailList;
import com.telrerix.internals.model.TrailPoint;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.fragments.store.RootContainerFragment;
import com.telrerix.ui.fragments.store.StoreArguments;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;

import app.account.AccountManager;
import app.account.StatusResult;
import app.convert.AppDatabaseManager;
import app.di.AppContainer;
import app.map.MapFragment;
import app.prefs.AppPreferences;
import app.trail.ElevationInfo;
import app.trail.QuadTreeNode;
import app.trail.WaypointList;

/**
 * The app's main screen as a user reaches it: the app initializes against the backend stand-in
 * (on the onboarding's first page), a downloaded guide whose primary trail climbs 10 m each 100 m
 * for 2 km with a hut at 1 km is loaded, and MainActivity opens on MainFragment.
 */
public final class MainScreen {

    private MainScreen() {
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("not ready in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Initializes the app and loads the guide; returns its hut. */
    public static DefaultWaypoint initializeWithGuide() throws Exception {
        AppBackend.point();
        AppPreferences preferences = AppContainer.getInstance().getPreferences();
        preferences.remove("terms_accepted");
        preferences.commit();
        try (ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup()) {
            LiveData<StatusResult> init = AppContainer.getInstance().getAppController().initialize(first.get());
            idleUntil(() -> init.getValue() != null && init.getValue().isFinished());
        }
        DefaultWaypoint hut = loadGuideWithHut();
        preferences.putBoolean2("terms_accepted", true);
        preferences.putBoolean2("trail_less_mode", true);
        preferences.putBoolean2("is_sign_in", false);
        preferences.putBoolean2("first_initialization", true);
        preferences.commit();
        return hut;
    }

    /** MainActivity on MainFragment, idle; the caller closes it. */
    public static ActivityController<MainActivity> open() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> shadowOf(Looper.getMainLooper()).isIdle());
        return controller;
    }

    /** The loaded guide is the selected route, not the trail-less mode. */
    public static void selectGuide() {
        AppPreferences preferences = AppContainer.getInstance().getPreferences();
        preferences.putBoolean2("trail_less_mode", false);
        preferences.putString("selected_route", "g1");
        preferences.commit();
    }

    /** Signs a new user up through the app's AccountManager and returns the user name. */
    public static String signUp(String prefix, UserProfilePrivate profile) throws InterruptedException {
        String name = prefix + System.nanoTime();
        AccountManager account = AppContainer.getInstance().getAccountManager();
        LiveData<StatusResult> signUp = account.signUp(name, name + "@example.org", "secret", profile);
        signUp.observeForever(result -> { });
        idleUntil(() -> signUp.getValue() != null && signUp.getValue().isFinished());
        assertTrue(signUp.getValue().toString(), signUp.getValue().isCompleted());
        assertTrue(account.isSignedIn());
        return name;
    }

    /**
     * Checks for updates as the user does (the app syncs guides once a process, so guides stored
     * during the run come in), then opens the store as the app's "openStore" command does; returns
     * the store's fragment manager.
     */
    public static FragmentManager openStore(MainActivity activity) throws InterruptedException {
        activity.getMainController().checkForUpdates();
        idleUntil(() -> activity.getString(R.string.completed).equals(ShadowToast.getTextOfLatestToast()));
        StoreArguments arguments = new StoreArguments();
        arguments.setTop(true);
        activity.getMainController().openStoreOptions(arguments);
        FragmentManager[] store = new FragmentManager[1];
        idleUntil(() -> {
            RootContainerFragment root = (RootContainerFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(RootContainerFragment.class.getName());
            store[0] = root == null ? null : root.getChildFragmentManager();
            return store[0] != null && store[0].findFragmentByTag("StoreTopFragment") != null;
        });
        return store[0];
    }

    /**
     * Taps the hut's marker on the main screen's map and selects the given tab of its details;
     * returns that tab's screen once it has a view.
     */
    public static <T extends Fragment> T openHutDetails(MainActivity activity, DefaultWaypoint hut, int tab, Class<T> type)
            throws InterruptedException {
        GoogleMap map = map(mapPage(activity));
        Marker marker = (Marker) map.getOverlays().stream().filter(o -> o instanceof Marker
                && ((Marker) o).getPosition().latitude == hut.getLatitude()).findFirst().get();
        assertTrue(map.performMarkerClick(marker));
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        FragmentManager fragments = activity.getSupportFragmentManager();
        idleUntil(() -> find(fragments, type) != null && find(fragments, type).getView() != null);
        return find(fragments, type);
    }

    /** The first fragment of the type under the manager, looking into child fragments too. */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f.isAdded()) {
                T found = find(f.getChildFragmentManager(), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The main screen's map page. */
    public static MapFragment mapPage(MainActivity activity) {
        Fragment main = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        return (MapFragment) main.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MapFragment).findFirst().get();
    }

    /** The map page's map, once it has called back. */
    public static GoogleMap map(MapFragment page) {
        GoogleMap[] ready = new GoogleMap[1];
        ((SupportMapFragment) page.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(map -> ready[0] = map);
        shadowOf(Looper.getMainLooper()).idle();
        return ready[0];
    }

    private static DefaultWaypoint loadGuideWithHut() {
        Trail trail = new Trail("g1", "raw1", "Main", true, 0xFFFF0000, 3);
        trail.setId(1L);
        List<TrailPoint> points = new ArrayList<>();
        for (int i = 0; i <= 20; i++) {
            points.add(new TrailPoint(1, 1, 46 + i * 0.001, 8, 1000 + 10 * i, i * 100.0, i));
        }
        trail.setPoints(points);
        Guide guide = new Guide();
        guide.setGuideId("g1");
        guide.setDownloaded(true);
        TrailGuideRoute route = new TrailGuideRoute(guide);
        route.setRouteInfo(new TrailList(Arrays.asList(trail))); // as a loaded guide's trails are listed
        route.setPathData(new ElevationInfo(trail, true, false));
        DefaultWaypoint hut = new DefaultWaypoint();
        hut.setWaypointGlobalId("hut1");
        hut.setWaypointName("Hut");
        hut.setLatitude(46.01);
        hut.setLongitude(8);
        hut.setElevation(1100.0);
        hut.setMainTrailDistance(1000);
        hut.setType(1);
        hut.setTypes(Arrays.asList("hut"));
        hut.buildSearchColumn(); // as the backend adapter does for each downloaded waypoint
        WaypointList waypoints = new WaypointList(route);
        waypoints.add(hut);
        route.setTrailsPrimary(waypoints);
        guide.setTrackFile(route);
        // stored and indexed as a download does, and the guide's waypoints loaded from the database
        AppDatabaseManager db = AppContainer.getInstance().getDatabaseManager();
        route.setId(db.getSortDao().insertRoute(route));
        hut.setId(db.getPointDao().insert(hut));
        db.getLocationDao().insertJoin(new GuideWaypointLink(route, hut.getId()));
        route.setTrailBounds(BoundingBox.of(7.9, 8.1, 45.9, 46.1));
        QuadTreeNode index = QuadTreeNode.create(route, db, db.getRouteHelperDao());
        index.addItems(points);
        route.setSpatialIndex(index);
        AppContainer.getInstance().getWaypointManager().setGuide(route);
        AppContainer.getInstance().getNavigationManager().setRoute(guide, false);
        return hut;
    }
}
