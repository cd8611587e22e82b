/*
 * Drives the map's tools sheet through MainScreen helpers and checks the intents the activity
 * starts. The share helper taps an item and takes the next started intent from Robolectric's
 * queue, which removes it, so successive shares each see their own intent. The first test grants
 * location permissions and places the device before sharing by text, then by email. The second
 * turns location off through the app container's location service and checks only the text body.
 */
package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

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
 * the same link. With location off, the text is plain and says the location is not set.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareLocationTest {

    /**
     * Fails here when the tap starts no activity, so callers can use the returned intent without a
     * null check.
     */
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
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MainScreen.locateAt(activity, 46.00512, 8.00034);
            // The expected link carries the same coordinates as locateAt, with the comma between
            // them percent-encoded as %2C.
            String link = "http://maps.google.com/maps?z=14&t=m&q=46.00512%2C8.00034";

            Intent chooser = share(activity, R.id.shareLocationTextMenuItem);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the message intent in EXTRA_INTENT; its data is a bare smsto: URI
            // with no number.
            Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Uri.parse("smsto:"), text.getData());
            assertTrue(text.getStringExtra("sms_body"), text.getStringExtra("sms_body").contains(link));

            Intent mail = share(activity, R.id.shareLocationEmailMenuItem);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(link));
            assertEquals("image/jpeg", mail.getType());
            Uri snapshot = mail.getParcelableExtra(Intent.EXTRA_STREAM);
            // Reading one byte proves the snapshot URI resolves through the content resolver to a
            // stream that is not empty, since read returns -1 at end of stream.
            try (InputStream jpeg = activity.getContentResolver().openInputStream(snapshot)) {
                assertTrue(jpeg.read() >= 0);
            }
        }
    }

    @Test
    public void textWithLocationOffSaysTheLocationIsNotSet() throws Exception {
        MainScreen.initializeWithGuide();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            LocationService location = AppContainer.getInstance().getLocationService();
            // toggleLocation flips the state, so it is called only when location is on; calling it
            // every time could turn location back on.
            if (location.isLocationEnabled()) {
                location.toggleLocation(activity);
            }

            Intent chooser = share(activity, R.id.shareLocationTextMenuItem);
            String body = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra("sms_body");
            // With no position the body ends with a blank line and the not-set message, and it
            // carries no HTML paragraph tag.
            assertTrue(body, body.endsWith("\n\n" + activity.getString(R.string.my_location_has_not_been_set)));
            assertFalse(body, body.contains("<p>"));
        }
    }
}
