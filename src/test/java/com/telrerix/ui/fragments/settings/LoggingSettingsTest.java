package com.telrerix.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.telrerix.R;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.di.AppContainer;
import app.prefs.AppPreferences;
import logging.AppLog;

/**
 * The log file from settings: the user enables logging, opens the app again, taps "Send log file"
 * and gets the share chooser with the log file (through the app's FileProvider) holding what the
 * app logged; once logging is disabled, opening the app again writes nothing more to it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoggingSettingsTest {

    @After
    public void loggingOff() {
        AppPreferences preferences = AppContainer.getInstance().getPreferences();
        preferences.remove("PREF_ENABLED_LOGGING");
        preferences.commit();
        AppLog.configure(false, 3);
        AppLog.cleanup(true, true);
    }

    @Test
    public void enabledLogIsSharedAndDisabledLogIsNotWritten() throws Exception {
        MainScreen.initializeWithGuide();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            item(openSettings(controller.get()), ItemEnableLogging.class).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(AppContainer.getInstance().getPreferences().getBoolean("PREF_ENABLED_LOGGING", false));
        }
        String shared;
        // the user opens the app again and sends the log
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            SettingsFragment settings = openSettings(activity);
            shared = sendLog(activity, settings);
            assertTrue(shared, shared.contains("MainActivity: onCreate()"));

            // logging off: nothing more is written
            item(settings, ItemEnableLogging.class).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(AppContainer.getInstance().getPreferences().getBoolean("PREF_ENABLED_LOGGING", true));
            shared = read(activity, null);
        }
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            assertEquals(shared, sendLog(activity, openSettings(activity)));
        }
    }

    /** Taps "Send log file"; returns the text of the file the share chooser was given. */
    private static String sendLog(MainActivity activity, SettingsFragment settings) throws Exception {
        linkLogFolder(activity);
        item(settings, ItemSendLoggingFile.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no share chooser", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri log = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.activewayz.cyclewayzans.fileProvider", log.getAuthority());
        return read(activity, log);
    }

    /**
     * The app's graph, and so its cache folder with the log, outlives each test's data folder, while
     * the FileProvider resolves against the activity's: this test's cache "temp" is linked to the
     * app's, as they are one folder when the app runs.
     */
    private static void linkLogFolder(MainActivity activity) throws IOException {
        File logs = new File(AppContainer.getInstance().getContext().getCacheDir(), "temp").getCanonicalFile();
        File here = new File(activity.getCacheDir(), "temp");
        if (!here.getCanonicalFile().equals(logs)) {
            here.getParentFile().mkdirs();
            Files.createSymbolicLink(here.toPath(), logs.toPath());
        }
    }

    /** The shared file's text; with no uri, the log file's as it is now. */
    private static String read(MainActivity activity, Uri uri) throws Exception {
        try (InputStream in = uri == null ? Files.newInputStream(AppLog.getLogFile().toPath())
                : activity.getContentResolver().openInputStream(uri)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static SettingsFragment openSettings(MainActivity activity) {
        ((ViewGroup) activity.findViewById(R.id.menuContainer)).findViewById(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getNavigator().findFragment(SettingsFragment.class);
    }

    private static View item(SettingsFragment settings, Class<? extends View> type) {
        ViewGroup items = settings.getView().findViewById(R.id.settingsItems);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (type.isInstance(items.getChildAt(i))) {
                return items.getChildAt(i);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
