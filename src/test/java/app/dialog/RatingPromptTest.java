/*
 * Opens the main screen up to twelve times until the latest shown alert dialog carries the rating
 * message. Each opening that shows no prompt is paused, stopped and destroyed, so only the
 * activity with the prompt stays alive. The positive button's click is then checked through the
 * started activity intent and the "request_rating" and "app_opened" preferences.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telrerix.R;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.di.AppContainer;
import app.prefs.AppPreferences;

/**
 * The rate prompt: after the main screen has been opened eleven times, the twelfth opening asks
 * for a rating; "Sure!" opens the app's page in the market and no prompt comes again.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    @Test
    public void twelfthOpeningAsksForRatingAndSureOpensTheMarket() throws Exception {
        MainScreen.initializeWithGuide();
        AppPreferences preferences = AppContainer.getInstance().getPreferences();
        // Removing the flag and committing makes the prompt eligible again, whatever an earlier
        // test stored.
        preferences.remove("request_rating");
        preferences.commit();
        AlertDialog prompt = null;
        MainActivity activity = null;
        ActivityController<MainActivity> controller = null;
        // The loop ends at the first opening that shows the prompt, or after twelve openings.
        for (int opening = 1; opening <= 12 && prompt == null; opening++) {
            // Reset so getLatestAlertDialog can only return a dialog from this opening.
            ShadowAlertDialog.reset();
            controller = MainScreen.open();
            activity = controller.get();
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            // Only a showing dialog whose message equals the request_rating string counts as the
            // prompt.
            if (shown != null && shown.isShowing() && activity.getString(R.string.request_rating)
                    .equals(((TextView) shown.findViewById(android.R.id.message)).getText().toString())) {
                prompt = shown;
            } else {
                controller.pause().stop().destroy();
            }
        }
        assertNotNull("no rate prompt within twelve openings", prompt);

        // The last controller, whose activity shows the prompt, is closed when the check ends.
        try (ActivityController<MainActivity> last = controller) {
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            Intent market = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
            assertFalse(preferences.getBoolean("request_rating", true));
            // After "Sure!" the prompt is switched off and the opening counter is back at 0.
            assertEquals(0, preferences.getInt("app_opened", -1));
        }
    }
}
