/*
 * Edits a track name in a dialog whose field is prefilled from the "name" argument, and hands a
 * non-empty result to the registered NameEnteredListener. onCreate reads the argument and
 * onCreateDialog fills the field. onStart then replaces the positive button's click handler, so
 * empty input shows an error and the dialog stays open.
 */
package app.recording.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.telrerix.R;

import app.dialog.DialogUtils;
import app.util.StringUtils;

public class RenameTrackDialog extends DialogFragment {

    private String currentName;
    private EditText nameField;
    private NameEnteredListener listener;

    /**
     * The name is put in the fragment arguments, so onCreate can read it back whenever the
     * fragment is created.
     */
    public static RenameTrackDialog newInstance(String name) {
        RenameTrackDialog res = new RenameTrackDialog();
        Bundle arguments = new Bundle();
        arguments.putString("name", name);
        res.setArguments(arguments);
        return res;
    }

    public void setOnNameEnteredListener(NameEnteredListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, currentName stays null and the field starts empty.
        if(arguments != null) {
            currentName = arguments.getString("name");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        View view  = inflater.inflate(R.layout.recorded_track_rename_layout, null);

        nameField = view.findViewById(R.id.edit_box);
        nameField.setText(currentName);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        dialogBuilder.setView(view);

        setCancelable(true);

        // The positive button is given a listener so that it is shown. onStart later takes over
        // its clicks, so onPositiveClicked does not run while that override is in place.
        dialogBuilder.setPositiveButton(getString(R.string.ok), this::onPositiveClicked);
        dialogBuilder.setNegativeButton(getString(R.string.cancel), this::onNegativeClicked);

        return dialogBuilder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog != null) {
            AlertDialog alertDialog = ((AlertDialog) dialog);
            // AlertDialog creates its buttons only once the dialog is shown, and super.onStart()
            // shows it. That is why the button is looked up here and not in onCreateDialog.
            Button positive = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
            // Setting the button's own click listener bypasses AlertDialog's automatic dismiss,
            // which lets validation keep the dialog open.
            positive.setOnClickListener(view -> onSubmitName(dialog, view));
        }
    }

    private void onNegativeClicked(DialogInterface dialogInterface, int i) {
        dismiss();
    }

    private void onPositiveClicked(DialogInterface dialogInterface, int i) {
        dismiss();
    }

    private void onSubmitName(Dialog dialog, View view) {
        // A null or empty name shows an error dialog, and the rename dialog stays visible for
        // correction.
        if(StringUtils.isNullOrEmpty(nameField.getText().toString())) {
            DialogUtils.showError(getActivity(), R.string.empty_field_error);
        } else {
            // Dismissing only while the dialog is showing avoids a second dismiss.
            if(dialog.isShowing()) {
                dismiss();
            }
            // The listener is optional. When it is set, it receives the same text that passed the
            // emptiness check.
            if(listener != null) {
                listener.onNameEntered(nameField.getText().toString());
            }
        }
    }

    public interface NameEnteredListener {
        void onNameEntered(String name);
    }
}
