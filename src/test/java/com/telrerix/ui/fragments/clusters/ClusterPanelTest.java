/*
 * Adds three waypoints beside the guide's hut to the database, joins them to the current route and
 * opens the main screen at xxhdpi, so the four waypoints show as one cluster marker. Each test
 * finds that marker by latitude within 0.001 degrees of the hut, taps it and checks the main
 * controller's cluster and selection after a panel row or the own-location dot is tapped. In
 * finally, both restore the saved qualifiers, delete the added waypoints with their guide links
 * and hand the route to the waypoint manager again.
 */
package com.telrerix.ui.fragments.clusters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.telrerix.R;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.GuideWaypointLink;
import com.telrerix.internals.model.MyLocationWaypoint;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.convert.AppDatabaseManager;
import app.di.AppContainer;

/**
 * The cluster panel: the guide's hut and three waypoints a few metres from it make one cluster
 * marker on the map; a tap on it lists the four waypoints in the panel, and a tap on a row opens
 * that waypoint's details.
 */
@RunWith(RobolectricTestRunner.class)
public class ClusterPanelTest {

    /** A waypoint next to the hut, stored and joined to the guide as a download does. */
    private static DefaultWaypoint addWaypoint(TrailGuideRoute route, String name, double distance) {
        DefaultWaypoint waypoint = new DefaultWaypoint();
        // The name plus System.nanoTime() gives a global id that differs from run to run, so
        // repeated inserts do not share an id.
        waypoint.setWaypointGlobalId(name + System.nanoTime());
        waypoint.setWaypointName(name);
        // Latitude rises by distance divided by 100000 degrees: 1020, 1040 and 1060 give 46.0102,
        // 46.0104 and 46.0106, each 0.0002 degrees apart at longitude 8.
        waypoint.setLatitude(46 + distance / 100_000);
        waypoint.setLongitude(8);
        waypoint.setElevation(1100.0);
        waypoint.setMainTrailDistance(distance);
        waypoint.setType(1);
        waypoint.setTypes(Arrays.asList("hut"));
        waypoint.buildSearchColumn();
        AppDatabaseManager db = AppContainer.getInstance().getDatabaseManager();
        // The id returned by the insert is put on the waypoint, because the join row and the later
        // deletes use it.
        waypoint.setId(db.getPointDao().insert(waypoint));
        db.getLocationDao().insertJoin(new GuideWaypointLink(route, waypoint.getId()));
        return waypoint;
    }

