/*
 * Shows the downloads of every route that has pending items, plus the opened route, using a
 * controller handed over by DownloadsFragment through setController. While this fragment is set on
 * the controller, the controller's event handlers call refreshList and updateItem here, and
 * dialogs and messages are routed to this screen. The options menu offers delete-all only while
 * the full list is non-empty. onDestroyView detaches the fragment so the controller falls back to
 * the single-route screen.
 */
package app.download.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrerix.R;

import app.databinding.DownloadsAllBinding;
import app.download.Download;
import base.BaseFragment;

/**
 * Lists every route that has downloads, plus the active route. setController must be called before
 * the view is created, because bindViews and onCreateOptionsMenu use it.
 */
public class AllDownloadsFragment extends BaseFragment implements DownloadsScreen {

    private DownloadsController controller;
    private DownloadsAdapter adapter;
    private LinearLayoutManager layoutManager;

    private DownloadsAllBinding binding;

    public static AllDownloadsFragment newInstance() {
        return new AllDownloadsFragment();
    }

    public AllDownloadsFragment() {
        setLayoutResource(R.layout.fragment_downloads_all);
    }

    @Override
    protected void setupToolbar() {
        setTitle(R.string.all_downloads);
        getToolbarController().setBackButtonVisible(true);
        getToolbarController().configure(true, false, false);
        getDrawerController().setEnabled(false);

        // Option menu
        getHostActivity().invalidateOptionsMenu();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DownloadsAllBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        DownloadsMenus.inflateStorageMenu(controller, getHostActivity(), menu);
        MenuItem deleteAll = menu.findItem(R.id.delete_all_downloads);
        // hasDownloads rebuilds the whole item list each time the menu is created, so delete-all
        // appears only while at least one route qualifies for this screen.
        deleteAll.setVisible(controller.hasDownloads());
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.delete_all_downloads: {
                controller.confirmDeleteAll();
                return true;
            }

            default:
                return false;
        }
    }

    @Override
    protected void bindViews(ViewGroup container) {
        // Views
        layoutManager = new LinearLayoutManager(getHostActivity());
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new DownloadsAdapter(controller);
        // Requires setController to have run first; buildAllItems returns headings and downloads
        // already in display order.
        adapter.setItems(controller.buildAllItems());
        binding.recyclerView.setAdapter(adapter);
    }

    void refreshMenu() {
        getHostActivity().invalidateOptionsMenu();
    }

    public void setController(DownloadsController controller) {
        this.controller = controller;
    }

    public void updateItem(Download download) {
        // Sends a payload-only change for the matching row so just its progress views refresh; a
        // download not in the current list is ignored.
        adapter.notifyDownloadChanged(download);
    }

    /**
     * Called from the controller's refresh events and after a successful storage switch; setItems
     * only swaps the list, so the full notify below is what redraws the rows.
     */
    @Override
    public void refreshList() {
        // rebuild the collection
        adapter.setItems(controller.buildAllItems());

        // ensure that states are correct
        adapter.notifyDataSetChanged();

        // update menu
        refreshMenu();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean done = controller.handleActivityResult(requestCode, resultCode, data);
        // Only a result the storage browser handled can change the volumes, so the menu is rebuilt
        // just then.
        if (done) {
            refreshMenu();
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference makes currentHost, getHostActivity and event updates fall back to
        // DownloadsFragment, and lets registerEvents unregister the controller later.
        controller.setAllDownloadsFragment(null);
        getToolbarController().setBackButtonVisible(false);
        getDrawerController().setEnabled(true);
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        controller.handlePermissionResult(requestCode, permissions, grantResults);
    }
}
