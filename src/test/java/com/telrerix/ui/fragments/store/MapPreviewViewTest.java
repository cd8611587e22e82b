package com.telrerix.ui.fragments.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.telrerix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The store's guide preview: the map arrives, the guide's path is drawn and framed, a tap opens the guide. */
@RunWith(RobolectricTestRunner.class)
public class MapPreviewViewTest {

    @Test
    public void previewDrawsAndFramesThePathAndPassesOnATap() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapPreviewView preview = new MapPreviewView(activity, null);
        activity.setContentView(preview);
        View[] clicked = new View[1];
        preview.setOnClickListener(v -> clicked[0] = v);
        List<LatLng> path = Arrays.asList(new LatLng(46.0, 7.0), new LatLng(46.1, 7.2), new LatLng(46.3, 7.1));

        preview.setPoints(activity.getSupportFragmentManager(), path);
        shadowOf(Looper.getMainLooper()).idle();

        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        GoogleMap[] ready = new GoogleMap[1];
        fragment.getMapAsync(map -> ready[0] = map);
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap map = ready[0];

        // an open path is a polyline
        assertEquals(1, map.getOverlays().size());
        assertEquals(path, ((Polyline) map.getOverlays().get(0)).getPoints());
        LatLngBounds visible = map.getProjection().getVisibleRegion().latLngBounds;
        for (LatLng point : path) {
            assertTrue(point + " in view", visible.contains(point));
        }

        map.performMapClick(new LatLng(46.1, 7.1));
        assertSame(preview, clicked[0]);
    }
}
