package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.backend.UserBackendAdapter;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;
import com.telrerix.ui.fragments.social.SocialFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.account.AccountManager;
import app.di.AppContainer;
import app.social.SocialManager;

/**
 * Signing in from the drawer: a user with an account (and a follow request another phone sent
 * meanwhile) answers the opened guide's update offer with "later", opens "user account", types a wrong password once (the app says so and stays signed
 * out), then the right one; the account is signed in, its social data is loaded, so the drawer's
 * social item shows the waiting request and the app continues to the social screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Test
    public void wrongPasswordIsRefusedThenSignInLoadsTheSocialData() throws Exception {
        MainScreen.initializeWithGuide();
        String[] mine = MainScreen.newUser("walker");
        String other = MainScreen.newUser("asker")[0];
        // the other phone asks to follow
        ParseUser.logIn(other, "secret");
        assertTrue(UserBackendAdapter.requestFollow(mine[1]).isSuccess());
        ParseUser.logOut();

        AccountManager account = AppContainer.getInstance().getAccountManager();
        SocialManager social = AppContainer.getInstance().getSocialManager();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            // the opened guide's sync is due, so the main screen first offers its updates: later
            MainScreen.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                    && activity.getString(R.string.available_updates_confirmation).equals(((TextView) ShadowDialog
                            .getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            MainScreen.tapDrawerItem(activity, R.string.user_account);
            SocialContainerFragment container = activity.getNavigator().findFragment(SocialContainerFragment.class);
            View form = container.getChildFragmentManager().findFragmentByTag("SignInFragment").getView();
            ((EditText) form.findViewById(R.id.username)).setText(mine[0]);
            ((EditText) form.findViewById(R.id.password)).setText("wrong");
            form.findViewById(R.id.signInButton).performClick();
            AlertDialog refused = message();
            assertEquals(activity.getString(R.string.either_the_username_or_password_cannot_be_found),
                    ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
            assertFalse(account.isSignedIn());
            refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            ((EditText) form.findViewById(R.id.password)).setText("secret");
            form.findViewById(R.id.signInButton).performClick();
            MainScreen.idleUntil(() -> activity.getNavigator().findFragment(SocialFragment.class) != null);
            assertTrue(account.isSignedIn());
            assertEquals(mine[1], account.getUserId());
            assertEquals(1, social.getPendingRelations().getReceivedRequests().size());
            ViewGroup socialItem = ((ViewGroup) activity.findViewById(R.id.menuContainer)).findViewById(6);
            assertEquals("+1", badge(socialItem));
        }
    }

    /** The message dialog the app shows next (the wait overlay is a dialog too). */
    private static AlertDialog message() throws InterruptedException {
        MainScreen.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).length() > 0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The drawer item's badge text, null when none shows. */
    private static String badge(ViewGroup item) {
        for (int i = 0; i < item.getChildCount(); i++) {
            View child = item.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE
                    && ((TextView) child).getText().toString().startsWith("+")) {
                return ((TextView) child).getText().toString();
            }
        }
        return null;
    }
}
