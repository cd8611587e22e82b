/*
 * Builds an AlertDialog around a four-column grid holding one square view for each colour of a
 * fixed twelve-colour palette. The selected colour and the title are read from the fragment
 * arguments. Each swatch's click goes to onSwatchClick, which calls the listener and then closes
 * the dialog when dismissOnSelect is set. The listener and the dismiss flag live only in fields,
 * not in the arguments, so a recreated fragment has neither until they are set again.
 */
package com.telrerix.ui.components.colorpicker;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.telrerix.R;

/**
 * A grid of colour swatches. The arguments give the current "color", drawn smaller, and the
 * "title". A tap reports the swatch's colour and, with dismissOnSelect, closes the dialog.
 */
public class ColorPickerDialog extends DialogFragment {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    /**
     * Opaque ARGB values; a selected colour that is not in this list leaves every swatch at full
     * size.
     */
    private static final int[] COLORS = {
            0xFFD32F2F, 0xFFF57C00, 0xFFFBC02D, 0xFF388E3C,
            0xFF0097A7, 0xFF1976D2, 0xFF7B1FA2, 0xFF5D4037,
            0xFF616161, 0xFF000000, 0xFFC2185B, 0xFF689F38};

    private OnColorSelectedListener listener;
    private boolean dismissOnSelect;

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public void setDismissOnSelect(boolean dismissOnSelect) {
        this.dismissOnSelect = dismissOnSelect;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without arguments an empty Bundle is read, so the selected colour is 0, which matches no
        // swatch, and the title is null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int selected = args.getInt("color");
        // Swatches are 48 dp with margins of an eighth of that; at density 2 they are 96 px with
        // 12 px margins, inside 24 px of grid padding.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        int frame = size / 8;

        GridLayout grid = new GridLayout(requireContext());
        grid.setColumnCount(4);
        grid.setPadding(frame * 2, frame * 2, frame * 2, frame * 2);
        for (int color : COLORS) {
            View swatch = new View(requireContext());
            swatch.setBackgroundColor(color);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(frame, frame, frame, frame);
            if (color == selected) {
                // The current colour is drawn smaller than the others.
                swatch.setScaleX(0.8f);
                swatch.setScaleY(0.8f);
            }
            // Each lambda captures the colour of its own loop pass, so every swatch reports its
            // own colour.
            swatch.setOnClickListener(v -> onSwatchClick(color));
            grid.addView(swatch, params);
        }

        return new AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                .setTitle(args.getString("title"))
                .setView(grid)
                .create();
    }

    private void onSwatchClick(int color) {
        // With no listener set, a tap still dismisses the dialog when dismissOnSelect is on.
        if (listener != null) {
            listener.onColorSelected(color);
        }
        if (dismissOnSelect) {
            dismiss();
        }
    }
}
