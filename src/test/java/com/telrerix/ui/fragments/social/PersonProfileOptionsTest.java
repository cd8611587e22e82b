/*
 * Robolectric tests that seed users, relations and check-ins on the Parse backend through
 * MainScreen and UserBackendAdapter, then open MainActivity and act only through its views,
 * toolbar and dialogs. Each test polls with MainScreen.idleUntil after an asynchronous action,
 * then checks the app-wide SocialManager state and, where the change must persist, the backend
 * itself. The helpers openList, firstRow and confirm carry the steps the tests share: the hub from
 * the drawer, waiting for a list's first row, and the positive button of the latest dialog. Setup
 * must end with signIn, because earlier steps log in as other users.
 */
package com.telrerix.ui.fragments.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.backend.UserBackendAdapter;
import com.telrerix.internals.model.MyCheckin;
import com.telrerix.internals.model.User;
import com.telrerix.internals.model.UserHiker;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.di.AppContainer;
import app.social.CheckinList;
import app.social.SocialManager;

/**
 * A person's profile and its options, opened from the hub's lists. A follower: follow back from
 * the row, turn off their check-in notifications in the profile's social settings, block them from
 * the profile's menu, then find them by name and unblock them with the profile's button. A
 * followed hiker: show all their check-ins in the profile's social settings, then unfollow from
 * the profile's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonProfileOptionsTest {

    /**
     * One app-wide SocialManager shared with the UI under test, so its snapshots show what the
     * screens changed without reading views.
     */
    private final SocialManager social = AppContainer.getInstance().getSocialManager();

    @After
    public void logOut() {
        // The tests log in as several users, so each one ends without a session and the next
        // starts from its own sign-in.
        ParseUser.logOut();
    }

    @Test
    public void followBackNotificationsBlockAndUnblock() throws Exception {
        MainScreen.initializeWithGuide();
        // Index 0 is the user name, used to log in and to search; index 1 is the user id, compared
        // with getUserId.
        String[] me = MainScreen.newUser("person");
        String[] follower = MainScreen.newUser("follower");
        // The first user follows the second: here the follower follows me, so they appear in my
        // followers list.
        MainScreen.relate(follower, me);
        MainScreen.signIn(me[0]);

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            FollowersFragment list = openList(activity, R.id.followersView, FollowersFragment.class);
            View row = firstRow(list);
            assertEquals(activity.getString(R.string.follow_back), ((TextView) row.findViewById(R.id.selectButton)).getText());
            row.findViewById(R.id.selectButton).performClick();
            // The request is sent asynchronously; poll until SocialManager records it, then check
            // that it points at the follower's id.
            MainScreen.idleUntil(() -> !social.getPendingRelations().getSentRequests().isEmpty());
            assertEquals(follower[1], social.getPendingRelations().getSentRequests().get(0).getUserId());

            // Tapping the row itself, not its button, opens the profile; idling lets the
            // navigation run before the toolbar is used.
            firstRow(list).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            MainScreen.tapToolbarItem(activity, R.string.social_settings);
            FollowerOptionsFragment options = activity.getNavigator().findFragment(FollowerOptionsFragment.class);
            CompoundButton notifications = options.getView().findViewById(R.id.sendNotificationsSwitcher);
            // As asserted, a follower's notifications start on.
            assertTrue(notifications.isChecked());
            notifications.performClick();
            // Polls the backend, not the switch, so the test passes only once the change is saved
            // on the server.
            MainScreen.idleUntil(() -> !backendFollowerNotifications(me[1]));

            // Back from the settings returns to the profile, whose menu holds "block".
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            MainScreen.tapToolbarItem(activity, R.string.block);
            confirm();
            // Blocking must both drop the follower from the snapshot and close the profile, so
            // both are polled together.
            MainScreen.idleUntil(() -> social.getFollowersSnapshot().isEmpty()
                    && activity.getNavigator().findFragment(PublicProfileFragment.class) == null);
            assertTrue(searchedUser(follower[0]).isBlocked());

            // found again by name, the blocked user's profile offers to unblock
            activity.onBackPressed();
            // Back from the list to the hub, whose toolbar offers the search screen.
            shadowOf(Looper.getMainLooper()).idle();
            MainScreen.tapToolbarItem(activity, R.string.follow_a_hiker);
            NewFollowingFragment search = activity.getNavigator().findFragment(NewFollowingFragment.class);
            ((EditText) search.getView().findViewById(R.id.searchBoxByName)).setText(follower[0]);
            // Advances the main looper by 700 ms so that delayed work posted by the text change
            // runs before the results are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            RecyclerView results = search.getView().findViewById(R.id.listView);
            MainScreen.idleUntil(() -> results.getChildCount() > 0);
            results.getChildAt(0).performClick();
            MainScreen.idleUntil(() -> activity.getNavigator().findFragment(PublicProfileFragment.class) != null);
            PublicProfileFragment profile = activity.getNavigator().findFragment(PublicProfileFragment.class);
            TextView unblock = profile.getView().findViewById(R.id.actionButtonFirst);
            // For a blocked user the profile's first action button reads "unblock".
            assertEquals(activity.getString(R.string.unblock), unblock.getText().toString());
            unblock.performClick();
            confirm();
            MainScreen.idleUntil(() -> activity.getNavigator().findFragment(PublicProfileFragment.class) == null);
        }
        // Checked on the backend after the activity is closed, so it holds beyond the app's own
        // state.
        assertFalse(searchedUser(follower[0]).isBlocked());
    }

    @Test
    public void showAllCheckinsThenUnfollow() throws Exception {
        MainScreen.initializeWithGuide();
        String[] me = MainScreen.newUser("person");
        String[] hiker = MainScreen.newUser("hiker");
        // Logs in as the hiker so the check-ins are sent as theirs; 86_400_000 ms is 24 hours,
        // giving one check-in a day old and one from now.
        ParseUser.logIn(hiker[0], "secret");
        long now = System.currentTimeMillis();
        assertTrue(UserBackendAdapter.sendCheckins(Arrays.asList(checkin(now - 86_400_000L), checkin(now))).isSuccess());
        MainScreen.relate(me, hiker);
        // Switches the session back to me after the hiker's setup.
        MainScreen.signIn(me[0]);

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            HikersFragment list = openList(activity, R.id.hikersView, HikersFragment.class);
            firstRow(list).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            MainScreen.tapToolbarItem(activity, R.string.social_settings);
            FollowingOptionsFragment options = activity.getNavigator().findFragment(FollowingOptionsFragment.class);
            CompoundButton onMap = options.getView().findViewById(R.id.showOnMapSwitcher);
            // The switch is clicked only when off, since clicking a checked switch would turn it
            // off.
            if (!onMap.isChecked()) {
                onMap.performClick();
            }
            // Choosing all check-ins sets the followed hiker's show-history flag, as asserted
            // next.
            options.getView().findViewById(R.id.allCheckins).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            UserHiker followed = social.getHikersSnapshot().getByUserId(hiker[1]);
            assertTrue(followed.isShowCheckinsHistory());
            // A one-element array lets the observer lambda store the value; observeForever needs
            // no lifecycle owner.
            CheckinList[] history = new CheckinList[1];
            LiveData<CheckinList> shown = social.getCheckinsHistoryLive(followed);
            shown.observeForever(value -> history[0] = value);
            MainScreen.idleUntil(() -> history[0] != null);
            // Both check-ins come back, the day-old one included.
            assertEquals(2, history[0].size());

            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            MainScreen.tapToolbarItem(activity, R.string.unfollow);
            confirm();
            // The snapshot empties first; the backend is then checked after the activity closes.
            MainScreen.idleUntil(() -> social.getHikersSnapshot().isEmpty());
        }
        assertTrue(UserBackendAdapter.getRelations(me[1]).hikers.isEmpty());
    }

    /** A start day picked in the profile's social settings keeps that day's check-ins from its first hour. */
    @Test
    public void startDayOfTheCheckinKeepsTheCheckin() throws Exception {
        MainScreen.initializeWithGuide();
        String[] me = MainScreen.newUser("person");
        String[] hiker = MainScreen.newUser("hiker");
        ParseUser.logIn(hiker[0], "secret");
        // One check-in, sent now, so it falls on today, the day the picker opens on.
        assertTrue(UserBackendAdapter.sendCheckins(Arrays.asList(checkin(System.currentTimeMillis()))).isSuccess());
        MainScreen.relate(me, hiker);
        MainScreen.signIn(me[0]);

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            HikersFragment list = openList(activity, R.id.hikersView, HikersFragment.class);
            firstRow(list).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            MainScreen.tapToolbarItem(activity, R.string.social_settings);
            FollowingOptionsFragment options = activity.getNavigator().findFragment(FollowingOptionsFragment.class);
            CompoundButton onMap = options.getView().findViewById(R.id.showOnMapSwitcher);
            if (!onMap.isChecked()) {
                onMap.performClick();
            }
            // Custom check-ins bring up the range buttons used next.
            options.getView().findViewById(R.id.customCheckins).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // the picker opens on the check-in's day, today; OK takes it as the start
            options.getView().findViewById(R.id.fromTimeRangeButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            UserHiker followed = social.getHikersSnapshot().getByUserId(hiker[1]);
            CheckinList[] history = new CheckinList[1];
            LiveData<CheckinList> shown = social.getCheckinsHistoryLive(followed);
            shown.observeForever(value -> history[0] = value);
            MainScreen.idleUntil(() -> history[0] != null);
            // The day picked as the start keeps today's one check-in.
            assertEquals(1, history[0].size());
        }
    }

    /** The hub from the drawer, then one of its lists. */
    private static <T extends SocialListFragment> T openList(MainActivity activity, int counter, Class<T> type) {
        // counter is the id of the hub view to tap; the fragment of the given type that it opens
        // is returned.
        MainScreen.tapDrawerItem(activity, R.string.social_experimental);
        activity.getNavigator().findFragment(SocialFragment.class).getView().findViewById(counter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getNavigator().findFragment(type);
    }

    private static View firstRow(SocialListFragment list) throws InterruptedException {
        RecyclerView rows = list.getView().findViewById(R.id.relationsList);
        // Rows bind asynchronously, so wait for at least one before taking the first child.
        MainScreen.idleUntil(() -> rows.getChildCount() > 0);
        return rows.getChildAt(0);
    }

    private static void confirm() {
        // Idling first lets the dialog show, so getLatestDialog finds it; idling after runs the
        // work the positive button starts.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean backendFollowerNotifications(String myId) {
        try {
            // Reads the first follower record on the server; the test that calls it has exactly
            // one follower.
            return UserBackendAdapter.getRelations(myId).followers.get(0).isSendNotifications();
        } catch (ParseException e) {
            // Wrapped in an unchecked AssertionError so callers, such as the polling lambda, need
            // no throws clause.
            throw new AssertionError(e);
        }
    }

    private static User searchedUser(String name) throws ParseException {
        // The first search result, cast to User to read its blocked flag.
        return (User) UserBackendAdapter.searchUsers(name).get(0);
    }

    private static MyCheckin checkin(long time) {
        // Fixed place and message; only the creation time differs between check-ins.
        MyCheckin checkin = new MyCheckin();
        checkin.setLatitude(46.01);
        checkin.setLongitude(8.0);
        checkin.setMessage("On the trail");
        checkin.setCreationTime(time);
        return checkin;
    }
}
