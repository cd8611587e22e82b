/*
 * Shows the chart color scheme as a list preference, stored as an int index from 0 to 2 under
 * chart_color_scheme. setController hides the item when the controller reports a map as available,
 * and otherwise labels it with the stored scheme's name. onDialogShown offers the three names with
 * the stored index preselected, and a choice goes to the controller and to the label.
 * setController must run before the dialog opens, because it fills the preferences field.
 */
package com.telrerix.ui.fragments.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.di.AppContainer;
import app.prefs.PreferenceStore;
import app.settings.view.ItemController;
import com.telrerix.R;
import com.telrerix.ui.components.properties.ItemList;

import java.util.ArrayList;
import java.util.List;

/**
 * Preference item for choosing the chart color scheme.
 */
public class ItemChartColorsPref extends ItemList {

    private PreferenceStore preferences;

    public ItemChartColorsPref(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setController(ItemController controller) {
        super.setController(controller);

        SettingsController settingsController = (SettingsController) controller;
        preferences = AppContainer.getInstance().getPreferences();
        // Scheme 0 is used when nothing is stored yet.
        int chartColorScheme = preferences.getInt("chart_color_scheme", 0);

        if (settingsController.isMapAvailable()) {
            setVisibility(View.GONE);
        } else {
            updateStatusText(chartColorScheme);
        }
    }

    /**
     * Action triggered from a callback when user chooses a chart color scheme.
     * @param position Selected item position in selection dialog.
     * @param title Data of the selected item.
     */
    private void onItemSelected(int position, Object title) {
        // The position equals the scheme index, so tapping the third entry passes 2. The label is
        // set from the position directly rather than by re-reading the preference.
        SettingsController c = (SettingsController) getController();
        c.setChartColorScheme(position);

        updateStatusText(position);
    }

    /**
     * Updates the label with selected color scheme name.
     */
    private void updateStatusText(int position) {
        // An index outside 0 to 2 leaves the label as an empty string.
        String statusText = "";
        if (position == 0) {
            statusText = getContext().getString(R.string.default_word);
        } else if (position == 1) {
            statusText = getContext().getString(R.string.iphone_style);
        } else if (position == 2) {
            statusText = getContext().getString(R.string.night_style);
        }
        setStatusText(statusText);
    }

    @Override
    protected void onDialogShown() {
        // List positions must match the scheme indices 0, 1 and 2 used by updateStatusText. The
        // initial capacity of 2 only sizes the backing array, which grows to hold the third title.
        List<String> titles = new ArrayList<>(2);
        int chartColorScheme = preferences.getInt("chart_color_scheme", 0);

        titles.add(0, getContext().getString(R.string.default_word));
        titles.add(1, getContext().getString(R.string.iphone_style));
        titles.add(2, getContext().getString(R.string.night_style));

        setItems(titles);
        setSelectedItemIdx(chartColorScheme);
        setListener((position, id) -> onItemSelected(position, id));
    }
}
