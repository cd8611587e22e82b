/*
 * A single Robolectric test that seeds four backend users and their relations, signs in as one of
 * them and drives the social hub's views. It checks the counters first, then each list after
 * waiting for its rows, and returns to the same hub view between lists. The pending request is
 * checked through the followers list's pager and the child fragment it creates.
 */
package com.telrerix.ui.fragments.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.backend.UserBackendAdapter;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/**
 * The social hub from the drawer: a signed-in user who follows one hiker, has one follower and a
 * waiting follow request sees the counts, opens the hikers list (the hiker) and the followers list
 * (the follower, with the request on top as a pending card).
 */
@RunWith(RobolectricTestRunner.class)
public class SocialHubTest {

    @After
    public void logOut() {
        // Setup logs in as the asker, so each run ends without a session.
        ParseUser.logOut();
    }

    @Test
    public void hubCountsAndListsTheRelations() throws Exception {
        MainScreen.initializeWithGuide();
        // Index 0 of each result is the user name, index 1 the user id.
        String[] me = MainScreen.newUser("hub");
        String[] hiker = MainScreen.newUser("hiker");
        String[] follower = MainScreen.newUser("follower");
        String[] asker = MainScreen.newUser("asker");
        MainScreen.relate(me, hiker);
        MainScreen.relate(follower, me);
        // As the asker, send a follow request to my id; it stays pending, so it adds no follower.
        ParseUser.logIn(asker[0], "secret");
        assertTrue(UserBackendAdapter.requestFollow(me[1]).isSuccess());
        // Sign in as me last, after the other users' setup.
        MainScreen.signIn(me[0]);

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MainScreen.tapDrawerItem(activity, R.string.social_experimental);
            SocialFragment hub = activity.getNavigator().findFragment(SocialFragment.class);
            assertEquals("1", ((TextView) hub.getView().findViewById(R.id.hikersCounterView)).getText().toString());
            // The pending request is not counted: the follower counter shows only the accepted
            // follower.
            assertEquals("1", ((TextView) hub.getView().findViewById(R.id.followersCounterView)).getText().toString());

            hub.getView().findViewById(R.id.hikersView).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            HikersFragment hikers = activity.getNavigator().findFragment(HikersFragment.class);
            RecyclerView hikerRows = hikers.getView().findViewById(R.id.relationsList);
            // Exactly one row, the hiker, so a pending entry or a duplicate would fail here.
            MainScreen.idleUntil(() -> hikerRows.getChildCount() == 1);
            assertEquals(hiker[0], ((UserCardView) hikerRows.getChildAt(0)).getUser().getUserInfo().getUserName());
            // Back returns to the hub, whose view the held reference still points at.
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();

            hub.getView().findViewById(R.id.followersView).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            FollowersFragment followers = activity.getNavigator().findFragment(FollowersFragment.class);
            RecyclerView followerRows = followers.getView().findViewById(R.id.relationsList);
            MainScreen.idleUntil(() -> followerRows.getChildCount() == 1);
            assertEquals(follower[0], ((UserCardView) followerRows.getChildAt(0)).getUser().getUserInfo().getUserName());
            ViewPager pending = followers.getView().findViewById(R.id.pendingActionsViewPager);
            // One page in the pending pager for the asker's single request.
            assertEquals(1, pending.getAdapter().getCount());
            // The card fragment is added later as a child of the list, so wait for it.
            MainScreen.idleUntil(() -> !followers.getChildFragmentManager().getFragments().isEmpty());
            PendingRelationFragment card = (PendingRelationFragment) followers.getChildFragmentManager().getFragments().get(0);
            String title = ((TextView) card.getView().findViewById(R.id.titleTextView)).getText().toString();
            // The title is passed as the message so a failure shows the text that was shown.
            assertTrue(title, title.contains(asker[0]));
        }
    }
}
