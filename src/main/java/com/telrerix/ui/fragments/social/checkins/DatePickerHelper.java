/*
 * Shows a date picker dialog and reports a single result to a listener. A pick reports the year,
 * month and day with changed set to true; a cancel or dismiss reports zeros with false. The OK
 * button reads the picker and goes through the same date-set callback. Every path clears the
 * listener after reporting, so a dismiss that follows a pick or a cancel reports nothing more.
 * show replaces any earlier listener and dialog.
 */
package com.telrerix.ui.fragments.social.checkins;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.core.content.ContextCompat;

import com.telrerix.R;

import java.util.Date;

public class DatePickerHelper {
    private DatePickerDialog dialog;
    private Context context;
    private OnDateResultListener listener;

    public DatePickerHelper(Context context) {
        this.context = context;
    }

    /**
     * The month follows the DatePicker convention and is zero-based, so January arrives as 0.
     */
    private void onDatePicked(DatePicker view, int year, int month, int dayOfMonth) {
        if (listener != null) {
            listener.onDateResult(true, year, month, dayOfMonth);
            listener = null;
        }
    }

    private void onNegativeClick(DialogInterface dlg, int item) {
        if (item == DialogInterface.BUTTON_NEGATIVE) {
            // The result is reported and the listener cleared right here, so when the dismissal
            // that follows cancel reaches onDismissed, it finds no listener.
            dlg.cancel();

            if (listener != null) {
                listener.onDateResult(false, 0, 0, 0);
                listener = null;
            }
        }
    }

    private void onPositiveClick(DatePickerDialog.OnDateSetListener dateListener, DialogInterface dlg, int item) {
        if (item == DialogInterface.BUTTON_POSITIVE) {
            // Reading the picker directly takes the date shown when OK is pressed and passes it on
            // with the same values a date-set event would carry.
            DatePicker datePicker = dialog.getDatePicker();
            dateListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }

    private void onDismissed(DialogInterface dlg) {
        if (listener != null) {
            listener.onDateResult(false, 0, 0, 0);
            listener = null;
        }
    }

    public void show(int year, int month, int dayOfMonth, Date minDate, Date maxDate, OnDateResultListener listener) {

        this.listener = listener;

        DatePickerDialog.OnDateSetListener dateListener = this::onDatePicked;
        dialog = new DatePickerDialog(
                context,
                dateListener,
                year, month, dayOfMonth);

        // Both bounds are optional; a null bound leaves that side of the range open.
        if (minDate != null) {
            dialog.getDatePicker().setMinDate(minDate.getTime());
        }

        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate.getTime());
        }

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), this::onNegativeClick);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), (dlg, item) -> onPositiveClick(dateListener, dlg, item));

        int buttonColor = ContextCompat.getColor(context, R.color.themeColor);

        // The buttons exist only after show, so they are styled afterwards; getButton called
        // before show would return null.
        dialog.show();

        Button btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btn.setTypeface(null, Typeface.BOLD);
        btn.setTextColor(buttonColor);

        btn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btn.setTypeface(null, Typeface.BOLD);
        btn.setTextColor(buttonColor);

        // This listener handles back presses and outside touches, and it reports an unchanged
        // result if no button has reported first.
        dialog.setOnDismissListener(this::onDismissed);
    }

    public interface OnDateResultListener {
        void onDateResult(boolean changed, int year, int month, int dayOfMonth);
    }
}
