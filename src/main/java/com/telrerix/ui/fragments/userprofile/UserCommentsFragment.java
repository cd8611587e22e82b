/*
 * Lists the user's comments from the profile controller in a RecyclerView, with divider lines
 * between the rows. bindViews gets the controller, registers the refresh callback and then builds
 * the list. When there are no comments, a message is shown and the screen navigates back without
 * creating an adapter. The toolbar offers a sync action only while the adapter shows a sync
 * header. Choosing it asks the controller to sync comments, and refreshes later reload the adapter
 * and rebuild the menu.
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

public class UserCommentsFragment extends ProfileBaseFragment {

    private TrackSyncAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    
    private UserProfileController controller;
    
    public UserCommentsFragment() {
        setLayoutResource(R.layout.fragment_recycler_view);
    }

    private final Runnable refreshListener = () -> refreshAdapter();

    private void refreshAdapter() {
        // The comments list is passed through a raw List cast to match the adapter's track list.
        adapter.setTracks((List) controller.getComments());
        requireActivity().invalidateOptionsMenu();
    }

    private void setupList() {
        List list = controller.getComments();
        // An empty list leads to a message whose close action goes back, and no adapter or divider
        // is installed.
        if (list.size() == 0) {
            DialogUtils.showMessage(getContext(), null, getString(R.string.no_user_comments), () -> goBack());
            return;
        }
        
        // The adapter also receives the refresh callback, so it can trigger the same reload as the
        // controller.
        adapter = new TrackSyncAdapter(controller,list, refreshListener);
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_line));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
    }

    private void goBack() {
        if (getHostActivity() != null) {
            getHostActivity().onBackPressed();
        }
    }

    @Override
    protected void setupToolbar() {
        setTitle(R.string.comments);
        getToolbarController().setBackButtonVisible(true);
        getDrawerController().setEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)  {
        if (adapter != null) {
            // Menu id 1 is added only while the adapter has a sync header, and onMenuItemSelected
            // checks for that id.
            if (adapter.hasSyncHeader()) {
                menu.add(Menu.NONE, 1, 0, R.string.synchronization).setIcon(R.drawable.ic_backup_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            }
        }
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {

        if (adapter == null) {
            return false;
        }

        int id = item.getItemId();

        if (id == 1) {
            controller.syncComments();
            return true;
        }

        return false;
    }

    @Override
    protected void bindViews(ViewGroup fragmentView) {

        recyclerView = fragmentView.findViewById(R.id.list);
        // The controller must be set and the callback registered before setupList reads the
        // comments.
        this.controller = profileController.getController();
        this.controller.setRefreshCallback(refreshListener);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        setupList();
    }


}
