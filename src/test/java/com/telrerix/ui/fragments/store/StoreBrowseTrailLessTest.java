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
import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.R;
import com.telrerix.internals.backend.AppBackend;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.di.AppContainer;

/**
 * Trail-less mode and the store: with no guide chosen the main screen offers the store in place of
 * the map's tools and the drawer has no map, list or elevation items; the store's panel opens the
 * store, which lists the backend's guides, and a tap on a free guide shows its details.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreBrowseTrailLessTest {

    @Test
    public void trailLessPanelOpensTheStoreAndAGuidesDetails() throws Exception {
        AppBackend.point();
        String id = "browse" + System.nanoTime();
        AppBackend.storeGuide(id, true, Collections.emptyList());
        MainScreen.initializeTrailLess();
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
