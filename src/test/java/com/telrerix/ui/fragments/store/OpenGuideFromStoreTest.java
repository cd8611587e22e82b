package com.telrerix.ui.fragments.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.telrerix.R;
import com.telrerix.internals.backend.AppBackend;
import com.telrerix.internals.model.TrailPoint;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import app.convert.AppDatabaseManager;
import app.di.AppContainer;

/**
 * Opening a free guide from the store: the user taps the open button of the guide's row in the
 * store list; the guide's trail is drawn on the main map through the points of its track file.
 * After the guide's track file changes on the backend, the update check brings the moved point:
 * the main map shows it when the user comes back to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenGuideFromStoreTest {

    /** The map's lines of the guide's trail: those that start at the trail's first point. */
    private static Stream<List<LatLng>> trailLines(GoogleMap map) {
        return map.getOverlays().stream().filter(o -> o instanceof Polyline)
                .map(o -> ((Polyline) o).getPoints())
                .filter(points -> !points.isEmpty() && points.get(0).equals(new LatLng(46, 8)));
    }

    @Test
    public void openedGuideIsDrawnThroughItsPointsAndTheUpdateCheckMovesOne() throws Exception {
        AppBackend.point();
        if (ParseQuery.getQuery("TrailObject").whereEqualTo("trailID", "open-me").count() == 0) {
            AppBackend.storeGuide("open-me", true, Collections.emptyList());
        }
        MainScreen.initializeWithGuide();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            FragmentManager store = MainScreen.openStore(activity);
            RecyclerView list = store.findFragmentByTag("StoreTopFragment").getView().findViewById(R.id.recyclerView);
            StoreListAdapter shown = (StoreListAdapter) list.getAdapter();
            MainScreen.idleUntil(() -> shown.indexOfGuide("open-me") >= 0);
            list.scrollToPosition(shown.indexOfGuide("open-me"));
            shadowOf(Looper.getMainLooper()).idle();
            // the user taps the open button of the guide's row
            list.findViewHolderForAdapterPosition(shown.indexOfGuide("open-me")).itemView
                    .findViewById(R.id.guideView).findViewById(R.id.actionButton).findViewById(R.id.button).performClick();
            MainScreen.idleUntil(() -> AppContainer.getInstance().getDataManager().getOpenedGuide() != null
                    && "open-me".equals(AppContainer.getInstance().getDataManager().getOpenedGuide().getGuideId()));
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();

            GoogleMap map = MainScreen.map(MainScreen.mapPage(activity));
            MainScreen.idleUntil(() -> trailLines(map).anyMatch(line -> line.size() == 21));
            assertTrue(trailLines(map).anyMatch(line -> line.size() == 21 && line.get(20).equals(new LatLng(46.02, 8))));
            // its points are stored in order with the track file's distances and elevations
            AppDatabaseManager db = AppContainer.getInstance().getDatabaseManager();
            List<TrailPoint> points = db.getRouteHelperDao().getByTrailId(db.getCacheHelperDao().getByRouteParseId("open-me").get(0).getId());
            assertEquals(2223.9, points.get(20).getDistance(), 1e-6);
            assertEquals(1200, points.get(20).getElevation(), 1e-9);

            // the guide's last point moves east on the backend
            ParseObject guide = ParseQuery.getQuery("TrailObject").whereEqualTo("trailID", "open-me").getFirst();
            StringBuilder coordinates = new StringBuilder();
            for (int i = 0; i < 20; i++) {
                coordinates.append(111.195 * i).append(',').append(46 + i * 0.001).append(",8,").append(1000 + 10 * i).append(' ');
            }
            coordinates.append(111.195 * 19 + 135.4).append(",46.02,8.001,1200"); // 135.4 m from the point before
            guide.put("guideTrackFile", AppBackend.trackFile("[{\"id\": \"main\", \"name\": \"Main\", \"color\": \"FF0000\","
                    + " \"line_width\": 3, \"coordinates\": \"" + coordinates + "\", \"junctions\": []}]"));
            guide.put("guideTrackFileDate", new Date());
            guide.save();
            ShadowToast.reset(); // the update check ends with its own "Completed"
            MainScreen.openStore(activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // the user comes back to the app: its map draws the guide as the update left it
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            GoogleMap map = MainScreen.map(MainScreen.mapPage(controller.get()));
            MainScreen.idleUntil(() -> trailLines(map).anyMatch(line -> line.size() == 21 && line.get(20).equals(new LatLng(46.02, 8.001))));
        }
    }
}
