/*
 * Lets the user choose what tracking does when the user is idle, stored as an int code under
 * PREF_IDLE_TRACKING_ACTION. The label understands eight codes, 0 to 7, but the dialog offers only
 * three of them: ignore (0), show notifications (1) and pause (7). onDialogShown maps the stored
 * code to a list position. onActionSelected maps the chosen position back to a code, commits it
 * and notifies the controller.
 */
package com.telrerix.ui.fragments.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.di.AppContainer;
import app.prefs.PreferenceStore;
import app.settings.view.ItemController;
import com.telrerix.R;
import com.telrerix.ui.components.properties.ItemList;

import java.util.ArrayList;
import java.util.List;

/**
 * Setting for what to do when tracking detects that the user is idle.
 */
public class ItemIdleTrackingActionPref extends ItemList {

    /**
     * Filled in setController, which must run before the dialog is shown.
     */
    private PreferenceStore preferences;

    public ItemIdleTrackingActionPref(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setController(ItemController controller) {
        super.setController(controller);

        preferences = AppContainer.getInstance().getPreferences();
        updateStatusText();
    }

    /**
     * Stores the idle tracking action chosen in the selection dialog.
     */
    private void onActionSelected(int position, Object title) {
        // Every switch branch overwrites this starting value; for example, position 2 stores code
        // 7.
        int action = 1;
        switch (position) {
            case 1: action = 1; break;  // Show idle tracking notifications
            case 2: action = 7; break;  // Pause
            default: action = 0; break; // Ignore
        }
        preferences.putInt("PREF_IDLE_TRACKING_ACTION", action);
        preferences.commit();

        SettingsController c = (SettingsController) getController();
        // The recording is told about the change after it is committed.
        c.notifyMapChanged();
        updateStatusText();
    }

    /**
     * Updates the label with selected idle tracking action mode
     */
    private void updateStatusText() {
        // A code outside 0 to 7 leaves the label text null.
        String statusText = null;
        Context context = getContext();
        // Code 1 (show notifications) is assumed when nothing is stored.
        int action = preferences.getInt("PREF_IDLE_TRACKING_ACTION", 1);
        switch (action) {
            case 0: statusText = context.getString(R.string.ignore); break;
            case 1: statusText = context.getString(R.string.show_idle_tracking_notifications); break;
            case 2: statusText = context.getString(R.string.tracking_pause_20); break;
            case 3: statusText = context.getString(R.string.tracking_pause_30); break;
            case 4: statusText = context.getString(R.string.tracking_pause_60); break;
            case 5: statusText = context.getString(R.string.tracking_pause_until_movement); break;
            case 6: statusText = context.getString(R.string.tracking_pause_notify_about_movement); break;
            case 7: statusText = context.getString(R.string.tracking_pause); break;
        }
        setStatusText(statusText);
    }

    @Override
    protected void onDialogShown() {
        Context context = getContext();
        List<String> titles = new ArrayList<>(3);
        titles.add(context.getString(R.string.ignore));
        titles.add(context.getString(R.string.show_idle_tracking_notifications));
        titles.add(context.getString(R.string.tracking_pause));

        setItems(titles);

        int action = preferences.getInt("PREF_IDLE_TRACKING_ACTION", 1);
        // Codes 2 to 6 have no entry in the three-item list. If one of them is stored, the dialog
        // preselects position 0 while the label still names the stored mode.
        int position = 0;
        switch (action) {
            case 0: position = 0; break; // Ignore
            case 1: position = 1; break; // Show notifications
            case 7: position = 2; break; // Pause
        }

        setSelectedItemIdx(position);
        setListener((pos, id) -> onActionSelected(pos, id));
    }

}
