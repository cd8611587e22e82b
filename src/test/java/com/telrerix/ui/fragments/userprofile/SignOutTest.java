/*
 * Checks that signing out drops the previous user's pending follow relations from the social
 * manager, from the Room table and from the drawer's badge. The setup uses a second user, logged
 * in through Parse, to send a follow request to the first, then signs the first in through the app
 * so one pending relation is loaded. The sign-out is confirmed through two dialogs in turn, and a
 * fresh activity afterwards must show no badge. The badge helper reads the drawer item's visible
 * child text starting with "+".
 */
package com.telrerix.ui.fragments.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.shadows.ShadowDialog;

import app.account.AccountManager;
import app.di.AppContainer;
import app.social.SocialManager;

/**
 * Signing out: a signed-in user with a waiting follow request (the drawer shows "+1") opens my
 * profile, taps sign out and confirms both dialogs; the account is signed out and the previous
 * user's social data is gone from memory and from Room, and the app's drawer shows no badge.
 */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    /**
     * Clears the Parse current user so a later test starts signed out.
     */
    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Test
    public void signOutForgetsThePreviousUsersSocialData() throws Exception {
        MainScreen.initializeWithGuide();
        String[] mine = MainScreen.newUser("leaver");
        String other = MainScreen.newUser("asker")[0];
        ParseUser.logIn(other, "secret");
        // The request is sent to the second element newUser returned for the leaving user, while
        // the asking user is logged in.
        assertTrue(UserBackendAdapter.requestFollow(mine[1]).isSuccess());
        MainScreen.signIn(mine[0]);
        AccountManager account = AppContainer.getInstance().getAccountManager();
        SocialManager social = AppContainer.getInstance().getSocialManager();
        // Signing in through the app must have loaded exactly the one waiting request before the
        // screen opens.
        assertEquals(1, social.getPendingRelations().size());

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            ViewGroup drawer = activity.findViewById(R.id.menuContainer);
            // Reads the badge of the drawer's child with id 6, which must show "+1" for the single
            // request.
            assertEquals("+1", badge(drawer.findViewById(6)));
            MainScreen.tapDrawerItem(activity, R.string.my_profile);
            UserProfileRootFragment root = activity.getNavigator().findFragment(UserProfileRootFragment.class);
            root.getFragmentNavigator().findFragment(PrivateProfileFragment.class).getView()
                    .findViewById(R.id.signOutItem).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling between the clicks lets the second dialog show, so the second latest-dialog
            // lookup finds it rather than the first.
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Waits for both the sign-out and the overlay closing, so the checks below see the
            // finished state.
            MainScreen.idleUntil(() -> !account.isSignedIn() && activity.getNavigator().getOverlay() == null);

            assertTrue(social.getPendingRelations().isEmpty());
            assertFalse(social.hasPendingRelations());
            // The Room table is checked apart from the manager's memory, as both must be emptied.
            assertTrue(AppContainer.getInstance().getDatabaseManager().getPendingRelationDao().getAll().isEmpty());
        }
        // the app opened again: its drawer counts nothing waiting
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            // A new activity builds its drawer from the current state; null means no visible "+"
            // text.
            assertNull(badge(((ViewGroup) controller.get().findViewById(R.id.menuContainer)).findViewById(6)));
        }
    }

    /** The drawer item's badge text, null when none shows. */
    private static String badge(ViewGroup item) {
        // Looks only at the item's direct children and returns the first visible TextView whose
        // text starts with "+".
        for (int i = 0; i < item.getChildCount(); i++) {
            View child = item.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE
                    && ((TextView) child).getText().toString().startsWith("+")) {
                return ((TextView) child).getText().toString();
            }
        }
        return null;
    }
}
