package com.telrerix.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.internals.services.location.LocationService;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.di.AppContainer;
import app.prefs.AppPreferences;
import app.track.RecordedTrack;
import app.track.RecordedTrackManager;
import app.util.UnitFormatter;

/**
 * Idle-tracking settings changed during a recording: a signed-in user on the guide starts
 * tracking from the map's tools (the track is named by the guide and its start), opens settings from the drawer, picks "Pause" as the idle action and 10 minutes as
 * the idle time; the user then walks 20 m and stands: 10 minutes later the
 * recording is paused (with the defaults, 15 minutes and a notification, it would still record),
 * and the paused recording keeps the location updates that notice the user moving on.
 */
@RunWith(RobolectricTestRunner.class)
public class IdleTrackingSettingsTest {

    @After
    public void finishTrackAndRestoreSettings() {
        RecordedTrackManager tracks = AppContainer.getInstance().getTrackManager();
        if (tracks.hasActiveTrack()) {
            tracks.stopAndSaveTrack();
        }
        AppPreferences preferences = AppContainer.getInstance().getPreferences();
        preferences.remove("PREF_IDLE_TRACKING_ACTION");
        preferences.remove("PREF_TRACKING_TIMEOUT");
        preferences.commit();
        ParseUser.logOut();
    }

    @Test
    public void idleActionAndTimeoutChosenDuringARecordingPauseIt() throws Exception {
        MainScreen.initializeWithGuide();
        Context app = AppContainer.getInstance().getContext();
        MainScreen.signUp("idler", new UserProfilePrivate());
        LocationService location = AppContainer.getInstance().getLocationService();
        RecordedTrackManager tracks = AppContainer.getInstance().getTrackManager();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MainScreen.allowRecording(activity);
            MainScreen.tapToolsItem(activity, R.id.startFinalizeTrackingMenuItem);
            assertTrue(tracks.isRecording());
            // the guide is open: the track is named by the guide and its start
            RecordedTrack track = tracks.getActiveTrack();
            assertEquals("Guide g1 " + UnitFormatter.formatDateTime(track.getStartDate().getTime()), track.getTrackName());

            // settings from the drawer: idle action "Pause", idle time 10 minutes
            MainScreen.tapDrawerItem(activity, R.string.settings);
            SettingsFragment settings = activity.getNavigator().findFragment(SettingsFragment.class);
            MainScreen.settingsItem(settings, ItemIdleTrackingActionPref.class).performClick();
            RadioGroup actions = ShadowDialog.getLatestDialog().findViewById(R.id.radio_group);
            assertEquals(activity.getString(R.string.tracking_pause), ((android.widget.RadioButton) actions.getChildAt(2)).getText());
            actions.getChildAt(2).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            MainScreen.settingsItem(settings, ItemMenuOptionIdleTrackingTimeout.class).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            DialogFragment minutes = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
            assertNotNull(minutes);
            ((NumberPicker) minutes.getDialog().findViewById(R.id.numberPicker)).setValue(10);
            ((AlertDialog) minutes.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // 20 m walked, then no movement for 10 minutes
            shadowOf(manager).simulateLocation(MainScreen.fix(46.0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            shadowOf(manager).simulateLocation(MainScreen.fix(46.0002));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
            assertTrue(tracks.isRecording());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(1));
            assertTrue("not paused after the chosen 10 minutes", tracks.isPaused());

            // the paused recording still gets positions, now at balanced power (network)
            assertTrue(location.isLocationUpdating());
            Location moved = MainScreen.fix(46.002);
            moved.setProvider(LocationManager.NETWORK_PROVIDER);
            shadowOf(manager).simulateLocation(moved);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(46.002, location.getLastTrack().getLatitude(), 1e-9);
        }
    }
}
