/*
 * A modal dialog that lets the user pick a whole number of minutes from 10 to 60 and reports it to
 * a callback. newInstance stores the title and start value in the arguments and the callback in a
 * field. onCreateDialog builds an AlertDialog around the inflated picker layout and configures the
 * picker from the arguments. OK passes the picker value to the callback, Cancel only closes, and
 * onStart routes any dismissal through onDismissed.
 */
package com.telrerix.ui.fragments.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.databinding.MinutesPickerBinding;
import com.telrerix.R;

public class MinutesPickerDialog extends DialogFragment {

    interface ValueListener {
        void onValueSelected(int value);
    }

    private MinutesPickerBinding binding;

    /**
     * Held only in this field, not in the arguments bundle, so it can be null; onPositiveClicked
     * checks it before calling.
     */
    private ValueListener listener;

    private void configurePicker() {
        // The bounds are set before the value so that the stored value is applied within the 10 to
        // 60 range.
        binding.numberPicker.setMinValue(10);
        binding.numberPicker.setMaxValue(60);
        binding.numberPicker.setValue(getArguments().getInt("value"));
        binding.numberPicker.setWrapSelectorWheel(false);
    }

    private void onPositiveClicked(DialogInterface dialogInterface, int i) {
        dismiss();
        if (listener != null) {
            listener.onValueSelected(binding.numberPicker.getValue());
        }
    }

    private void onNegativeClicked(DialogInterface dialogInterface, int i) {
        dismiss();
    }

    private void onDismissed(DialogInterface dialog) {
        // Removes the fragment only while it is still attached to a fragment manager; allowing
        // state loss keeps a dismissal after the state is saved from throwing.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    public static MinutesPickerDialog newInstance(String title, int value, ValueListener listener) {
        MinutesPickerDialog d = new MinutesPickerDialog();
        d.setListener(listener);
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("value", value);
        d.setArguments(args);
        return d;
    }

    private void setListener(ValueListener l) {
        this.listener = l;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireContext());

        alertDialog.setTitle(getArguments().getString("title"));
        binding = MinutesPickerBinding.inflate(LayoutInflater.from(getContext()));
        alertDialog.setView(binding.getRoot());
        alertDialog.setCancelable(false);

        // Setup the dialog.
        alertDialog.setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> onPositiveClicked(dialogInterface, i));
        alertDialog.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> onNegativeClicked(dialogInterface, i));
        configurePicker();

        return alertDialog.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The dialog exists only after onCreateDialog, so the dismiss listener is attached here
        // rather than earlier.
        if (dialog != null) dialog.setOnDismissListener((dialogInterface) -> onDismissed(dialogInterface));
    }

}
