/*
 * Drives the account settings screen of my profile through Robolectric, using the shared
 * MainScreen helpers to set up users, open the activity and wait on the main looper. The single
 * test goes in a fixed order: a taken name must show an error and keep the save bar hidden, then a
 * free name and e-mail must be saved and read back from the backend, then a password reset and a
 * two-step account deletion are confirmed. The confirm and shows helpers find a dialog by its
 * visible text before pressing its positive button.
 */
package com.telrerix.ui.fragments.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.account.AccountManager;
import app.di.AppContainer;

/**
 * Account settings from my profile: a name another user has is refused as taken (no save offered),
 * a free name and a new e-mail are saved to the backend and the account (a password reset then goes
 * to the new e-mail), and deleting the account through both confirmations removes it there and
 * signs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /**
     * Clears the Parse current user after each test so the next test's sign-up or sign-in does not
     * start inside this test's session.
     */
    @After
    public void logOut() {
        ParseUser.logOut();
    }

    /** Taps the positive button of the confirmation that shows the text (as title or message). */
    private static void confirm(String text) throws InterruptedException {
        // Waits until the latest dialog is a showing AlertDialog that contains the text, so the
        // click goes to that dialog rather than to one shown earlier that is still reported as
        // latest.
        MainScreen.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the given text; a
     * partial match does not count, and a leaf that is not a ViewGroup ends its branch with false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void renameChangeEmailAndDelete() throws Exception {
        MainScreen.initializeWithGuide();
        // Creates the other user first so its name already exists on the backend when it is typed
        // below; only the name, the first element, is used.
        String taken = MainScreen.newUser("taken")[0];
        MainScreen.signUp("renamer", new UserProfilePrivate());
        AccountManager account = AppContainer.getInstance().getAccountManager();
        // The nanoTime suffix keeps the new name, and the e-mail built from it, different on each
        // run against the same backend.
        String renamed = "renamed" + System.nanoTime();

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MainScreen.tapDrawerItem(activity, R.string.my_profile);
            UserProfileRootFragment root = activity.getNavigator().findFragment(UserProfileRootFragment.class);
            root.getFragmentNavigator().findFragment(PrivateProfileFragment.class).getView()
                    .findViewById(R.id.accountSettingsItem).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View form = root.getFragmentNavigator().findFragment(AccountSettingsFragment.class).getView();
            EditText nickname = form.findViewById(R.id.nickname);
            TextInputLayout nicknameLayout = form.findViewById(R.id.usernameLayout);
            View saveBar = form.findViewById(R.id.saveCancelButtonsLayout);

            nickname.setText(taken);
            // Lets the delayed main-looper work started by the typing run before waiting for the
            // field's error.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            MainScreen.idleUntil(() -> nicknameLayout.getError() != null);
            assertEquals(activity.getString(R.string.username_taken), nicknameLayout.getError().toString());
            // While the name is refused, the save bar stays GONE, so no save can be offered.
            assertEquals(View.GONE, saveBar.getVisibility());

            nickname.setText(renamed);
            ((EditText) form.findViewById(R.id.email)).setText(renamed + "@example.org");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            // Save is clicked only once the error is cleared and the bar is visible; clicking
            // earlier would hit a hidden button.
            MainScreen.idleUntil(() -> nicknameLayout.getError() == null && saveBar.getVisibility() == View.VISIBLE);
            form.findViewById(R.id.saveButton).performClick();
            // the save reaches the backend, and the screen says so once no sync is left running
            MainScreen.idleUntil(() -> activity.getString(R.string.update_successful).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(renamed, account.getUserProfile().getUserName());
            // fetch re-reads the user from the backend, so the next two checks cannot pass on the
            // local copy alone.
            ParseUser stored = ParseUser.getCurrentUser().fetch();
            assertEquals(renamed, stored.getUsername());
            assertEquals(renamed + "@example.org", stored.getEmail());
            // a password reset asked for now goes to the new address
            form.findViewById(R.id.passwordLayout).performClick();
            // The expected text is the formatted message with the new address filled in, so this
            // only succeeds if the reset dialog names the new e-mail.
            confirm(String.format(activity.getString(R.string.a_link_to_change_your_password), renamed + "@example.org"));

            form.findViewById(R.id.deleteAccount).performClick();
            // Two dialogs come in order: first the delete prompt, then the common confirmation;
            // each confirm waits for its own text.
            confirm(activity.getString(R.string.delete_account_confirm));
            confirm(activity.getString(R.string.common_confirm));
            MainScreen.idleUntil(() -> !account.isSignedIn());
        }
        // With the activity closed, logging in by the new name must throw OBJECT_NOT_FOUND; a
        // successful login reaches fail, and any other error code fails the assertion.
        try {
            ParseUser.logIn(renamed, "secret");
            fail("the deleted account still signs in");
        } catch (ParseException e) {
            assertEquals(ParseException.OBJECT_NOT_FOUND, e.getCode());
        }
    }
}
