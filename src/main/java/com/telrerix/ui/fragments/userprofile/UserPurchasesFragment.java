/*
 * Shows the guides the user has bought, with a TrailGuidesCommonController for data and a
 * GuideListAdapter for the list. bindViews creates that controller, registers reloadCallback with
 * the profile's UserProfileController and calls refresh. refresh loads the catalog and then runs
 * loadPurchases. The refresh menu item, present once the adapter exists, starts a guide update
 * check through the DataManager. When a status result reports it has finished, progress is hidden
 * and the list reloads the same way.
 */
package com.telrerix.ui.fragments.userprofile;

import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.R;
import com.telrerix.internals.model.GuideList;
import com.telrerix.ui.fragments.store.GuideListAdapter;
import com.telrerix.ui.fragments.store.TrailGuidesCommonController;

import app.account.DataManager;
import app.account.StatusResult;
import app.di.AppContainer;
import app.dialog.DialogUtils;

/**
 * Shows the list of guides the user has purchased
 */
public class UserPurchasesFragment extends ProfileBaseFragment {
    private UserProfileController controller;
    private RecyclerView list;
    private TrailGuidesCommonController purchases;
    private LinearLayoutManager layoutManager;
    /**
     * Null until the first non-empty load. The menu methods check it to decide whether the refresh
     * item exists and is handled.
     */
    private GuideListAdapter adapter;

    public UserPurchasesFragment() {
        setLayoutResource(R.layout.fragment_recycler_view);
    }

    /**
     * Registered with the profile controller so its refreshes reload the purchase list.
     */
    private Runnable reloadCallback = this::reload;

    /**
     * Start listening to the sync status updates
     */
    void observeSync() {
        DataManager guideManager = AppContainer.getInstance().getDataManager();
        showProgress();
        // showProgress comes first so the progress indicator covers the whole check, and
        // onSyncResult hides it. The fragment is the lifecycle owner of the observer.
        guideManager.getGuideLoader().startCheckForUpdate().observe(this, this::onSyncResult);
    }

    private void onSyncResult(StatusResult result) {
        // Results that are not finished are ignored. Only a finished one hides progress and
        // reloads.
        if (result.isFinished()) {
            hideProgress();
            // Refresh
            reload();
        }
    }

    @Override
    protected void setupToolbar() {
        setTitle(R.string.my_purchases);
        getToolbarController().setBackButtonVisible(true);
        getDrawerController().setEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (adapter != null) {
            // Id 1 must match the check in onMenuItemSelected. The item appears only once the adapter
            // exists, which is why loadPurchases() invalidates the menu after creating it.
            MenuItem item = menu.add(0, 1, 0, R.string.refresh);
            item.setIcon(R.drawable.ic_refresh_white);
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
            observeSync();
            return true;
        }
        return false;
    }

    /**
     * Show the list of purchased guides
     */
    private void loadPurchases() {
        GuideList guides;
        guides = purchases.getGuideSelection();

        // With nothing purchased, a message is shown and the screen goes back when it is
        // dismissed. No adapter is created.
        if (guides.size() == 0) {
            DialogUtils.showMessage(getContext(), null, getString(R.string.no_user_purchases), this::goBack);
            return;
        }

        // The adapter and divider are created only once, so later reloads only swap data and do
        // not stack divider decorations.
        if (adapter == null) {
            adapter = new GuideListAdapter(getContext(), purchases);

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                    DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_line));
            list.addItemDecoration(dividerItemDecoration);
            list.setAdapter(adapter);
            requireActivity().invalidateOptionsMenu();
        }
        // These adapter settings are applied again on every load, before the new guides are set.
        adapter.setExpandable(true);
        adapter.setSubGuidesProvider(purchases.getCatalog());
        adapter.setGuides(guides);
    }


    /**
     * Load the catalog, then show the purchases
     */
    private void refresh() {
        // loadPurchases runs as the callback once the catalog has loaded, so the selection it
        // reads reflects that load.
        purchases.loadCatalog(true, this::loadPurchases);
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
        purchases = new TrailGuidesCommonController(mainController, this);

        controller = profileController.getController();
        // profileController must be set by the host before this fragment binds.
        controller.setRefreshCallback(reloadCallback);

        layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        refresh();
    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    /**
     * A public entry point that does the same catalog reload as bindViews.
     */
    public void reload() {
        refresh();
    }
}
