package com.telrerix.ui.fragments.store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseQuery;
import com.telrerix.R;
import com.telrerix.internals.backend.AppBackend;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The store list's "My purchases" section: it holds the guides the user may use (the free guide
 * the server allows), not a paid guide the user never bought, which the store lists under all
 * guides only.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPurchasesSectionTest {

    @Test
    public void myPurchasesListsOnlyTheGuidesTheUserHolds() throws Exception {
        AppBackend.point();
        if (ParseQuery.getQuery("TrailObject").whereEqualTo("trailID", "unbought-paid").find().isEmpty()) {
            AppBackend.storeGuide("unbought-paid", false, Collections.emptyList());
        }
        MainScreen.initializeWithGuide();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            FragmentManager store = MainScreen.openStore(controller.get());
            RecyclerView list = store.findFragmentByTag("StoreTopFragment").getView().findViewById(R.id.recyclerView);
            StoreListAdapter shown = (StoreListAdapter) list.getAdapter();
            MainScreen.idleUntil(() -> shown.indexOfGuide("unbought-paid") >= 0);

            // the rows between the "My purchases" title and the divider, each of the first row's type
            List<String> myPurchases = new ArrayList<>();
            for (int i = 1; shown.getItemViewType(i) == shown.getItemViewType(1); i++) {
                myPurchases.add(shown.getGuideAt(i).getGuideId());
            }
            assertTrue(myPurchases.toString(), myPurchases.contains("first"));
            assertFalse(myPurchases.toString(), myPurchases.contains("unbought-paid"));
            // the unbought guide is listed under all guides, after the divider and its title
            assertTrue(shown.indexOfGuide("unbought-paid") > myPurchases.size() + 2);
        }
    }
}
