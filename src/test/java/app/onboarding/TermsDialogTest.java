/*
 * Opens MainActivity on the onboarding with the terms flag cleared, reaches the sign-up form and
 * clicks the second child of its terms-of-service row. The latest dialog is searched for a
 * WebView, whose last loaded URL must be the bundled asset. The asset itself is then read to check
 * that it holds the terms heading.
 */
package app.onboarding;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.telrerix.R;
import com.telrerix.internals.backend.AppBackend;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

import app.di.AppContainer;
import app.prefs.AppPreferences;

/**
 * On a first start the user goes through the onboarding to the sign-up form and taps its terms of
 * service link: the dialog shows the terms of use bundled with the app (no newer copy was
 * downloaded).
 */
@RunWith(RobolectricTestRunner.class)
public class TermsDialogTest {

    @Test
    public void signUpTermsLinkShowsTheBundledTerms() throws Exception {
        AppBackend.point();
        AppPreferences preferences = AppContainer.getInstance().getPreferences();
        preferences.remove("terms_accepted");
        preferences.commit();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MainScreen.onboardingSignUpForm(activity);
            ((ViewGroup) activity.findViewById(R.id.termsOfService)).getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The WebView sits somewhere inside the dialog's window, so the search starts at the
            // decor view.
            WebView document = findWebView(dialog.getWindow().getDecorView());
            // Robolectric does not render the page; the shadow records the last URL passed to
            // load.
            assertEquals("file:///android_asset/terms_of_use.html", shadowOf(document).getLastLoadedUrl());
            try (InputStream asset = activity.getAssets().open("terms_of_use.html")) {
                assertTrue(new String(asset.readAllBytes(), UTF_8).contains("<h1>Terms of use</h1>"));
            }
        }
    }

    /**
     * Depth-first search that returns the first WebView found, the view itself included, or null
     * when the tree holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
