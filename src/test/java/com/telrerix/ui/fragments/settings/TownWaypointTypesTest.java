/*
 * Walks from the drawer to settings, then to the displayed-waypoints list, and then to its third
 * category. In that category it checks the list of types and their switches, switches the first
 * type off, and goes back. After idling the main looper, it reads the hidden-types preference.
 * Each screen is found through the activity's navigator after the previous click has been given
 * looper time. The @After method clears the hidden types so the "town" switch starts checked on
 * the next run.
 */
package com.telrerix.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.R;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import app.di.AppContainer;

/**
 * Hiding a town waypoint type: the user opens settings from the drawer, then displayed
 * waypoints, then the Towns category, which lists the town types with their switches; switching
 * "town" off and going back hides that type.
 */
@RunWith(RobolectricTestRunner.class)
public class TownWaypointTypesTest {

    @After
    public void showAllTypes() {
        // Clearing the set afterwards keeps the isChecked precondition below true for later runs
        // in the same JVM.
        AppContainer.getInstance().getPreferences().clearHiddenWaypointTypes();
    }

    @Test
    public void townsCategoryListsItsTypesAndHidesTheOneSwitchedOff() throws Exception {
        MainScreen.initializeWithGuide();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            // the drawer's settings item, then the displayed waypoints row
            MainScreen.tapDrawerItem(activity, R.string.settings);
            SettingsFragment settings = activity.getNavigator().findFragment(SettingsFragment.class);
            settings.getView().findViewById(R.id.displayedWaypointsItem).performClick();
            // Simulated looper time lets the navigation posted by the click finish before the next
            // fragment is looked up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            DisplayedWaypointsFragment categories = activity.getNavigator().findFragment(DisplayedWaypointsFragment.class);
            assertNotNull(categories);
            RecyclerView categoryList = categories.getView().findViewById(R.id.recyclerView);
            // the third category, "Towns"
            categoryList.getChildAt(2).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            CategoryWaypointsFragment towns = activity.getNavigator().findFragment(CategoryWaypointsFragment.class);
            assertNotNull(towns);
            // A GONE empty-label means the category has types to list, so the child checks below
            // read real rows.
            assertEquals(View.GONE, towns.getView().findViewById(R.id.noItemsLabel).getVisibility());
            RecyclerView types = towns.getView().findViewById(R.id.recyclerView);
            // getChildCount counts the rows laid out in the RecyclerView; exactly two are expected
            // for this category.
            assertEquals(2, types.getChildCount());
            CompoundButton town = types.getChildAt(0).findViewById(R.id.checkbox);
            assertEquals("town", town.getText().toString());
            assertTrue(town.isChecked());
            town.performClick();
            // The preference is read only after leaving the category screen and idling, not right
            // after the switch is clicked.
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();

            // A one-element set means only "town" is hidden; the category's second type stays
            // visible.
            assertEquals(Collections.singleton("town"), AppContainer.getInstance().getPreferences()
                    .getStringSet("PREF_HIDDEN_WAYPOINT_TYPES", Collections.emptySet()));
        }
    }
}
