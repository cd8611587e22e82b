/*
 * Two Robolectric tests that write an AreaInfo row to the Parse backend for guide g1. Each then
 * opens the main screen and runs the update check, waiting until the latest toast reads the
 * completed string. The first test reopens the app and taps the map's area-info button, then scans
 * the visible list rows for its title. The second saves an area with a malformed colour and checks
 * that the cache DAO still returns it as active for g1; its finally block deletes the row.
 */
package app.area;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParsePolygon;
import com.telrerix.R;
import com.telrerix.internals.model.MapRegion;
import com.telrerix.internals.backend.AppBackend;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;

import app.di.AppContainer;
import app.map.MapFragment;

/**
 * Area info reaching a user: an area published on the backend for the opened guide comes to the
 * app with its update check; on the next start the map shows the area-info button, and tapping
 * it lists the area.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaInfoReachesUserTest {

    @Test
    public void areaOfTheGuideComesWithTheUpdateCheckAndIsListedFromTheMapButton() throws Exception {
        AppBackend.point();
        // The nanoTime suffix makes the title unique, so the search below matches only this run's
        // area.
        String title = "Fire closure " + System.nanoTime();
        // as the backend keeps an area: away from the guide's trail, for guide g1, active now
        ParseObject area = new ParseObject("AreaInfo");
        area.put("title", title);
        area.put("shortDescription", "North slopes closed");
        area.put("htmlText", "<p>North slopes closed</p>");
        area.put("published", true);
        area.put("visibleColor", "#FF0000");
        // Latitudes 46.5 to 46.6 and longitudes 8.5 to 8.6; the border polygon below lists the
        // four corners of this same box.
        area.put("neLatitude", 46.6);
        area.put("neLongitude", 8.6);
        area.put("swLatitude", 46.5);
        area.put("swLongitude", 8.5);
        area.put("level", 2);
        area.put("shouldEmphasize", false);
        area.put("significantUpdate", new Date());
        // 86,400,000 ms is 24 hours. The area starts a day before now and ends a day after, so it
        // is active during the test.
        area.put("startDate", new Date(System.currentTimeMillis() - 86_400_000L));
        area.put("endDate", new Date(System.currentTimeMillis() + 86_400_000L));
        area.put("area", 80.0);
        area.put("border", new ParsePolygon(Arrays.asList(new ParseGeoPoint(46.5, 8.5), new ParseGeoPoint(46.6, 8.5),
                new ParseGeoPoint(46.6, 8.6), new ParseGeoPoint(46.5, 8.6))));
        // Ties the area to guide g1, the id the active-area lookup uses in the second test.
        area.put("associatedTrails", Arrays.asList("g1"));
        area.save();

        MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            // Cleared so the toast being waited for must come from this update check.
            ShadowToast.reset();
            activity.getMainController().checkForUpdates();
            MainScreen.idleUntil(() -> activity.getString(R.string.completed).equals(ShadowToast.getTextOfLatestToast()));
        }

        // the user starts the app again with the guide
        MainScreen.selectGuide();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MapFragment page = MainScreen.mapPage(activity);
            View button = page.requireView().findViewById(R.id.fab_area_info);
            // The button appears only after a wait, so the test polls its visibility instead of
            // checking once.
            MainScreen.idleUntil(() -> button.getVisibility() == View.VISIBLE);
            button.performClick();
            // Runs the navigation queued by the click before the list fragment is looked up.
            shadowOf(Looper.getMainLooper()).idle();

            AreaInfoListFragment list = activity.getNavigator().findFragment(AreaInfoListFragment.class);
            assertNotNull(list);
            RecyclerView rows = list.requireView().findViewById(R.id.recyclerView);
            MainScreen.idleUntil(() -> rows.getChildCount() > 0);
            // a backend kept from earlier runs may list their areas too
            boolean listed = false;
            for (int i = 0; i < rows.getChildCount(); i++) {
                // Only rows currently laid out as children are scanned; |= keeps the result true
                // once any title matches.
                listed |= title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.titleTextView)).getText().toString());
            }
            assertTrue(listed);
        }
    }

    @Test
    public void areaWithAMistypedColorStillComesWithTheUpdateCheck() throws Exception {
        AppBackend.point();
        String title = "Rockfall " + System.nanoTime();
        ParseObject area = new ParseObject("AreaInfo");
        area.put("title", title);
        area.put("published", true);
        // the color as an editor might mistype it
        area.put("visibleColor", "#FF00");
        area.put("startDate", new Date(System.currentTimeMillis() - 86_400_000L));
        area.put("endDate", new Date(System.currentTimeMillis() + 86_400_000L));
        area.put("associatedTrails", Arrays.asList("g1"));
        area.save();
        // The finally block deletes this area whether or not the assertions pass.
        try {
            MainScreen.initializeWithGuide();
            MainScreen.selectGuide();
            try (ActivityController<MainActivity> controller = MainScreen.open()) {
                MainActivity activity = controller.get();
                ShadowToast.reset();
                activity.getMainController().checkForUpdates();
                MainScreen.idleUntil(() -> activity.getString(R.string.completed).equals(ShadowToast.getTextOfLatestToast()));
            }
            boolean stored = false;
            // Reads the local cache directly, with now as the time, so the check does not depend
            // on any screen.
            for (MapRegion region : AppContainer.getInstance().getDatabaseManager().getCacheDao()
                    .getActiveForGuide("g1", System.currentTimeMillis())) {
                stored |= title.equals(region.getTitle());
            }
            assertTrue(stored);
        } finally {
            area.delete();
        }
    }
}
