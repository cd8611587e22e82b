/*
 * Shows a non-cancelable dialog whose content is a transparent, clickable container over a dimmed
 * background. onCreateDialog builds the dialog around the inflated container. onStart clears the
 * window background and applies dimAmount (0.5) with FLAG_DIM_BEHIND. show adds the fragment in a
 * back-stack transaction that tolerates saved state.
 */
package app.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telrerix.R;

public class OverlayDialogFragment extends DialogFragment {
    private ViewGroup overlay;
    private float dimAmount = 0.5f;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        overlay = (ViewGroup) inflater.inflate(R.layout.fragment_root_container, null);
        overlay.setBackgroundResource(android.R.color.transparent);
        // Clickable makes the container consume touches over its own area.
        overlay.setClickable(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(overlay);
        setCancelable(false);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            Window window = getDialog().getWindow();

            // Color 0 is fully transparent, so only the content and the dim layer are visible.
            window.setBackgroundDrawable(new ColorDrawable(0));

            WindowManager.LayoutParams params = window.getAttributes();

            // dim background
            params.dimAmount = dimAmount;
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

            window.setAttributes(params);
        }
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        // commitAllowingStateLoss lets the add go through after the activity has saved its state.
        // An IllegalStateException is swallowed, so show can return without displaying anything.
        try {
            FragmentTransaction transaction = fm.beginTransaction();
            // addToBackStack(null) records the add, so popping the back stack removes the dialog.
            transaction.add(this, tag).addToBackStack(null);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException ignore) {
        }
    }
}
