package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.internals.model.WaypointCustom;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;
import com.telrerix.ui.fragments.custom.CustomWaypointTypesView.WaypointTypeItemView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.di.AppContainer;
import app.waypoint.edit.CustomWaypointFragment;
import app.waypoint.edit.EditModeFragment;

/**
 * A signed-in user adds a custom waypoint from the map's tools: names it and picks its type in the
 * form, chooses "pick the location", long-presses the map, saves the location and then the form;
 * the waypoint is stored for the user at the pressed spot.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCustomWaypointTest {

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Test
    public void waypointPlacedByLongPressIsStoredAndMarked() throws Exception {
        MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        MainScreen.signUp("adder", new UserProfilePrivate());
        String userId = ParseUser.getCurrentUser().getObjectId();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MapFragment page = MainScreen.mapPage(activity);
            GoogleMap map = MainScreen.map(page);

            // map tools, "add custom waypoint"
            MainScreen.tapToolsItem(activity, R.id.addCustomWaypointMenuItem);
            CustomWaypointFragment form = activity.getNavigator().findFragment(CustomWaypointFragment.class);
            assertNotNull(form);
            ((EditText) form.getView().findViewById(R.id.waypointName)).setText("Spring");
            MainScreen.findView(form.getView().findViewById(R.id.primaryTypesView), WaypointTypeItemView.class).performClick();
            form.getView().findViewById(R.id.waypointLocationChoose).performClick();
            idle();

            // the location chooser: long-press away from the trail, save
            assertTrue(activity.getNavigator().isOnTop(EditModeFragment.class));
            LatLng spot = new LatLng(46.005, 8.02);
            // zoomed in, so the spot is beyond the trail's snapping radius whatever zoom was saved
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(spot, 15));
            map.performMapLongClick(spot);
            idle();
            MainScreen.tapToolbarItem(activity, R.string.save);
            // back on the form, now with the location: save
            assertTrue(activity.getNavigator().isOnTop(CustomWaypointFragment.class));
            MainScreen.tapToolbarItem(activity, R.string.save);
            MainScreen.idleUntil(() -> !AppContainer.getInstance().getDatabaseManager().getNodeDao()
                    .getAllByUserId(userId).isEmpty());

            List<WaypointCustom> stored = AppContainer.getInstance().getDatabaseManager().getNodeDao().getAllByUserId(userId);
            assertEquals(1, stored.size());
            WaypointCustom waypoint = stored.get(0);
            assertEquals("Spring", waypoint.getWaypointName());
            assertEquals(spot.latitude, waypoint.getLatitude(), 1e-9);
            assertEquals(spot.longitude, waypoint.getLongitude(), 1e-9);
            assertEquals("g1", waypoint.getRouteGlobalId());
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
