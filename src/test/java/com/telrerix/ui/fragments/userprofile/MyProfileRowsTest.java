package com.telrerix.ui.fragments.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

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
import app.di.AppContainer;

/**
 * The rows of "my profile": each row opens its screen (a row whose data was not downloaded yet
 * fetches it on the first tap, and the user taps again); back leaves the profile. In
 * check-in settings, switching "show my check-ins on map" reaches the profile's bus subscribers
 * and the account keeps the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileRowsTest {

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        MainScreen.initializeWithGuide();
        MainScreen.signUp("rower", new UserProfilePrivate());
        AccountManager account = AppContainer.getInstance().getAccountManager();

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            opens(activity, R.id.editUserProfile, EditUserProfileFragment.class);
            opens(activity, R.id.commentsItem, UserCommentsFragment.class);
            opens(activity, R.id.notesItem, UserNotesFragment.class);
            opens(activity, R.id.waypointsItem, WaypointListFragment.class);
            opens(activity, R.id.routesItem, CustomRoutesFragment.class);
            opens(activity, R.id.recordedTracksItem, RecordedTracksFragment.class);
            opens(activity, R.id.myPurchasesItem, UserPurchasesFragment.class);
            opens(activity, R.id.checkinsItem, PrivateCheckinsFragment.class);
            opens(activity, R.id.accountSettingsItem, AccountSettingsFragment.class);

            CheckinSettingsFragment settings = open(profile(activity), R.id.socialSettings, CheckinSettingsFragment.class);
            boolean shown = account.getUserProfile().isShowCheckins();
            ((CompoundButton) settings.getView().findViewById(R.id.showOnMapSwitcher)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(!shown, account.getUserProfile().isShowCheckins());
        }
    }

    /** My profile as the drawer's item opens it. */
    private static UserProfileRootFragment profile(MainActivity activity) {
        MainScreen.tapDrawerItem(activity, R.string.my_profile);
        return activity.getNavigator().findFragment(UserProfileRootFragment.class);
    }

    /** From my profile, taps the row; its screen opens; back leaves the profile. */
    private static void opens(MainActivity activity, int row, Class<? extends Fragment> screen) throws InterruptedException {
        open(profile(activity), row, screen);
        activity.onBackPressed();
        MainScreen.idleUntil(() -> activity.getNavigator().findFragment(UserProfileRootFragment.class) == null);
    }

    private static <T extends Fragment> T open(UserProfileRootFragment root, int row, Class<T> screen) throws InterruptedException {
        root.getFragmentNavigator().findFragment(PrivateProfileFragment.class).getView().findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MainScreen.idleUntil(() -> {
            if (root.getFragmentNavigator().findFragment(screen) == null
                    && root.getFragmentNavigator().findFragment(PrivateProfileFragment.class).getHostActivity()
                    .getNavigator().getOverlay() == null) {
                // the row's data came in: the user taps again
                root.getFragmentNavigator().findFragment(PrivateProfileFragment.class).getView().findViewById(row).performClick();
            }
            return root.getFragmentNavigator().findFragment(screen) != null;
        });
        assertTrue(root.getFragmentNavigator().findFragment(screen).isAdded());
        return root.getFragmentNavigator().findFragment(screen);
    }
}
