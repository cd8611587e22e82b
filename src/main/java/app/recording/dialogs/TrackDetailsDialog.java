/*
 * Shows one recorded track's name, dates, distance, speed, duration, colour and map visibility,
 * and lets the user rename, recolour, export, delete or show the track on the map. Edits change
 * the RecordedTrack in memory. Name, colour and deletion set dataChanged, and the visibility
 * switch sets flagChanged. Each close path goes through notifyResult: OK, show-on-map, confirmed
 * delete, and any dismissal of the dialog. notifyResult saves once through
 * TrackRecordingController.saveTrackState and tells the TrackChangeListener only when dataChanged
 * is set. Export runs in steps: a popup picks the format, CommentsAdapter.launchCreateDocument is
 * launched, a result under request code 113 gives the target, the user may be asked to confirm an
 * overwrite, and an asynchronous export is observed on this fragment.
 */
package app.recording.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.telrerix.R;
import com.telrerix.ui.components.colorpicker.ColorPickerDialog;

import app.account.StatusResult;
import app.di.AppContainer;
import app.databinding.RecordedTrackInfoBinding;
import com.telrerix.ui.fragments.details.CommentsAdapter;
import app.dialog.DialogUtils;
import app.storage.StorageFile;
import app.track.RecordedTrack;
import app.track.RecordedTrackManager;
import app.ui.main.MainController;
import app.util.UnitFormatter;

public class TrackDetailsDialog extends DialogFragment implements PopupMenu.OnMenuItemClickListener {

    private RecordedTrackInfoBinding binding;
    private RecordedTrack track;
    /**
     * Only dataChanged marks an existing track as edited and always forces a sync in
     * saveTrackState. flagChanged alone only causes a save.
     */
    private boolean dataChanged;
    private boolean flagChanged;
    private RecordedTrackManager.ExportFormat exportFormat;
    /**
     * The manager comes from the AppContainer singleton when the fragment is constructed.
     */
    private RecordedTrackManager recorder = AppContainer.getInstance().getTrackManager();
    private MainController host;
    private TrackChangeListener listener;
    /**
     * Several close paths can fire for one close, such as OK followed by the dismiss listener.
     * This flag lets only the first one save and notify.
     */
    private boolean resultNotified;

    /**
     * Only the id is stored, so the track is looked up again from the manager in onCreate.
     */
    public static TrackDetailsDialog newInstance(long trackId) {
        TrackDetailsDialog res = new TrackDetailsDialog();
        Bundle arguments = new Bundle();
        arguments.putLong("track_id", trackId);
        res.setArguments(arguments);
        return res;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments != null) {
            long trackId = arguments.getLong("track_id");
            // track stays null when there are no arguments or the lookup gives nothing.
            // onCreateDialog then shows only a removed-track message with OK.
            track = recorder.findTrackById(trackId);
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);

        setCancelable(true);
        dialogBuilder.setPositiveButton(getString(R.string.ok), this::onOkClicked);
        if(track != null) {
            binding = RecordedTrackInfoBinding.inflate(inflater);

            dialogBuilder.setView(binding.getRoot());

            binding.endTimeLabel.setText(track.getTrackName());
            // Tracks in state 0 show start and end dates and also get a Delete button. Any other
            // state hides the end-time row and the map-visibility switch.
            if(track.getState() == 0){
                if(track.getStartDate() != null) {
                    binding.speedLabel.setText(UnitFormatter.formatRelativeDate(getContext(), track.getStartDate().getTime()));
                    binding.distance.setText(UnitFormatter.formatRelativeDate(getContext(), track.getEndDate().getTime()));
                } else {
                    binding.timeField.setVisibility(View.GONE);
                    binding.endTimeField.setVisibility(View.GONE);
                }
            } else {
                binding.endTimeField.setVisibility(View.GONE);
                binding.visibleOnMapSwitcher.setVisibility(View.GONE);
            }

            // Speed is distance divided by hours. For example, a distance of 5.0 over 1,800,000 ms
            // gives 1,800,000 / 1000 / 60 / 60 = 0.5 h, so the speed is 10.0.
            double distance = UnitFormatter.getDistanceRounded(track.getLengthMeters());

            binding.colorLabel.setText(UnitFormatter.formatDistanceWithUnit(getContext(), distance));
            // A zero duration would divide by zero, so the speed row and the titleLayout row are
            // hidden instead.
            if(track.getDurationMillis() != 0) {
                double speed = distance / (track.getDurationMillis() / 1000.0f / 60.0f / 60.0f);
                binding.speed.setText(UnitFormatter.formatSpeed(getContext(), speed));
                binding.timeLabel.setText(UnitFormatter.formatDuration(getContext(), track.getDurationMillis()));
            } else {
                binding.speedField.setVisibility(View.GONE);
                binding.titleLayout.setVisibility(View.GONE);
            }

            binding.visibleOnMapSwitcher.setChecked(track.isShowOnMap());
            // The listener is attached after setChecked, so setting the initial value does not
            // mark flagChanged.
            binding.visibleOnMapSwitcher.setOnCheckedChangeListener(this::onFlagToggled);
            binding.changeColorView.setBackgroundColor(track.getRgbColor());

            dialogBuilder.setNegativeButton(getString(R.string.show_on_map), this::onShowOnMapClicked);
            if(this.track.getState() == 0) {
                // The delete button gets no listener here because onStart attaches one. That way,
                // clicking it opens a confirmation without auto-dismissing this dialog.
                dialogBuilder.setNeutralButton(getString(R.string.delete), null);
            }
        } else {
            View messageView = inflater.inflate(R.layout.dialog_message, null);
            dialogBuilder.setView(messageView);
            ((TextView) messageView.findViewById(R.id.message)).setText(R.string.track_already_removed);
        }

