package app.map;

import static org.junit.Assert.assertEquals;



import com.google.android.gms.maps.model.LatLng;
import com.parse.ParseUser;
import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.di.AppContainer;

/**
 * A signed-in user creates a custom route from the map's tools: long-presses near two of the
 * guide's trail points, saves, names the route in the dialog; the route is stored for the guide
 * with that name and the two trail points it snapped to.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateCustomRouteTest {

    @After
    public void deleteRoutesAndLogOut() throws Exception {
        MainScreen.deleteRoutes();
        ParseUser.logOut();
    }

    @Test
    public void routeFromTwoTrailPointsIsStoredWithItsName() throws Exception {
        MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        String name = MainScreen.signUp("router", new UserProfilePrivate());
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            // map tools, "create custom route": presses near trail points 0 and 10, save, the name
            MainScreen.createRoute(activity, "Ridge loop");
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
}
