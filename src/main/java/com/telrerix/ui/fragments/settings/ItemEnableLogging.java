/*
 * A check item that turns app logging on or off. init sets the box from PREF_ENABLED_LOGGING,
 * defaulting to off when nothing is stored, and registers applyLoggingEnabled, which applies the
 * new state to AppLog and persists it.
 */
package com.telrerix.ui.fragments.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.prefs.AppPreferences;
import app.di.AppContainer;
import com.telrerix.ui.components.properties.ItemCheck;
import logging.AppLog;

public class ItemEnableLogging extends ItemCheck {

    public ItemEnableLogging(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);

        // Preferences are read in init, so the box shows the stored state as soon as the view is
        // built, before any controller is attached.
        AppPreferences preferences = AppContainer.getInstance().getPreferences();
        setChecked(preferences.getBoolean("PREF_ENABLED_LOGGING", false));
        setChangeListener((isChecked) -> applyLoggingEnabled(preferences, isChecked));
    }

    private static void applyLoggingEnabled(AppPreferences preferences, boolean isChecked) {
        // Enabling calls AppLog.cleanup and disabling flushes the log. Either way the flag is
        // applied to AppLog and written first, and committed at the end.
        AppLog.configure(isChecked, 1);
        if (isChecked) {
            preferences.putBoolean("PREF_ENABLED_LOGGING", true);
            AppLog.cleanup(false, true);
        } else {
            preferences.putBoolean("PREF_ENABLED_LOGGING", false);
            AppLog.flush();
        }
        preferences.commit();
    }
}