        // The binding only exists when the track was found
        if(binding != null) {
            binding.renameButton.setOnClickListener(this::onRenameButtonClicked);
            binding.changeColorButton.setOnClickListener(this::onColorButtonClicked);
            binding.exportButton.setOnClickListener(this::onExportButtonClicked);
        }


        return dialogBuilder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog != null){
            AlertDialog alertDialog = ((AlertDialog)dialog);
            // The neutral button's clicks are taken over after show, so Delete asks for
            // confirmation and this dialog stays open.
            Button deleteButton = alertDialog.getButton(Dialog.BUTTON_NEUTRAL);
            deleteButton.setOnClickListener(this::onDeleteClicked);
            // Back presses and outside taps also end up in onDismissed. It calls dismiss() so the
            // fragment is removed, and then saves through notifyResult.
            dialog.setOnDismissListener(this::onDismissed);
        }
    }

    private void onDismissed(DialogInterface dialog) {
        dismiss();
        notifyResult();
    }

    private void onOkClicked(DialogInterface dialogInterface, int i) {
        dismiss();
        notifyResult();
    }

    /**
     * The guard makes repeat calls no-ops. A null track skips saving and notification entirely.
     */
    private void notifyResult() {
        if(resultNotified) {
            return;
        }
        resultNotified = true;
        if(track != null) {
            // The track is saved whenever a flag changed. The listener is only told about data
            // changes, so a visibility toggle alone does not trigger it.
            TrackRecordingController.saveTrackState(track, dataChanged, flagChanged);
            if(dataChanged && listener != null) {
                listener.onTrackChanged(track);
            }
        }
    }

    private void onDeleteClicked(View view) {
        // After the user confirms, the manager deletes the track and then onTrackDeletedConfirmed
        // runs. Cancelling leaves everything as it was.
        TrackRecordingController.confirmDeleteTrack(getContext(), track, this::onTrackDeletedConfirmed);
    }

    private void onTrackDeletedConfirmed() {
        dismiss();
        // Deletion counts as a data change, so the listener is told and a sync is requested.
        // saveTrackState skips the save itself for a track that reports isDeleted().
        dataChanged = true;
        notifyResult();
    }

    private void onColorButtonClicked(View view) {
        showColorPicker();
    }

    private void onRenameButtonClicked(View view) {
        showRenameDialog();
    }

    private void onExportButtonClicked(View view) {
        showExportMenu();
    }

    /**
     * With a host set, the track is forced visible on the map, and the visibility change is
     * recorded only when it was hidden before. The track is then passed to host.showError. Without
     * a host, the dialog just closes and saves.
     */
    private void onShowOnMapClicked(DialogInterface dialog, int which) {
        if(host != null) {
            if(!track.isShowOnMap()) {
                track.setShowOnMap(true);
                flagChanged = true;
            }
            host.showError(track);
        }
        dismiss();
        notifyResult();
    }

    /**
     * The toggle writes straight to the track object. The change is only saved when the dialog
     * closes.
     */
    private void onFlagToggled(CompoundButton compoundButton, boolean checked) {
        track.setShowOnMap(checked);
        flagChanged = true;
    }

    public void showRenameDialog() {
        RenameTrackDialog dialog = RenameTrackDialog.newInstance(track.getTrackName());
        // The new name comes back through applyNewName only after RenameTrackDialog has rejected
        // empty input.
        dialog.setOnNameEnteredListener(this::applyNewName);
        dialog.show(getFragmentManager(), "RenameTrack");
    }

    private void applyNewName(String name) {
        // The manager renames the track immediately. dataChanged is still set, so closing this
        // dialog saves, syncs and notifies the listener.
        recorder.renameTrack(track, name);
        binding.endTimeLabel.setText(name);
        dataChanged = true;
    }

    public void showExportMenu() {
        showExportPopup();
    }

    public void showColorPicker() {
        showColorPickerDialog();
    }
    
    /**
     * The colour changes only in memory and on screen until notifyResult saves the track.
     */
    private void applyColor(int color) {
        track.setRgbColor(color);
        binding.changeColorView.setBackgroundColor(color);
        dataChanged = true;
    }

    public void setHost(MainController host) {
        this.host = host;
    }

    public void setListener(TrackChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with request code 113 is handled. The returned URI is treated as
        // a directory, and the file name is built from the track and the exportFormat chosen in
        // the popup.
        if(requestCode == 113 && resultCode == Activity.RESULT_OK) {
            if(data != null) {
                Uri uri = data.getData();
                StorageFile pickedDir = StorageFile.fromDirectoryUri(getContext(), uri);
                StorageFile exportFile = StorageFile.getChildFile(pickedDir, recorder.buildExportFileName(track, exportFormat));
                // Export is refused when the directory is not writable or an existing file cannot
                // be overwritten, and the error shows the file's path.
                if (!pickedDir.canWrite() || (exportFile.exists() && !exportFile.canWrite())) {
                    DialogUtils.showError(getActivity(), getContext().getString(R.string.file_unable_to_write, exportFile.getAbsolutePath()));
                } else {
                    if(exportFile.exists()){
                        // An existing file needs confirmation before it is overwritten. Declining
                        // does nothing.
                        DialogUtils.showConfirmDialog(getContext(), null, getContext().getString(R.string.file_already_exist),  getContext().getString(R.string.override), ok -> onOverwriteConfirmed(exportFile, ok));
                    } else {
                        exportTrack(exportFile);
                    }
                }
            }
        }
    }

    private void onOverwriteConfirmed(StorageFile exportFile, boolean ok) {
        if(ok) {
            exportTrack(exportFile);
        }
    }

    /**
     * The host shows progress until onExportComplete hides it. The export result is observed with
     * this fragment as the lifecycle owner.
     */
    private void exportTrack(StorageFile exportFile) {
        if(host != null) {
            host.showProgress();
        }
        recorder.exportTrack(track, exportFile, exportFormat).observe(this, this::onExportComplete);
    }

    private void onExportComplete(StatusResult statusResult) {
        if(host != null) {
            host.hideProgress();
        }
        DialogUtils.showMessage(getContext(), statusResult.getDescription());
    }

    private void showColorPickerDialog() {
        Context context = getContext();
        FragmentManager fragmentManager = getFragmentManager();
        // The picker opens only while the fragment has a context and a fragment manager. Otherwise
        // the click does nothing.
        if(context != null && fragmentManager != null) {
            int color = track.getRgbColor();
            Bundle arguments = new Bundle();
            arguments.putInt("color", color);
            arguments.putString("title", context.getString(R.string.color));

            ColorPickerDialog fragment = new ColorPickerDialog();
            fragment.setArguments(arguments);
            // The picker closes itself on selection and passes the chosen colour to applyColor.
            fragment.setDismissOnSelect(true);
            fragment.setOnColorSelectedListener(this::applyColor);
            fragment.show(fragmentManager, "colorPicker");
        }
    }

    private void showExportPopup() {
        PopupMenu popup = new PopupMenu(getContext(), binding.exportButton);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.track_export_menu);
        popup.show();
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // An item other than these two leaves the previous exportFormat in place and still
        // launches the document request.
        if (item.getItemId() == R.id.export_to_gpx) {
            exportFormat = RecordedTrackManager.ExportFormat.GPX;
        } else if (item.getItemId() == R.id.export_to_kml) {
            exportFormat = RecordedTrackManager.ExportFormat.KML;
        }
        CommentsAdapter.launchCreateDocument(this);
        return true;
    }

    public interface TrackChangeListener {
        void onTrackChanged(RecordedTrack track);
    }

}
