package app.dialog;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment whose views are built in the hosting activity's context.
 */
public abstract class AppDialogFragment extends DialogFragment {

    protected Context getHostContext() {
        return requireActivity();
    }
}
