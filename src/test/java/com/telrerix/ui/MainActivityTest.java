package com.telrerix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.di.AppContainer;
import app.prefs.AppPreferences;
import app.track.RecordedTrackManager;
import app.ui.main.MainFragment;
import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.backend.AppBackend;
import com.telrerix.internals.model.UserProfilePrivate;
import onboarding.OnboardingRootFragment;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The app's graph lives as long as the JVM, so its own preference store (not this test's
     * application) holds the flags, and each test sets those it rests on.
     */
    private AppPreferences preferences;

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Before
    public void pointAppAtBackend() throws Exception {
        AppBackend.point();
        preferences = AppContainer.getInstance().getPreferences();
        preferences.remove("terms_accepted");
        preferences.commit();
    }

    private static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * The flags the onboarding leaves behind once finished: terms accepted, trail-less mode with
     * the sign-in answer given, first initialization done.
     */
    private void completeOnboarding() {
        preferences.putBoolean("terms_accepted", true);
        preferences.putBoolean("trail_less_mode", true);
        preferences.putBoolean("is_sign_in", false);
        preferences.putBoolean("first_initialization", true);
        preferences.commit();
    }

    @Test
    public void startShowsOnboardingOnFirstRun() {
        try (ActivityController<MainActivity> controller = launch()) {
            MainActivity activity = controller.get();
            assertTrue(activity.getNavigator().containsFragment(OnboardingRootFragment.class));
            Fragment root = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
            assertNotNull(root.getView());
            // The onboarding leaves the orientation free.
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, activity.getRequestedOrientation());
        }
    }

    @Test
    public void completedOnboardingStartsOnMainScreenWithOrientationLock() {
        completeOnboarding();
        try (ActivityController<MainActivity> controller = launch()) {
            MainActivity activity = controller.get();
            assertTrue(activity.getNavigator().containsFragment(MainFragment.class));
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, activity.getRequestedOrientation());
        }
    }

    /** Presses the device's back key; returns the message of the dialog it brings up. */
    private static String backKeyDialogMessage(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dlg");
        assertNotNull("the back key brought no dialog up", dialog);
        return ((TextView) dialog.getDialog().findViewById(R.id.message)).getText().toString();
    }

    /**
     * The back key on the main screen asks before closing the app; once a signed-in user has
     * started tracking from the map's tools sheet, the question warns that tracking goes on.
     */
    @Test
    public void backKeyAsksToCloseAndWarnsWhileRecording() throws Exception {
        MainScreen.initializeWithGuide();
        MainScreen.signUp("walker", new UserProfilePrivate());
        RecordedTrackManager tracks = AppContainer.getInstance().getTrackManager();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            assertEquals(activity.getString(R.string.close_app_question), backKeyDialogMessage(activity));
            // the user keeps the app open
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dlg");
            ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();

            // the user allows recording, then taps the map tools sheet's start tracking item
            MainScreen.allowRecording(activity);
            MainScreen.tapToolsItem(activity, R.id.startFinalizeTrackingMenuItem);
            try {
                assertTrue(tracks.isRecording());
                assertEquals(activity.getString(R.string.close_app_when_tracking), backKeyDialogMessage(activity));
            } finally {
                tracks.stopAndSaveTrack();
            }
        }
    }
}
