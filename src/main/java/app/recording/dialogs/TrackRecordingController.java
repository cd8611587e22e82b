/*
 * Coordinates track recording through static methods on the RecordedTrackManager from
 * AppContainer. It covers starting, pausing, finalizing, deleting and saving tracks, and updating
 * the record controls. Starting passes two gates, battery optimization exemption and then
 * background location permission. Each gate that fails shows an info dialog and stops there. The
 * activity forwards its activity and permission results to onActivityResult and
 * onRequestPermissionsResult, which retry the start when the user grants them. Actions that would
 * interrupt a running recording are wrapped in a PendingAction and run after the user pauses or
 * finalizes.
 */
package app.recording.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import app.core.LocationPermissions;
import app.di.AppContainer;
import app.dialog.DialogUtils;
import events.TracksChangedEvent;
import app.prefs.PreferenceStore;
import app.waypoint.edit.RecordButton;
import app.track.PauseMode;
import app.track.RecordedTrack;
import app.track.RecordedTrackManager;
import app.ui.main.MainController;
import com.telrerix.R;
import com.telrerix.internals.services.location.LocationService;
import com.telrerix.ui.MainActivity;
import logging.AppLog;

public class TrackRecordingController {

    /**
     * onRequestPermissionsResult matches this code. Battery results use the helper's 111 instead.
     */
    private static final int REQUEST_CODE_BACKGROUND_LOCATION_PERMISSIONS_TRACKING = 102;

    /**
     * Holds the last showBackgroundInfo passed to startTrackRecording, so a retry after the
     * battery result behaves like the original attempt.
     */
    private static boolean showBackgroundInfo;

    /**
     * The label depends only on whether a track is active, not on whether it is paused.
     */
    public static void updateTrackButtonText(TextView view){
        RecordedTrackManager manager = AppContainer.getInstance().getTrackManager();
        if(manager.hasActiveTrack()) {
            view.setText(R.string.finalize_tracking);
        } else {
            view.setText(R.string.start_tracking);
        }
    }

    /**
     * The button is visible only with an active track while location updates run. It shows the
     * pause state while recording and the record state otherwise.
     */
    public static void updateTrackControls(RecordButton button) {
        RecordedTrackManager manager = AppContainer.getInstance().getTrackManager();
        LocationService locationService = AppContainer.getInstance().getLocationService();
        if(manager.hasActiveTrack() && locationService.isLocationUpdating()) {
            button.setVisibility(View.VISIBLE);
            if(manager.isRecording()){
                button.showPauseState();
            } else {
                button.showRecordState();
            }
        } else {
            button.setVisibility(View.GONE);
        }
    }

    public static void confirmFinalize(Context context, MainController host) {
        confirmFinalizeThen(context, host, null);
    }

    /**
     * When no track is active, recording is started instead of asking for confirmation, and the
     * pending action is not run.
     */
    public static void confirmFinalizeThen(Context context, MainController host, PendingAction action) {
        RecordedTrackManager manager = AppContainer.getInstance().getTrackManager();
        if(manager.hasActiveTrack()) {
            DialogUtils.showConfirmDialog(context, null, context.getString(R.string.tracking_finalization_confirm),
                    context.getString(R.string.finalize),
                    ok -> onFinalizeConfirmed(host, action, ok));
        } else {
            startTrackRecording(context, host, manager, true);
        }
    }

    /**
     * On confirmation, the current track is stopped and saved, its details dialog opens without a
     * callback, and the pending action runs immediately rather than after that dialog closes.
     */
    private static void onFinalizeConfirmed(MainController host, PendingAction action, boolean ok) {
        if(ok) {
            showCurrentTrack(host, null);
            runPendingAction(action);
        }
    }

    /**
     * Only an actively recording track triggers the pause/finalize menu. A paused or absent track
     * lets the action run at once.
     */
    public static void confirmBeforeAction(MainController host, Runnable action) {
        RecordedTrackManager manager = AppContainer.getInstance().getTrackManager();
        if(manager.isRecording()){
            PendingAction pendingAction = new PendingAction();
            pendingAction.setAction(action);
            showActionMenuDialog(host, pendingAction);
        } else {
            action.run();
        }
    }

