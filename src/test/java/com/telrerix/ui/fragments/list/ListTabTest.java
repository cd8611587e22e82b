/*
 * Drives the list tab through the main screen's drawer, on a guide that holds one hut. The first
 * test opens the tab from the drawer's item, taps the all-waypoints category row and then the
 * hut's row, and checks that the hut becomes the selection shown in the details header. The second
 * test opens the same tab and checks how many child views the category row has.
 */
package com.telrerix.ui.fragments.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telrerix.R;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The list tab: a user opens it from the drawer, taps the "All waypoints" category and then the
 * guide's hut in the waypoint list; the hut's details open.
 */
@RunWith(RobolectricTestRunner.class)
public class ListTabTest {

    /**
     * A view matches when it is visible on screen, is of the given row class, and has a title text
     * view whose text equals the title; the isShown check keeps hidden rows from matching.
     */
    private static Predicate<View> row(Class<? extends View> type, String title) {
        return v -> v.isShown() && type.isInstance(v)
                && title.equals(((TextView) v.findViewById(R.id.titleTextView)).getText().toString());
    }

    @Test
    public void categoryThenWaypointOpensTheWaypoint() throws Exception {
        DefaultWaypoint hut = MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            View window = activity.getWindow().getDecorView();

            // the drawer's list item
            ViewGroup drawerMenu = activity.findViewById(R.id.menuContainer);
            // The drawer item with view id 1 is used; the assertion below confirms it by its text,
            // which must be the list tab's title.
            View listItem = drawerMenu.findViewById(1);
            assertNotNull(MainScreen.find(listItem, v -> v instanceof TextView
                    && activity.getString(R.string.title_tab2).equals(((TextView) v).getText().toString())));
            listItem.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Page 1 of the main pager is the list tab.
            assertEquals(1, ((ViewPager) activity.findViewById(R.id.mainFragmentPager)).getCurrentItem());

            View category = MainScreen.find(window, row(CategoryItemView.class, activity.getString(R.string.all_waypoints)));
            assertNotNull(category);
            category.performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // After the category tap, the hut must appear as a waypoint row titled with its name.
            View waypoint = MainScreen.find(window, row(WaypointItemView.class, hut.getWaypointName()));
            assertNotNull(waypoint);
            waypoint.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The tap must make the hut the selection, and the header's name view must show it
            // too.
            assertEquals(hut.getWaypointGlobalId(), activity.getMainController().getSelection().getWaypointGlobalId());
            assertEquals(hut.getWaypointName(), ((TextView) activity.findViewById(R.id.waypoint_name)).getText().toString());
        }
    }

    /** A category row holds its icon and its title once, as the row's layout has them. */
    @Test
    public void categoryRowShowsItsTitleOnce() throws Exception {
        MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            ViewGroup drawerMenu = activity.findViewById(R.id.menuContainer);
            // This is the same drawer item the first test checks by its title.
            drawerMenu.findViewById(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            View category = MainScreen.find(activity.getWindow().getDecorView(),
                    row(CategoryItemView.class, activity.getString(R.string.all_waypoints)));
            assertNotNull(category);
            // The row holds exactly two children, its icon and its title, so a duplicated title
            // would fail here.
            assertEquals(2, ((ViewGroup) category).getChildCount());
        }
    }
}
