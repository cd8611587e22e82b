/*
 * Starts MainActivity once with a store deep link and once feeds an ad link to an already open
 * screen through newIntent. Results are read from the activity's fragments and from the
 * "deep_link" entry in the app container's preferences, which holds the latest link's full text in
 * both cases.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;
import com.telrerix.ui.fragments.social.SocialFragment;
import com.telrerix.ui.fragments.store.RootContainerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.di.AppContainer;

/**
 * A deep link that starts the app opens the store on the guide it names (the backend's guide
 * "first") and is kept as the app's deep link; an ad link that reaches the running app is kept
 * but opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicLinkHandlerTest {

    @Test
    public void storeLinkOpensTheGuideAndAdLinkNothing() throws Exception {
        MainScreen.initializeWithGuide();
        // The link names the store with open=store and the guide with trailGuideId=first.
        Uri store = Uri.parse("https://trails.example.org/?open=store&trailGuideId=first");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, store)).setup()) {
            // The guide page opens asynchronously, so the test waits until the store's child
            // manager holds the fragment tagged for guide "first".
            MainScreen.idleUntil(() -> {
                Fragment root = controller.get().getSupportFragmentManager()
                        .findFragmentByTag(RootContainerFragment.class.getName());
                return root != null && root.getChildFragmentManager().findFragmentByTag("SectionGuideDetailFragment-first") != null;
            });
            assertEquals(store.toString(), AppContainer.getInstance().getPreferences().getString("deep_link", null));
        }

        Uri ad = Uri.parse("https://trails.example.org/?open=ad");
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            // The ad link arrives as a new intent to the running activity, not as a launch intent.
            controller.newIntent(new Intent(Intent.ACTION_VIEW, ad));
            // One idle pass lets the intent be handled before the screens are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(ad.toString(), AppContainer.getInstance().getPreferences().getString("deep_link", null));
            FragmentManager screens = controller.get().getSupportFragmentManager();
            // Neither the store nor the social screen may exist after the ad link.
            assertNull(screens.findFragmentByTag(RootContainerFragment.class.getName()));
            assertNull(screens.findFragmentByTag(SocialFragment.class.getName()));
        }
    }
}
