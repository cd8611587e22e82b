package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.WaypointBase;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import java.util.stream.Collectors;

/**
 * The map tab of the main screen with a guide loaded: the map code puts a marker for the guide's
 * waypoint on the map, and a tap on that marker selects the waypoint.
 */
@RunWith(RobolectricTestRunner.class)
public class MapMarkerSelectionTest {

    @Test
    public void waypointGetsAMarkerWhoseClickSelectsIt() throws Exception {
        DefaultWaypoint hut = MainScreen.initializeWithGuide();
        // the guide is the selected route, not the trail-less mode
        MainScreen.selectGuide();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MapFragment page = MainScreen.mapPage(activity);
            GoogleMap map = MainScreen.map(page);
            assertNotNull(map);

            List<Marker> markers = map.getOverlays().stream()
                    .filter(o -> o instanceof Marker && ((Marker) o).getPosition().latitude == hut.getLatitude()
                            && ((Marker) o).getPosition().longitude == hut.getLongitude())
                    .map(o -> (Marker) o).collect(Collectors.toList());
            assertEquals(1, markers.size());

            assertTrue(map.performMarkerClick(markers.get(0)));
            shadowOf(Looper.getMainLooper()).idle();
            // the map shows the guide's waypoints as loaded from the database
            WaypointBase selected = activity.getMainController().getSelection();
            assertEquals(hut.getWaypointGlobalId(), selected.getWaypointGlobalId());
            assertSame(selected, activity.getMainController().getDetailsFragment().getSelectedItem());
        }
    }
}
