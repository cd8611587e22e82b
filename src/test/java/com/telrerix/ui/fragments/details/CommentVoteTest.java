package com.telrerix.ui.fragments.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.internals.model.UserVote;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;
import java.util.HashMap;

import app.convert.AppDatabaseManager;
import app.dao.CommentDao;
import app.di.AppContainer;

/**
 * Voting on a comment: a signed-in user opens the Comments tab of the guide's hut, fetches its
 * comments with a long press on the tab and taps the thumb-up of another hiker's comment; the score and the coloured thumb show it and the vote reaches
 * the backend, which counts it in the comment's score. After a third hiker votes on the comment
 * too, the user's update check brings the new score to the comment, and the user's own vote stays.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentVoteTest {

    private ParseObject comment;

    /** The other hiker's comment goes, so the hut's comment lists of other tests stay as they were. */
    @After
    public void removeCommentAndLogOut() throws Exception {
        if (comment != null) {
            CommentDao comments = AppContainer.getInstance().getDatabaseManager().getRouteMetaDao();
            comments.deleteByObjectId(comment.getObjectId());
            comment.delete();
        }
        ParseUser.logOut();
    }

    @Test
    public void voteOnAnotherHikersCommentShowsAndReachesTheBackend() throws Exception {
        DefaultWaypoint hut = MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        MainScreen.signUp("voter", new UserProfilePrivate());
        String text = putComment(hut, "Hut closed on Mondays ");

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            RecyclerView list = showComment(activity, hut, text);
            row(list, text).findViewById(R.id.buttonUp).performClick();
            MainScreen.idleUntil(() -> "1".equals(((TextView) row(list, text).findViewById(R.id.rateValue)).getText().toString()));
            assertEquals(R.drawable.ic_thumb_up_theme_color, icon(row(list, text), R.id.buttonUp));
            assertEquals(R.drawable.ic_thumb_down_gray, icon(row(list, text), R.id.buttonDown));
            // the vote goes up 50 ms later and the backend counts it in the comment's score
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            MainScreen.idleUntil(() -> score() == 1);

            // another hiker votes on the comment from another phone; back on this phone the user
            // checks for updates, which brings the new score and keeps the user's own vote
            String session = ParseUser.getCurrentUser().getSessionToken();
            ParseUser other = new ParseUser();
            other.setUsername("otherVoter" + System.nanoTime());
            other.setEmail(other.getUsername() + "@example.org");
            other.setPassword("secret");
            other.signUp();
            HashMap<String, Object> vote = new HashMap<>();
            vote.put("targetClass", "WaypointComment");
            vote.put("targetID", comment.getObjectId());
            vote.put("value", 1);
            ParseCloud.callFunction("addUserVote", vote);
            ParseUser.become(session);
            ShadowToast.reset();
            activity.getMainController().checkForUpdates();
            MainScreen.idleUntil(() -> activity.getString(R.string.completed).equals(ShadowToast.getTextOfLatestToast()));
            // Room holds what the comment's row shows: the new score and the user's own thumb-up
            AppDatabaseManager database = AppContainer.getInstance().getDatabaseManager();
            assertEquals(2, database.getRouteMetaDao().getByObjectId(comment.getObjectId()).getScore());
            UserVote own = database.getPhotoDao().findByTarget(AppContainer.getInstance().getAccountManager().getUserId(), 1, comment.getObjectId());
            assertEquals(1, own.getValue());
            assertFalse(own.isDeleted());
        }
    }

    /**
     * The user gives another hiker's comment a thumb-down, which reaches the backend, then taps
     * it twice more at once: the first tap withdraws the vote, the second gives it again. The
     * comment's score counts the vote once.
     */
    @Test
    public void voteWithdrawnAndGivenAgainCountsOnce() throws Exception {
        DefaultWaypoint hut = MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        MainScreen.signUp("revoter", new UserProfilePrivate());
        String text = putComment(hut, "Water tap outside ");

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            RecyclerView list = showComment(activity, hut, text);
            row(list, text).findViewById(R.id.buttonDown).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            MainScreen.idleUntil(() -> score() == -1);
            AppDatabaseManager database = AppContainer.getInstance().getDatabaseManager();
            String userId = AppContainer.getInstance().getAccountManager().getUserId();
            MainScreen.idleUntil(() -> {
                UserVote own = database.getPhotoDao().findByTarget(userId, 1, comment.getObjectId());
                return own.getObjectId() != null && !own.needSync();
            });

            View down = row(list, text).findViewById(R.id.buttonDown);
            down.performClick();
            down.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            MainScreen.idleUntil(() -> "-1".equals(((TextView) row(list, text).findViewById(R.id.rateValue)).getText().toString())
                    || "-2".equals(((TextView) row(list, text).findViewById(R.id.rateValue)).getText().toString()));
            assertEquals(-1, database.getRouteMetaDao().getByObjectId(comment.getObjectId()).getScore());
            assertEquals("-1", ((TextView) row(list, text).findViewById(R.id.rateValue)).getText().toString());
        }
    }

    /** Another hiker's comment on the hut, as the backend keeps it: its text. */
    private String putComment(DefaultWaypoint hut, String prefix) throws ParseException {
        String text = prefix + System.nanoTime();
        comment = new ParseObject("WaypointComment");
        comment.put("waypointID", hut.getWaypointGlobalId());
        comment.put("commentText", text);
        comment.put("location", new ParseGeoPoint(hut.getLatitude(), hut.getLongitude()));
        comment.put("writerID", "otherHiker");
        comment.put("writerName", "Other Hiker");
        comment.put("dateWritten", new Date());
        comment.put("isDeleted", false);
        comment.put("score", 0);
        comment.save();
        return text;
    }

    /**
     * Opens the hut's comments and waits for the comment's row: a long press on the Comments tab
     * fetches the waypoint's comments; the user presses again while the app's own sync (after
     * the sign-up) keeps it from fetching.
     */
    private static RecyclerView showComment(MainActivity activity, DefaultWaypoint hut, String text) throws Exception {
        CommentsFragment comments = MainScreen.openHutDetails(activity, hut, 1, CommentsFragment.class);
        RecyclerView list = comments.requireView().findViewById(R.id.list);
        View tab = ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).view;
        for (int i = 0; i < 10 && row(list, text) == null; i++) {
            tab.performLongClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        }
        MainScreen.idleUntil(() -> row(list, text) != null);
        return list;
    }

    /** The comment's score on the backend. */
    private int score() {
        try {
            return ParseQuery.getQuery("WaypointComment").get(comment.getObjectId()).getInt("score");
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(((TextView) list.getChildAt(i).findViewById(R.id.comment_text)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static int icon(View row, int button) {
        return shadowOf(((ImageView) row.findViewById(button)).getDrawable()).getCreatedFromResId();
    }
}
