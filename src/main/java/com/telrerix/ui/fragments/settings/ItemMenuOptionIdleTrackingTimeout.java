/*
 * A submenu row for the idle tracking threshold in minutes, stored under PREF_TRACKING_TIMEOUT
 * with 15 as the default. init sets the title and the label from the stored value. openFragment
 * shows MinutesPickerDialog preset to that value, and the picked number flows to saveTimeout,
 * which commits it, refreshes the label and notifies the controller.
 */
package com.telrerix.ui.fragments.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import base.BaseActivity;
import app.di.AppContainer;
import app.prefs.PreferenceStore;
import com.telrerix.R;
import com.telrerix.ui.components.properties.ItemSubMenu;

/**
 * Menu option for the idle tracking time threshold, in minutes.
 */
public class ItemMenuOptionIdleTrackingTimeout extends ItemSubMenu {

    private PreferenceStore preferences;

    public ItemMenuOptionIdleTrackingTimeout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        setTitle(R.string.idle_tracking_time_threshold);
        preferences = AppContainer.getInstance().getPreferences();
        updateStatusText();
    }

    private void saveTimeout(int minutes) {
        preferences.putInt("PREF_TRACKING_TIMEOUT", minutes);
        preferences.commit();
        updateStatusText();

        SettingsController c = (SettingsController) getController();
        c.notifyMapChanged();
    }

    private void updateStatusText() {
        int minutes = preferences.getInt("PREF_TRACKING_TIMEOUT", 15);
        // The plural resource picks its wording by the count and also receives the count as its
        // format argument, for example 15 for the default.
        String minutesStr = getContext().getResources().getQuantityString(R.plurals.minute, minutes, minutes);
        setStatusText(minutesStr);
    }

    /**
     * Shows a dialog for picking the idle tracking time threshold
     */
    @Override
    public void openFragment() {
        int minutes = preferences.getInt("PREF_TRACKING_TIMEOUT", 15);
        MinutesPickerDialog dialog =  MinutesPickerDialog.newInstance(getContext().getString(R.string.idle_tracking_time_threshold), minutes, (integer -> saveTimeout(integer))
        );
        // The view's context must be a BaseActivity; the dialog is shown on its fragment manager
        // under the tag dialog.
        dialog.show(((BaseActivity) getContext()).getSupportFragmentManager(), "dialog");

    }

}
