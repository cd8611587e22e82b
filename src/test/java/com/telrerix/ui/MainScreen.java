package com.telrerix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.tabs.TabLayout;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.backend.AppBackend;
import com.telrerix.internals.backend.UserBackendAdapter;
import com.telrerix.internals.backend.ValidatedResult;
import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.internals.services.location.LocationService;
import com.telrerix.ui.fragments.settings.SettingsFragment;
import com.telrerix.ui.fragments.store.RootContainerFragment;
import com.telrerix.ui.fragments.store.StoreArguments;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.account.AccountManager;
import app.account.DataManager;
import app.account.StatusResult;
import app.di.AppContainer;
import app.map.MapFragment;
import app.onboarding.SignupFragment;
import app.prefs.AppPreferences;
import app.trail.NavigationManager;
import widget.DrawerItemView;

/**
 * The app's main screen as a user reaches it: the app initializes against the backend stand-in
 * (on the onboarding's first page), a free guide whose primary trail climbs 10 m a point for 20
 * points with a hut at 1 km is opened, and MainActivity opens on MainFragment.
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

    /**
     * Initializes the app, with the guide stored on the backend as a free guide, and opens the
     * guide as the store's open button does (DataManager.selectGuide); returns its hut as the app
     * loaded it.
     */
    public static DefaultWaypoint initializeWithGuide() throws Exception {
        AppBackend.point();
        storeGuideWithHut();
        AppPreferences preferences = AppContainer.getInstance().getPreferences();
        preferences.remove("terms_accepted");
        preferences.commit();
        DataManager data = AppContainer.getInstance().getDataManager();
        try (ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup()) {
            LiveData<StatusResult> init = AppContainer.getInstance().getAppController().initialize(first.get());
            idleUntil(() -> init.getValue() != null && init.getValue().isFinished());
        }
        if (data.getGuide("g1") == null) {
            // the app syncs guides once a process: an earlier start did so before g1 was stored
            LiveData<StatusResult> update = data.getGuideLoader().startFullCheckForUpdate(true, null);
            update.observeForever(result -> { });
            idleUntil(() -> update.getValue() != null && update.getValue().isFinished());
        }
        // the flags the onboarding leaves: no guide chosen yet, trail-less mode
        preferences.putBoolean("terms_accepted", true);
        preferences.putBoolean("trail_less_mode", true);
        preferences.putBoolean("is_sign_in", false);
        preferences.putBoolean("first_initialization", true);
        preferences.remove("selected_route");
        preferences.commit();
        // the guide as the store lists it, read from the database
        Guide guide = AppContainer.getInstance().getDatabaseManager().getFilterDao().getGuideById("g1");
        LiveData<StatusResult> opened = data.selectGuide(guide);
        opened.observeForever(result -> { });
        idleUntil(() -> opened.getValue() != null && opened.getValue().isFinished());
        assertTrue(opened.getValue().toString(), opened.getValue().isCompleted());
        return AppContainer.getInstance().getDatabaseManager().getPointDao().getByWaypointGlobId("hut1");
    }

    /** MainActivity on MainFragment, idle; the caller closes it. */
    public static ActivityController<MainActivity> open() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> shadowOf(Looper.getMainLooper()).isIdle());
        return controller;
    }

    /**
     * The app initialized with the flags the onboarding leaves when the user chose no guide:
     * trail-less mode, no selected route. (initializeWithGuide opens guide g1, which leaves
     * trail-less mode.)
     */
    public static void initializeTrailLess() throws InterruptedException {
        AppPreferences preferences = AppContainer.getInstance().getPreferences();
        preferences.remove("terms_accepted");
        preferences.commit();
        try (ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup()) {
            LiveData<StatusResult> init = AppContainer.getInstance().getAppController().initialize(first.get());
            idleUntil(() -> init.getValue() != null && init.getValue().isFinished());
        }
        preferences.putBoolean("terms_accepted", true);
        preferences.putBoolean("trail_less_mode", true);
        preferences.putBoolean("is_sign_in", false);
        preferences.putBoolean("first_initialization", true);
        preferences.remove("selected_route");
        preferences.commit();
    }

    /** The opened guide is the selected route, not the trail-less mode, as opening it left it. */
    public static void selectGuide() {
        AppPreferences preferences = AppContainer.getInstance().getPreferences();
        assertEquals("g1", AppContainer.getInstance().getDataManager().getOpenedGuide().getGuideId());
        assertEquals("g1", preferences.getString("selected_route", null));
        assertFalse(preferences.getBoolean("trail_less_mode", true));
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

    /** A new backend user, as another phone signs up: its name (e-mail name@example.org, password "secret") and id. */
    public static String[] newUser(String prefix) throws ParseException {
        String name = prefix + System.nanoTime();
        ValidatedResult created = UserBackendAdapter.createUser(name, name + "@example.org", "secret", null, null, null, null, null, null, true);
        assertTrue(created.isSuccess());
        return new String[] {name, created.objectId};
    }

    /** The follower asks, the hiker accepts, each on their own phone. */
    public static void relate(String[] follower, String[] hiker) throws ParseException {
        ParseUser.logIn(follower[0], "secret");
        String request = UserBackendAdapter.requestFollow(hiker[1]).text;
        ParseUser.logIn(hiker[0], "secret");
        assertTrue(UserBackendAdapter.acceptRequest(request).isSuccess());
        ParseUser.logOut();
    }

    /** Signs the user in through the app's account. */
    public static void signIn(String name) throws InterruptedException {
        ParseUser.logOut();
        LiveData<StatusResult> in = AppContainer.getInstance().getAccountManager().login(name, "secret");
        in.observeForever(result -> { });
        idleUntil(() -> in.getValue() != null && in.getValue().isFinished());
        assertTrue(in.getValue().isCompleted());
    }

    /** Types a new user's name, e-mail and password into the sign-up form and taps sign up; returns the name. */
    public static String fillSignUp(View form, String prefix) {
        String name = prefix + System.nanoTime();
        ((TextView) form.findViewById(R.id.username)).setText(name);
        ((TextView) form.findViewById(R.id.email)).setText(name + "@example.org");
        ((TextView) form.findViewById(R.id.password)).setText("secret");
        form.findViewById(R.id.signUpButton).performClick();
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

    /** Opens the drawer with the main toolbar's menu button and taps its item with the given title. */
    public static void tapDrawerItem(MainActivity activity, int title) {
        activity.findViewById(R.id.menu_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View item = drawerItem(activity.findViewById(R.id.drawer), activity.getString(title));
        assertNotNull("no drawer item " + activity.getString(title), item);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drawer item (a DrawerItemView) under the view whose title is the text. */
    private static View drawerItem(View view, String text) {
        return find(view, v -> v instanceof DrawerItemView
                && text.contentEquals(((TextView) ((ViewGroup) v).getChildAt(0)).getText()));
    }

    /** Taps the item with the given title in the popup menu on screen. */
    public static void tapPopupItem(String title) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String window : windows.getViewRootNames()) {
            ListView list = findView(windows.getRootView(window), ListView.class);
            if (list != null) {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (title.equals(list.getAdapter().getItem(i).toString())) {
                        list.performItemClick(null, i, list.getAdapter().getItemId(i));
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    /** The first view of the type under the root, the root included. */
    public static <T extends View> T findView(View root, Class<T> type) {
        return type.cast(find(root, type::isInstance));
    }

    /** The first view under the root that passes the test, the root included. */
    public static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown list's row (a RecyclerView's item view) that holds the text, once laid out. */
    public static View row(MainActivity activity, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return row(activity.getWindow().getDecorView(), text, null);
    }

    private static View row(View view, String text, View item) {
        if (!view.isShown()) {
            return null;
        }
        if (item != null && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return item;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                View found = row(child, text, view instanceof RecyclerView ? child : item);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps "Next" on each onboarding page up to the sign-in page; returns its sign-up form once the
     * app's start work is done and the form shows.
     */
    public static View onboardingSignUpForm(MainActivity activity) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.pager);
        while (!(onboardingPage(pager) instanceof onboarding.RootContainerFragment)) {
            turnOnboardingPage(activity, onboardingPage(pager).getView().findViewById(R.id.bottomPanelSpacer)::performClick);
        }
        Fragment page = onboardingPage(pager);
        idleUntil(() -> settled(activity) && signUpForm(page) != null && activity.findViewById(R.id.signUpButton).isShown());
        return signUpForm(page);
    }

    /** Taps and waits until the onboarding is on another page and has come to rest; returns that page. */
    public static Fragment turnOnboardingPage(MainActivity activity, Runnable tap) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.pager);
        boolean[] moving = new boolean[1];
        ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                moving[0] = state != ViewPager.SCROLL_STATE_IDLE;
            }
        };
        pager.addOnPageChangeListener(listener);
        int position = pager.getCurrentItem();
        tap.run();
        idleUntil(() -> settled(activity) && pager.getCurrentItem() != position && !moving[0]);
        pager.removeOnPageChangeListener(listener);
        return onboardingPage(pager);
    }

    private static Fragment onboardingPage(ViewPager pager) {
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    private static View signUpForm(Fragment page) {
        for (Fragment container : page.getChildFragmentManager().getFragments()) {
            Fragment child = container.getChildFragmentManager().findFragmentByTag(SignupFragment.class.getSimpleName());
            if (child != null && child.getView() != null) {
                return child.getView();
            }
        }
        return null;
    }

    /** Lets the clock move and draws the window, as a device does while pages scroll. */
    private static boolean settled(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    /**
     * Lets the app record as a user who allowed location and exempted the app from battery
     * optimization, with location off (the app's graph lives as long as the JVM: an earlier test
     * may have left it on).
     */
    public static void allowRecording(MainActivity activity) {
        Context app = AppContainer.getInstance().getContext();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        LocationService location = AppContainer.getInstance().getLocationService();
        if (location.isLocationEnabled()) {
            location.toggleLocation(activity);
        }
    }

    /** Opens the map's tools sheet and taps its item with the id. */
    public static void tapToolsItem(MainActivity activity, int item) {
        activity.findViewById(R.id.fab_tools).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GPS fix taken now at the latitude and longitude 8, 4 m accurate. */
    public static Location fix(double latitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(8);
        fix.setAccuracy(4);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    /** The user checks for updates on the drawer's download manager, until it has completed. */
    public static void checkForUpdates(MainActivity activity) throws InterruptedException {
        tapDrawerItem(activity, R.string.download_manager);
        idleUntil(() -> activity.findViewById(R.id.checkForUpdateButton) != null);
        activity.findViewById(R.id.checkForUpdateButton).performClick();
        idleUntil(() -> activity.getString(R.string.completed).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The user turns location on with the map's GPS button (off first: the app's graph lives as
     * long as the JVM, and an earlier test may have left it on), and the device reports a position.
     */
    public static void locateAt(MainActivity activity, double latitude, double longitude) {
        LocationService location = AppContainer.getInstance().getLocationService();
        if (location.isLocationEnabled()) {
            location.toggleLocation(activity);
        }
        activity.findViewById(R.id.fab_gps).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        Context app = AppContainer.getInstance().getContext();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A route along the guide's trail from its first to its eleventh point, made and named in the map's route editor. */
    public static void createRoute(MainActivity activity, String name) throws InterruptedException {
        GoogleMap map = map(mapPage(activity));
        tapToolsItem(activity, R.id.createCustomRouteMenuItem);
        // zoomed in so the hit radius is known; presses a few metres off trail points 0 and 10
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(46.005, 8), 15));
        map.performMapLongClick(new LatLng(46.0001, 8.0001));
        shadowOf(Looper.getMainLooper()).idle();
        map.performMapLongClick(new LatLng(46.0099, 7.9999));
        idleUntil(() -> shadowOf(Looper.getMainLooper()).isIdle());
        tapToolbarItem(activity, R.string.save);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.routeName)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Deletes the app's routes as the app does: the app's graph outlives a test, and no route may stay active. */
    public static void deleteRoutes() throws InterruptedException {
        NavigationManager navigation = AppContainer.getInstance().getNavigationManager();
        for (CustomRoute route : new ArrayList<>(navigation.getRoutes())) {
            LiveData<StatusResult> deleted = navigation.deleteRouteAsync(route);
            idleUntil(() -> deleted.getValue() != null && deleted.getValue().isFinished());
        }
    }

    /** The settings screen's item of the type. */
    public static View settingsItem(SettingsFragment settings, Class<? extends View> type) {
        ViewGroup items = settings.getView().findViewById(R.id.settingsItems);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (type.isInstance(items.getChildAt(i))) {
                return items.getChildAt(i);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the toolbar item with the given title. */
    public static void tapToolbarItem(MainActivity activity, int title) {
        Menu menu = activity.getToolbarController().getToolbar().getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (activity.getString(title).contentEquals(menu.getItem(i).getTitle())) {
                assertTrue(menu.performIdentifierAction(menu.getItem(i).getItemId(), 0));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no toolbar item " + activity.getString(title));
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

    /**
     * Stores guide g1 on the backend once, as a free guide (AppBackend.storeGuide: its primary
     * trail climbs 10 m each 0.001 degrees north for 20 steps), with a hut at its tenth point,
     * 1 km along the trail, as the guide's Waypoint row.
     */
    private static void storeGuideWithHut() throws ParseException {
        if (ParseQuery.getQuery("TrailObject").whereEqualTo("trailID", "g1").count() > 0) {
            return;
        }
        AppBackend.storeGuide("g1", true, Collections.emptyList());
        ParseObject hut = new ParseObject("Waypoint");
        hut.put("guideId", "g1");
        hut.put("waypointId", "hut1");
        hut.put("waypointName", "Hut");
        hut.put("descriptionText", "A hut");
        hut.put("location", new ParseGeoPoint(46.01, 8));
        hut.put("elevation", 1100.0);
        hut.put("trailDistance", 1000.0);
        hut.put("iconSet", Arrays.asList("hut"));
        hut.save();
    }
}
