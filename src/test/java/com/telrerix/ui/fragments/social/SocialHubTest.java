package com.telrerix.ui.fragments.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.backend.UserBackendAdapter;
import com.telrerix.internals.backend.ValidatedResult;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.account.StatusResult;
import app.di.AppContainer;

/**
 * The social hub from the drawer: a signed-in user who follows one hiker, has one follower and a
 * waiting follow request sees the counts, opens the hikers list (the hiker) and the followers list
 * (the follower, with the request on top as a pending card).
 */
@RunWith(RobolectricTestRunner.class)
public class SocialHubTest {

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Test
    public void hubCountsAndListsTheRelations() throws Exception {
        MainScreen.initializeWithGuide();
        String me = user("hub");
        String hiker = user("hiker");
        String follower = user("follower");
        String asker = user("asker");
        relate(me, hiker);
        relate(follower, me);
        ParseUser.logIn(asker, "secret");
        assertTrue(UserBackendAdapter.requestFollow(IDS.get(me)).isSuccess());
        signIn(me);

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MainScreen.tapDrawerItem(activity, R.string.social_experimental);
            SocialFragment hub = activity.getNavigator().findFragment(SocialFragment.class);
            assertEquals("1", ((TextView) hub.getView().findViewById(R.id.hikersCounterView)).getText().toString());
            assertEquals("1", ((TextView) hub.getView().findViewById(R.id.followersCounterView)).getText().toString());

            hub.getView().findViewById(R.id.hikersView).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            HikersFragment hikers = activity.getNavigator().findFragment(HikersFragment.class);
            RecyclerView hikerRows = hikers.getView().findViewById(R.id.relationsList);
            MainScreen.idleUntil(() -> hikerRows.getChildCount() == 1);
            assertEquals(hiker, ((UserCardView) hikerRows.getChildAt(0)).getUser().getUserInfo().getUserName());
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();

            hub.getView().findViewById(R.id.followersView).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            FollowersFragment followers = activity.getNavigator().findFragment(FollowersFragment.class);
            RecyclerView followerRows = followers.getView().findViewById(R.id.relationsList);
            MainScreen.idleUntil(() -> followerRows.getChildCount() == 1);
            assertEquals(follower, ((UserCardView) followerRows.getChildAt(0)).getUser().getUserInfo().getUserName());
            ViewPager pending = followers.getView().findViewById(R.id.pendingActionsViewPager);
            assertEquals(1, pending.getAdapter().getCount());
            MainScreen.idleUntil(() -> !followers.getChildFragmentManager().getFragments().isEmpty());
            PendingRelationFragment card = (PendingRelationFragment) followers.getChildFragmentManager().getFragments().get(0);
            String title = ((TextView) card.getView().findViewById(R.id.titleTextView)).getText().toString();
            assertTrue(title, title.contains(asker));
        }
    }

    private static final Map<String, String> IDS = new HashMap<>();

    /** A new backend user; returns the name (password "secret"). */
    private static String user(String prefix) throws ParseException {
        String name = prefix + System.nanoTime();
        ValidatedResult created = MainScreen.createUser(name);
        assertTrue(created.isSuccessful());
        IDS.put(name, created.objectId);
        return name;
    }

    /** The follower asks, the hiker accepts, each on their own phone. */
    private static void relate(String follower, String hiker) throws ParseException {
        ParseUser.logIn(follower, "secret");
        String request = UserBackendAdapter.requestFollow(IDS.get(hiker)).text;
        ParseUser.logIn(hiker, "secret");
        assertTrue(UserBackendAdapter.acceptRequest(request).isSuccess());
        ParseUser.logOut();
    }

    /** Signs in through the app's account. */
    private static void signIn(String name) throws InterruptedException {
        ParseUser.logOut();
        LiveData<StatusResult> in = AppContainer.getInstance().getAccountManager().login(name, "secret");
        in.observeForever(result -> { });
        MainScreen.idleUntil(() -> in.getValue() != null && in.getValue().isFinished());
        assertTrue(in.getValue().isCompleted());
    }
}
