package com.telrerix.ui.fragments.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.lifecycle.LiveData;

import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.account.AccountManager;
import app.account.StatusResult;
import app.di.AppContainer;

/**
 * Editing one's profile: a signed-up user opens "my profile" from the drawer, taps its edit
 * row, changes the first name and about text, and saves with the toolbar's save item; the
 * account keeps the new values, and logging in again reads them back from the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class EditUserProfileFragmentTest {

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Test
    public void savedEditReachesTheAccountAndTheBackend() throws Exception {
        MainScreen.initializeWithGuide();
        AccountManager account = AppContainer.getInstance().getAccountManager();
        UserProfilePrivate profile = new UserProfilePrivate();
        profile.setFirstName("Ann");
        String name = MainScreen.signUp("editor", profile);

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            // the user opens the drawer from the main toolbar and taps "my profile"
            MainScreen.tapDrawerItem(activity, R.string.my_profile);
            UserProfileRootFragment root = activity.getNavigator().findFragment(UserProfileRootFragment.class);
            assertNotNull(root);
            root.getFragmentNavigator().findFragment(PrivateProfileFragment.class).getView()
                    .findViewById(R.id.editUserProfile).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            EditUserProfileFragment editor = root.getFragmentNavigator().findFragment(EditUserProfileFragment.class);
            EditText firstName = editor.getView().findViewById(R.id.firstName);
            assertEquals("Ann", firstName.getText().toString());
            firstName.setText("Anna");
            ((EditText) editor.getView().findViewById(R.id.bio)).setText("Walks the ridges");

            MainScreen.tapToolbarItem(activity, R.string.save);
            MainScreen.idleUntil(() -> "Anna".equals(account.getUserProfile().getFirstName()));
            assertEquals("Walks the ridges", account.getUserProfile().getBio());
        }

        LiveData<StatusResult> out = account.logout();
        out.observeForever(result -> { });
        MainScreen.idleUntil(() -> out.getValue() != null && out.getValue().isFinished());
        MainScreen.signIn(name);
        // read back from the backend's profile
        assertEquals("Anna", account.getUserProfile().getFirstName());
        assertEquals("Walks the ridges", account.getUserProfile().getBio());
    }
}
