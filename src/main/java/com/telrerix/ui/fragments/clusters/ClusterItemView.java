/*
 * Renders one waypoint row of a cluster list. The constructor inflates the row layout into the
 * view itself and sets up its click handling. bind then fills the title, marker icon, summary line
 * and elevation line from the item's data and its WaypointSummary. Tapping the row passes the
 * bound item to MainController.openClusterAndClose.
 */
package com.telrerix.ui.fragments.clusters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ui.MarkerCache;

import com.telrerix.R;
import com.telrerix.internals.model.WaypointBase;

import app.util.StringUtils;
import app.util.UnitFormatter;

import app.ui.main.MainController;

import app.trail.WaypointSummary;

import app.databinding.ClusteredMarkerItemBinding;

import app.di.AppContainer;

public class ClusterItemView extends LinearLayout {
    private ClusteredMarkerItemBinding binding;
    private ClusterItem item;
    private MainController listener;
    private MarkerCache iconCache;

    public ClusterItemView(Context context) {
        super(context);

        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout to this LinearLayout, so the row is
        // the view the adapter holds.
        binding = ClusteredMarkerItemBinding.inflate(LayoutInflater.from(getContext()), this);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        iconCache = AppContainer.getInstance().getMarkerCache();

        // The click handler uses the listener and item set in bind, so bind must run before the
        // row can be tapped.
        this.setOnClickListener(this::onItemClick);
    }

    private void onItemClick(View v) {
        listener.openClusterAndClose(item);
    }

    @SuppressLint("SetTextI18n")
    public void bind(MainController listener, ClusterItem item, WaypointSummary viewModel) {
        this.listener = listener;
        this.item = item;

        // The cast requires every item's data to be a WaypointBase; any other payload throws
        // ClassCastException.
        WaypointBase data = (WaypointBase) item.getData();

        binding.titleTextView.setText(data.getWaypointDisplayName());

        binding.icon.setImageBitmap(iconCache.getWaypointMarker(viewModel.getWaypoint()).getBitmap());

        String summary = viewModel.getSummary();
        String distance = viewModel.getDistanceText(false);
        // When the distance is null or empty, the summary is shown alone; otherwise the two are
        // joined with a bullet, as "A • B".
        if (!StringUtils.isNullOrEmpty(distance)) {
            summary += " \u2022 " + distance;
        }
        binding.infoLine1.setText(summary);

        // The line is built as the label, ": ", the converted elevation, a space, then the unit
        // abbreviation.
        String elevation = getContext().getString(R.string.elevation) + ": " + UnitFormatter.toElevationUnits(data.getElevation())
        + " " + UnitFormatter.getElevationUnitAbbrev();
        binding.infoLine2.setText(elevation);

    }
}
