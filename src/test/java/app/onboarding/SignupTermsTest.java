/*
 * Starts MainActivity on the onboarding, signed out and with the terms flag cleared, fills the
 * sign-up form through MainScreen.fillSignUp and lets 300 ms of looper time run. It then checks
 * the latest dialog's message and that the pager kept its page. It also checks that the terms flag
 * is still false, that no account is signed in, and that a backend query for the filled-in name
 * counts zero users.
 */
package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.backend.AppBackend;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import androidx.viewpager.widget.ViewPager;

import app.di.AppContainer;
import app.prefs.AppPreferences;

/**
 * Sign-up on the onboarding's sign-in page with the terms left unticked: the user fills in name,
 * e-mail and password and taps sign up; the app refuses with the terms message, accepts no terms,
 * signs nobody in and creates no user on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SignupTermsTest {

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Test
    public void signUpWithUntickedTermsIsRefused() throws Exception {
        AppBackend.point();
        AppPreferences preferences = AppContainer.getInstance().getPreferences();
        preferences.remove("terms_accepted");
        // Committed before the activity is built, since writes are read only after commit.
        preferences.commit();
        ParseUser.logOut();

        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            ViewPager pager = activity.findViewById(R.id.pager);
            View form = MainScreen.onboardingSignUpForm(activity);
            // The page is read after the form is reached, so a sign-up that moved the pager on
            // would fail the later check.
            int position = pager.getCurrentItem();
            // fillSignUp returns the user name it typed, which is used below to query the backend.
            String name = MainScreen.fillSignUp(form, "unticked");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

            Dialog message = ShadowDialog.getLatestDialog();
            assertTrue(message.isShowing());
            assertEquals(activity.getString(R.string.terms_of_service_error),
                    ((TextView) message.findViewById(android.R.id.message)).getText().toString());
            assertEquals(position, pager.getCurrentItem());
            assertFalse(preferences.getBoolean("terms_accepted", false));
            assertFalse(AppContainer.getInstance().getAccountManager().isSignedIn());
            // The count queries the backend directly by user name; zero means no user was created.
            assertEquals(0, ParseUser.getQuery().whereEqualTo("username", name).count());
        }
    }
}
