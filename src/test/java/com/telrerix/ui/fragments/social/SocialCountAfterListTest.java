package com.telrerix.ui.fragments.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.backend.UserBackendAdapter;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.di.AppContainer;
import app.social.SocialManager;

/**
 * The social screen after "follow a hiker": the user asks two hikers from the search list; the
 * first accepts on their phone while the list is open, and back on the social screen it counts
 * one hiker, under its own title and add-user icon again; the second accepts while the social
 * screen is on top, and it counts two.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialCountAfterListTest {

    private final SocialManager social = AppContainer.getInstance().getSocialManager();

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Test
    public void socialScreenCountsHikersWhoAcceptAfterTheListWasOpen() throws Exception {
        MainScreen.initializeWithGuide();
        String[] first = MainScreen.newUser("first");
        String[] second = MainScreen.newUser("second");
        MainScreen.signUp("asker", new UserProfilePrivate());

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MainScreen.tapDrawerItem(activity, R.string.social_experimental);
            TextView hikers = activity.getNavigator().findFragment(SocialFragment.class).getView().findViewById(R.id.nHikers);
            MainScreen.tapToolbarItem(activity, R.string.follow_a_hiker);
            NewFollowingFragment search = activity.getNavigator().findFragment(NewFollowingFragment.class);
            follow(search, first);
            follow(search, second);

            accept(first);
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("1 hiker", hikers.getText().toString());
            Toolbar toolbar = activity.getToolbarController().getToolbar();
            assertEquals(activity.getString(R.string.social_experimental), toolbar.getTitle().toString());
            assertEquals(R.drawable.ic_add_user_white, shadowOf(toolbar.getOverflowIcon()).getCreatedFromResId());

            accept(second);
            assertEquals("2 hikers", hikers.getText().toString());
        }
    }

    /** Searches the hiker by name and taps the row's follow button. */
    private void follow(NewFollowingFragment search, String[] hiker) throws InterruptedException {
        ((EditText) search.getView().findViewById(R.id.searchBoxByName)).setText(hiker[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        RecyclerView results = search.getView().findViewById(R.id.listView);
        MainScreen.idleUntil(() -> results.getChildCount() == 1
                && hiker[1].equals(((UserSelectItemView) results.getChildAt(0)).getUser().getUserId()));
        results.getChildAt(0).findViewById(R.id.selectButton).performClick();
        MainScreen.idleUntil(() -> !social.getPendingRelations().getByUser(hiker[1]).isEmpty());
    }

    /**
     * The hiker accepts on their phone, and the server's push reaches the app, as its push receiver
     * hands it on; here on the main thread, so the app's events reach the screens directly and not
     * through EventBus's main-thread poster, which an earlier test of the run can leave stuck.
     */
    private void accept(String[] hiker) throws Exception {
        String requestId = social.getPendingRelations().getByUser(hiker[1]).get(0).getPendingId();
        String session = ParseUser.getCurrentUser().getSessionToken();
        ParseUser.logIn(hiker[0], "secret");
        assertTrue(UserBackendAdapter.acceptRequest(requestId).isSuccess());
        ParseUser.become(session);
        social.onPendingRelationPush(requestId, false, AppContainer.getInstance().getAccountManager().getUserId(), hiker[1],
                null, null, UserBackendAdapter.statusFromName("APPROVED"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
