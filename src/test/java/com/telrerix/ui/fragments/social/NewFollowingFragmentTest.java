/*
 * The first test creates the target account directly on the backend and signs up the asker through
 * MainScreen, keeping the asker's id. It goes from the drawer to the social hub and its "follow a
 * hiker" toolbar item, types the target's name, and polls until results appear. It checks that the
 * first row shows the target, clicks its follow button, and waits until SocialManager lists a sent
 * request. It then logs in as the target and matches that request against the backend's record.
 * The second test types a full name, cuts it to one letter, and types it again, checking that the
 * list empties and then fills again.
 */
package com.telrerix.ui.fragments.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.backend.UserBackendAdapter;
import com.telrerix.internals.backend.ValidatedResult;
import com.telrerix.internals.model.UserPendingRel;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.account.AccountManager;
import app.di.AppContainer;
import app.social.SocialManager;

/**
 * Asking to follow another hiker: a signed-in user opens the social screen from the drawer,
 * picks "follow a hiker" from its toolbar menu, searches the other user by name and taps the
 * row's follow button; the request reaches the backend as one the other user received, and the
 * user's social data lists it as sent.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFollowingFragmentTest {

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Test
    public void followRequestReachesTheOtherUserAndIsListedAsSent() throws Exception {
        MainScreen.initializeWithGuide();
        // The nanoTime suffix gives each run a new name, so accounts left by earlier runs on the
        // same backend do not match the search.
        String other = "ridge" + System.nanoTime();
        // The account is made through the backend adapter, not the UI; objectId of the result is
        // the id checked against the search row and the received request.
        ValidatedResult created = UserBackendAdapter.createUser(other, other + "@example.org", "secret", null,
                null, null, "Walks a lot", null, null, true);
        assertTrue(created.isSuccess());
        AccountManager account = AppContainer.getInstance().getAccountManager();
        String name = MainScreen.signUp("asker", new UserProfilePrivate());
        // Read right after signUp, while the asker is the current account, for the final check on
        // who sent the request.
        String askerId = account.getUserId();

        SocialManager social = AppContainer.getInstance().getSocialManager();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            // the user opens the drawer from the main toolbar and taps its social item
            MainScreen.tapDrawerItem(activity, R.string.social_experimental);
            // Confirms the hub is shown before its toolbar menu is used; otherwise the toolbar tap
            // would target another screen.
            assertNotNull(activity.getNavigator().findFragment(SocialFragment.class));
            MainScreen.tapToolbarItem(activity, R.string.follow_a_hiker);
            NewFollowingFragment search = activity.getNavigator().findFragment(NewFollowingFragment.class);
            assertNotNull(search);

            ((EditText) search.getView().findViewById(R.id.searchBoxByName)).setText(other);
            // 700 ms of simulated time lets work delayed after typing run before the results are
            // polled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            RecyclerView results = search.getView().findViewById(R.id.listView);
            MainScreen.idleUntil(() -> results.getChildCount() > 0);
            // The row's user is checked against the created id before the click, so a wrong first
            // match fails here rather than sending a request to someone else.
            UserSelectItemView row = (UserSelectItemView) results.getChildAt(0);
            assertEquals(created.objectId, row.getUser().getUserId());
            row.findViewById(R.id.selectButton).performClick();
            // Polls until the app's pending relations hold a sent request, which shows the click's
            // backend call has completed.
            MainScreen.idleUntil(() -> !social.getPendingRelations().getSentRequests().isEmpty());
        }
        List<UserPendingRel> sent = social.getPendingRelations().getSentRequests();
        // Exactly one sent request is expected, so a double send fails here.
        assertEquals(1, sent.size());
        assertEquals(created.objectId, sent.get(0).getUserId());

        ParseUser.logIn(other, "secret");
        // the backend's received requests; the adapter keeps them in archivedRelations
        // (receivedRelations holds received invites)
        List<UserPendingRel> requests = UserBackendAdapter.getRelations(created.objectId).archivedRelations;
        assertEquals(1, requests.size());
        UserPendingRel received = requests.get(0);
        // The same pending id on both sides ties the sender's entry to the record the recipient
        // sees.
        assertEquals(sent.get(0).getPendingId(), received.getPendingId());
        // From the recipient's side, the user id on the record is the asker's, not the recipient's
        // own.
        assertEquals(askerId, received.getUserId());
    }

    /** A name searched, cut back to its first letter and typed again is listed again. */
    @Test
    public void retypedNameIsListedAgain() throws Exception {
        MainScreen.initializeWithGuide();
        String other = "ridge" + System.nanoTime();
        ValidatedResult created = UserBackendAdapter.createUser(other, other + "@example.org", "secret", null,
                null, null, "Walks a lot", null, null, true);
        assertTrue(created.isSuccess());
        MainScreen.signUp("asker", new UserProfilePrivate());

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MainScreen.tapDrawerItem(activity, R.string.social_experimental);
            MainScreen.tapToolbarItem(activity, R.string.follow_a_hiker);
            NewFollowingFragment search = activity.getNavigator().findFragment(NewFollowingFragment.class);
            EditText box = search.getView().findViewById(R.id.searchBoxByName);
            RecyclerView results = search.getView().findViewById(R.id.listView);

            box.setText(other);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            MainScreen.idleUntil(() -> results.getChildCount() > 0);
            // A one-letter query is expected to leave the list empty, which the wait below checks.
            box.setText(other.substring(0, 1));
            // A plain idle runs whatever is already due without advancing the clock by 700 ms; the
            // poll then waits until no rows are left.
            shadowOf(Looper.getMainLooper()).idle();
            MainScreen.idleUntil(() -> results.getChildCount() == 0);

            // Restoring the full text must fill the list again, not leave it empty after the short
            // query.
            box.setText(other);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            MainScreen.idleUntil(() -> results.getChildCount() > 0);
            // The refilled list's first row must again be the created user, not just any result.
            assertEquals(created.objectId, ((UserSelectItemView) results.getChildAt(0)).getUser().getUserId());
        }
    }
}
