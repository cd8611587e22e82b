package com.telrerix.ui.fragments.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.R;
import com.telrerix.internals.backend.AppBackend;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.account.StatusResult;
import app.di.AppContainer;
import app.prefs.AppPreferences;

/**
 * Trail-less mode and the store: with no guide chosen the main screen offers the store in place of
 * the map's tools and the drawer has no map, list or elevation items; the store's panel opens the
 * store, which lists the backend's guides, and a tap on a free guide shows its details.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreBrowseTrailLessTest {

    /**
     * The app initialized with the flags the onboarding leaves when the user chose no guide:
     * trail-less mode, no selected route. (MainScreen.initializeWithGuide opens guide g1, which
     * leaves trail-less mode.)
     */
    private static void initializeTrailLess() throws InterruptedException {
        AppPreferences preferences = AppContainer.getInstance().getPreferences();
        preferences.remove("terms_accepted");
        preferences.commit();
        try (ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup()) {
            LiveData<StatusResult> init = AppContainer.getInstance().getAppController().initialize(first.get());
            MainScreen.idleUntil(() -> init.getValue() != null && init.getValue().isFinished());
        }
        preferences.putBoolean("terms_accepted", true);
        preferences.putBoolean("trail_less_mode", true);
        preferences.putBoolean("is_sign_in", false);
        preferences.putBoolean("first_initialization", true);
        preferences.remove("selected_route");
        preferences.commit();
    }

    @Test
    public void trailLessPanelOpensTheStoreAndAGuidesDetails() throws Exception {
        AppBackend.point();
        String id = "browse" + System.nanoTime();
        AppBackend.storeGuide(id, true, Collections.emptyList());
        initializeTrailLess();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            // trail-less mode: the store's panel instead of the tools, no tab items in the drawer
            assertEquals(View.GONE, activity.findViewById(R.id.fab_tools).getVisibility());
            assertNull(((ViewGroup) activity.findViewById(R.id.menuContainer)).findViewById(1));
            View panel = activity.findViewById(R.id.trailLessPanelBottom);
            assertEquals(View.VISIBLE, panel.getVisibility());

            // the app syncs guides once a process: the guide stored now comes in with a check for updates
            activity.getMainController().checkForUpdates();
            MainScreen.idleUntil(() -> activity.getString(R.string.completed).equals(ShadowToast.getTextOfLatestToast()));

            panel.performClick();
            FragmentManager[] store = new FragmentManager[1];
            MainScreen.idleUntil(() -> {
                RootContainerFragment root = (RootContainerFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag(RootContainerFragment.class.getName());
                store[0] = root == null ? null : root.getChildFragmentManager();
                return store[0] != null && store[0].findFragmentByTag("StoreTopFragment") != null;
            });
            RecyclerView list = store[0].findFragmentByTag("StoreTopFragment").getView().findViewById(R.id.recyclerView);
            StoreListAdapter shown = (StoreListAdapter) list.getAdapter();
            MainScreen.idleUntil(() -> shown.indexOfGuide(id) >= 0);
            list.scrollToPosition(shown.indexOfGuide(id));
            shadowOf(Looper.getMainLooper()).idle();
            list.findViewHolderForAdapterPosition(shown.indexOfGuide(id)).itemView
                    .findViewById(R.id.guideView).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            View detail = store[0].findFragmentByTag("SectionGuideDetailFragment-" + id).getView();
            assertNotNull(detail);
            assertEquals("Guide " + id, ((TextView) detail.findViewById(R.id.titleTextView)).getText().toString());
        }
    }
}
