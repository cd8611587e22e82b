/*
 * Lets the user edit the message of a check-in while a preview of the check-in updates as they
 * type. newInstance wraps the check-in with Parceler into the arguments. onCreateDialog unwraps
 * it, fills the message box and preview, and wires a text watcher to the preview. OK hands the
 * current text to the optional listener; Cancel only closes the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.telrerix.R;
import com.telrerix.internals.model.MyCheckin;

import app.databinding.DialogEditCheckinBinding;

import org.parceler.Parcels;

public class EditCheckinDialog extends AppDialogFragment {
    private DialogEditCheckinBinding binding;
    private MessageListener listener;
    /**
     * Unwrapped from the arguments each time the dialog is built; it must be present, since its
     * message is read without a check.
     */
    private MyCheckin checkin;

    public static EditCheckinDialog newInstance(MyCheckin checkin) {
        EditCheckinDialog frag = new EditCheckinDialog();
        Bundle args = new Bundle();
        args.putParcelable("checkIn", Parcels.wrap(checkin));
        frag.setArguments(args);
        return frag;
    }


    /**
     * The text is passed as typed, untrimmed and possibly empty; with no listener the dialog
     * simply closes.
     */
    private void onPositiveClicked(DialogInterface dialogInterface, int id) {
        if (listener != null) {
            listener.onMessageEdited(binding.checkinMessage.getText().toString());
        }
    }


    /**
     * Runs from the show listener, after the buttons exist.
     */
    private void styleButtons(DialogInterface dialog) {
        int color = ContextCompat.getColor(getContext(), R.color.colorAccent);
        AlertDialog dlg = (AlertDialog) dialog;
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
    }


    public EditCheckinDialog setListener(MessageListener l) {
        this.listener = l;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // The arguments hold a Parceler wrapper, so the value is unwrapped and cast back to
            // MyCheckin.
            checkin = (MyCheckin) Parcels.unwrap(args.getParcelable("checkIn"));
        }
        binding = DialogEditCheckinBinding.inflate((LayoutInflater) getHostContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        AlertDialog.Builder builder = new AlertDialog.Builder(getHostContext(), R.style.AlertDialogTheme);
        builder.setView(binding.getRoot());
        builder.setTitle(R.string.edit_checkin);

        binding.checkinMessage.setText(checkin.message);
        binding.checkinMessage.requestFocus();
        // The preview starts from the full check-in; only its message changes afterwards.
        binding.checkinPreview.showCheckin(checkin);
        binding.checkinMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every keystroke and copies the whole current text into the preview.
                binding.checkinPreview.setMessage(binding.checkinMessage.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        builder.setPositiveButton(R.string.ok, (dialog, id) -> onPositiveClicked(dialog, id));
        // A null listener means this button only dismisses the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        setCancelable(true);
        Dialog dialog = builder.create();
        dialog.setOnShowListener(d -> styleButtons(d));
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    public interface MessageListener {
        void onMessageEdited(String message);
    }
}