    /** The main screen's cluster panel. */
    private static ClusteredMarkersPanelView panel(View view) {
        // Depth-first search of the view tree: the view itself if it is the panel, else the first
        // match among its children in order, else null.
        if (view instanceof ClusteredMarkersPanelView) {
            return (ClusteredMarkersPanelView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ClusteredMarkersPanelView found = panel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappedClusterListsItsWaypointsAndOpensThePickedOne() throws Exception {
        DefaultWaypoint hut = MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        TrailGuideRoute route = AppContainer.getInstance().getNavigationManager().getCurrentRoute();
        DefaultWaypoint shed = addWaypoint(route, "Shed", 1020);
        DefaultWaypoint well = addWaypoint(route, "Well", 1040);
        DefaultWaypoint bench = addWaypoint(route, "Bench", 1060);
        // The route goes to the waypoint manager only after the three inserts and joins, so it is
        // given the guide with all four waypoints stored.
        AppContainer.getInstance().getWaypointManager().setGuide(route);
        // a phone's density: at Robolectric's default mdpi the map's paddings leave no room to zoom into the cluster
        String qualifiers = RuntimeEnvironment.getQualifiers();
        // The qualifier is added to the current ones; the saved string is put back in finally even
        // if the test fails.
        RuntimeEnvironment.setQualifiers("+xxhdpi");
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            GoogleMap map = MainScreen.map(MainScreen.mapPage(activity));

            // one marker stands for the four waypoints, at the first one's place
            List<Marker> near = map.getOverlays().stream().filter(o -> o instanceof Marker
                    && Math.abs(((Marker) o).getPosition().latitude - hut.getLatitude()) < 0.001)
                    .map(o -> (Marker) o).collect(Collectors.toList());
            // Exactly one marker near the hut's latitude means the four waypoints were drawn as a
            // single cluster.
            assertEquals(1, near.size());
            map.performMarkerClick(near.get(0));
            // idleFor moves the main looper's clock on by 500 ms, so work posted with a delay
            // after the click runs as well, which plain idle() would leave queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

            View panel = panel(activity.getWindow().getDecorView());
            TextView title = panel.findViewById(R.id.titleView);
            assertEquals(activity.getString(R.string.n_waypoints, 4), title.getText().toString());
            RecyclerView list = panel.findViewById(R.id.list);
            // Four items: the hut and the three added waypoints.
            assertEquals(4, list.getAdapter().getItemCount());

            // Only rows the RecyclerView has laid out are its children; if none is titled Well,
            // row stays null and the click below throws, failing the test.
            ClusterItemView row = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                ClusterItemView view = (ClusterItemView) list.getChildAt(i);
                if ("Well".equals(((TextView) view.findViewById(R.id.titleTextView)).getText().toString())) {
                    row = view;
                }
            }
            row.performClick();
            // Each poll advances the looper by 100 ms, so delayed work after the row's click keeps
            // running until the controller has a selection.
            MainScreen.idleUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return activity.getMainController().getSelection() != null;
            });
            assertEquals(well.getWaypointGlobalId(), activity.getMainController().getSelection().getWaypointGlobalId());
            // Opening a waypoint from the panel leaves the controller with no cluster.
            assertEquals(null, activity.getMainController().getCluster());
        } finally {
            RuntimeEnvironment.setQualifiers(qualifiers);
            // the guide, which stays open for later tests, keeps only its own waypoints
            AppDatabaseManager db = AppContainer.getInstance().getDatabaseManager();
            // The guide links go before the points, by waypoint id, and the route is then set on
            // the waypoint manager once more.
            for (DefaultWaypoint waypoint : Arrays.asList(shed, well, bench)) {
                db.getLocationDao().deleteByWaypoint(waypoint.getId());
                db.getPointDao().delete(waypoint);
            }
            AppContainer.getInstance().getWaypointManager().setGuide(route);
        }
    }

    /**
     * With the cluster's panel open, a tap on the map's own-location dot shows the location's
     * details and closes the cluster.
     */
    @Test
    public void ownLocationTapClosesTheOpenCluster() throws Exception {
        DefaultWaypoint hut = MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        TrailGuideRoute route = AppContainer.getInstance().getNavigationManager().getCurrentRoute();
        DefaultWaypoint shed = addWaypoint(route, "Shed", 1020);
        DefaultWaypoint well = addWaypoint(route, "Well", 1040);
        DefaultWaypoint bench = addWaypoint(route, "Bench", 1060);
        AppContainer.getInstance().getWaypointManager().setGuide(route);
        // Fine and coarse location are granted to the application before the activity opens.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String qualifiers = RuntimeEnvironment.getQualifiers();
        RuntimeEnvironment.setQualifiers("+xxhdpi");
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            GoogleMap map = MainScreen.map(MainScreen.mapPage(activity));
            // The own location is put at 46.02, 8, north of the added waypoints at 46.0102 to
            // 46.0106 and at the same point the later own-location tap uses.
            MainScreen.locateAt(activity, 46.02, 8);

            Marker cluster = map.getOverlays().stream().filter(o -> o instanceof Marker
                    && Math.abs(((Marker) o).getPosition().latitude - hut.getLatitude()) < 0.001)
                    .map(o -> (Marker) o).findFirst().get();
            map.performMarkerClick(cluster);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The cluster must be open before the own-location tap, or the final null check would
            // prove nothing.
            assertNotNull(activity.getMainController().getCluster());

            Location here = new Location(LocationManager.NETWORK_PROVIDER);
            here.setLatitude(46.02);
            here.setLongitude(8);
            // The tap goes through the map's own-location callback with a network-provider
            // Location at the same coordinates.
            map.performMyLocationClick(here);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(activity.getMainController().getSelection() instanceof MyLocationWaypoint);
            // The location's details replace the open cluster: the selection is a
            // MyLocationWaypoint and the cluster is cleared.
            assertEquals(null, activity.getMainController().getCluster());
        } finally {
            RuntimeEnvironment.setQualifiers(qualifiers);
            AppDatabaseManager db = AppContainer.getInstance().getDatabaseManager();
            for (DefaultWaypoint waypoint : Arrays.asList(shed, well, bench)) {
                db.getLocationDao().deleteByWaypoint(waypoint.getId());
                db.getPointDao().delete(waypoint);
            }
            AppContainer.getInstance().getWaypointManager().setGuide(route);
        }
    }
}
