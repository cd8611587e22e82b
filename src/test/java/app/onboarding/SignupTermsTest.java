package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.di.AppContainer;
import app.prefs.AppPreferences;
import onboarding.RootContainerFragment;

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
        preferences.commit();
        ParseUser.logOut();

        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            ViewPager pager = activity.findViewById(R.id.pager);
            boolean[] moving = new boolean[1];
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    moving[0] = state != ViewPager.SCROLL_STATE_IDLE;
                }
            });
            // "Next" on each page up to the sign-in page
            Fragment page;
            while (!((page = page(pager)) instanceof RootContainerFragment)) {
                int position = pager.getCurrentItem();
                page.getView().findViewById(R.id.bottomPanelSpacer).performClick();
                MainScreen.idleUntil(() -> settled(activity) && pager.getCurrentItem() != position && !moving[0]);
            }
            Fragment container = page;
            MainScreen.idleUntil(() -> settled(activity) && signup(container) != null
                    && activity.findViewById(R.id.signUpButton).isShown());
            int position = pager.getCurrentItem();
            String name = MainScreen.fillSignUp(signup(container).getView(), "unticked");
            settled(activity);

            Dialog message = ShadowDialog.getLatestDialog();
            assertTrue(message.isShowing());
            assertEquals(activity.getString(R.string.terms_of_service_error),
                    ((TextView) message.findViewById(android.R.id.message)).getText().toString());
            assertEquals(position, pager.getCurrentItem());
            assertFalse(preferences.getBoolean("terms_accepted", false));
            assertFalse(AppContainer.getInstance().getAccountManager().isSignedIn());
            assertEquals(0, ParseUser.getQuery().whereEqualTo("username", name).count());
        }
    }

    private static Fragment page(ViewPager pager) {
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    private static Fragment signup(Fragment page) {
        for (Fragment container : page.getChildFragmentManager().getFragments()) {
            Fragment child = container.getChildFragmentManager().findFragmentByTag(SignupFragment.class.getSimpleName());
            if (child != null && child.getView() != null) {
                return child;
            }
        }
        return null;
    }

    /** Lets the clock move and draws the window, as a device does while pages scroll. */
    private static boolean settled(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }
}
