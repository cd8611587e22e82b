/*
 * Puts two check-ins on the backend for a fresh user before the app signs in, then works on them
 * from my profile's check-ins list and checks each change on the backend. Rows are found among the
 * RecyclerView's attached children by their message text, and row menu actions are sent to the
 * row's onMenuItemClick with an item from a PopupMenu built from the row's menu layout. After
 * editing one message and deleting the other, the test goes back, reopens my profile from the
 * drawer and toggles the history range in check-in settings. The steps depend on order: the edit
 * must land before the delete, since the final backend list is compared as exactly one message.
 */
package com.telrerix.ui.fragments.userprofile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.backend.UserBackendAdapter;
import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.MyCheckin;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.account.AccountManager;
import app.di.AppContainer;

/**
 * My check-ins, made on another phone, after signing in here: in my profile's check-ins list the
 * user edits one's message through its row menu and deletes the other (both reach the backend);
 * in check-in settings the history range buttons switch the check-in history off and on.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCheckinsTest {

    /**
     * Clears the Parse current user so the next test starts signed out.
     */
    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Test
    public void editDeleteAndHistoryRange() throws Exception {
        MainScreen.initializeWithGuide();
        String name = MainScreen.newUser("checker")[0];
        // Logging in directly through Parse lets the adapter send check-ins as this user before
        // the app's own sign-in, so the list must load them from the backend.
        ParseUser.logIn(name, "secret");
        long now = System.currentTimeMillis();
        // Morning is one hour before Noon: 3 600 000 ms is 60 × 60 000.
        assertTrue(UserBackendAdapter.sendCheckins(Arrays.asList(checkin("Morning", now - 3_600_000L), checkin("Noon", now)))
                .isSuccess());
        MainScreen.signIn(name);
        AccountManager account = AppContainer.getInstance().getAccountManager();

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            UserProfileRootFragment root = profile(activity);
            root.getFragmentNavigator().findFragment(PrivateProfileFragment.class).getView()
                    .findViewById(R.id.checkinsItem).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = root.getFragmentNavigator().findFragment(PrivateCheckinsFragment.class).getView()
                    .findViewById(R.id.list);
            // The list fills asynchronously, so this waits until both rows are attached.
            MainScreen.idleUntil(() -> rows(list).size() == 2);

            MyCheckinView noon = row(list, "Noon");
            rowMenu(activity, noon, R.id.edit_checkin);
            // The edit action is expected to have just shown its dialog, so the latest dialog is
            // taken as the editor.
            Dialog edit = ShadowDialog.getLatestDialog();
            ((EditText) edit.findViewById(R.id.checkinMessage)).setText("Noon at the hut");
            ((AlertDialog) edit).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Each check reads the backend again, so this waits for the edited message to be
            // stored, not only shown.
            MainScreen.idleUntil(() -> backendMessages().contains("Noon at the hut"));

            rowMenu(activity, row(list, "Morning"), R.id.delete_checkin);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // An exact one-item list proves Morning was deleted and the edit was kept without
            // adding a check-in.
            MainScreen.idleUntil(() -> backendMessages().equals(Arrays.asList("Noon at the hut")));

            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            // After back, my profile is opened again from the drawer and its root fragment is
            // looked up anew.
            root = profile(activity);
            root.getFragmentNavigator().findFragment(PrivateProfileFragment.class).getView()
                    .findViewById(R.id.socialSettings).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View settings = root.getFragmentNavigator().findFragment(CheckinSettingsFragment.class).getView();
            // lastCheckin turns the history off and allCheckins turns it back on, each checked on
            // the account's profile after idling.
            settings.findViewById(R.id.lastCheckin).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(account.getUserProfile().isShowCheckinsHistory());
            settings.findViewById(R.id.allCheckins).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(account.getUserProfile().isShowCheckinsHistory());
        }
    }

    private static UserProfileRootFragment profile(MainActivity activity) {
        MainScreen.tapDrawerItem(activity, R.string.my_profile);
        return activity.getNavigator().findFragment(UserProfileRootFragment.class);
    }

    /**
     * Keeps only children that are MyCheckinView, so other child views in the list are skipped.
     */
    private static List<MyCheckinView> rows(RecyclerView list) {
        List<MyCheckinView> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof MyCheckinView) {
                rows.add((MyCheckinView) list.getChildAt(i));
            }
        }
        return rows;
    }

    private static MyCheckinView row(RecyclerView list, String message) {
        // Returns the first row whose message text matches exactly; get throws if none does.
        return rows(list).stream().filter(r -> message.equals(((android.widget.TextView) r.findViewById(R.id.message))
                .getText().toString())).findFirst().get();
    }

    /** Taps the row's menu button, then the popup's item (the row is the popup's listener). */
    private static void rowMenu(MainActivity activity, MyCheckinView row, int item) {
        // Clicking the menu button still runs the row's own handler; the item is then delivered
        // straight to onMenuItemClick instead of through a shown popup.
        row.findViewById(R.id.menuButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupMenu popup = new PopupMenu(activity, row);
        popup.inflate(row.getContextMenuLayout());
        row.onMenuItemClick(popup.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> backendMessages() {
        // Reads the check-ins from the backend on each call, returning their messages in the order
        // the payload gives.
        List<Checkin> stored = UserBackendAdapter.getMyCheckins().payload;
        return stored.stream().map(Checkin::getMessage).collect(Collectors.toList());
    }

    private static MyCheckin checkin(String message, long time) {
        // Every check-in uses the same position; only message and time differ.
        MyCheckin checkin = new MyCheckin();
        checkin.setLatitude(46.01);
        checkin.setLongitude(8.0);
        checkin.setMessage(message);
        checkin.setCreationTime(time);
        return checkin;
    }
}
