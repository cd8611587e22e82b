/*
 * Row view for one waypoint summary. bind fills the title, a mileage line, an optional second
 * line, an icon and the background, choosing between a my-location layout and the normal one; a
 * tap hands the bound waypoint to the presenter's selectTown. setController and bind must both
 * have run before a tap, because the click handler reads both fields.
 */
package com.telrerix.ui.fragments.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ui.MarkerCache;

import com.telrerix.R;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.MyLocationWaypoint;

import app.databinding.WaypointListItemBinding;

import app.di.AppContainer;

import app.util.UnitFormatter;

import app.trail.WaypointSummary;

/**
 * Shows a single row for a waypoint
 */
public class WaypointItemView extends LinearLayout {
    private WaypointListItemBinding binding;
    private WaypointSummary item;
    private CategoryListPresenter controller;
    private MarkerCache iconFactory;

    public WaypointItemView(Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The row layout is inflated directly into this LinearLayout.
        binding = WaypointListItemBinding.inflate(inflater, this);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        AppContainer ctx = AppContainer.getInstance();
        // Marker bitmaps for the icon come from the shared marker cache in the app container.
        iconFactory = ctx.getMarkerCache();

        // listen for taps
        setOnClickListener(v -> onClick(v));
    }

    private void onClick(View v)
    {
        controller.selectTown(item.getWaypoint());
    }

    public void bind(WaypointSummary item, boolean isSelected)
    {
        this.item = item;

        binding.titleTextView.setText(item.getWaypoint().getWaypointName());

        // Sets the view's own selected state, separate from the background colour chosen below.
        setSelected(isSelected);

        if (item.getWaypoint() instanceof MyLocationWaypoint)
        {
            MyLocationWaypoint mlw = (MyLocationWaypoint)item.getWaypoint();
            binding.mileageTextView.setText(mlw.getCustomLabel());
            // Coordinates are rounded to five decimal places and shown as "lat, lng".
            String lat = String.valueOf(UnitFormatter.roundTo(item.getWaypoint().getLatitude(), 5));
            String lng = String.valueOf(UnitFormatter.roundTo(item.getWaypoint().getLongitude(), 5));
            String coords = lat + ", " + lng;
            binding.distanceTextView.setText(coords);
            // Rows are recycled, so the second line is made visible explicitly in case an earlier
            // binding hid it.
            binding.distanceTextView.setVisibility(View.VISIBLE);
            binding.thumbnail.setImageResource(R.drawable.ic_my_location);
            // The my-location row always uses this background; isSelected does not change it.
            binding.rootLayout.setBackgroundColor(getResources().getColor(R.color.themeColorSemiTransparent));
        }
        else
        {
            // determine if we are showing starting elevation instead of direction
            DefaultWaypoint dwp;
            // dwp is assigned only after the instanceof check passes, so the cast cannot fail;
            // elevation is shown for a DefaultWaypoint that has a town guide but is not itself the
            // town guide waypoint.
            boolean usesStartElevation =
                    (item.getWaypoint() instanceof DefaultWaypoint) &&
                            (dwp = (DefaultWaypoint)item.getWaypoint()).hasTownGuide() &&
                            !dwp.isTownGuideWaypoint();

            binding.mileageTextView.setText(item.getSummary());

            if (usesStartElevation) {
                // second row show elevation -
                String elevation = item.getElevationText();

                binding.distanceTextView.setVisibility(View.VISIBLE);
                binding.distanceTextView.setText(elevation);
            } else {
                // second row shows toward direction
                String distance = item.getDirectionText(false);

                // A null direction text hides the second line instead of leaving it blank.
                if (distance == null) {
                    binding.distanceTextView.setVisibility(View.GONE);
                }
                else {
                    binding.distanceTextView.setVisibility(View.VISIBLE);
                    binding.distanceTextView.setText(distance);
                }
            }

            // show icon
            binding.thumbnail.setImageBitmap(iconFactory.getWaypointMarker(item.getWaypoint()).getBitmap());

            // Selected rows get a gray background, all others white.
            if (!isSelected) {
                binding.rootLayout.setBackgroundColor(Color.WHITE);
            }
            else {
                binding.rootLayout.setBackgroundColor(Color.GRAY);
            }
        }
    }

    public void setController(CategoryListPresenter controller)
    {
        this.controller = controller;
    }
}
