package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import com.telrerix.R;
import com.telrerix.internals.services.location.LocationService;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.di.AppContainer;

/**
 * Share my location from the map's tools sheet: by text it opens a message to send with a Google
 * Maps link to the device's position; by email it attaches a snapshot of the map to a mail with
 * the same link.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareLocationTest {

    private static Intent share(MainActivity activity, int item) {
        MainScreen.tapToolsItem(activity, item);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    @Test
    public void positionIsSharedByTextAndByEmail() throws Exception {
        MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationService location = AppContainer.getInstance().getLocationService();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            // the app's graph lives as long as the JVM: an earlier test may have left location on
            if (location.isLocationEnabled()) {
                location.toggleLocation(activity);
            }
            activity.findViewById(R.id.fab_gps).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Location fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(46.00512);
            fix.setLongitude(8.00034);
            fix.setTime(System.currentTimeMillis());
            Context app = AppContainer.getInstance().getContext();
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();
            String link = "http://maps.google.com/maps?z=14&t=m&q=46.00512%2C8.00034";

            Intent chooser = share(activity, R.id.shareLocationTextMenuItem);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Uri.parse("smsto:"), text.getData());
            assertTrue(text.getStringExtra("sms_body"), text.getStringExtra("sms_body").contains(link));

            Intent mail = share(activity, R.id.shareLocationEmailMenuItem);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(link));
            assertEquals("image/jpeg", mail.getType());
            Uri snapshot = mail.getParcelableExtra(Intent.EXTRA_STREAM);
            try (InputStream jpeg = app.getContentResolver().openInputStream(snapshot)) {
                assertTrue(jpeg.read() >= 0);
            }
        }
    }
}
