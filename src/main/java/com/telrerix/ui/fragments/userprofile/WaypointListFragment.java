/*
 * Lists the user's custom waypoints in a RecyclerView through WaypointSyncAdapter. bindViews takes
 * the controller from profileController, registers refreshCallback and shows the list. An empty
 * list instead shows a message and goes back when it is dismissed. The toolbar offers a sync
 * action only while the adapter has a sync header; choosing it uploads the waypoints. The refresh
 * callback reloads the adapter's data and rebuilds the menu.
 */
package com.telrerix.ui.fragments.userprofile;

import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.R;
import com.telrerix.internals.model.WaypointCustom;

import java.util.List;

import app.dialog.DialogUtils;

public class WaypointListFragment extends ProfileBaseFragment {

    private RecyclerView.LayoutManager layoutManager;
    private WaypointSyncAdapter adapter;
    private RecyclerView recyclerView;
    private UserProfileController controller;
    private final Runnable refreshCallback = this::refreshWaypoints;

    public WaypointListFragment() {
        setLayoutResource(R.layout.fragment_recycler_view);
    }

    private void refreshWaypoints() {
        adapter.setWaypoints(controller.getCustomWaypoints());
        // Rebuilding the menu runs onCreateOptionsMenu again, so the sync action follows the
        // adapter's new state.
        requireActivity().invalidateOptionsMenu();
    }

    private void showWaypoints() {
        List<WaypointCustom> waypoints = controller.getCustomWaypoints();

        if (waypoints.size() == 0) {
            // No adapter is set in this case, so the menu shows no sync item.
            DialogUtils.showMessage(getContext(), null, getString(R.string.no_user_waypoints), this::goBack);
        } else {
            adapter = new WaypointSyncAdapter(controller, waypoints, refreshCallback);
            recyclerView.setAdapter(adapter);
        }
    }

    private void goBack() {
        if (getHostActivity() != null) {
            getHostActivity().onBackPressed();
        }
    }

    @Override
    protected void setupToolbar() {
        setTitle(R.string.custom_waypoints);
        getToolbarController().setBackButtonVisible(true);
        getToolbarController().getToolbar().setElevation(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (adapter != null && adapter.hasSyncHeader()) {
            menu.add(0, 1, 0, R.string.synchronization)
                    .setIcon(R.drawable.ic_backup_white)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {

        // Id 1 is the sync item, which is only added when an adapter exists.
        if (adapter != null && item.getItemId() == 1) {
            controller.uploadCustomWaypoints();
            return true;
        }
        return false;
    }


    @Override
    protected void bindViews(ViewGroup root) {
        recyclerView = root.findViewById(R.id.list);

        controller = profileController.getController();
        // Registered before the list is shown so that changes made through the adapter's callback
        // come back to refreshWaypoints.
        controller.setRefreshCallback(refreshCallback);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        showWaypoints();
    }

}
