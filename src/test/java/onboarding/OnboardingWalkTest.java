package onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.backend.AppBackend;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import androidx.fragment.app.Fragment;

import app.account.AccountManager;
import app.di.AppContainer;
import app.prefs.AppPreferences;
import app.ui.main.MainFragment;

/**
 * The onboarding on a first start: the user taps "Next" through the pages, signs up on the
 * sign-in page with the terms ticked and allows location on the last page; the terms, trail-less
 * mode and first initialization are stored, the new user is signed in, and the main screen opens
 * with the store over it.
 * On a first start no guide is open yet, and an opened guide stays open for the process (it keeps
 * the trail-less mode off), so this test runs in a JVM of its own (pom.xml, execution
 * onboarding-walk).
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingWalkTest {

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Test
    public void walkedOnboardingSignsUpAndOpensTheMainScreen() throws Exception {
        AppBackend.point();
        AppPreferences preferences = AppContainer.getInstance().getPreferences();
        for (String flag : new String[] {"terms_accepted", "trail_less_mode", "first_initialization", "is_sign_in", "selected_route"}) {
            preferences.remove(flag);
        }
        preferences.commit();
        ParseUser.logOut();

        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            View form = MainScreen.onboardingSignUpForm(activity);
            ((ViewGroup) form.findViewById(R.id.termsOfService)).getChildAt(0).performClick();
            String[] name = new String[1];
            Fragment page = MainScreen.turnOnboardingPage(activity, () -> name[0] = MainScreen.fillSignUp(form, "walker"));
            assertTrue(page instanceof LocationPermissionFragment);

            page.getView().findViewById(R.id.allowButton).performClick();
            // the user answers the system's question with allow
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            MainScreen.idleUntil(() -> activity.getNavigator().containsFragment(MainFragment.class)
                    && activity.getNavigator().findFragment(com.telrerix.ui.fragments.store.RootContainerFragment.class) != null);

            assertTrue(preferences.getBoolean("terms_accepted", false));
            assertTrue(preferences.getBoolean("trail_less_mode", false));
            assertTrue(preferences.getBoolean("first_initialization", false));
            AccountManager account = AppContainer.getInstance().getAccountManager();
            assertTrue(account.isSignedIn());
            assertEquals(name[0], account.getUsername());
            // the main screen, with the store over it to choose a first guide
            assertTrue(activity.getNavigator().findFragment(MainFragment.class).isAdded());
            assertTrue(activity.getNavigator().findFragment(com.telrerix.ui.fragments.store.RootContainerFragment.class).isResumed());
        }
    }
}
