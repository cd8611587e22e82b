package com.telrerix.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.telrerix.R;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    private static final String AUTHORITY = "com.activewayz.cyclewayzans.fileProvider";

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
            logFolderInProviderRoot(controller.get());
            MainScreen.settingsItem(openSettings(controller.get()), ItemEnableLogging.class).performClick();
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
            MainScreen.settingsItem(settings, ItemEnableLogging.class).performClick();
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
        MainScreen.settingsItem(settings, ItemSendLoggingFile.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no share chooser", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri log = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(AUTHORITY, log.getAuthority());
        return read(activity, log);
    }

    /**
     * The app's graph, and so its cache folder with the log, outlives each test's data folder, and
     * the FileProvider keeps the roots of the first context it served in this JVM for each
     * authority: the app's cache "temp" is made the root of the log's authority (found by a file
     * the provider creates there), as they are one folder when the app runs. The provider is served
     * under that authority, as it resolves its roots on the device (Robolectric's manifest provider
     * keeps the roots of its first authority, the location share's), and the folder is there as
     * the app's cache holds it.
     */
    private static void logFolderInProviderRoot(MainActivity activity) throws Exception {
        ProviderInfo provider = new ProviderInfo(activity.getPackageManager().resolveContentProvider(AUTHORITY, 0));
        provider.authority = AUTHORITY;
        Robolectric.buildContentProvider(FileProvider.class).create(provider);
        new File(activity.getCacheDir(), "temp").mkdirs();
        String probe = "root-" + System.nanoTime();
        activity.getContentResolver().openOutputStream(Uri.parse("content://" + AUTHORITY + "/temp/" + probe)).close();
        File root = null;
        for (File dir : new File(System.getProperty("java.io.tmpdir")).listFiles()) {
            File candidate = new File(dir, "com.telrerix-dataDir/cache/temp/" + probe);
            if (candidate.exists()) {
                root = candidate.getParentFile().getCanonicalFile();
                candidate.delete();
            }
        }
        assertNotNull(root);
        Path logs = new File(AppContainer.getInstance().getContext().getCacheDir(), "temp").toPath();
        if (!logs.toFile().getCanonicalFile().equals(root)) {
            if (Files.isSymbolicLink(logs)) {
                Files.delete(logs);
            } else if (Files.exists(logs)) {
                try (Stream<Path> walk = Files.walk(logs)) {
                    walk.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
                }
            }
            Files.createDirectories(logs.getParent());
            Files.createSymbolicLink(logs, root.toPath());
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

}
