package com.telrerix.internals.services.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.telrerix.R;
import com.telrerix.internals.model.TrackPoint;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.di.AppContainer;

/**
 * The location button of the main screen, with location permission granted, starts the app's
 * location updates, and a position the device reports reaches the app's location service.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @Test
    public void locationButtonStartsUpdatesAndAReportedPositionReachesTheService() throws Exception {
        MainScreen.initializeWithGuide();
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationService service = AppContainer.getInstance().getLocationService();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            // the app's graph lives as long as the JVM: an earlier test may have left location on
            if (service.isLocationEnabled()) {
                service.toggleLocation(controller.get());
            }
            assertNull(service.getLastTrack());
            controller.get().findViewById(R.id.fab_gps).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            Location fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(46.005);
            fix.setLongitude(8.001);
            fix.setTime(System.currentTimeMillis());
            // the device's location manager as the app's graph holds it (from the app's first start)
            Context app = AppContainer.getInstance().getContext();
            LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(manager).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();

            TrackPoint track = service.getLastTrack();
            assertNotNull(track);
            assertEquals(46.005, track.getLatitude(), 1e-9);
            assertEquals(8.001, track.getLongitude(), 1e-9);
        }
    }
}
