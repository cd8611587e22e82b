/*
 * A check item for social notifications that combines a stored preference with the system
 * notification permission. The box starts checked only when PREF_ENABLED_NOTIFICATIONS (true by
 * default) is set and the system lets the app show notifications.
 */
package com.telrerix.ui.fragments.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.di.AppContainer;
import app.prefs.AppPreferences;
import com.telrerix.ui.components.properties.ItemCheck;
import app.command.NotificationHelper;

public class ItemSocialNotifications extends ItemCheck {

    /**
     * Last stored value of the preference; a check writes true only when this was false.
     */
    private boolean prefMode;

    public ItemSocialNotifications(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);

        AppPreferences preferences = AppContainer.getInstance().getPreferences();
        prefMode = preferences.getBoolean("PREF_ENABLED_NOTIFICATIONS", true);
        boolean isAppNotificationsEnabled = NotificationHelper.canShowNotifications(getContext());
        setChecked(prefMode && isAppNotificationsEnabled);

        setChangeListener((isChecked) -> applyNotificationsEnabled(preferences, isChecked));
    }

    private void applyNotificationsEnabled(AppPreferences preferences, boolean isChecked) {
        if (isChecked) {
            if (!prefMode) {
                preferences.putBoolean("PREF_ENABLED_NOTIFICATIONS", true);
            }
            // Checking while the system blocks notifications opens the settings screen. For
            // example, with the preference on but notifications blocked, the box starts unchecked,
            // and checking it only opens the settings.
            if (!NotificationHelper.canShowNotifications(getContext())) {
                NotificationHelper.openNotificationSettings(getContext());
            }
        } else {
            preferences.putBoolean("PREF_ENABLED_NOTIFICATIONS", false);
        }
        preferences.commit();
        prefMode = isChecked;
    }
}