    /**
     * When stopAndSaveTrack returns null, no dialog is shown and the callback never runs.
     */
    public static void showCurrentTrack(MainController host, Runnable callback){
        RecordedTrackManager manager = AppContainer.getInstance().getTrackManager();
        RecordedTrack track = manager.stopAndSaveTrack();
        if(track != null){
            showTrackDialog(track, host, callback);
        }
    }

    public static void confirmDeleteTrack(Context context, RecordedTrack track, Runnable callback) {
        RecordedTrackManager manager = AppContainer.getInstance().getTrackManager();

        DialogUtils.showConfirmDialog(context, null, context.getString(R.string.tracking_delete_confirm),
                context.getString(R.string.delete),
                ok -> onDeleteConfirmed(manager, track, callback, ok));
    }

    /**
     * The callback runs only after a confirmed delete.
     */
    private static void onDeleteConfirmed(RecordedTrackManager manager, RecordedTrack track, Runnable callback, boolean ok) {
        if(ok) {
            manager.deleteTrack(track);
            if(callback != null){
                callback.run();
            }
        }
    }

    static void requestBackgroundPermissions(Activity activity) {
        AppLog.debug("TrackRecordingController","requestBackgroundPermissions");
        ActivityCompat.requestPermissions(activity, LocationPermissions.getRequiredPermissions(), REQUEST_CODE_BACKGROUND_LOCATION_PERMISSIONS_TRACKING);
    }

    /**
     * The listener adapts a Runnable. The callback fires only when the details dialog reports a
     * data change, and the changed track itself is ignored.
     */
    public static void showTrackDialog(RecordedTrack track, MainController host, Runnable callback) {
        TrackDetailsDialog dialog = TrackDetailsDialog.newInstance(track.getTrackId());
        dialog.setHost(host);
        dialog.setListener(tracked -> runCallback(callback, tracked));
        dialog.show(host.getMainFragment().getFragmentManager(),"ViewTrack");
    }

    private static void runCallback(Runnable callback, RecordedTrack track) {
        if(callback != null) {
            callback.run();
        }
    }

    /**
     * Examples of the rules: an edited old track is marked edited, saved, announced through a
     * TracksChangedEvent and synced. An old track with only a visibility change is saved and
     * announced but not synced. An unchanged new track that ended 10 minutes ago is not saved but
     * is synced.
     */
    public static void saveTrackState(RecordedTrack track, boolean dataChanged, boolean visibilityChanged) {
        RecordedTrackManager manager = AppContainer.getInstance().getTrackManager();
        if(visibilityChanged || dataChanged) {
            if(!track.isDeleted()) {
                if (dataChanged && !track.isNewTrack()) {
                    track.setEdited(true);
                }
                manager.saveTrack(track);
                AppContainer.getInstance().getEventBus().post(new TracksChangedEvent());
            }
        }
        // 30 * 60 * 1000 = 1,800,000 ms, a 30-minute window after the track's end date. A new
        // track whose points are loaded is synced regardless of its age.
        if(dataChanged || (track.isNewTrack() && (track.isPointsLoaded() || System.currentTimeMillis() - track.getEndDate().getTime() <= 30 * 60 * 1000L))) {
            manager.syncRecordedTracks();
        }
    }


