/*
 * Seeds the backend before any UI is shown. It creates three users, then logs in as the asker to
 * send a follow request and as the inviter to post a check-in and send an invite. Finally it signs
 * in as the answerer. In each array from newUser, index 0 serves as the login name and index 1 as
 * the user id. On the social hub it accepts the first pending card on the followers list and
 * confirms the dialog, then accepts the first card on the hikers list. After each accept it polls
 * SocialManager until the new relation appears. A second activity checks a drawer item for a
 * badge, and the backend relations are read last.
 */
package com.telrerix.ui.fragments.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.backend.UserBackendAdapter;
import com.telrerix.internals.model.MyCheckin;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.di.AppContainer;
import app.social.RelationLists;
import app.social.SocialManager;

/**
 * Answering from the hub's lists: the user accepts a follow request on the followers list (after
 * the confirmation), and an invite from a hiker who has check-ins on the hikers list; the asker
 * becomes a follower and the inviter a hiker, on the backend too, the hiker's check-ins come in, and
 * the drawer's social item no longer counts them as waiting.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerRelationsTest {

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Test
    public void acceptedRequestAndInviteBecomeRelations() throws Exception {
        MainScreen.initializeWithGuide();
        String[] me = MainScreen.newUser("answerer");
        String[] asker = MainScreen.newUser("asker");
        String[] inviter = MainScreen.newUser("inviter");
        // ParseUser.logIn switches the current user, so the follow request goes out as the asker;
        // "secret" is the password used for the users made here.
        ParseUser.logIn(asker[0], "secret");
        assertTrue(UserBackendAdapter.requestFollow(me[1]).isSuccess());
        ParseUser.logIn(inviter[0], "secret");
        MyCheckin checkin = new MyCheckin();
        checkin.setLatitude(46.01);
        checkin.setLongitude(8.0);
        checkin.setMessage("At the hut");
        checkin.setCreationTime(System.currentTimeMillis());
        // The check-in is stored before the invite, so it already exists when the answerer accepts
        // and loads the hiker's check-ins.
        assertTrue(UserBackendAdapter.sendCheckins(Arrays.asList(checkin)).isSuccess());
        assertTrue(UserBackendAdapter.inviteToFollow(me[1]).isSuccess());
        // Signing in as the answerer last makes the activity open as the user who holds both
        // pending items.
        MainScreen.signIn(me[0]);
        SocialManager social = AppContainer.getInstance().getSocialManager();

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MainScreen.tapDrawerItem(activity, R.string.social_experimental);
            SocialFragment hub = activity.getNavigator().findFragment(SocialFragment.class);

            hub.getView().findViewById(R.id.followersView).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            pendingCard(activity.getNavigator().findFragment(FollowersFragment.class)).findViewById(R.id.acceptButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // getByUserId returns null until the accepted asker reaches the followers snapshot, so
            // this waits for the result of the confirmed accept.
            MainScreen.idleUntil(() -> social.getFollowersSnapshot().getByUserId(asker[1]) != null);
            // Going back returns to the hub, whose view, looked up earlier, is reused for the
            // hikers row.
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();

            hub.getView().findViewById(R.id.hikersView).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Unlike the follower card, no confirmation dialog is clicked here; the accept is
            // followed directly by the wait.
            pendingCard(activity.getNavigator().findFragment(HikersFragment.class)).findViewById(R.id.acceptButton).performClick();
            // Both conditions must hold: the inviter listed as a hiker and the check-ins fetched,
            // so the message check below has an element to read.
            MainScreen.idleUntil(() -> social.getHikersSnapshot().getByUserId(inviter[1]) != null
                    && !social.getLatestHikerCheckins().isEmpty());
            assertEquals("At the hut", social.getLatestHikerCheckins().get(0).getMessage());
        }
        // both answered: the app's drawer counts nothing waiting
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            // A fresh activity rebuilds the drawer from the current state; hasBadge looks only at
            // the direct children of the item found by that id.
            assertFalse(hasBadge(((ViewGroup) controller.get().findViewById(R.id.menuContainer)).findViewById(6)));
        }
        // The relations are read from the backend, not from the app's snapshots, so this checks
        // that both accepts were stored there; only the first entry of each list is compared.
        RelationLists relations = UserBackendAdapter.getRelations(me[1]);
        assertEquals(asker[1], relations.followers.get(0).getUserId());
        assertEquals(inviter[1], relations.hikers.get(0).getUserId());
    }

    /**
     * Returns true on the first direct child that is a visible TextView whose text starts with
     * "+"; nested views are not searched, and a group with no children yields false.
     */
    private static boolean hasBadge(ViewGroup item) {
        for (int i = 0; i < item.getChildCount(); i++) {
            View child = item.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE
                    && ((TextView) child).getText().toString().startsWith("+")) {
                return true;
            }
        }
        return false;
    }

    /** The first pending card of a hub list, once shown. */
    private static android.view.View pendingCard(Fragment list) throws InterruptedException {
        // The emptiness check comes before get(0), so polling never indexes an empty list; the
        // view check waits until the card has been inflated.
        MainScreen.idleUntil(() -> !list.getChildFragmentManager().getFragments().isEmpty()
                && list.getChildFragmentManager().getFragments().get(0).getView() != null);
        // Only the first child fragment is returned, even when more pending cards are shown.
        return list.getChildFragmentManager().getFragments().get(0).getView();
    }
}
