/*
 * Lists the user's notes in a RecyclerView through a TrackSyncAdapter fed by the profile's
 * UserProfileController. bindViews takes the controller from profileController, registers
 * refreshCallback on it and builds the list. On each refresh the adapter gets the current notes
 * and the options menu is rebuilt. The menu shows a synchronization item only while the adapter
 * reports a sync header. With no notes, a message is shown and the screen goes back instead.
 */
package com.telrerix.ui.fragments.userprofile;

import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.R;

import app.dialog.DialogUtils;

import java.util.List;

/**
 * Shows the list of the user's notes
 */
public class UserNotesFragment extends ProfileBaseFragment {
    private UserProfileController controller;
    private RecyclerView list;
    private LinearLayoutManager layoutManager;
    /**
     * Null until loadNotes finds at least one note. Both menu methods check it.
     */
    private TrackSyncAdapter adapter;

    public UserNotesFragment() {
        setLayoutResource(R.layout.fragment_recycler_view);
    }

    /**
     * One Runnable instance is given to both the controller and the adapter, so either one
     * triggers the same refresh.
     */
    private final Runnable refreshCallback = this::refreshAdapter;

    private void refreshAdapter() {
        // invalidateOptionsMenu makes onCreateOptionsMenu check hasSyncHeader again, so the sync
        // item appears or disappears with the data.
        adapter.setTracks((List) controller.getNotes());
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    protected void setupToolbar() {
        setTitle(R.string.notes);
        getToolbarController().setBackButtonVisible(true);
        getDrawerController().setEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (adapter != null && adapter.hasSyncHeader()) {
            // Id 1 must match the check in onMenuItemSelected.
            MenuItem item = menu.add(0, 1, 0, R.string.synchronization);
            item.setIcon(R.drawable.ic_backup_white);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (adapter == null) {
            return false;
        }

        int itemId = item.getItemId();
        if (itemId == 1) {
            // Starts synchronization through the controller. The list is updated later through
            // refreshCallback, if the controller calls it.
            controller.syncComments();
            return true;
        }
        return false;
    }

    /**
     * Show the list of notes
     */
    private void loadNotes() {
        List tracks = controller.getNotes();

        // With no notes, adapter stays null, so the menu stays empty and onMenuItemSelected returns
        // false.
        if (tracks.size() == 0) {
            // goBack is given as the message's callback, so the screen closes from the message
            // dialog.
            DialogUtils.showMessage(getContext(), null, getString(R.string.no_user_notes), this::goBack);
            return;
        }

        // Each call adds another divider decoration; this is called only from bindViews.
        adapter = new TrackSyncAdapter(controller, tracks, refreshCallback);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_line));
        list.addItemDecoration(dividerItemDecoration);
        list.setAdapter(adapter);
    }

    private void goBack() {
        // getHostActivity can be null once the fragment is detached, and then nothing happens.
        if (getHostActivity() != null) {
            getHostActivity().onBackPressed();
        }
    }

    @Override
    protected void bindViews(ViewGroup root) {
        list = (RecyclerView) root.findViewById(R.id.list);

        // profileController must already be set by the host before this fragment is pushed.
        controller = profileController.getController();
        controller.setRefreshCallback(refreshCallback);

        layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        loadNotes();
    }
}
