package com.telrerix.ui.fragments.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.databinding.SettingsItemViewWaypointTypeBinding;

/**
 * A waypoint type row with a switch. The listener hears the type id and the switch's new state.
 */
public class SettingsSwitchView extends FrameLayout {

    public interface OnCheckedListener {
        void onChecked(String id, boolean isChecked);
    }

    private final SettingsItemViewWaypointTypeBinding binding;
    private OnCheckedListener listener;
    private String id;

    public SettingsSwitchView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        binding = SettingsItemViewWaypointTypeBinding.inflate(LayoutInflater.from(context), this, true);
        binding.checkbox.setOnCheckedChangeListener((button, isChecked) -> onChecked(isChecked));
    }

    public void setListener(OnCheckedListener listener) {
        this.listener = listener;
    }

    public void bind(String id, boolean isChecked) {
        // Cleared first, so setting the bound state is not reported as a change.
        this.id = null;
        binding.titleTextView.setText(id);
        binding.checkbox.setText(id);
        binding.checkbox.setChecked(isChecked);
        this.id = id;
    }

    private void onChecked(boolean isChecked) {
        if (listener != null && id != null) {
            listener.onChecked(id, isChecked);
        }
    }
}
