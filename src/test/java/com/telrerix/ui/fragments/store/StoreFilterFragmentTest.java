/*
 * Writes three guides and a search tag group straight to the backend, starts the app so that its
 * guide sync brings them in, and opens the store. It then opens the filter screen, narrows the
 * length range, applies it and checks the store list adapter for which guides remain. The store
 * helper finds an existing row by one key and updates it, so repeated runs change the same rows
 * instead of adding new ones. Fragments are found by tag only after the main looper has been
 * idled.
 */
package com.telrerix.ui.fragments.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.telrerix.R;
import com.telrerix.internals.backend.AppBackend;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The store's filter screen, opened from the store list's filter button: moving the length range
 * bar's upper thumb and applying narrows the store list to the guides in that range. The guides
 * (5, 10 and 20 km) and a search tag group come to the app through its guide sync.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreFilterFragmentTest {

    /** Stores on the backend stand-in what the app's guide sync then brings in. */
    private static void store(String className, String key, String value, Object... fields) throws ParseException {
        // Looks the row up by the single key and value; when several rows match, only the first is
        // updated.
        List<ParseObject> found = ParseQuery.getQuery(className).whereEqualTo(key, value).find();
        ParseObject object = found.isEmpty() ? new ParseObject(className) : found.get(0);
        object.put(key, value);
        // The fields are read as name and value pairs, e.g. "sortOrder", 0, "tags", list gives two
        // puts. An odd count throws on the last name, because index i + 1 is out of range.
        for (int i = 0; i < fields.length; i += 2) {
            object.put((String) fields[i], fields[i + 1]);
        }
        // Saves synchronously, so the rows exist before the app starts and syncs.
        object.save();
    }

    /**
     * The guide id is used as trailID, androidGuideId and displayName alike; the length is given
     * in meters.
     */
    private static void storeGuide(String guideId, int meters) throws ParseException {
        store("TrailObject", "trailID", guideId, "androidGuideId", guideId, "displayName", guideId,
                "tripLengthMeters", meters);
    }

    @Test
    public void lengthRangeAppliedNarrowsTheStoreList() throws Exception {
        AppBackend.point();
        // The lengths are 5000, 10000 and 20000 m; the 12000 m bound below falls between the last
        // two.
        storeGuide("filter-short", 5000);
        storeGuide("filter-middle", 10000);
        storeGuide("filter-long", 20000);
        Map<String, Object> alps = new HashMap<>();
        alps.put("value", "Alps");
        alps.put("guides", Arrays.asList("filter-short"));
        // One tag, Alps, refers only to filter-short.
        store("SearchTagGroup", "name", "Region", "sortOrder", 0, "tags", Arrays.asList(alps));
        // the app starts (its first sync may have run before these were stored)
        MainScreen.initializeWithGuide();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            FragmentManager store = MainScreen.openStore(controller.get());
            View list = store.findFragmentByTag("StoreTopFragment").getView();
            // Polls until the filter button is visible before clicking it.
            MainScreen.idleUntil(() -> list.findViewById(R.id.filterButton).getVisibility() == View.VISIBLE);
            list.findViewById(R.id.filterButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            View filter = store.findFragmentByTag("StoreFilterFragment").getView();
            CrystalRangeSeekbar range = filter.findViewById(R.id.lengthRangeBar);
            // Moves the upper thumb to 12000 m, so 5000 and 10000 are in range and 20000 is out.
            range.setMaxStartValue(12000).apply();
            // Advances the looper clock by 250 ms, so that tasks posted with a delay up to that
            // time run before the button is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            TextView apply = filter.findViewById(R.id.applyButton);
            assertTrue(apply.isEnabled());
            // The count is 2, traced from filter-short and filter-middle being inside the range.
            assertEquals("Apply (2)", apply.getText().toString());
            apply.performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // Applying removes the filter screen from the store's fragment manager.
            assertNull(store.findFragmentByTag("StoreFilterFragment"));
            StoreListAdapter shown = (StoreListAdapter) ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter();
            assertTrue(shown.indexOfGuide("filter-short") >= 0);
            assertTrue(shown.indexOfGuide("filter-middle") >= 0);
            // indexOfGuide gives -1 for a guide not in the list.
            assertEquals(-1, shown.indexOfGuide("filter-long"));
        }
    }
}
