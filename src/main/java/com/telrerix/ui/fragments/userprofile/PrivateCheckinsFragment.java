/*
 * Shows the signed-in user's checkins and offers an upload action when some are unsynced.
 * bindViews takes the UserProfileController from the inherited profileController, which must
 * already be set, installs loadCheckins as its refresh callback and starts the first load. Every
 * later refresh from the controller reloads through that same path. Each non-empty result creates
 * the adapter once or refills it, then rebuilds the options menu so the sync item follows the
 * adapter's state.
 */
package com.telrerix.ui.fragments.userprofile;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DialogUtils;

import app.social.CheckinList;

import com.telrerix.R;

public class PrivateCheckinsFragment extends ProfileBaseFragment {
    private UserProfileController userProfileController;
    private CheckinListAdapter checkinAdapter;
    private RecyclerView checkinList;
    /**
     * Handed to the controller so that its delete, save, sync and event handlers re-run
     * loadCheckins on this screen.
     */
    private Runnable reloadCallback = this::loadCheckins;
    private RecyclerView.LayoutManager layoutManager;

    public PrivateCheckinsFragment() {
        setLayoutResource(R.layout.fragment_private_checkins);
    }

    @Override
    protected void setupToolbar() {
        setTitle(R.string.my_checkins);
        getToolbarController().setBackButtonVisible(true);
        getDrawerController().setEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        // There is no sync item before the first non-empty load, because the adapter is created
        // only when checkins arrive.
        if (checkinAdapter != null) {
            if (checkinAdapter.hasUnsyncedItems()) {
                // Item id 1 is the id that onMenuItemSelected maps to uploadCheckins.
                menu.add(Menu.NONE, 1, Menu.NONE, R.string.synchronization)
                        .setIcon(R.drawable.ic_backup_white)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
        return true;
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem item) {
        if (checkinAdapter != null) {
            switch (item.getItemId()) {
                case 1:
                    userProfileController.uploadCheckins();
                    return true;
            }
        }
        return false;
    }

    @Override
    protected void bindViews(ViewGroup fragmentView) {
        checkinList = fragmentView.findViewById(R.id.list);
        fragmentView.findViewById(R.id.showOnMapItem).setOnClickListener(this::onShowOnMapClick);
        userProfileController = profileController.getController();
        userProfileController.setRefreshCallback(reloadCallback);

        layoutManager = new LinearLayoutManager(getContext());
        checkinList.setLayoutManager(layoutManager);

        loadCheckins();
    }

    private void onShowOnMapClick(View view) {
        showCheckinsOnMap();
    }

    void showCheckinsOnMap() {
        userProfileController.showMyCheckins();
    }

    public void loadCheckins() {
        showProgress();
        LiveData<CheckinList> checkinLiveData = userProfileController.getCheckinsLiveData();
        // Bound to the view lifecycle, so results stop arriving once the view is destroyed.
        checkinLiveData.observe(getViewLifecycleOwner(),
                loadedCheckins -> onCheckinsLoaded(loadedCheckins));
    }

    private void onCheckinsLoaded(CheckinList loadedCheckins) {
        hideProgress();
        // A null or empty result shows a message whose action navigates back, and it leaves any
        // existing adapter and menu unchanged.
        if (loadedCheckins == null || loadedCheckins.size() == 0) {
            DialogUtils.showMessage(getContext(), null, getString(R.string.no_user_checkins), this::onEmptyActionClick);
        } else {
            if (checkinAdapter == null) {
                com.telrerix.ui.fragments.social.SocialActions social =
                        new com.telrerix.ui.fragments.social.SocialActions(this);
                checkinAdapter = new CheckinListAdapter(userProfileController, social,
                        loadedCheckins, reloadCallback);
                checkinList.setAdapter(checkinAdapter);
            } else {
                checkinAdapter.setCheckins(loadedCheckins);
            }
            // Rebuilds the menu so onCreateOptionsMenu checks hasUnsyncedItems again against the
            // new data.
            requireActivity().invalidateOptionsMenu();
        }
    }

    private void onEmptyActionClick() {
        getNavigator().goBack();
    }
}
