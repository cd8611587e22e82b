/*
 * Feeds the comment sort spinner and handles picks itself. Each drop-down row gets a click
 * listener that closes the list, sets the spinner's selection, then reports the index to the
 * SortListener. Rows use the platform's simple spinner layouts.
 */
package com.telrerix.ui.fragments.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The sort adapter for the comments spinner.
 */
public class SortSpinnerAdapter extends ArrayAdapter<String> {

    public interface SortListener {
        void onSortSelected(int position);
    }

    private CustomSpinner spinner;

    private SortListener listener;

    /**
     * The listener may be null, and onItemPicked checks for that.
     */
    public SortSpinnerAdapter(Context context, CustomSpinner spinner, @NonNull String[] objects, SortListener listener) {
        super(context, android.R.layout.simple_spinner_item, objects);
        this.spinner = spinner;
        this.listener = listener;
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Update the spinner view and listener
     */
    private void onItemPicked(int position, View view) {
        // dismisses the open drop-down list
        spinner.onDetachedFromWindow();

        // The selection is set before the listener runs, so a listener that reads the spinner's
        // selected index, as CommentsFragment does, sees the new value.
        spinner.setSelection(position);
        if (listener != null) listener.onSortSelected(position);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // The listener is set on every returned row, including reused convert views, so the
        // captured position always matches the row.
        view.setOnClickListener(v -> onItemPicked(position, v));
        return view;
    }

}
