/*
 * Inflates the settings layout, points the displayed-waypoints item at its fragment, and gives one
 * new SettingsController to each settings item view found directly in the settingsItems group.
 */
package com.telrerix.ui.fragments.settings;

import android.view.View;
import android.view.ViewGroup;

import com.telrerix.R;
import com.telrerix.ui.components.properties.ItemSubMenu;

import app.settings.view.BaseSettingsItemView;
import base.BaseFragment;

/**
 * The settings screen, opened from the drawer. Every item of the list reports to one
 * SettingsController.
 */
public class SettingsFragment extends BaseFragment {

    private SettingsController controller;

    public SettingsFragment() {
        setLayoutResource(R.layout.fragment_settings);
    }

    @Override
    protected void bindViews(ViewGroup container) {
        // A new controller is made each time the views are bound, so the items never keep one from
        // an earlier view.
        controller = new SettingsController(this);

        ItemSubMenu displayedWaypoints = container.findViewById(R.id.displayedWaypointsItem);
        displayedWaypoints.setOpenFragmentClass(DisplayedWaypointsFragment.class);

        ViewGroup items = container.findViewById(R.id.settingsItems);
        // Only direct children are checked; an item nested in another group, or a view that is not
        // a BaseSettingsItemView, gets no controller.
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (item instanceof BaseSettingsItemView) {
                ((BaseSettingsItemView) item).setController(controller);
            }
        }
    }
}
