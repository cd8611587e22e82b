/*
 * Explains battery optimization in a cancelable dialog. Its positive button dismisses the dialog
 * and asks the system to exempt the app through BatteryOptimizationHelper. Accepting in settings
 * returns a result that TrackRecordingController uses to retry starting the recording.
 */
package app.recording.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.telrerix.R;

public class BatteryOptimizationInfoDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // getActivity() must be non-null here, so the dialog is only built while the fragment is
        // attached.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        View view  = inflater.inflate(R.layout.battery_optimization_info_layout, null);
        TextView textView = view.findViewById(R.id.text);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        dialogBuilder.setView(view);

        setCancelable(true);

        dialogBuilder.setPositiveButton(getString(R.string.request_permission), this::onConfirmClicked);
        dialogBuilder.setNegativeButton(getString(R.string.cancel), null);

        return dialogBuilder.create();
    }

    /**
     * The helper starts the settings screen from the hosting activity, so the result goes to that
     * activity and not to this fragment.
     */
    private void onConfirmClicked(DialogInterface dialogInterface, int i) {
        dismiss();
        BatteryOptimizationHelper.requestIgnoreBatteryOptimization(getActivity());
    }
}
