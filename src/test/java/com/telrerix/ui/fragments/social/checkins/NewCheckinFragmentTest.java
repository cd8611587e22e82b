package com.telrerix.ui.fragments.social.checkins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.backend.AppBackend;
import com.telrerix.internals.backend.UserBackendAdapter;
import com.telrerix.internals.backend.CheckinListResult;
import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.MyCheckin;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;
import com.telrerix.ui.fragments.social.SocialFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.di.AppContainer;
import app.social.SocialManager;
import app.ui.main.MainFragment;

/**
 * A signed-in user at a known position opens the new check-in screen from the map's tools sheet,
 * types a message and sends it with the toolbar's send item: the check-in becomes the user's last
 * one and reaches the backend, with the message and the position, and the screen closes. With no
 * position left at send time, or with no guide chosen, nothing is stored: the screen stays with the
 * message and says that it failed.
 */
@RunWith(RobolectricTestRunner.class)
public class NewCheckinFragmentTest {

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    /** Sends with the toolbar's send item; the app says that it failed, and the screen stays. */
    private static void sendAndAwaitFailure(MainActivity activity) throws InterruptedException {
        MainScreen.tapToolbarItem(activity, R.string.send);
        String reason = activity.getString(R.string.unknown_error);
        MainScreen.idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> {
            TextView shown = dialog.findViewById(android.R.id.message);
            return dialog.isShowing() && shown != null && reason.contentEquals(shown.getText());
        }));
        assertTrue(activity.getNavigator().isOnTop(NewCheckinFragment.class));
    }

    @Test
    public void sentCheckinIsKeptAndUploadedWithMessageAndPosition() throws Exception {
        MainScreen.initializeWithGuide();
        MainScreen.signUp("checker", new UserProfilePrivate());
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            // the user turns location on and the device reports a position on the guide's trail, which becomes the current session
            MainScreen.locateAt(activity, 46.005, 8.0);

            // the map's tools button, then the sheet's new check-in item
            MainScreen.tapToolsItem(activity, R.id.createCheckinMenuItem);
            assertNotNull(activity.getNavigator().findFragment(NewCheckinFragment.class));
            ((EditText) activity.findViewById(R.id.checkinMessage)).setText("At the hut soon");

            MainScreen.tapToolbarItem(activity, R.string.send);
            MainScreen.idleUntil(() -> activity.getNavigator().isOnTop(MainFragment.class));

            SocialManager social = AppContainer.getInstance().getSocialManager();
            MyCheckin mine = social.getMyLastCheckin();
            assertEquals("At the hut soon", mine.getMessage());
            assertEquals(46.005, mine.getLatitude(), 1e-9);
            assertEquals(8.0, mine.getLongitude(), 1e-9);
            // the app uploads it in the background; read the signed-in user's check-ins back
            CheckinListResult[] stored = new CheckinListResult[1];
            MainScreen.idleUntil(() -> (stored[0] = UserBackendAdapter.getMyCheckins()).payload != null
                    && !stored[0].payload.isEmpty());
            assertEquals(1, stored[0].payload.size());
            Checkin uploaded = stored[0].payload.get(0);
            assertEquals("At the hut soon", uploaded.getMessage());
            assertEquals(46.005, uploaded.getLatitude(), 1e-9);
            assertEquals(8.0, uploaded.getLongitude(), 1e-9);
        }
    }

    @Test
    public void checkinWithoutPositionKeepsTheScreenAndMessage() throws Exception {
        MainScreen.initializeWithGuide();
        MainScreen.signUp("nofix", new UserProfilePrivate());
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MainScreen.locateAt(activity, 46.005, 8.0);
            MainScreen.tapToolsItem(activity, R.id.createCheckinMenuItem);
            ((EditText) activity.findViewById(R.id.checkinMessage)).setText("At the hut soon");
            // the user switches location off before sending, so there is no position to send
            AppContainer.getInstance().getLocationService().toggleLocation(activity);

            sendAndAwaitFailure(activity);
            assertEquals("At the hut soon", ((EditText) activity.findViewById(R.id.checkinMessage)).getText().toString());
        }
    }

    @Test
    public void checkinWithNoGuideChosenIsNotReportedAsSent() throws Exception {
        AppBackend.point();
        MainScreen.initializeTrailLess();
        MainScreen.signUp("noguide", new UserProfilePrivate());
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            // the guides are read again with no guide chosen (an earlier start in this process chose one)
            activity.getMainController().checkForUpdates();
            MainScreen.idleUntil(() -> activity.getString(R.string.completed).equals(ShadowToast.getTextOfLatestToast()));
            MainScreen.locateAt(activity, 46.005, 8.0);
            MainScreen.tapDrawerItem(activity, R.string.social_experimental);
            activity.getNavigator().findFragment(SocialFragment.class).getView().findViewById(R.id.sendCheckin).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) activity.findViewById(R.id.checkinMessage)).setText("At the hut soon");

            sendAndAwaitFailure(activity);
            assertNull(AppContainer.getInstance().getSocialManager().getMyLastCheckin());
        }
    }
}
