/*
 * Walks a user through a waypoint's details header on the main screen, with two extra waypoints
 * stored on the guide's trail around its hut. The helper stores each extra waypoint and joins it
 * to the guide's route. The test then reapplies the guide, taps markers on the map, and checks
 * which waypoint next, previous and the three show buttons leave selected and which pager tab each
 * opens. The finally block removes both extra waypoints and reapplies the guide, so later tests
 * see only the guide's own waypoints.
 */
package com.telrerix.ui.fragments.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.telrerix.R;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.GuideWaypointLink;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.WaypointTrailDistance;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.convert.AppDatabaseManager;
import app.di.AppContainer;

/**
 * The header of a waypoint's details: next and previous open the neighbouring waypoints along the
 * guide's trail, and "show in list", "show on elevation" and "show on map" switch the main
 * screen's tab, keeping the waypoint selected.
 */
@RunWith(RobolectricTestRunner.class)
public class WaypointDetailsHeaderTest {

    /** A waypoint on the guide's primary trail, stored and joined to the guide as a download does. */
    private static DefaultWaypoint addWaypoint(TrailGuideRoute route, String id, String name, double distance) {
        DefaultWaypoint waypoint = new DefaultWaypoint();
        waypoint.setWaypointGlobalId(id);
        waypoint.setWaypointName(name);
        // Position and height grow with the trail distance, so the points are spread out along it:
        // 500 m gives latitude 46.005 and elevation 1050, and 1500 m gives 46.015 and 1150.
        waypoint.setLatitude(46 + distance / 100_000);
        waypoint.setLongitude(8);
        waypoint.setElevation(1000 + distance / 10);
        waypoint.setMainTrailDistance(distance);
        waypoint.setType(1);
        waypoint.setTypes(Arrays.asList("hut"));
        waypoint.setGuideTrailDistances(new ArrayList<>(Arrays.asList(new WaypointTrailDistance(route, 1, distance))));
        waypoint.buildSearchColumn();
        AppDatabaseManager db = AppContainer.getInstance().getDatabaseManager();
        // The id returned by the insert is kept on the waypoint, because the join below and the
        // cleanup in the finally block both need it.
        waypoint.setId(db.getPointDao().insert(waypoint));
        db.getLocationDao().insertJoin(new GuideWaypointLink(route, waypoint.getId()));
        return waypoint;
    }

    private static void tapMarker(GoogleMap map, DefaultWaypoint waypoint) {
        // the map titles a waypoint's marker with the waypoint's id
        Marker marker = (Marker) map.getOverlays().stream().filter(o -> o instanceof Marker
                && waypoint.getWaypointGlobalId().equals(((Marker) o).getTitle())).findFirst().get();
        // The click must be consumed, and idling the main looper lets the details header take in
        // the new selection before the caller reads it.
        assertTrue(map.performMarkerClick(marker));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String selected(MainActivity activity) {
        return activity.getMainController().getSelection().getWaypointGlobalId();
    }

    @Test
    public void nextPreviousAndShowButtonsOpenNeighboursAndTabs() throws Exception {
        MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        TrailGuideRoute route = AppContainer.getInstance().getNavigationManager().getCurrentRoute();
        // The nanoTime suffix keeps each run's ids distinct, so the marker lookup, which matches
        // on the id as title, finds only this run's waypoint.
        DefaultWaypoint spring = addWaypoint(route, "spring" + System.nanoTime(), "Spring", 500);
        DefaultWaypoint lake = addWaypoint(route, "lake" + System.nanoTime(), "Lake", 1500);
        // The guide is set again only after both inserts, so its waypoints include the spring and
        // the lake when the screen opens.
        AppContainer.getInstance().getWaypointManager().setGuide(route);
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            GoogleMap map = MainScreen.map(MainScreen.mapPage(activity));
            TextView name = activity.findViewById(R.id.waypoint_name);
            TextView next = activity.findViewById(R.id.next_button);
            TextView previous = activity.findViewById(R.id.previous_button);

            // the spring is the first waypoint: the hut lies 500 m ahead, nothing behind
            tapMarker(map, spring);
            assertEquals("Spring", name.getText().toString());
            assertEquals(View.VISIBLE, next.getVisibility());
            assertEquals(View.GONE, previous.getVisibility());
            // Next steps from the 500 m spring to the waypoint after it on the trail, which must
            // be the hut.
            next.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("hut1", selected(activity));
            assertEquals("Hut", name.getText().toString());

            // the lake is the last: the hut lies 500 m behind
            tapMarker(map, lake);
            assertEquals(View.GONE, next.getVisibility());
            assertEquals(View.VISIBLE, previous.getVisibility());
            previous.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("hut1", selected(activity));

            ViewPager pager = activity.findViewById(R.id.mainFragmentPager);
            activity.findViewById(R.id.showInList).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Pager page 1 is the list tab; the selection must survive the tab switch.
            assertEquals(1, pager.getCurrentItem());
            assertEquals("hut1", selected(activity));

            activity.findViewById(R.id.showOnElevation).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Page 2 is the elevation tab.
            assertEquals(2, pager.getCurrentItem());
            assertEquals("hut1", selected(activity));

            activity.findViewById(R.id.showOnMapButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Page 0 is the map tab.
            assertEquals(0, pager.getCurrentItem());
            assertEquals("hut1", selected(activity));
        } finally {
            // the guide, which stays open for later tests, keeps only its own waypoints
            AppDatabaseManager db = AppContainer.getInstance().getDatabaseManager();
            // Each waypoint's guide link is removed by its id first, and then its point row.
            for (DefaultWaypoint waypoint : Arrays.asList(spring, lake)) {
                db.getLocationDao().deleteByWaypoint(waypoint.getId());
                db.getPointDao().delete(waypoint);
            }
            // Setting the guide again after the deletes lets the waypoint manager drop the removed
            // spring and lake.
            AppContainer.getInstance().getWaypointManager().setGuide(route);
        }
    }
}
