package com.telrerix.ui.fragments.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;
import com.telrerix.ui.fragments.map.customroute.CustomRoutePanelView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.dao.CustomRouteDao;
import app.di.AppContainer;

/**
 * Saved routes in the drawer: a signed-in user's route is listed there; a tap on its row hides it
 * and another shows it again, the map tools close it, its menu renames it through the route
 * dialog, and deletes it after the user confirms (the stored route and the app's route list). The
 * panel that a tap on the route's point on the map opens renames it and deletes it the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedRoutesTest {

    @After
    public void deleteRoutesAndLogOut() throws Exception {
        MainScreen.deleteRoutes();
        ParseUser.logOut();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The guide's route row with the id, or null. */
    private static CustomRoute route(CustomRouteDao routes, long id) {
        return routes.getByMainRouteParseId("g1").stream().filter(r -> r.getId() == id).findFirst().orElse(null);
    }

    /** The user makes the route "Ridge loop" in the map's route editor; returns its id once it is stored. */
    private static long createStoredRoute(MainActivity activity, CustomRouteDao routes) throws InterruptedException {
        MainScreen.createRoute(activity, "Ridge loop");
        List<CustomRoute>[] stored = new List[1];
        MainScreen.idleUntil(() -> !(stored[0] = routes.getByMainRouteParseId("g1")).isEmpty());
        return stored[0].get(0).getId();
    }

    /** From the route's open menu, the user renames it "Lake loop"; returns once it is stored. */
    private static void renameToLakeLoop(CustomRouteDao routes, long id) throws InterruptedException {
        MainScreen.tapPopupItem("Rename route");
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.routeName)).setText("Lake loop");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreen.idleUntil(() -> "Lake loop".equals(route(routes, id).getName()));
    }

    /** From the route's open menu, the user deletes it and confirms; returns once it is gone. */
    private static void deleteConfirmed(CustomRouteDao routes, long id) throws InterruptedException {
        MainScreen.tapPopupItem("Delete route");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreen.idleUntil(() -> {
            CustomRoute deleted = route(routes, id);
            return deleted == null || deleted.isDeleted();
        });
    }

    @Test
    public void routeIsHiddenShownRenamedAndDeletedFromTheDrawer() throws Exception {
        MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        MainScreen.signUp("saver", new UserProfilePrivate());
        CustomRouteDao routes = AppContainer.getInstance().getDatabaseManager().getQuadTreeDao();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            long id = createStoredRoute(activity, routes);

            // the drawer's route list
            activity.findViewById(R.id.routeTitleContainer).performClick();
            idle();
            // the drawer lists the route once the app has synced it (its event comes 300 ms later)
            MainScreen.idleUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return MainScreen.findView(activity.findViewById(R.id.routesContainer), CustomRouteView.class) != null;
            });
            CustomRouteView row = MainScreen.findView(activity.findViewById(R.id.routesContainer), CustomRouteView.class);
            assertEquals("Ridge loop", ((TextView) row.findViewById(R.id.title)).getText().toString());
            boolean shown = route(routes, id).isEnabled();

            row.performClick();
            idle();
            assertEquals(!shown, route(routes, id).isEnabled());
            row = MainScreen.findView(activity.findViewById(R.id.routesContainer), CustomRouteView.class);
            row.performClick();
            idle();
            assertEquals(shown, route(routes, id).isEnabled());

            // shown on the map, the map tools' "Close custom route" hides it
            if (!shown) {
                MainScreen.findView(activity.findViewById(R.id.routesContainer), CustomRouteView.class).performClick();
                idle();
            }
            MainScreen.tapToolsItem(activity, R.id.closeCustomRouteMenuItem);
            assertFalse(route(routes, id).isEnabled());
            assertFalse(AppContainer.getInstance().getNavigationManager().isCustomRouteActive());

            row = MainScreen.findView(activity.findViewById(R.id.routesContainer), CustomRouteView.class);
            row.findViewById(R.id.menuButton).performClick();
            idle();
            renameToLakeLoop(routes, id);

            row = MainScreen.findView(activity.findViewById(R.id.routesContainer), CustomRouteView.class);
            row.findViewById(R.id.menuButton).performClick();
            idle();
            deleteConfirmed(routes, id);
            assertTrue(AppContainer.getInstance().getNavigationManager().getRoutes().isEmpty());
        }
    }

    @Test
    public void routeIsRenamedAndDeletedFromItsMapPanel() throws Exception {
        MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        MainScreen.signUp("panel", new UserProfilePrivate());
        CustomRouteDao routes = AppContainer.getInstance().getDatabaseManager().getQuadTreeDao();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            GoogleMap map = MainScreen.map(MainScreen.mapPage(activity));
            long id = createStoredRoute(activity, routes);

            // the route's first point on the map opens its panel
            Marker[] start = new Marker[1];
            MainScreen.idleUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                start[0] = (Marker) map.getOverlays().stream().filter(o -> o instanceof Marker
                        && ((Marker) o).getPosition().latitude < 46.001).findFirst().orElse(null);
                return start[0] != null;
            });
            map.performMarkerClick(start[0]);
            idle();
            CustomRoutePanelView panel = MainScreen.findView(activity.getWindow().getDecorView(), CustomRoutePanelView.class);
            panel.findViewById(R.id.menuButton).performClick();
            idle();
            renameToLakeLoop(routes, id);

            map.performMarkerClick(start[0]);
            idle();
            panel.findViewById(R.id.menuButton).performClick();
            idle();
            deleteConfirmed(routes, id);
        }
    }
}
