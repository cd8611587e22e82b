package com.telrerix.ui.fragments.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.telrerix.R;
import com.telrerix.internals.backend.AppBackend;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The store's map: the user taps the store toolbar's map button; the guides' previews are drawn
 * on the map, and tapping a guide's preview (a line, or a circle for a guide of one point) selects
 * that guide.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreMapFragmentTest {

    private static Map<String, Object> point(double latitude, double longitude) {
        Map<String, Object> point = new HashMap<>();
        point.put("latitude", latitude);
        point.put("longitude", longitude);
        return point;
    }

    /** A free guide on the backend with the given preview points, stored once. */
    private static void storeGuideWithPreview(String guideId, List<Map<String, Object>> preview) throws ParseException {
        if (ParseQuery.getQuery("TrailObject").whereEqualTo("trailID", guideId).count() == 0) {
            AppBackend.storeGuide(guideId, true, Collections.emptyList());
            ParseObject guide = ParseQuery.getQuery("TrailObject").whereEqualTo("trailID", guideId).getFirst();
            guide.put("previewCoordinates", preview);
            guide.save();
        }
    }

    @Test
    public void tappingAGuidesPreviewOnTheStoreMapSelectsIt() throws Exception {
        AppBackend.point();
        storeGuideWithPreview("map-me", Arrays.asList(point(47, 9), point(47.1, 9)));
        storeGuideWithPreview("map-point", Collections.singletonList(point(47.5, 9.5)));
        MainScreen.initializeWithGuide();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            FragmentManager store = MainScreen.openStore(activity);
            store.findFragmentByTag("StoreTopFragment").getView().findViewById(R.id.mainButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            StoreMapFragment page = (StoreMapFragment) store.findFragmentByTag("StoreMapFragment");
            GoogleMap[] ready = new GoogleMap[1];
            ((SupportMapFragment) page.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(map -> ready[0] = map);
            shadowOf(Looper.getMainLooper()).idle();
            Polyline preview = (Polyline) ready[0].getOverlays().stream().filter(o -> o instanceof Polyline
                    && ((Polyline) o).getPoints().equals(Arrays.asList(new LatLng(47, 9), new LatLng(47.1, 9))))
                    .findFirst().get();

            ready[0].performPolylineClick(preview);
            shadowOf(Looper.getMainLooper()).idle();

            // the guide's preview is highlighted and the cards below the map show its card
            assertEquals(ContextCompat.getColor(activity, R.color.coral), preview.getColor());
            RecyclerView cards = page.getView().findViewById(R.id.recycler_view);
            assertEquals(((GuideListAdapter) cards.getAdapter()).indexOfGuide("map-me"),
                    ((LinearLayoutManager) cards.getLayoutManager()).findFirstVisibleItemPosition());

            // a guide of one point is drawn as a circle, and tapping it selects that guide
            Circle point = (Circle) ready[0].getOverlays().stream().filter(o -> o instanceof Circle
                    && ((Circle) o).getCenter().equals(new LatLng(47.5, 9.5))).findFirst().get();
            ready[0].performCircleClick(point);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(ContextCompat.getColor(activity, R.color.coral), point.getFillColor());
            assertEquals(((GuideListAdapter) cards.getAdapter()).indexOfGuide("map-point"),
                    ((LinearLayoutManager) cards.getLayoutManager()).findFirstVisibleItemPosition());

            // back to the list: the store keeps the mode it was left in
            page.getView().findViewById(R.id.mainButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
