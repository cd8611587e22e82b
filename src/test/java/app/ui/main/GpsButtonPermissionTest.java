package app.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.telrerix.R;
import com.telrerix.internals.services.location.LocationService;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.di.AppContainer;

/**
 * Location from the map's GPS button: with location off and no permission, the user taps the
 * button and denies the system's question, and location stays off; tapping it again and allowing
 * turns location on, stored for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsButtonPermissionTest {

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Test
    public void deniedThenAllowedFromTheGpsButtonTurnsLocationOn() throws Exception {
        MainScreen.initializeWithGuide();
        LocationService location = AppContainer.getInstance().getLocationService();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            View gps = activity.findViewById(R.id.fab_gps);
            if (location.isLocationEnabled()) {
                // the user has location off to begin with
                shadowOf(activity.getApplication()).grantPermissions(LOCATION);
                gps.performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(location.isLocationEnabled());
            shadowOf(activity.getApplication()).denyPermissions(LOCATION);

            gps.performClick();
            answer(activity, PackageManager.PERMISSION_DENIED);
            assertFalse(location.isLocationEnabled());

            gps.performClick();
            shadowOf(activity.getApplication()).grantPermissions(LOCATION);
            answer(activity, PackageManager.PERMISSION_GRANTED);
            assertTrue(location.isLocationEnabled());
            assertTrue(location.isLocationUpdating());
            assertTrue(AppContainer.getInstance().getPreferences().getBoolean("location_on", false));

            // off again, as the other tests begin
            gps.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(location.isLocationEnabled());
        }
    }

    /** The system's location question, asked by the last tap, answered with the result. */
    private static void answer(MainActivity activity, int result) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(LOCATION, request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
