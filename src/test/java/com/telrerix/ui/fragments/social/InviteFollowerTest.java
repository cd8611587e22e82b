/*
 * Creates a second user, then signs up the host and reads the host's id from the account manager.
 * Through the hub's toolbar menu it searches for the other user by name, waits for result rows,
 * and clicks the invite button on the first row. It then polls SocialManager until a sent invite
 * shows up. After the activity closes, it checks the sent invite locally and then logs in as the
 * other user to read the received invites from the backend.
 */
package com.telrerix.ui.fragments.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.backend.UserBackendAdapter;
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

import app.di.AppContainer;
import app.social.SocialManager;

/**
 * Inviting a follower: from the hub's toolbar menu "new invitation", the user searches another
 * user by name and taps the row's invite button; the invite is listed as sent, and the other
 * user's backend lists it as a received invite.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteFollowerTest {

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Test
    public void inviteReachesTheOtherUser() throws Exception {
        MainScreen.initializeWithGuide();
        String[] other = MainScreen.newUser("guest");
        MainScreen.signUp("host", new UserProfilePrivate());
        // The id is read after signUp, when the host is the current account, so it can be matched
        // against the invite the other user receives.
        String myId = AppContainer.getInstance().getAccountManager().getUserId();
        SocialManager social = AppContainer.getInstance().getSocialManager();

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MainScreen.tapDrawerItem(activity, R.string.social_experimental);
            MainScreen.tapToolbarItem(activity, R.string.new_invitation);
            NewInviteFragment search = activity.getNavigator().findFragment(NewInviteFragment.class);
            ((EditText) search.getView().findViewById(R.id.searchBoxByName)).setText(other[0]);
            // 700 ms of simulated time lets work delayed after typing run before the result list
            // is polled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            RecyclerView results = search.getView().findViewById(R.id.listView);
            MainScreen.idleUntil(() -> results.getChildCount() > 0);
            // The first row is clicked without checking whose it is; the final check on the
            // received invite's user id is what ties it to the right user.
            results.getChildAt(0).findViewById(R.id.selectButton).performClick();
            MainScreen.idleUntil(() -> !social.getPendingRelations().getSentInvites().isEmpty());
        }
        assertEquals(other[1], social.getPendingRelations().getSentInvites().get(0).getUserId());

        // Logging in as the other user changes the current account, so the relations are read as
        // that user would read them.
        ParseUser.logIn(other[0], "secret");
        List<UserPendingRel> invites = UserBackendAdapter.getRelations(other[1]).receivedRelations;
        // Exactly one received invite is expected, so a duplicate send would fail here.
        assertEquals(1, invites.size());
        assertEquals(myId, invites.get(0).getUserId());
    }
}
