/*
 * Shows the opened route's downloads, a last-sync line and a progress row that also opens the
 * all-downloads screen. bindViews builds a fresh DownloadsController and adapter, then initialize
 * either requests storage permission or refreshes the view and queues a requested item.
 * refreshView re-subscribes to the ongoing-download count, updates the sync text and reloads
 * storage volumes so the storage menu is rebuilt. Opening the all-downloads screen hands it this
 * fragment's controller.
 */
package app.download.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrerix.R;

import app.account.DataManager;
import app.databinding.DownloadsBinding;
import app.di.AppContainer;
import app.download.Download;
import base.MainControllerFragment;
import app.util.UnitFormatter;

/**
 * Shows the Download list
 */
public class DownloadsFragment extends MainControllerFragment implements DownloadsScreen {
    private DownloadsController controller;
    private DownloadsAdapter adapter;
    private LinearLayoutManager layoutManager;

    private DownloadsBinding binding;

    private LiveData<Boolean> anyOngoing;

    public static DownloadsFragment newInstance() {
        return new DownloadsFragment();
    }

    public static DownloadsFragment newInstanceForItem(Download dlitem) {
        DownloadsFragment f = new DownloadsFragment();
        // A null download leaves the fragment without arguments; the stored index is read back by
        // openRequestedItem, where 0 means nothing requested.
        if (dlitem != null) {
            Bundle b = new Bundle();
            b.putInt("downloadItemType", dlitem.getTypeIndex());
            f.setArguments(b);
        }
        return f;
    }

    public DownloadsFragment() {
        setLayoutResource(R.layout.fragment_downloads);
    }

    public void updateItem(Download download) {
        // Called from the controller's event handlers; the adapter exists only after bindViews.
        adapter.notifyDownloadChanged(download);
    }

    @Override
    protected void setupToolbar() {
        setTitle(R.string.download_manager);
        getToolbarController().setBackButtonVisible(true);
        getToolbarController().configure(true, false, false);
        getDrawerController().setEnabled(false);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DownloadsBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        DownloadsMenus.inflateStorageMenu(controller, getHostActivity(), menu);
        MenuItem deleteAll = menu.findItem(R.id.delete_all_downloads);
        // Delete-all is hidden here; only the all-downloads screen shows it.
        deleteAll.setVisible(false);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return DownloadsMenus.onStorageMenuItem(controller, item);
    }

    @Override
    protected void bindViews(ViewGroup container) {
        // Controller
        controller = new DownloadsController(this, mainController);

        // Views
        layoutManager = new LinearLayoutManager(getHostActivity());
        binding.recyclerView.setLayoutManager(layoutManager);
        // The controller is created above with this fragment's view, so anything that uses
        // controller must run after bindViews.
        adapter = new DownloadsAdapter(controller);
        adapter.setItems(controller.buildSelectedItems());
        // The adapter must be attached before controller.initialize, which can call refreshView
        // and openRequestedItem.
        binding.recyclerView.setAdapter(adapter);
        // The whole row opens the all-downloads screen, and it is visible only while the ongoing
        // count is above zero.
        binding.showAllLayout.setOnClickListener(this::onOpenClick);

        // ask for permission if not granted yet
        controller.initialize();

        binding.checkForUpdateButton.setOnClickListener(this::onStopAllClick);
        binding.reloadButton.setOnClickListener(this::onStopAllMenuClick);
    }

    @Override
    public void refreshList() {
        adapter.setItems(controller.buildSelectedItems());
        // setItems does not notify by itself, so this full notify is what redraws the rows.
        adapter.notifyDataSetChanged();

        // ensure that states are correct
        refreshView();
    }

    public void showAllDownloads() {
        AllDownloadsFragment fmt = AllDownloadsFragment.newInstance();
        // Setting the new screen on the shared controller makes events update both lists and sends
        // dialogs and messages to it; AllDownloadsFragment clears it again in onDestroyView.
        controller.setAllDownloadsFragment(fmt);
        fmt.setController(controller);
        getNavigator().push(fmt);
    }

    void refreshView() {
        // main progress
        if (anyOngoing != null) {
            // observeAnyOngoing returns a new LiveData on every call, so the previous one's
            // observers are removed first; otherwise each refresh would add another observer.
            anyOngoing.removeObservers(this);
        }
        anyOngoing = controller.observeAnyOngoing();
        anyOngoing.observe(this, this::setProgressVisible);

        // last refresh time
        Context context = getHostActivity();
        DataManager dm = AppContainer.getInstance().getDataManager();

        // formatRelativeDate turns the last sync time into the text placed in the last_checked
        // string; reloadVolumes below then runs refreshMenu as its callback so the storage submenu
        // is rebuilt.
        binding.checkUpStatusTextView.setText(context.getString(R.string.last_checked, UnitFormatter.formatRelativeDate(context, dm.getLastSyncTime())));

        // menu
        controller.getStorageManager().reloadVolumes(this::refreshMenu);
    }

    private void setProgressVisible(Boolean visible) {
        // The controller only posts true or false, so the unboxing here sees a value.
        if (visible) {
            binding.showAllLayout.setVisibility(View.VISIBLE);
        } else {
            binding.showAllLayout.setVisibility(View.GONE);
        }
    }

    private void refreshMenu() {
        getHostActivity().invalidateOptionsMenu();
    }

    public void onDownloadsChanged() {
        refreshView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean done = controller.handleActivityResult(requestCode, resultCode, data);
        // Only results the storage browser handled refresh the view, which also reloads volumes
        // and the menu.
        if (done) {
            refreshView();
        }
    }

    @Override
    public void onDestroyView() {
        getToolbarController().setBackButtonVisible(false);
        getDrawerController().setEnabled(true);
        if (controller != null) {
            // Unregisters the controller from the event bus only if no all-downloads screen is
            // still attached to it.
            controller.registerEvents();
        }
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The boolean result is ignored; on a grant the controller itself refreshes both screens
        // and queues any requested item.
        controller.handlePermissionResult(requestCode, permissions, grantResults);
    }

    void stopAll() {
        controller.stopAllDownloads();
    }

    void stopAllFromMenu() {
        controller.stopAllFromMenu();
    }

    // Listeners
    private void onOpenClick(View view) {
        controller.openAllDownloads();
    }

    private void onStopAllClick(View view) {
        stopAll();
    }

    private void onStopAllMenuClick(View view) {
        stopAllFromMenu();
    }
}
