/*
 * Starts MainActivity with the terms flag cleared, so it opens in the onboarding. It types a
 * unique user name into the sign-up form and switches to sign-in at once. Running the main looper
 * two seconds ahead lets the delayed name check fire, and the test then checks that the sign-in
 * button is still shown.
 */
package app.onboarding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import app.di.AppContainer;
import app.prefs.AppPreferences;

/**
 * The name check of the onboarding's sign-up form: the user types a user name and, before the
 * check starts a second later, switches to the sign-in form; the app stays on the sign-in form.
 */
@RunWith(RobolectricTestRunner.class)
public class SignupAvailabilityTest {

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Test
    public void leavingTheFormBeforeTheNameCheckKeepsTheSignInForm() throws Exception {
        AppBackend.point();
        AppPreferences preferences = AppContainer.getInstance().getPreferences();
        // The flag is removed and committed before the activity is built, because writes reach
        // readers only after commit.
        preferences.remove("terms_accepted");
        preferences.commit();
        ParseUser.logOut();

        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            View form = MainScreen.onboardingSignUpForm(activity);
            ((TextView) form.findViewById(R.id.username)).setText("walker" + System.nanoTime());
            form.findViewById(R.id.switchToSignIn).performClick();
            // Two seconds of looper time cover the one-second delay before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            assertNotNull(activity.findViewById(R.id.signInButton));
            assertTrue(activity.findViewById(R.id.signInButton).isShown());
        }
    }
}
