package com.telrerix.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.di.AppContainer;
import app.prefs.AppPreferences;
import logging.AppLog;

/**
 * The log file from settings: the user enables logging, then starts tracking from the map's tools
 * on a phone that has no screen for the battery optimization exemption: tapping "Request
 * permission" fails and the app logs the error. "Send log file" opens the share chooser with the
 * log file (through the app's FileProvider) holding that error; once logging is disabled, the same
 * failure writes nothing more to it.
 * FileProvider keeps each authority's folders from the first context it served in a JVM, and the
 * app's graph (with the log) keeps the first test's: so that the log's authority serves the app's
 * folders, as on the phone, this test runs in a JVM of its own (pom.xml, execution logging).
 */
@RunWith(RobolectricTestRunner.class)
public class LoggingSettingsTest {

    private static final String AUTHORITY = "com.activewayz.cyclewayzans.fileProvider";

    @After
    public void loggingOff() throws Exception {
        AppPreferences preferences = AppContainer.getInstance().getPreferences();
        preferences.remove("PREF_ENABLED_LOGGING");
        preferences.commit();
        AppLog.configure(false, 1);
        AppLog.cleanup(true, true);
        ParseUser.logOut();
    }

    @Test
    public void enabledLogIsSharedAndDisabledLogIsNotWritten() throws Exception {
        MainScreen.initializeWithGuide();
        MainScreen.signUp("logger", new UserProfilePrivate());
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MainScreen.tapDrawerItem(activity, R.string.settings);
            MainScreen.settingsItem(activity.getNavigator().findFragment(SettingsFragment.class), ItemEnableLogging.class).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(AppContainer.getInstance().getPreferences().getBoolean("PREF_ENABLED_LOGGING", false));
            activity.onBackPressed();
            requestBatteryExemption(activity);

            MainScreen.tapDrawerItem(activity, R.string.settings);
            SettingsFragment settings = activity.getNavigator().findFragment(SettingsFragment.class);
            MainScreen.settingsItem(settings, ItemSendLoggingFile.class).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(Uri.parse("content://" + AUTHORITY + "/temp/app.log"), send.getParcelableExtra(Intent.EXTRA_STREAM));
            String shared = logText();
            assertTrue(shared, shared.contains(" ERROR ") && shared.contains("android.content.ActivityNotFoundException")
                    && shared.contains("BatteryOptimizationHelper.requestIgnoreBatteryOptimization"));
            assertFalse(shared, shared.contains(" INFO ") || shared.contains(" DEBUG "));

            // logging off: the same failure writes nothing more
            MainScreen.settingsItem(settings, ItemEnableLogging.class).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(AppContainer.getInstance().getPreferences().getBoolean("PREF_ENABLED_LOGGING", true));
            activity.onBackPressed();
            requestBatteryExemption(activity);
            assertEquals(shared, logText());
        }
    }

    /**
     * Taps "Start tracking" in the map's tools and "Request permission" in the battery optimization
     * info, on a phone without the system screen that request opens.
     */
    private static void requestBatteryExemption(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.fab_tools).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.startFinalizeTrackingMenuItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
    }

    /** The log file's text. */
    private static String logText() throws Exception {
        return new String(Files.readAllBytes(AppLog.getLogFile().toPath()), StandardCharsets.UTF_8);
    }
}
