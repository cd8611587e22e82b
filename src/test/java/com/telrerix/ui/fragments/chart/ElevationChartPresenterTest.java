package com.telrerix.ui.fragments.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.telrerix.R;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.di.AppContainer;
import app.ui.main.MainFragment;
import events.SelectionEvent;

/**
 * The chart tab of the main screen with a guide's route loaded: the presenter puts the route's
 * elevation line and its waypoints on the chart, and a selected waypoint is highlighted there.
 */
@RunWith(RobolectricTestRunner.class)
public class ElevationChartPresenterTest {

    private static Highlight[] highlighted(CustomChart chart) throws Exception {
        // the chart stand-in keeps the highlight where the library does, with no reader the app calls
        Field field = chart.getClass().getSuperclass().getDeclaredField("mIndicesToHighlight");
        field.setAccessible(true);
        return (Highlight[]) field.get(chart);
    }

    @Test
    public void routeProfileAndWaypointsAreChartedAndTheSelectedWaypointHighlighted() throws Exception {
        DefaultWaypoint hut = MainScreen.initializeWithGuide();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);

            main.showChartTab();
            CustomChart chart = activity.findViewById(R.id.chart);
            MainScreen.idleUntil(() -> chart.getData() != null && chart.getData().getLineData() != null);

            CombinedData data = chart.getData();
            DataSet<?> line = (DataSet<?>) data.getLineData().getDataSetByIndex(0);
            assertTrue(line.getEntryCount() > 1);
            assertTrue(line.getEntryForIndex(line.getEntryCount() - 1).getY() > line.getEntryForIndex(0).getY());
            ChartMarkerWaypoint marker = (ChartMarkerWaypoint) data.getScatterData().getDataSetByIndex(0).getEntryForIndex(0);

            // the guide's waypoints as loaded from the database
            assertEquals(hut.getWaypointGlobalId(), marker.getWaypoint().getWaypointGlobalId());

            AppContainer.getInstance().getEventBus().post(new SelectionEvent(marker.getWaypoint()));
            shadowOf(Looper.getMainLooper()).idle();
            Highlight[] highlights = highlighted(chart);
            assertNotNull(highlights);
            assertEquals(marker.getX(), highlights[0].getX(), 1e-3f);
            assertEquals(0, highlights[0].getDataSetIndex());
        }
    }
}
