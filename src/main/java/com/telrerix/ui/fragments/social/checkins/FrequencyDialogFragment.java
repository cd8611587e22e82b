/*
 * Dialog for choosing the auto-checkin frequency as a unit, hours or days, and a count.
 * newInstance saves the type and value in the arguments and sets the listener on the instance.
 * onCreateDialog reads them back, inflates the binding and sets up the spinners. Picking a unit
 * switches the value spinner between 1 to 24 and 1 to 7. OK reads both spinners and reports them,
 * while Cancel only dismisses.
 */
package com.telrerix.ui.fragments.social.checkins;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.telrerix.R;

import app.databinding.AutoCheckinsFrequencyBinding;

public class FrequencyDialogFragment extends DialogFragment {

    /**
     * 0 means hours and any other value means days, matching the type spinner positions.
     */
    private int frequencyType;
    /**
     * 1-based count; spinner position 0 stands for 1.
     */
    private int frequencyValue;

    private AutoCheckinsFrequencyBinding binding;
    private ArrayAdapter<String> hourAdapter;
    private ArrayAdapter<String> dayAdapter;

    private OnFrequencySelectedListener listener;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private void readSelections() {
        // ArrayAdapter item ids equal positions, so id 0 is the hours entry.
        if (binding.frequencyType.getSelectedItemId() == 0) {
            frequencyType = 0;
        } else {
            frequencyType = 1;
        }
        // Example: the third entry has id 2 and gives 3 hours or days.
        frequencyValue = (int) binding.frequencyValue.getSelectedItemId() + 1;
    }

    private void setupSpinners() {
        // Fill the hour and day value lists
        String[] hours = new String[24];
        String[] days = new String[7];

        for (int i = 0; i < 24; i++) {
            // Entries are numbered from 1 and padded with three spaces on each side.
            hours[i] = "   " + Integer.toString(i + 1) + "   ";
        }
        for (int i = 0; i < 7; i++) {
            days[i] = "   " + Integer.toString(i + 1) + "   ";
        }

        String[] types = new String[] {getString(R.string.hours), getString(R.string.days)};
        hourAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, hours);
        dayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, days);
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, types);
        hourAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        binding.frequencyType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every unit change, including the programmatic selection below, swaps the value
                // list.
                updateValueAdapter();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        binding.frequencyType.setAdapter(typeAdapter);
        // Any saved type other than 0 selects days.
        if (frequencyType == 0) {
            binding.frequencyType.setSelection(0);
        } else {
            binding.frequencyType.setSelection(1);
        }
        updateValueAdapter();

        // Select the value once the value adapter has been applied
        handler.postDelayed(() -> selectValue(), 200);
    }

    private void selectValue() {
        // Turns the 1-based value back into a spinner position.
        binding.frequencyValue.setSelection(frequencyValue - 1);
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        // Read before dismiss while the binding is still set, since onDestroyView clears it.
        readSelections();
        dismiss();
        if (listener != null) {
            // ok is always true here; Cancel sends no callback.
            listener.onFrequencySelected(true, frequencyType, frequencyValue);
        }
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        dismiss();
    }

    /**
     * Dismissal by the dialog itself also removes the fragment, but only while a fragment manager
     * is attached.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Only type and value go into the arguments; the listener is kept in a field set on this
     * instance.
     */
    public static FrequencyDialogFragment newInstance(OnFrequencySelectedListener listener, int frequencyType, int frequencyValue) {
        FrequencyDialogFragment fragment = new FrequencyDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", frequencyType);
        args.putInt("value", frequencyValue);
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    private void setListener(OnFrequencySelectedListener listener) {
        this.listener = listener;
    }

    private void updateValueAdapter() {
        if (binding.frequencyType.getSelectedItemId() == 0) {
            binding.frequencyValue.setAdapter(hourAdapter);
        } else {
            binding.frequencyValue.setAdapter(dayAdapter);
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without arguments both fields stay 0.
        if (getArguments() != null) {
            frequencyType = getArguments().getInt("type");
            frequencyValue = getArguments().getInt("value");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.frequency);
        binding = AutoCheckinsFrequencyBinding.inflate(LayoutInflater.from(getContext()));
        builder.setView(binding.getRoot());
        builder.setCancelable(false);

        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> onPositiveClick(dialog, which));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> onNegativeClick(dialog, which));

        setupSpinners();
        // Runs again after setupSpinners, which has already applied the adapter for the saved
        // type.
        updateValueAdapter();

        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A dialog closed within the 200 ms selects no value on its cleared binding.
        handler.removeCallbacksAndMessages(null);
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Set in onStart, once the dialog has been created.
            dialog.setOnDismissListener(dialogInterface -> onDialogDismissed(dialogInterface));
        }
    }
}
