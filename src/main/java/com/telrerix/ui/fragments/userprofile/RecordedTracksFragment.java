/*
 * Shows the user's active recorded tracks in a RecyclerView and offers toolbar actions to
 * synchronize them or import a track file. bindViews fetches the controller, registers the refresh
 * listener, attaches a layout manager and calls setupList, which builds the adapter from a copy of
 * the active tracks. The options menu stays empty until that adapter exists. An import goes from
 * the file picker through onActivityResult to importTrack, whose observed result reaches
 * handleTrackLoaded, which either reloads the list and opens a track dialog or shows an error.
 */
package com.telrerix.ui.fragments.userprofile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.di.AppContainer;
import app.account.TypedResult;
import app.dialog.DialogUtils;
import dialog.FilePicker;
import app.recording.dialogs.TrackRecordingController;
import app.storage.StorageFile;
import app.track.RecordedTrack;
import app.track.RecordedTrackManager;
import app.track.TrackList;

import com.telrerix.R;

public class RecordedTracksFragment extends ProfileBaseFragment {
    /**
     * Track manager taken from the AppContainer at construction; every list build reads its tracks
     * through getTracksCopy rather than the manager's own collection.
     */
    private RecordedTrackManager profile;

    private UserProfileController controller;
    private RecyclerView recyclerView;
    private WaypointListAdapter adapter;

    /**
     * Registered with the controller in bindViews so that controller refreshes reload the tracks.
     */
    private final Runnable refreshListener = () -> refreshTracks();

    /**
     * The manager is fetched here, so profile is already set by the time bindViews runs.
     */
    public RecordedTracksFragment() {
        super();

        setLayoutResource(R.layout.fragment_recycler_view);

        AppContainer c = AppContainer.getInstance();
        profile = c.getTrackManager();
    }

    /**
     * Feeds the current active tracks into the existing adapter instead of making a new one, so it
     * needs setupList to have run. The menu is invalidated because whether the synchronization
     * item appears depends on the adapter's unsynced items.
     */
    private void refreshTracks() {
        TrackList tracks = profile.getTracksCopy().getActiveTracks();
        adapter.setCheckins(tracks);
        getHostActivity().invalidateOptionsMenu();
    }

    private void openFilePicker() {
        FilePicker.open(this);
    }

    /**
     * Builds a new adapter on every call, including each reload.
     */
    private void setupList() {
        TrackList tracks = profile.getTracksCopy().getActiveTracks();
        adapter = new WaypointListAdapter(controller, tracks);

        // The divider is added only when the list has no decoration yet, so repeated calls from
        // reload do not stack extra dividers.
        if (recyclerView.getItemDecorationCount() == 0) {
            DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_line));
            recyclerView.addItemDecoration(decoration);
        }

        recyclerView.setAdapter(adapter);
        // onCreateOptionsMenu adds nothing while adapter is null, so the menu is rebuilt now that
        // the adapter is set.
        getHostActivity().invalidateOptionsMenu();
    }

    /**
     * Shows the failed result's description in an error dialog.
     */
    private void shareTrack(TypedResult result) {
        DialogUtils.showError(getContext(), result.getDescription());
    }

    /**
     * On success the list is reloaded before the dialog opens, and again when the dialog calls
     * back. On failure the result's description is shown as an error, posted through the content view.
     */
    private void handleTrackLoaded(TypedResult<RecordedTrack> result) {
        if (result.isCompleted()) {
            RecordedTrack track = result.getTypedData();
            reload();
            TrackRecordingController.showTrackDialog(track, mainController, () -> reload());
        } else {
            getContentView().post(() -> shareTrack(result));
        }
    }

    private void importTrack(StorageFile storageFile) {
        // The observer is registered with this fragment as owner, and each result it delivers is
        // passed to handleTrackLoaded.
        profile.importFile(storageFile).observe(this, t -> handleTrackLoaded(t));
    }

    @Override
    protected void setupToolbar() {
        setTitle(R.string.recorded_tracks);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Before bindViews has created the adapter no items are added, but returning true still
        // lets the menu be shown.
        if (adapter != null){
            if (adapter.hasUnsyncedItems()) {
                // Ids 1 and 2 must match the literals checked in onMenuItemSelected.
                final int MENU_ID_EDIT = 1;
                menu.add(Menu.NONE, MENU_ID_EDIT, 0, R.string.synchronization)
                        .setIcon(R.drawable.ic_backup_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            }

            // The import item is added whenever the adapter exists, whether or not there are
            // unsynced tracks.
            final int MENU_ID_IMPORT = 2;
            menu.add(Menu.NONE, MENU_ID_IMPORT, 0, R.string.import_file)
                    .setIcon(R.drawable.ic_download_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }

        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // With no adapter, or an id other than 1 or 2, false is returned so the selection is left
        // to other handlers.
        if (adapter != null){
            if (item.getItemId() == 1) {
                this.controller.syncRecordedTracks();
                return true;
            } else if (item.getItemId() == 2) {
                openFilePicker();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void bindViews(ViewGroup root) {
        recyclerView = root.findViewById(R.id.list);

        // The controller must be set before setupList, because the adapter is built with it.
        controller = profileController.getController();
        controller.setRefreshCallback(refreshListener);

        // The layout manager is attached before setupList sets the adapter.
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);

        setupList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result with request code 114 and RESULT_OK is handled; a cancelled pick or a
        // missing intent leaves the list unchanged.
        if (requestCode == 114 &&
                resultCode == Activity.RESULT_OK) {

            if (data != null) {
                Uri uri = data.getData();
                // The returned content Uri is wrapped as a StorageFile and handed to the track
                // manager for import.
                importTrack(StorageFile.fromFileUri(getContext(), uri));
            }
        }
    }

    /**
     * Rebuilds the whole adapter through setupList, unlike refreshTracks, which updates the
     * existing one.
     */
    public void reload() {
        setupList();
    }
}
