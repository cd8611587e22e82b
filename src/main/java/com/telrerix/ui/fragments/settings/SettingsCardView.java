package com.telrerix.ui.fragments.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.databinding.WaypointCatItemBinding;
import waypoint.WaypointSelectionListener;

/**
 * A waypoint category row of the displayed-waypoints list. A tap hands the category id to the
 * listener.
 */
public class SettingsCardView extends LinearLayout {

    private final WaypointCatItemBinding binding;
    private WaypointSelectionListener listener;
    private String id;

    public SettingsCardView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        binding = WaypointCatItemBinding.inflate(LayoutInflater.from(context), this);
        setOnClickListener(v -> onClick());
    }

    public void setListener(WaypointSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * An icon id of -1 keeps the layout's icon.
     */
    public void bind(String title, int rsIcon, String id) {
        this.id = id;
        binding.titleTextView.setText(title);
        if (rsIcon != -1) {
            binding.iconImageView.setImageResource(rsIcon);
        }
    }

    private void onClick() {
        if (listener != null) {
            listener.onWaypointSelected(id);
        }
    }
}
