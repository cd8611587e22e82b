package com.telrerix.ui.fragments.store;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telrerix.R;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Leaving the store's search right after typing: the user opens the search from the store
 * list's toolbar, types a query and presses back before the delayed search runs; the search
 * screen closes and the store goes on without the delayed search running on the gone view.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreSearchBackTest {

    @Test
    public void backRightAfterTypingClosesTheSearch() throws Exception {
        MainScreen.initializeWithGuide();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            FragmentManager store = MainScreen.openStore(activity);
            store.findFragmentByTag("StoreTopFragment").getView().findViewById(R.id.searchButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment search = store.findFragmentByTag("StoreSearchFragment");
            assertNotNull(search);

            ((EditText) search.getView().findViewById(R.id.searchBox)).setText("Guide");
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

            assertNull(store.findFragmentByTag("StoreSearchFragment"));
            assertNotNull(store.findFragmentByTag("StoreTopFragment"));
        }
    }
}
