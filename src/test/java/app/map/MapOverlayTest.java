package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The shapes MapOverlayManager keeps per area and track: recolouring, moving and hiding them on the map. */
@RunWith(RobolectricTestRunner.class)
public class MapOverlayTest {

    @Test
    public void overlayRecoloursMovesAndHidesItsShapeOnTheMap() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SupportMapFragment fragment = new SupportMapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        GoogleMap[] ready = new GoogleMap[1];
        fragment.getMapAsync(map -> ready[0] = map);
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap map = ready[0];
        assertNotNull(map);

        List<LatLng> border = Arrays.asList(new LatLng(1, 1), new LatLng(1, 2), new LatLng(2, 2), new LatLng(1, 1));
        Polygon area = map.addPolygon(new PolygonOptions().addAll(border).strokeColor(Color.RED).fillColor(Color.YELLOW));
        Polyline track = map.addPolyline(new PolylineOptions().addAll(border.subList(0, 2)).color(Color.RED));
        MapOverlay areaOverlay = new MapOverlay(area);
        MapOverlay trackOverlay = new MapOverlay(track);

        // an area is recoloured at its border, its fill stays
        areaOverlay.setColor(Color.BLUE);
        assertEquals(Color.BLUE, area.getStrokeColor());
        assertEquals(Color.YELLOW, area.getFillColor());
        trackOverlay.setColor(Color.GREEN);
        assertEquals(Color.GREEN, track.getColor());

        trackOverlay.setPoints(border);
        assertEquals(border, track.getPoints());

        trackOverlay.hide();
        assertEquals(Collections.singletonList(area), map.getOverlays());
    }
}
