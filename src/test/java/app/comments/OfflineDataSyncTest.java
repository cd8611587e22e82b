/*
 * Drives the real main screen through MainScreen helpers to show that offline work is queued
 * locally and uploaded on reconnect. Connectivity is faked on the Robolectric ConnectivityManager
 * shadow: offline() drops every network, and online() adds a wifi network and calls each
 * registered callback's onAvailable by hand. While offline, a note, a route and a custom waypoint
 * are made through the UI, and the test waits until each of the three DAOs reports a pending row
 * for the user. After online(), it waits until none does, then queries the backend per class and
 * compares with the local rows. The @After step restores the network, deletes routes and logs out,
 * so later tests start online and signed out.
 */
package app.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;
import com.telrerix.ui.fragments.custom.CustomWaypointTypesView.WaypointTypeItemView;
import com.telrerix.ui.fragments.details.NotesFragment;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.convert.AppDatabaseManager;
import app.di.AppContainer;
import app.map.MapFragment;
import app.ui.main.MainFragment;
import app.util.NetworkUtils;

/**
 * Data made offline reaches the backend when the network returns: with the device offline, a
 * signed-in user adds a note on the guide's hut, creates a custom route and adds a custom waypoint; nothing is
 * uploaded. When the network comes back, all three are on the backend (the route with its length)
 * and the app marks them synced, the waypoint with the elevation the server gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineDataSyncTest {

    /**
     * Runs after each test, pass or fail, so a failed test does not leave the device offline or a
     * user signed in for the next one.
     */
    @After
    public void onlineAndLoggedOut() throws Exception {
        online();
        MainScreen.deleteRoutes();
        ParseUser.logOut();
    }

    @Test
    public void waypointNoteAndRouteMadeOfflineAreUploadedWhenTheNetworkReturns() throws Exception {
        // The returned hut is the waypoint whose details page gets the note in addNote.
        DefaultWaypoint hut = MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        MainScreen.signUp("offline", new UserProfilePrivate());
        String userId = ParseUser.getCurrentUser().getObjectId();
        AppDatabaseManager db = AppContainer.getInstance().getDatabaseManager();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            // Cut the network before any edit, so each save below can only be stored locally.
            offline();

            addNote(activity, hut, "Key under the stone");
            MainScreen.createRoute(activity, "Ridge loop");
            addCustomWaypoint(activity, "Spring", new LatLng(46.005, 8.02));
            // Waits until all three local saves exist as pending rows for this user: the waypoint
            // in the node DAO, the note in the bounds DAO and the route in the quad-tree DAO.
            MainScreen.idleUntil(() -> db.getNodeDao().findFirstPendingId(userId) != null
                    && db.getBoundsDao().findPendingId(userId) != null && db.getQuadTreeDao().getUnsyncedId(userId) != null);
            // While offline the backend must still have no CustomWaypoint for this user.
            assertTrue(query("CustomWaypoint").isEmpty());

            // the network comes back
            online();
            // Sync is done only when none of the three DAOs reports a pending row for the user.
            MainScreen.idleUntil(() -> db.getNodeDao().findFirstPendingId(userId) == null
                    && db.getBoundsDao().findPendingId(userId) == null && db.getQuadTreeDao().getUnsyncedId(userId) == null);

            List<ParseObject> waypoints = query("CustomWaypoint");
            assertEquals(1, waypoints.size());
            assertEquals("Spring", waypoints.get(0).getString("waypoint_name"));
            // 1100 comes from the backend; the local waypoint row holds it only because sync
            // writes the server's elevation back.
            assertEquals(1100, db.getNodeDao().getAllByUserId(userId).get(0).getElevation(), 1e-9);
            List<ParseObject> notes = query("PrivateComment");
            assertEquals(1, notes.size());
            assertEquals("Key under the stone", notes.get(0).getString("commentText"));
            List<ParseObject> routes = query("Route");
            assertEquals(1, routes.size());
            assertEquals("Ridge loop", routes.get(0).getString("route_name"));
            // The local route is looked up by the key "g1", and the uploaded length must match the
            // locally computed trail length to within 1e-6.
            CustomRoute route = db.getQuadTreeDao().getByMainRouteParseId("g1").get(0);
            assertTrue(route.getTrailLength() > 0);
            assertEquals(route.getTrailLength(), routes.get(0).getDouble("length"), 1e-6);
            // the hut's comments tab relayouts 50 ms after the sync's refresh: let it run while its view lives
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Each class keeps its owner in a different field: "Route" is queried on created_by,
     * "PrivateComment" on user, and any other class, such as "CustomWaypoint", on parseUser.
     */
    private static List<ParseObject> query(String className) throws Exception {
        return ParseQuery.getQuery(className).whereEqualTo(className.equals("Route") ? "created_by"
                : className.equals("PrivateComment") ? "user" : "parseUser", ParseUser.getCurrentUser()).find();
    }

    /**
     * The system service is always fetched from the app container's context, the same context the
     * app's own network callback is registered with.
     */
    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) AppContainer.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Both the network list and the active network info are cleared; no callback is told, so the
     * app sees the loss only when it next checks connectivity.
     */
    private static void offline() {
        shadowOf(connectivity()).clearAllNetworks();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    /** The device is connected again and tells the app's default network callback. */
    private static void online() {
        // the app registers its callback once, at its start; Robolectric forgets it after that test
        if (shadowOf(connectivity()).getNetworkCallbacks().isEmpty()) {
            NetworkUtils.registerNetworkCallback(AppContainer.getInstance().getContext());
        }
        // A connected, available wifi NetworkInfo with subtype 0; it becomes the active network
        // info so connectivity checks report online.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Network id 1; the same object is added to the shadow and handed to every callback.
        Network network = org.robolectric.shadows.ShadowNetwork.newInstance(1);
        shadowOf(connectivity()).addNetwork(network, wifi);
        shadowOf(connectivity()).setActiveNetworkInfo(wifi);
        // Every registered callback gets onAvailable, which is what starts the app's upload of
        // pending data.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity()).getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
    }

    /** The main screen's map page, once the screen before has closed. */
    private static MapFragment mapPage(MainActivity activity) throws InterruptedException {
        // Waits until the main container holds MainFragment and its map page has a view; before
        // that the map cannot take clicks.
        MainScreen.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MainFragment
                && MainScreen.mapPage(activity).getView() != null);
        return MainScreen.mapPage(activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void addCustomWaypoint(MainActivity activity, String name, LatLng spot) throws InterruptedException {
        MapFragment page = mapPage(activity);
        GoogleMap map = MainScreen.map(page);
        MainScreen.tapToolsItem(activity, R.id.addCustomWaypointMenuItem);
        // The waypoint form is the CustomWaypointFragment the tools item opened, found through the
        // activity's navigator.
        View form = activity.getNavigator().findFragment(app.waypoint.edit.CustomWaypointFragment.class).getView();
        ((EditText) form.findViewById(R.id.waypointName)).setText(name);
        // A waypoint type item from the primary types view is clicked so the form has a type.
        MainScreen.findView(form.findViewById(R.id.primaryTypesView), WaypointTypeItemView.class).performClick();
        // Choosing the location switches to the map, where the next long click sets the spot.
        form.findViewById(R.id.waypointLocationChoose).performClick();
        idle();
        // The camera is centred on the spot at zoom 15 before the long click on the same
        // coordinates.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(spot, 15));
        map.performMapLongClick(spot);
        idle();
        MainScreen.tapToolbarItem(activity, R.string.save);
        MainScreen.tapToolbarItem(activity, R.string.save);
        // Waits until the main looper has nothing left to run, so the save has been handled before
        // the next step.
        MainScreen.idleUntil(() -> shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Opens the hut's details on its NotesFragment, adds a note through the new-note dialog, then
     * goes back.
     */
    private static void addNote(MainActivity activity, DefaultWaypoint hut, String text) throws InterruptedException {
        NotesFragment notes = MainScreen.openHutDetails(activity, hut, 2, NotesFragment.class);
        notes.requireView().findViewById(R.id.note_button).performClick();
        idle();
        // The note dialog is found by its tag "dialog_new_note" on the activity's fragment
        // manager.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_new_note");
        ((EditText) dialog.requireView().findViewById(R.id.comment_edit_box)).setText(text);
        dialog.requireView().findViewById(R.id.add_button).performClick();
        MainScreen.idleUntil(() -> shadowOf(Looper.getMainLooper()).isIdle());
        // Leaving the hut details returns to the main screen for the route and waypoint steps.
        activity.onBackPressed();
        idle();
    }
}
