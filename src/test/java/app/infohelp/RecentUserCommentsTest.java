/*
 * Posts a comment on the guide's hut, then finds it again under Info's recent user comments. A
 * signed-up user writes the comment in the dialog opened from the hut details' comments page. The
 * test waits for that page's list to hold one item, then opens Info, clicks the matching category
 * row and checks the first listed row's text, writer and waypoint name. Two different
 * CommentsFragment classes take part: the hut details one, named in full, and this package's one
 * inside Info. The after-method deletes the comment and logs the user out.
 */
package app.infohelp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.comments.Comment;
import app.dao.CommentDao;
import app.di.AppContainer;

/**
 * Info's recent user comments: after a user comments on the guide's hut from its Comments tab,
 * the drawer's Info item, then "Recent user comments", lists that comment with its waypoint.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentUserCommentsTest {

    /**
     * Set during the test once the user has signed up, and read by the after-method to pick out
     * the comments this user wrote.
     */
    private String userId;

    /** The comment stays unsent on this device; other tests count the hut's comments. */
    @After
    public void forgetCommentAndLogOut() {
        // The route-meta DAO here is the comment store; only the hut's comments are scanned.
        CommentDao comments = AppContainer.getInstance().getDatabaseManager().getRouteMetaDao();
        for (Comment comment : comments.getByWaypointId("hut1")) {
            // The filter on the writer's id leaves comments by other users of hut1 in place, so
            // tests that count the hut's comments keep their numbers.
            if (userId.equals(comment.getUserId())) {
                comments.deleteComment(comment);
            }
        }
        ParseUser.logOut();
    }

    @Test
    public void commentOnTheGuidesHutIsListedUnderRecentUserComments() throws Exception {
        DefaultWaypoint hut = MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        // signUp returns the display name that the Info list is later expected to show as the
        // writer.
        String name = MainScreen.signUp("reader", new UserProfilePrivate());
        userId = AppContainer.getInstance().getAccountManager().getUserId();
        String text = "Spring below the hut " + System.nanoTime();

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            // Opens the hut's details and returns the page fragment of the class given, here the
            // details comments page rather than the Info one.
            com.telrerix.ui.fragments.details.CommentsFragment comments = MainScreen.openHutDetails(activity, hut, 1,
                    com.telrerix.ui.fragments.details.CommentsFragment.class);
            comments.requireView().findViewById(R.id.comment_button).performClick();
            // Idling runs the pending fragment transaction, so the dialog can be found by its tag
            // on the next line.
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) comments.getParentFragmentManager().findFragmentByTag("dialog_new_comment");
            ((EditText) dialog.requireView().findViewById(R.id.comment_edit_box)).setText(text);
            dialog.requireView().findViewById(R.id.add_button).performClick();
            RecyclerView hutComments = comments.requireView().findViewById(R.id.list);
            // Waiting for one item proves the comment was stored before navigating away; the Info
            // list reads what was stored.
            MainScreen.idleUntil(() -> hutComments.getAdapter().getItemCount() == 1);

            // the drawer's Info item, then the "Recent user comments" category
            MainScreen.tapDrawerItem(activity, R.string.info_title);
            InfoHelpFragment info = activity.getNavigator().findFragment(InfoHelpFragment.class);
            MainScreen.idleUntil(() -> info.getChildFragmentManager().findFragmentByTag(CategoryListFragment.class.getName()) != null);
            RecyclerView categories = info.getChildFragmentManager().findFragmentByTag(CategoryListFragment.class.getName())
                    .requireView().findViewById(R.id.recyclerView);
            String recent = activity.getString(R.string.recent_user_comments);
            // Only rows the RecyclerView has laid out are scanned, so the category must be among
            // the visible children to be clicked.
            for (int i = 0; i < categories.getChildCount(); i++) {
                if (recent.equals(((TextView) categories.getChildAt(i).findViewById(R.id.titleTextView)).getText().toString())) {
                    categories.getChildAt(i).performClick();
                }
            }
            // Runs the transaction the click queued, so the Info comments fragment exists under
            // its class-name tag.
            shadowOf(Looper.getMainLooper()).idle();

            Fragment listed = info.getChildFragmentManager().findFragmentByTag(CommentsFragment.class.getName());
            // The empty label being gone shows the list found at least one comment even before its
            // rows are bound.
            assertEquals(View.GONE, listed.requireView().findViewById(R.id.no_comments_label).getVisibility());
            RecyclerView list = listed.requireView().findViewById(R.id.list);
            MainScreen.idleUntil(() -> list.getChildCount() > 0);
            View row = list.getChildAt(0);
            assertEquals(text, ((TextView) row.findViewById(R.id.comment_text)).getText().toString());
            assertEquals(name, ((TextView) row.findViewById(R.id.writer_name)).getText().toString());
            // "Hut" is the waypoint name set up by initializeWithGuide, so the row links the
            // comment to that waypoint.
            assertEquals("Hut", ((TextView) row.findViewById(R.id.waypoint_name)).getText().toString());
        }
    }
}
