/*
 * Opens settings from the drawer, finds the social notifications row by its class, and clicks the
 * same row twice. After each click it idles the main looper so queued work runs, then reads the
 * flag from NotificationHelper. The @After method removes the stored key, so every run starts from
 * the default state that the first assertion expects.
 */
package com.telrerix.ui.fragments.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.telrerix.R;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.command.NotificationHelper;
import app.di.AppContainer;
import app.prefs.AppPreferences;

/**
 * Social notifications in settings: the user switches them off and, on the same screen, on again;
 * the app's notification switch follows both taps.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialNotificationsSettingsTest {

    @After
    public void restoreDefault() {
        AppPreferences preferences = AppContainer.getInstance().getPreferences();
        preferences.remove("PREF_ENABLED_NOTIFICATIONS");
        preferences.commit();
    }

    @Test
    public void notificationsSwitchedOffAndOnAgainAreOn() throws Exception {
        MainScreen.initializeWithGuide();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MainScreen.tapDrawerItem(activity, R.string.settings);
            SettingsFragment settings = activity.getNavigator().findFragment(SettingsFragment.class);
            View notifications = MainScreen.settingsItem(settings, ItemSocialNotifications.class);
            // Precondition: notifications start enabled; a stored "off" value left by an earlier
            // run would fail this check, which the @After removal prevents.
            assertTrue(NotificationHelper.isNotificationPrefEnabled());

            // The row view is looked up once and reused, so both clicks reach the same item on the
            // same screen.
            notifications.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(NotificationHelper.isNotificationPrefEnabled());

            notifications.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(NotificationHelper.isNotificationPrefEnabled());
        }
    }

}
