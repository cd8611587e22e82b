/*
 * Opens the main screen with a guide loaded, switches the main fragment to its chart tab and reads
 * the CustomChart's CombinedData once the presenter has filled it. One test checks the line data
 * set against the route's profile. It then taps the first scatter marker at its screen pixel and
 * expects the main controller's selection and the details fragment to hold that waypoint. The
 * other test compares the spacing of the line's first and last points.
 */
package com.telrerix.ui.fragments.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.telrerix.R;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.WaypointBase;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ui.main.MainFragment;

/**
 * The chart tab of the main screen with a guide's route loaded: the presenter puts the route's
 * elevation line and its waypoints on the chart, and a tap on a waypoint's chart marker selects
 * that waypoint and shows it in the details.
 */
@RunWith(RobolectricTestRunner.class)
public class ElevationChartPresenterTest {

    @Test
    public void routeProfileAndWaypointsAreChartedAndATappedWaypointIsSelected() throws Exception {
        DefaultWaypoint hut = MainScreen.initializeWithGuide();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);

            main.showChartTab();
            CustomChart chart = activity.findViewById(R.id.chart);
            // The chart's data is not there right after showChartTab, so the test idles until both
            // the combined data and its line data exist instead of reading them at once.
            MainScreen.idleUntil(() -> chart.getData() != null && chart.getData().getLineData() != null);

            CombinedData data = chart.getData();
            DataSet<?> line = (DataSet<?>) data.getLineData().getDataSetByIndex(0);
            assertTrue(line.getEntryCount() > 1);
            // More than one entry, and the last Y above the first: the profile ends higher than it
            // starts.
            assertTrue(line.getEntryForIndex(line.getEntryCount() - 1).getY() > line.getEntryForIndex(0).getY());
            // The first entry of the first scatter data set is cast to ChartMarkerWaypoint; a
            // failed cast or a different waypoint id fails the test.
            ChartMarkerWaypoint marker = (ChartMarkerWaypoint) data.getScatterData().getDataSetByIndex(0).getEntryForIndex(0);
            // the guide's waypoints as loaded from the database
            assertEquals(hut.getWaypointGlobalId(), marker.getWaypoint().getWaypointGlobalId());

            // the user taps the hut's marker on the chart
            MPPointD at = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(marker.getX(), marker.getY());
            // A down and an up at the same pixel, 50 ms apart and with no meta state, make a tap
            // with no movement at the marker's position.
            long now = SystemClock.uptimeMillis();
            chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, (float) at.x, (float) at.y, 0));
            chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, (float) at.x, (float) at.y, 0));
            shadowOf(Looper.getMainLooper()).idle();

            WaypointBase selected = activity.getMainController().getSelection();
            assertEquals(hut.getWaypointGlobalId(), selected.getWaypointGlobalId());
            // assertSame requires the details fragment to hold the very object the controller
            // selected, not an equal one.
            assertSame(selected, activity.getMainController().getDetailsFragment().getSelectedItem());
        }
    }
    @Test
    public void theLineKeepsTheRoutesPointsUpToItsEnd() throws Exception {
        MainScreen.initializeWithGuide();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);

            main.showChartTab();
            CustomChart chart = activity.findViewById(R.id.chart);
            MainScreen.idleUntil(() -> chart.getData() != null && chart.getData().getLineData() != null);

            // the guide's trail climbs in even steps, so the line's last step is as long as its first
            DataSet<?> line = (DataSet<?>) chart.getData().getLineData().getDataSetByIndex(0);
            int last = line.getEntryCount() - 1;
            float firstStep = line.getEntryForIndex(1).getX() - line.getEntryForIndex(0).getX();
            float lastStep = line.getEntryForIndex(last).getX() - line.getEntryForIndex(last - 1).getX();
            // The tolerance is a tenth of the first step: with a first step of 20 the last must
            // lie between 18 and 22, so a last step that differs by more than 2 fails.
            assertEquals(firstStep, lastStep, firstStep / 10);
        }
    }
}
