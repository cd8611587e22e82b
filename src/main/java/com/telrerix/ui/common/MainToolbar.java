/*
 * Builds the main toolbar from a view binding, with a drawer button, a map-type selector and a
 * search box. The hosting BaseActivity's navigator holds the map type: tapping the selector
 * changes it there, and the navigator calls back onMapTypeChanged, which updates the icon, the
 * route colour and the tile overlay. Focusing the search box pushes a SearchFragment.
 */
package com.telrerix.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import base.BaseActivity;
import com.telrerix.R;
import app.databinding.MainToolbarBinding;
import app.di.AppContainer;
import app.ui.main.MainController;
import app.ui.search.SearchFragment;
import events.TileOverlayChangedEvent;

public class MainToolbar extends LinearLayout {

    private BaseActivity activity;

    private MainToolbarBinding binding;

    public MainToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {

        binding = MainToolbarBinding.inflate(LayoutInflater.from(getContext()), this);

        // The view must be inflated in a BaseActivity; any other context fails this cast.
        activity = (BaseActivity) getContext();

        binding.menuButton.setOnClickListener(this::onMenuClick);
        binding.selectorButton.setOnClickListener(this::onMapTypeClick);
        // Icon and overlay updates come from this callback, not from the click handler, so a
        // change made elsewhere in the navigator also refreshes them.
        activity.getNavigator().addMapTypeListener(this::onMapTypeChanged);
        binding.searchBox.setOnFocusChangeListener(this::onSearchFocusChange);

    }

    private void onMenuClick(View view) {
        activity.getDrawerController().open();
    }

    /**
     * The cycle is 0 to 2, and 1 or 2 back to 0, so type 1 is never reached from here; any other
     * value is left unchanged, and focus is still cleared.
     */
    private void onMapTypeClick(View view) {
        int t = activity.getNavigator().getMapType();
        switch (t) {
            case 0:
                activity.getNavigator().setMapType(2, true);
                break;
            case 1:
                activity.getNavigator().setMapType(0, true);
                break;
            case 2:
                activity.getNavigator().setMapType(0, true);
                break;
        }
        clearFocus();
    }

    /**
     * The chosen type is kept for the guide and shown on the map, as a type picked in settings is.
     */
    private void onMapTypeChanged(int mapType) {
        updateMapTypeIcon();
        // The route colour is derived from the new map type value.
        AppContainer.getInstance().getNavigationManager().setCurrentRouteColor(mapType);
        // Posted sticky so that subscribers registering later still receive the latest overlay
        // change.
        AppContainer.getInstance().getEventBus().postSticky(new TileOverlayChangedEvent());
    }

    private void onSearchFocusChange(View view, boolean hasFocus) {

        // Any focus listener set on the toolbar itself is notified first, with the search box as
        // the view.
        if (getOnFocusChangeListener() != null) getOnFocusChangeListener().onFocusChange(view, hasFocus);

        // Gaining focus opens search. Losing focus does nothing more.
        if (hasFocus) {
            SearchFragment fragment = new SearchFragment();
            activity.getNavigator().push(fragment);
        }
    }

    public void setMainController(MainController mainController) {
    }

    /**
     * 0 shows the terrain icon and 1 or 2 the map icon; any other value keeps the current icon.
     */
    private void updateMapTypeIcon() {
        int t = activity.getNavigator().getMapType();
        switch (t) {
            case 0:
                binding.selectorButton.setImageResource(R.drawable.ic_terrain_theme_color);
                break;
            case 1:
            case 2:
                binding.selectorButton.setImageResource(R.drawable.ic_map_theme_color);

        }
    }

    /**
     * The search box and selector are shown or hidden together, while the menu button keeps its
     * visibility.
     */
    public void setFullToolbarVisible(boolean enabled) {
        if (enabled) {
            binding.searchBox.setVisibility(VISIBLE);
            binding.selectorButton.setVisibility(VISIBLE);
        } else {
            binding.searchBox.setVisibility(GONE);
            binding.selectorButton.setVisibility(GONE);
        }
    }
}
