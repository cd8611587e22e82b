package com.telrerix.ui.fragments.social.checkins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.di.AppContainer;

/**
 * Automatic check-ins from the map's tools: a signed-in user on a guide sets them up (switch on,
 * a frequency of 1 hour, tapping OK at once, a message) and saves, which starts them; the first
 * position, 445 m beside the trail at its fifth point, is checked in on the backend with the
 * typed message and the distance along the trail (also as its location message); a position 2
 * hours later, 1 km further on, is checked in too; after "stop" in the tools, a later position is
 * not.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoCheckinsFragmentTest {

    @After
    public void stopAndLogOut() {
        AppContainer.getInstance().getRecurringController().stop();
        ParseUser.logOut();
    }

    @Test
    public void setUpAutoCheckinsCheckInAfterEachFrequencyUntilStopped() throws Exception {
        MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        MainScreen.signUp("hiker", new UserProfilePrivate());
        String userId = ParseUser.getCurrentUser().getObjectId();
        Context app = AppContainer.getInstance().getContext();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            // a check for updates loads the signed-up user's own check-ins (none yet)
            ShadowToast.reset();
            activity.getMainController().checkForUpdates();
            MainScreen.idleUntil(() -> activity.getString(R.string.completed).equals(ShadowToast.getTextOfLatestToast()));

            // map tools: "start" is offered; "set up" opens the auto check-ins screen
            View tools = tools(activity);
            assertEquals(View.VISIBLE, tools.findViewById(R.id.startAutoCheckinsMenuItem).getVisibility());
            tools.findViewById(R.id.setupAutoCheckinsMenuItem).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AutoCheckinsFragment screen = activity.getNavigator().findFragment(AutoCheckinsFragment.class);
            View view = screen.getView();
            view.findViewById(R.id.recurringOnOff).performClick();
            view.findViewById(R.id.frequencyOption).performClick();
            // the row opens the dialog 400 ms after the tap
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment frequency = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
            // 1 hour, and OK tapped at once (before the dialog's own 200 ms value selection)
            ((Spinner) frequency.getDialog().findViewById(R.id.frequencyType)).setSelection(0);
            ((Spinner) frequency.getDialog().findViewById(R.id.frequencyValue)).setSelection(0);
            ((AlertDialog) frequency.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            ((EditText) view.findViewById(R.id.checkinMessage)).setText("On my way");
            MainScreen.tapToolbarItem(activity, R.string.save);
            assertTrue(AppContainer.getInstance().getRecurringController().isEnabled());

            // 445 m east of the trail's fifth point, 556 m along it
            shadowOf(manager).simulateLocation(fix(46.005, 8.005755, 0));
            List<ParseObject>[] checkins = new List[1];
            MainScreen.idleUntil(() -> (checkins[0] = checkins(userId)).size() == 1);
            assertEquals("On my way", checkins[0].get(0).getString("message"));
            assertEquals("0.6 km", checkins[0].get(0).getString("locationMessage"));
            assertEquals(556, checkins[0].get(0).getDouble("distance"), 1);

            // two hours on, 1 km further along
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(122));
            shadowOf(manager).simulateLocation(fix(46.015, 8.005755, 122));
            MainScreen.idleUntil(() -> (checkins[0] = checkins(userId)).size() == 2);
            assertEquals("1.7 km", checkins[0].get(1).getString("locationMessage"));

            // stop: a later position is not checked in
            tools(activity).findViewById(R.id.stopAutoCheckinsMenuItem).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(AppContainer.getInstance().getRecurringController().isEnabled());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(122));
            shadowOf(manager).simulateLocation(fix(46.005, 8.005755, 244));
            long end = System.currentTimeMillis() + 2000;
            MainScreen.idleUntil(() -> System.currentTimeMillis() > end);
            assertEquals(2, checkins(userId).size());
            assertEquals(View.VISIBLE, tools(activity).findViewById(R.id.startAutoCheckinsMenuItem).getVisibility());
        }
    }

    @Test
    public void anInterruptedBackgroundLocationRequestLeavesAutoCheckinsOff() throws Exception {
        MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        // location is allowed, but not in the background
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainScreen.signUp("hiker", new UserProfilePrivate());
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            tools(activity).findViewById(R.id.setupAutoCheckinsMenuItem).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AutoCheckinsFragment screen = activity.getNavigator().findFragment(AutoCheckinsFragment.class);
            screen.getView().findViewById(R.id.recurringOnOff).performClick();
            MainScreen.tapToolbarItem(activity, R.string.save);

            // the app asks for background location; the request is interrupted, so the result is empty
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[0]);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(AppContainer.getInstance().getRecurringController().isEnabled());
        }
    }

    private static View tools(MainActivity activity) {
        activity.findViewById(R.id.fab_tools).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.setupAutoCheckinsMenuItem).getRootView();
    }

    private static List<ParseObject> checkins(String userId) {
        try {
            return ParseQuery.getQuery("Checkin").whereEqualTo("user", userId).orderByAscending("dateCreated").find();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A fix taken the given minutes from now (the device clock the app reads is not the looper's). */
    private static Location fix(double latitude, double longitude, int minutes) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis() + minutes * 60_000L);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }
}