    /**
     * The retry reuses the stored showBackgroundInfo, because this callback carries no information
     * about the original request.
     */
    public static void onActivityResult(MainActivity activity, int requestCode, int resultCode) {
        if (requestCode == BatteryOptimizationHelper.REQUEST_CODE__REQUEST_IGNORE_BATTERY_OPTIMIZATIONS && resultCode == Activity.RESULT_OK) {
            AppLog.debug("TrackRecordingController","onActivityResult: REQUEST_CODE__REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
            RecordedTrackManager manager = AppContainer.getInstance().getTrackManager();
            startTrackRecording(activity, activity.getMainController(), manager, showBackgroundInfo);
        }
    }

    private static void startTrackRecording(Context context, MainController host, RecordedTrackManager manager, boolean showBackgroundInfo) {
        AppLog.debug("TrackRecordingController","startTrackRecording");
        // The flag is stored before the gates run, so a retry after the battery screen can reuse
        // it.
        TrackRecordingController.showBackgroundInfo = showBackgroundInfo;
        if(ensureBatteryOptimizationIgnored(context, host)) {
            if(!manager.hasBackgroundPermission()) {
                // With showBackgroundInfo false and the permission still missing, nothing happens.
                // This stops the permission-result retry from reopening the dialog.
                if(showBackgroundInfo){
                    try {
                        BackgroundLocationsInfoDialog dialog = new BackgroundLocationsInfoDialog();
                        dialog.show(host.getMainFragment().getChildFragmentManager(), "bkgInfoDlg");
                    } catch (Exception e) {
                        AppLog.printException(e);
                    }
                }
            } else {
                // Ignore battery optimizations and have background permissions
                AppContainer.getInstance().getAppExecutors().getMainHandler().post(() ->
                        startTrackingAndShowInfo(manager, context));
            }
        }
    }

    /**
     * Returns true only when the exemption is already in place. Otherwise it shows the info
     * dialog, logs any failure to show it, and returns false.
     */
    private static boolean ensureBatteryOptimizationIgnored(Context context, MainController host) {
        if(!BatteryOptimizationHelper.isBatteryOptimizationIgnored(context)) {
            try {
                BatteryOptimizationInfoDialog dialog = new BatteryOptimizationInfoDialog();
                dialog.show(host.getMainFragment().getChildFragmentManager(), "batOptDlg");
            } catch (Exception e) {
                AppLog.printException(e);
            }
            return false;
        }
        return true;
    }

    private static void startTrackingAndShowInfo(RecordedTrackManager manager, Context context) {
        manager.startTrackRecording();
        showSharingInfoOnce(context);
    }

    /**
     * The preference key makes the sharing message appear only on the first successful start.
     * commit() writes the flag right away.
     */
    private static void showSharingInfoOnce(Context context) {
        PreferenceStore prefs = AppContainer.getInstance().getPreferences();
        if(!prefs.getBoolean("SHARING_INFO_SHOWN",false)) {
            DialogUtils.showMessage(context, R.string.share_track_record_title, R.string.share_track_record_message);
            prefs.putBoolean("SHARING_INFO_SHOWN", true);
            prefs.commit();
        }
    }


    /**
     * An actively recording track opens the action menu. An active track that is not recording
     * goes through the gated start path. Without an active track, nothing happens.
     */
    public static void onTrackButtonClick(MainController host) {
        RecordedTrackManager manager = AppContainer.getInstance().getTrackManager();
        if(manager.isRecording()) {
            showActionMenu(host);
        } else if(manager.hasActiveTrack()) {
            startTrackRecording(host.getMainFragment().getContext(), host, manager, true);
        }
    }

    /**
     * The pause mode is applied through the manager before the deferred action runs.
     */
    public static void setRecordingStateAndRun(PendingAction action, PauseMode pauseMode) {
        RecordedTrackManager manager = AppContainer.getInstance().getTrackManager();
        manager.resumeWithPauseMode(pauseMode);
        runPendingAction(action);
    }

    public static void showActionMenu(MainController host) {
        showActionMenuDialog(host, null);
    }

    private static void showActionMenuDialog(MainController host, PendingAction pendingAction) {
        TrackActionDialog dlg = new TrackActionDialog();
        dlg.setHost(host);
        dlg.setPendingAction(pendingAction);
        dlg.show(host.getMainFragment().getChildFragmentManager(), "menu");
    }

    /**
     * A null holder and a holder without an action are both ignored.
     */
    public static void runPendingAction(PendingAction action) {
        if(action != null) {
            if(action.hasAction()) {
                action.action.run();
            }
        }
    }

    /**
     * The activity must be a MainActivity, because the retry needs its MainController. The retry
     * passes false so that a missing background permission does not reopen the info dialog.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        RecordedTrackManager manager = AppContainer.getInstance().getTrackManager();

        if (requestCode == REQUEST_CODE_BACKGROUND_LOCATION_PERMISSIONS_TRACKING && LocationPermissions.isGranted(grantResults)) {
            AppLog.debug("TrackRecordingController","onRequestPermissionsResult: REQUEST_CODE_BACKGROUND_LOCATION_PERMISSIONS_TRACKING");
            startTrackRecording(activity, ((MainActivity) activity).getMainController(), manager, false);
        }
    }

    public static void stopTrackRecording() {
        AppContainer.getInstance().getTrackManager().resumeTrackRecording();
    }
}
