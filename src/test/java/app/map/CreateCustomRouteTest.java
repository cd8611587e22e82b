package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.account.StatusResult;
import app.di.AppContainer;
import app.trail.NavigationManager;
import app.waypoint.edit.EditModeFragment;

/**
 * A signed-in user creates a custom route from the map's tools: long-presses near two of the
 * guide's trail points, saves, names the route in the dialog; the route is stored for the guide
 * with that name and the two trail points it snapped to.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateCustomRouteTest {

    @After
    public void deleteRoutesAndLogOut() throws Exception {
        // the app's graph outlives the test: delete the route as the app does, so it is not active later
        NavigationManager navigation = AppContainer.getInstance().getNavigationManager();
        for (CustomRoute route : new ArrayList<>(navigation.getRoutes())) {
            LiveData<StatusResult> deleted = navigation.deleteRouteAsync(route);
            MainScreen.idleUntil(() -> deleted.getValue() != null && deleted.getValue().isFinished());
        }
        ParseUser.logOut();
    }

    @Test
    public void routeFromTwoTrailPointsIsStoredWithItsName() throws Exception {
        MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        String name = MainScreen.signUp("router", new UserProfilePrivate());
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MapFragment page = MainScreen.mapPage(activity);
            GoogleMap map = MainScreen.map(page);

            // map tools, "create custom route"
            MainScreen.tapToolsItem(activity, R.id.createCustomRouteMenuItem);
            assertTrue(activity.getNavigator().isOnTop(EditModeFragment.class));

            // zoomed in so the hit radius is known; presses a few metres off trail points 0 and 10
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(46.005, 8), 15));
            map.performMapLongClick(new LatLng(46.0001, 8.0001));
            idle();
            map.performMapLongClick(new LatLng(46.0099, 7.9999));
            MainScreen.idleUntil(() -> shadowOf(Looper.getMainLooper()).isIdle());

            // save, then name the route in the dialog
            MainScreen.tapToolbarItem(activity, R.string.save);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.routeName)).setText("Ridge loop");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            List<CustomRoute>[] stored = new List[1];
            MainScreen.idleUntil(() -> !(stored[0] = AppContainer.getInstance().getDatabaseManager()
                    .getQuadTreeDao().getByMainRouteParseId("g1")).isEmpty());

            assertEquals(1, stored[0].size());
            CustomRoute route = stored[0].get(0);
            assertEquals("Ridge loop", route.getName());
            assertEquals(ParseUser.getCurrentUser().getObjectId(), route.getUserId());
            assertEquals(Arrays.asList(new LatLng(46, 8), new LatLng(46.01, 8)), route.getLatLngs());
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
