package app.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.R;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ui.main.MainFragment;

/**
 * Search on the main screen with a guide loaded: focusing the toolbar's search box opens the
 * search page, typing the name of the guide's hut lists the hut, and tapping the result closes the
 * page and selects the hut.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Test
    public void typedNameListsTheWaypointAndTappingItSelectsIt() throws Exception {
        DefaultWaypoint hut = MainScreen.initializeWithGuide();
        // the guide is the selected route: in the trail-less mode the toolbar has no search box
        MainScreen.selectGuide();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            // a tap focuses the toolbar's search box, and gaining focus opens the search page
            activity.findViewById(R.id.searchBox).requestFocus();
            shadowOf(Looper.getMainLooper()).idle();
            SearchFragment search = activity.getNavigator().findFragment(SearchFragment.class);
            assertNotNull(search);

            View page = search.requireView();
            ((EditText) page.findViewById(R.id.searchBox)).setText("Hut");
            // the page searches once typing pauses for 200 ms
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            RecyclerView results = page.findViewById(R.id.resultList);
            // lays the list out as the next frame would, so its rows are bound
            results.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            results.layout(0, 0, 480, 800);
            assertEquals(1, results.getAdapter().getItemCount());
            View row = results.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("Hut", ((TextView) row.findViewById(R.id.titleTextView)).getText().toString());

            row.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // the page is closed and stays closed (the toolbar box did not take the focus back)
            assertTrue(activity.getNavigator().isOnTop(MainFragment.class));
            assertEquals(hut.getWaypointGlobalId(), activity.getMainController().getSelection().getWaypointGlobalId());
        }
    }

    @Test
    public void leavingRightAfterTypingClosesThePage() throws Exception {
        MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            activity.findViewById(R.id.searchBox).requestFocus();
            shadowOf(Looper.getMainLooper()).idle();
            SearchFragment search = activity.getNavigator().findFragment(SearchFragment.class);
            assertNotNull(search);

            // the user types a letter and taps back within the 200 ms the page waits to search
            ((EditText) search.requireView().findViewById(R.id.searchBox)).setText("H");
            search.requireView().findViewById(R.id.backButton).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            assertTrue(activity.getNavigator().isOnTop(MainFragment.class));
        }
    }
}
