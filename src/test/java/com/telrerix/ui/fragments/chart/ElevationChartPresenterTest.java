package com.telrerix.ui.fragments.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.telrerix.R;
import com.telrerix.internals.backend.AppBackend;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.Trail;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.TrailList;
import com.telrerix.internals.model.TrailPoint;
import com.telrerix.ui.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import androidx.lifecycle.LiveData;

import app.account.StatusResult;
import app.di.AppContainer;
import app.prefs.AppPreferences;
import app.trail.ElevationInfo;
import app.trail.WaypointList;
import app.ui.main.MainFragment;
import events.SelectionEvent;

/**
 * The chart tab of the main screen with a guide's route loaded: the presenter puts the route's
 * elevation line and its waypoints on the chart, and a selected waypoint is highlighted there.
 */
@RunWith(RobolectricTestRunner.class)
public class ElevationChartPresenterTest {

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("not ready in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A guide whose primary trail climbs 10 m each 100 m for 2 km, with a hut at 1 km. */
    private static DefaultWaypoint loadGuideWithHut() {
        Trail trail = new Trail("g1", "raw1", "Main", true, null, null);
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
        route.setRouteInfo(new TrailList(trail));
        route.setPathData(new ElevationInfo(trail, true, false));
        DefaultWaypoint hut = new DefaultWaypoint();
        hut.setWaypointName("Hut");
        hut.setLatitude(46.01);
        hut.setLongitude(8);
        hut.setElevation(1100.0);
        hut.setMainTrailDistance(1000);
        hut.setType(1);
        hut.setTypes(Arrays.asList("hut"));
        WaypointList waypoints = new WaypointList(route);
        waypoints.add(hut);
        route.setTrailsPrimary(waypoints);
        guide.setTrackFile(route);
        AppContainer.getInstance().getNavigationManager().setRoute(guide, false);
        return hut;
    }

    private static Highlight[] highlighted(CustomChart chart) throws Exception {
        // the chart stand-in keeps the highlight where the library does, with no reader the app calls
        Field field = chart.getClass().getSuperclass().getDeclaredField("mIndicesToHighlight");
        field.setAccessible(true);
        return (Highlight[]) field.get(chart);
    }

    @Test
    public void routeProfileAndWaypointsAreChartedAndTheSelectedWaypointHighlighted() throws Exception {
        AppBackend.point();
        AppPreferences preferences = AppContainer.getInstance().getPreferences();
        preferences.remove("terms_accepted");
        preferences.commit();
        // the app initializes (on the onboarding's first page), then a downloaded guide is loaded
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
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
            idleUntil(() -> shadowOf(Looper.getMainLooper()).isIdle());

            main.showChartTab();
            CustomChart chart = activity.findViewById(R.id.chart);
            idleUntil(() -> chart.getData() != null && chart.getData().getLineData() != null);

            CombinedData data = chart.getData();
            DataSet<?> line = (DataSet<?>) data.getLineData().getDataSetByIndex(0);
            assertTrue(line.getEntryCount() > 1);
            assertTrue(line.getEntryForIndex(line.getEntryCount() - 1).getY() > line.getEntryForIndex(0).getY());
            ChartMarkerWaypoint marker = (ChartMarkerWaypoint) data.getScatterData().getDataSetByIndex(0).getEntryForIndex(0);

            assertSame(hut, marker.getWaypoint());

            AppContainer.getInstance().getEventBus().post(new SelectionEvent(hut));
            shadowOf(Looper.getMainLooper()).idle();
            Highlight[] highlights = highlighted(chart);
            assertNotNull(highlights);
            assertEquals(marker.getX(), highlights[0].getX(), 1e-3f);
            assertEquals(0, highlights[0].getDataSetIndex());
        }
    }
}
