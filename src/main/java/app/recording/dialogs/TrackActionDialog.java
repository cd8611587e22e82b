/*
 * Offers two choices while a track is recording: pause it, or finalize it. Each choice dismisses
 * the menu and passes the shared PendingAction to TrackRecordingController, which runs the action
 * after pausing or after the user confirms finalizing. setHost and setPendingAction are called
 * before the dialog is shown. The pending action may be null when the menu is opened without a
 * deferred action.
 */
package app.recording.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.telrerix.R;

import app.databinding.LayoutTrackingStopMenuBinding;
import app.track.PauseMode;
import app.ui.main.MainController;

public class TrackActionDialog extends DialogFragment {

    /**
     * The view binding exists only between onCreateDialog and onDestroyView.
     */
    private LayoutTrackingStopMenuBinding binding;
    private PendingAction pendingAction;
    private MainController host;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        binding = LayoutTrackingStopMenuBinding.inflate(inflater);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        dialogBuilder.setView(binding.getRoot());

        setCancelable(true);

        binding.pause.setOnClickListener(this::onPauseButtonClicked);
        binding.finalizeItem.setOnClickListener(this::onFinalizeButtonClicked);

        return dialogBuilder.create();
    }

    private void onFinalizeButtonClicked(View view) {
        finalizeTrack();
    }

    private void onPauseButtonClicked(View view) {
        pauseTrack();
    }

    /**
     * The pending action runs only if the user confirms finalizing. If no track is active at that
     * moment, the controller starts recording instead and the action is not run.
     */
    public void finalizeTrack() {
        dismiss();
        TrackRecordingController.confirmFinalizeThen (getContext(), host, pendingAction);
    }

    /**
     * The manager is switched to PauseMode.Pause first. The deferred action then runs right away.
     */
    public void pauseTrack() {
        dismiss();
        TrackRecordingController.setRecordingStateAndRun(pendingAction, PauseMode.Pause);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding keeps the fragment from holding views after they are destroyed.
        binding = null;
    }

    public void setHost(MainController host) {
        this.host = host;
    }

    public void setPendingAction(PendingAction pendingAction) {
        this.pendingAction = pendingAction;
    }

}
