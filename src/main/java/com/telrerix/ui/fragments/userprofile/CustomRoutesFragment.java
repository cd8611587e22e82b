/*
 * Lists the user's custom routes from the profile controller in a vertical RecyclerView. bindViews
 * gets the controller, registers a refresh callback and then builds the list. The refresh callback
 * later pushes the controller's current routes into the adapter and rebuilds the toolbar menu.
 * When the list is empty at setup, a message is shown and the screen navigates back, and no
 * adapter is created. Without an adapter, refreshes are ignored and the options menu stays empty.
 */
package com.telrerix.ui.fragments.userprofile;

import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.R;

import app.dialog.DialogUtils;
import app.routes.RouteList;

public class CustomRoutesFragment extends ProfileBaseFragment {

    private TrackListAdapter adapter;
    private RecyclerView recyclerView;
    private UserProfileController controller;
    
    public CustomRoutesFragment() {
        setLayoutResource(R.layout.fragment_recycler_view);
    }

    /**
     * Kept in a field so one Runnable instance is handed to the controller in bindViews.
     */
    private final Runnable refreshListener = () -> refreshAdapter();

    private void refreshAdapter() {
        // The adapter is null when the list was empty during setup, so there is nothing to
        // refresh.
        if (adapter == null) {
            return;
        }
        adapter.setTracks(controller.getCustomRoutes());
        // Rebuilding the menu lets the sync item appear or disappear as the adapter's sync header
        // changes.
        requireActivity().invalidateOptionsMenu();
    }

    private void setupList() {
        RouteList list = controller.getCustomRoutes();
        // An empty list gets a message dialog whose close action returns to the previous screen,
        // instead of an empty list.
        if (list.size() == 0) {
            DialogUtils.showMessage(getContext(), null, getString(R.string.no_user_custom_routes), () -> goBack());
            return;
        }

        adapter = new TrackListAdapter(mainController, controller, list);
        recyclerView.setAdapter(adapter);
    }


    private void goBack() {
        if (getHostActivity() != null) {
            getHostActivity().onBackPressed();
        }
    }

    @Override
    protected void setupToolbar() {
        setTitle(R.string.custom_routes);
        // Shows a back button and locks the drawer while this screen is open.
        getToolbarController().setBackButtonVisible(true);
        getDrawerController().setEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)  {
        // Ids 1 to 3 must match the checks in onMenuItemSelected; the sync item appears only
        // while the adapter has a sync header.
        if (adapter != null) {
            if (adapter.hasSyncHeader()) {
                menu.add(Menu.NONE, 1, 0, R.string.synchronization).setIcon(R.drawable.ic_backup_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            }
            menu.add(Menu.NONE, 2, 0, R.string.create_custom_route).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            menu.add(Menu.NONE, 3, 0, R.string.show_info).setCheckable(true).setChecked(controller.isCustomRoutesInfoShown()).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {

        // With no adapter no menu items were created, so no selection is handled.
        if (adapter == null) {
            return false;
        }

        int id = item.getItemId();

        if (id == 1) {
            controller.uploadCustomerData();
            return true;
        }

        if (id == 2) {
            controller.resetSavedPlace();
            return true;
        }

        // After toggling, the adapter's editable flag follows the new info state, and the menu is
        // rebuilt so the checkmark matches.
        if (id == 3) {
            controller.toggleCustomRoutesInfo();
            adapter.setEditable(controller.isCustomRoutesInfoShown());
            requireActivity().invalidateOptionsMenu();
            return true;
        }

        return false;
    }

    @Override
    protected void bindViews(ViewGroup fragmentView) {

        recyclerView = fragmentView.findViewById(R.id.list);
        // The controller must be fetched and the callback set before setupList, which reads routes
        // from it.
        controller = profileController.getController();
        controller.setRefreshCallback(refreshListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        setupList();
    }


}
