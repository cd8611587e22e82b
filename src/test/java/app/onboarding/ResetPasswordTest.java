package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Resetting a forgotten password: from the sign-in form the user taps "reset password", types the
 * account's e-mail and taps reset; the form goes back to sign-in at once, and the user leaves the
 * sign-in screen with the back key before the backend answers. The answer still reaches the user:
 * "check your email", with the wait overlay gone.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Test
    public void resetMailIsConfirmedAfterTheFormClosed() throws Exception {
        MainScreen.initializeWithGuide();
        String name = MainScreen.newUser("forgetful")[0];
        ParseUser.logOut();

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MainScreen.tapDrawerItem(activity, R.string.user_account);
            SocialContainerFragment container = activity.getNavigator().findFragment(SocialContainerFragment.class);
            container.getChildFragmentManager().findFragmentByTag("SignInFragment").getView()
                    .findViewById(R.id.resetPasswordLink).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View form = container.getChildFragmentManager().findFragmentByTag("ResetPasswordFragment").getView();
            ((EditText) form.findViewById(R.id.email)).setText(name + "@example.org");
            form.findViewById(R.id.resetButton).performClick();
            // back on the sign-in form, which the user leaves
            activity.getOnBackPressedDispatcher().onBackPressed();

            MainScreen.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing()
                    && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).length() > 0);
            AlertDialog sent = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.a_link_to_change_your_password_has_been_sent),
                    ((TextView) sent.findViewById(android.R.id.message)).getText().toString());
            assertNull(activity.getNavigator().getOverlay());
            assertNull(activity.getNavigator().findFragment(SocialContainerFragment.class));
        }
    }
}
