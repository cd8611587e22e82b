package com.telrerix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.ActivityInfo;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.account.StatusResult;
import app.di.AppContainer;
import app.dialog.MessageDialog;
import app.prefs.AppPreferences;
import app.track.RecordedTrackManager;
import app.ui.main.MainFragment;
import com.telrerix.MainApplication;
import com.telrerix.R;
import com.telrerix.internals.backend.AppBackend;
import onboarding.OnboardingRootFragment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The app's graph lives as long as the JVM, so its own preference store (not this test's
     * application) holds the flags, and each test sets those it rests on.
     */
    private AppPreferences preferences;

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
        preferences.putBoolean2("terms_accepted", true);
        preferences.putBoolean2("trail_less_mode", true);
        preferences.putBoolean2("is_sign_in", false);
        preferences.putBoolean2("first_initialization", true);
        preferences.commit();
    }

    private static String exitDialogMessage(MainActivity activity) {
        activity.showExitDialog();
        ShadowLooper.idleMainLooper();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dlg");
        assertTrue(dialog instanceof MessageDialog);
        return dialog.getArguments().getString("message");
    }

    @Test
    public void startShowsOnboardingOnFirstRun() {
        try (ActivityController<MainActivity> controller = launch()) {
            MainActivity activity = controller.get();
            assertTrue(activity.getApplication() instanceof MainApplication);
            assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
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

    /** Idles the main looper until the app's initialization (which loads the recorded tracks) ends. */
    private static void initializeApp(MainActivity activity) throws InterruptedException {
        LiveData<StatusResult> init = AppContainer.getInstance().getAppController().initialize(activity);
        long end = System.currentTimeMillis() + 60_000;
        while (init.getValue() == null || !init.getValue().isFinished()) {
            assertTrue("initialization did not end", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void exitDialogWarnsOnlyWhileRecording() throws Exception {
        try (ActivityController<MainActivity> controller = launch()) {
            MainActivity activity = controller.get();
            initializeApp(activity);
            assertEquals(activity.getString(R.string.close_app_question), exitDialogMessage(activity));

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            RecordedTrackManager tracks = AppContainer.getInstance().getTrackManager();
            tracks.startTrackRecording();
            try {
                ShadowLooper.idleMainLooper();
                activity.getSupportFragmentManager().beginTransaction()
                        .remove(activity.getSupportFragmentManager().findFragmentByTag("dlg")).commitNow();
                assertEquals(activity.getString(R.string.close_app_when_tracking), exitDialogMessage(activity));
            } finally {
                tracks.stopAndSaveTrack();
            }
        }
    }
}
