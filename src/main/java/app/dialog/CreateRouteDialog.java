/*
 * Collects a name and description for a new custom route in an alert dialog and passes them to a
 * listener once the name is non-blank. In onStart the builder's positive handler is swapped for a
 * button click listener. A failed check therefore leaves the dialog open with an error on the name
 * field, while a passing check calls submit, which notifies the listener and dismisses.
 * Cancellation, by the negative button or by backing out, reaches the cancel listener at most
 * once. Initial field values come from the arguments set by newInstance.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.telrerix.R;

import app.databinding.DialogEditCustomRouteBinding;
import app.util.StringUtils;

public class CreateRouteDialog extends AppDialogFragment {

    /**
     * Set in onCreateDialog and cleared in onDestroyView; the helpers that read it assume the view
     * exists.
     */
    private DialogEditCustomRouteBinding binding;

    private CancelListener cancelListener;
    private SubmitListener submitListener;

    private void clearNameError() {
        binding.routeName.setError(null);
    }

    public static CreateRouteDialog newInstance(String name, String description) {
        CreateRouteDialog frag = new CreateRouteDialog();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("description", description);
        frag.setArguments(args);
        return frag;
    }

    /**
     * The listener is cleared after firing, so a later cancel event cannot notify a second time.
     */
    private void onNegativeClicked(DialogInterface dialog, int which) {
        if (cancelListener != null) {
            cancelListener.onCancelled();
            cancelListener = null;
        }
    }

    /**
     * Runs from the show listener because the dialog buttons can only be fetched once the dialog
     * has been shown.
     */
    private void styleButtons(DialogInterface dialog) {
        int color = ContextCompat.getColor(getContext(), R.color.colorAccent);
        AlertDialog dlg = (AlertDialog) dialog;
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
    }

    private void onPositiveClicked(View v) {
        submit();
    }

    private void submit() {
        // A failed check returns without dismissing, so the user can correct the name.
        if (!validateName()) {
            return;
        }
        if (submitListener != null) {
            // The check looks at the trimmed name, but the listener receives both fields as typed,
            // untrimmed.
            submitListener.onRouteCreated(binding.routeName.getText().toString(), binding.description.getText().toString());
        }
        dismiss();
    }

    private boolean validateName() {
        clearNameError();

        // Example: a name of three spaces trims to empty, so the field shows an error message and
        // takes focus.
        String name = binding.routeName.getText().toString().trim();

        if (StringUtils.isNullOrEmpty(name)) {
            binding.routeName.setError(getString(R.string.you_must_enter_a_name));
            binding.routeName.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Returns this so the setter calls can be chained after newInstance.
     */
    public CreateRouteDialog setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
        return this;
    }

    public CreateRouteDialog setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Called for cancels such as a back press or a touch outside, which do not go through the
        // negative button.
        if (cancelListener != null) {
            cancelListener.onCancelled();
            cancelListener = null;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String name = null;
        String description = null;

        Bundle args = getArguments();
        if (args != null) {
            name = args.getString("name");
            description = args.getString("description");
        }
        binding = DialogEditCustomRouteBinding.inflate((LayoutInflater) getHostContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        AlertDialog.Builder builder = new AlertDialog.Builder(getHostContext(), R.style.AlertDialogTheme);
        builder.setView(binding.getRoot());
        builder.setTitle(R.string.create_custom_route);

        // A null name from missing arguments leaves the field empty.
        binding.routeName.setText(name);
        binding.routeName.requestFocus();
        binding.routeName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit clears the error left by a failed check.
                binding.routeName.setError(null);
            }
        });
        binding.description.setText(description);
        // On its own this handler would let the dialog close on every click; onStart replaces the
        // button's click listener so the dialog stays open when validation fails.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                submit();
            }
        });

        setCancelable(true);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> onNegativeClicked(dialog, which));

        Dialog dialog = builder.create();
        dialog.setOnShowListener(d -> styleButtons(d));
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dlg = getDialog();
        // The dialog is shown during super.onStart, and only then is the positive button available
        // for the replacement listener.
        if (dlg != null) {
            ((AlertDialog) dlg).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> onPositiveClicked(v));
        }
    }

    public interface SubmitListener {
        void onRouteCreated(String title, String description);
    }

    public interface CancelListener {
        void onCancelled();
    }
}
