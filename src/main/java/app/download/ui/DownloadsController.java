/*
 * Coordinates the download screens with the download manager, storage browser, data manager and
 * event bus taken from AppContainer. DownloadsFragment creates it in bindViews and may share it
 * with an AllDownloadsFragment; while that screen is set, dialogs, messages and the host activity
 * come from it, and refreshes and item updates go to both screens. Storage switching runs as a
 * chain: confirmation, permission check, cancelAll, write-access check, startDownload, then
 * onSwitchResult, with pendingItem keeping the target so activity and permission results can
 * resume it. Long operations show a wait dialog that their LiveData callbacks dismiss.
 */
package app.download.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telrerix.R;
import com.telrerix.internals.model.TrailGuideRoute;

import app.account.DataManager;
import app.core.DelayedDispatcher;
import app.di.AppContainer;
import app.dialog.DialogUtils;
import app.download.Download;
import app.download.DownloadGroup;
import app.download.DownloadManager;
import events.DownloadCompletedEvent;
import events.DownloadFailedEvent;
import events.DownloadRemovedEvent;
import events.DownloadsRefreshEvent;
import app.storage.StorageBrowser;
import app.storage.StorageInfo;
import app.trail.NavigationManager;
import app.ui.base.Messenger;
import app.ui.main.MainController;
import app.ui.main.WaitDialogFragment;
import app.util.NetworkUtils;

import logging.AppLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class DownloadsController {

    private Context context;
    private MainController callbacks;

    // fragments
    private DownloadsFragment fragment;
    private AllDownloadsFragment allDownloadsFragment; // may be null

    // current storage request
    private StorageInfo pendingItem;

    // progress dialog
    private WaitDialogFragment progressDialog;

    // app state
    private DataManager appState;
    private DownloadManager downloadRepository;
    private StorageBrowser storageManager;
    private DelayedDispatcher eventBus;

    // Constructor
    DownloadsController(DownloadsFragment fragment, MainController callbacks) {
        this.fragment = fragment;
        this.callbacks = callbacks;

        context = fragment.getContext();
        appState = AppContainer.getInstance().getDataManager();
        downloadRepository = AppContainer.getInstance().getDownloadManager();
        storageManager = AppContainer.getInstance().getStorageBrowser();
        eventBus = AppContainer.getInstance().getEventBus();
        // Each new controller registers itself here; registerEvents is the matching unregister.
        eventBus.register(this);

        // start sync if needed
        if (appState.needsSync()) {
            callbacks.checkForUpdates();
        }
    }

    void setAllDownloadsFragment(AllDownloadsFragment allDownloadsFragment) {
        this.allDownloadsFragment = allDownloadsFragment;
    }

    void requestPermission(Fragment fragment) {
        storageManager.requestPermission(fragment);
    }

    boolean isPermissionGranted() {
        return storageManager.hasPermission();
    }

    public StorageBrowser getStorageManager() {
        return storageManager;
    }

    void registerEvents() {
        // stop listening only when no all downloads fragment uses this controller
        if (allDownloadsFragment == null) {
            // Called from DownloadsFragment.onDestroyView; while an AllDownloadsFragment is set
            // the controller stays registered for it, and that fragment's onDestroyView clears the
            // reference.
            if (eventBus.isRegistered(this)) {
                eventBus.unregister(this);
            }
        }
    }

    public boolean isDownloading() {
        return downloadRepository.isWifiOnly();
    }

    void openAllDownloads() {
        fragment.showAllDownloads();
    }

    void stopAllDownloads() {
        // check first if there is an ongoing file
        if (downloadRepository.hasActiveDownloads()) {
            // While any download is active only a message is shown; otherwise a sync is started
            // through the main controller.
            DialogUtils.showMessage(context, 0, R.string.stop_all_ongoing_downloads);
        } else {
            // start sync
            callbacks.checkForUpdates();
        }
    }

    void stopAllFromMenu() {
        // check first if there is an ongoing file
        if (downloadRepository.hasActiveDownloads()) {
            // Same guard as stopAllDownloads, but otherwise asks the main controller to load items
            // when online.
            DialogUtils.showMessage(context, 0, R.string.stop_all_ongoing_downloads);
        } else {
            callbacks.loadItemsIfOnline();
        }
    }

    public void openRequestedItem() {
        // determine if there is a requested item
        Bundle args = fragment.getArguments();
        if (args != null) {
            // Key and value are written by DownloadsFragment.newInstanceForItem from getTypeIndex;
            // 0 means nothing was requested, and an id not found in the current route's store is
            // ignored.
            int dlitemtype = args.getInt("downloadItemType", 0);
            NavigationManager navigationManager = AppContainer.getInstance().getNavigationManager();
            if (dlitemtype != 0) {
                Download dl = navigationManager.getCurrentRoute().getWaypointStore().findItemById(dlitemtype);
                if (dl != null) {
                    downloadRepository.queueItem(dl);
                }
            }
        }
    }

    void confirmSwitchStorage(final StorageInfo newinfo) {
        // first check wifi only
        if (newinfo.internal && downloadRepository.isWifiOnly()) {
            // An internal volume while wifi-only is set returns without showing any dialog.
            return;
        }

        DialogUtils.showConfirmDialog(context, null,
                context.getString(R.string.switch_storage_confirm),
                context.getString(R.string.continue_switching),
                (boolean confirmed) -> onSwitchConfirmed(newinfo, confirmed));
    }

    void confirmDeleteAll() {
        DialogUtils.showConfirmDialog(context, null,
                context.getString(R.string.delete_all_downloads_confirmation),
                context.getString(R.string.delete), (boolean confirmed) -> onDeleteAllConfirmed(confirmed));
    }

    void onItemAction(final Download dl, boolean deleting) {
        // Deleting asks for confirmation unless status is 0. Otherwise status 4 pauses even
        // offline, and every other status needs a connection, showing only a message without one.
        // Online, statuses 0 and 3 start, 1 starts when an update exists and otherwise asks to
        // delete, 2 pauses, and any other value does nothing.
        if (deleting) {
            if (dl.getStatus() != 0) {
                confirmDelete(dl);
            }
        } else {
            if (dl.getStatus() == 4) {
                downloadRepository.pauseItem(dl);
            } else if (NetworkUtils.isConnected(AppContainer.getInstance().getContext())) {
                if (dl.getStatus() == 0) {
                    startOrWait(dl);
                } else if (dl.getStatus() == 1) {
                    if (dl.hasUpdate()) {
                        startOrWait(dl);
                    } else {
                        confirmDelete(dl);
                    }
                } else if (dl.getStatus() == 2) {
                    downloadRepository.pauseItem(dl);
                } else if (dl.getStatus() == 3) {
                    startOrWait(dl);
                }
            } else {
                showMessage(R.string.no_intent_message);
            }
        }
    }

    void initialize() {
        // storage permission is needed first
        if (!isPermissionGranted()) {
            requestPermission(fragment);
        } else {
            fragment.onDownloadsChanged();
            openRequestedItem();
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean done = storageManager.handleActivityResult(requestCode, resultCode, data);
        // The storage browser decides whether the result belongs to it; if so the stored
        // pendingItem is resumed, which checks write access again.
        if (done) {
            // attempt to resume
            resumeDownload(pendingItem);
            return true;
        }

        return false;
    }

    public boolean handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean done = storageManager.isPermissionGranted(requestCode, grantResults);
        if (done) {
            // After a grant the manager is reset first, then any pending switch resumes, both
            // screens refresh and a requested item is queued.
            downloadRepository.reset();
            // attempt to resume
            if (pendingItem != null) {
                resumeDownload(pendingItem);
            }
            // refresh
            refreshAll();
            openRequestedItem();
            return true;
        }

        return false;
    }

    /**
     * Returns a new LiveData on each call. Its value is true while the ongoing count is above
     * zero, and the count is observed while the returned LiveData is.
     */
    public LiveData<Boolean> observeAnyOngoing() {
        MediatorLiveData<Boolean> hasItems = new MediatorLiveData<>();
        // postValue delivers the value to observers on the main thread even when the count arrives
        // from another thread.
        hasItems.addSource(downloadRepository.getPendingCount(), (Integer c) -> {
            postHasItems(hasItems, c);
        });
        return hasItems;
    }

    /**
     * Requests confirmation, then deletes if confirmed.
     */
    private void confirmDelete(final Download download) {
        Context context = fragment.getContext();
        DialogUtils.showConfirmDialog(context, null,
                context.getString(R.string.are_you_sure_you_want_to_delete),
                context.getString(R.string.delete), (boolean confirmed) -> deleteDownload(download, confirmed));
    }

    private void showMessage(@StringRes int messageId) {
        Messenger messager = currentHost().getMessenger();
        messager.show(context, messageId);
    }

    /**
     * Shows a progress dialog from the main Activity.
     */
    private void showWaitDialog() {
        // Each of the three callers, deleteDownload, resumeDownload and onDeleteAllConfirmed,
        // dismisses it from its LiveData callback through dismissProgress.
        progressDialog = new WaitDialogFragment();
        FragmentManager fm = getHostActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        progressDialog.show(ft, WaitDialogFragment.class.getName());
        ft.addToBackStack(WaitDialogFragment.class.getName());
    }

    private void startOrWait(Download download) {
        // a download is not started while a sync is running
        if (AppContainer.getInstance().getDataManager().getGuideLoader().isLoading()) {
            // While a guide load is running the user is told to wait and the item is not queued.
            DialogUtils.showMessage(context, null, context.getString(R.string.start_download_wait_message));
        } else {
            downloadRepository.queueItem(download);
        }
    }

    // Deletes the download if confirmed, showing a wait dialog until done
    private void deleteDownload(final Download download, boolean confirmed) {
        if (confirmed) {
            showWaitDialog();
            // Observed with the current host's lifecycle, so the callback and its dismiss are
            // dropped if that screen is destroyed before the cancel finishes.
            downloadRepository.cancelItem(download).observe(currentHost(), this::onDeleteDone);
        }
    }

    // Switches downloads to the given storage once it is accessible
    private void resumeDownload(StorageInfo newinfo) {
        boolean valid = storageManager.canWrite(newinfo);
        // Without write access the browser asks for it through the single-route fragment; the
        // resulting activity result comes back here via handleActivityResult and pendingItem.
        if (!valid) {
            storageManager.requestWriteAccess(newinfo, fragment);
            return;
        }

        if (newinfo.internal && downloadRepository.isWifiOnly()) {
            return;
        }

        showWaitDialog();
        // Observed with the single-route fragment's lifecycle even when the all-downloads screen
        // is in front.
        downloadRepository.startDownload(newinfo).observe(fragment, (Boolean aBoolean) -> {
            onSwitchResult(newinfo, aBoolean);
        });
    }

    private void refreshAll() {
        // Both screens share this controller, so both lists are rebuilt.
        if (allDownloadsFragment != null) {
            allDownloadsFragment.refreshList();
        }
        fragment.refreshList();
    }

    private void updateItem(Download download) {
        if (allDownloadsFragment != null) {
            allDownloadsFragment.updateItem(download);
        }
        fragment.updateItem(download);
    }

    private DownloadsScreen currentHost() {
        return allDownloadsFragment != null ? allDownloadsFragment : fragment;
    }

    private FragmentActivity getHostActivity() {
        return allDownloadsFragment != null ? allDownloadsFragment.getHostActivity() : fragment.getHostActivity();
    }

    /**
     * Produces one section, the route heading first and then all its downloads; a route with 3
     * downloads gives a list of 4 with the route at index 0.
     */
    private List<Object> buildItems(TrailGuideRoute pack) {
        DownloadGroup downloads = pack.getWaypointStore();
        List<Object> items = new ArrayList<>(downloads.size() + 1);
        items.add(pack);
        items.addAll(downloads.getAllItems());
        return items;
    }

    List<Object> buildAllItems() {
        List<Object> items = new ArrayList<>();
        for (TrailGuideRoute item : appState.getGuideListSnapshot()) {
            // only routes with downloads and the active route
            if (item.getWaypointStore().hasAnyPending()
                    || (appState.getOpenedGuide() != null && item.equals(appState.getOpenedGuide().getTrackFile()))) {
                // Each qualifying route adds its full section, so the opened route appears even
                // with nothing pending.
                items.addAll(buildItems(item));
            }
        }
        return items;
    }

    List<Object> buildSelectedItems() {
        // Returns an empty list when downloads are disabled or no guide is open, leaving the
        // single-route screen without rows.
        if (downloadRepository.isEnabled() && appState.getOpenedGuide() != null) {
            return buildItems(appState.getOpenedGuide().getTrackFile());
        }
        return new ArrayList<>(0);
    }

    boolean hasDownloads() {
        return hasItems();
    }

    /**
     * Builds the full all-routes list only to test for emptiness, so its cost grows with every
     * route and download.
     */
    private boolean hasItems() {
        return buildAllItems().size() > 0;
    }

    private void dismissProgress() {
        FragmentActivity activity = getHostActivity();
        // popBackStack removes whatever entry is on top of the host's back stack, which is
        // expected to be the wait dialog.
        activity.getSupportFragmentManager().popBackStack();
        progressDialog = null;
    }

    private static void postHasItems(MediatorLiveData<Boolean> hasItems, Integer c) {
        // Any count above zero, for example 2, posts true; a count of 0 posts false.
        hasItems.postValue(c > 0);
    }

    private void resumeAfterWait(StorageInfo newinfo, Void t) {
        resumeDownload(newinfo);
    }

    private void onSwitchConfirmed(final StorageInfo newinfo, boolean confirmed) {
        if (confirmed) {
            // the permission is needed before switching
            if (!storageManager.hasPermission()) {
                storageManager.requestPermission((Fragment) currentHost());
                return;
            }

            // Stored before cancelling so handleActivityResult and handlePermissionResult can
            // resume the same volume if write access or permission must be requested.
            pendingItem = newinfo;
            // All downloads are cancelled first; once cancelAll's LiveData emits, resumeDownload
            // switches to the new volume.
            downloadRepository.cancelAll().observe(currentHost(), (Void t) -> {
                resumeAfterWait(newinfo, t);
            });
        }
    }

    private void onDeleteAllConfirmed(boolean confirmed) {
        if (confirmed) {
            showWaitDialog();
            downloadRepository.cancelAndDeleteAll().observe(currentHost(), this::onProgressDone);
        }
    }

    private void onSwitchResult(StorageInfo newinfo, Boolean result) {
        dismissProgress();
        // A null result only dismisses the dialog; false asks for write access again and true
        // refreshes the visible screen.
        if (result != null) {
            if (result == false) {
                storageManager.requestWriteAccess(newinfo, fragment);
            } else {
                currentHost().refreshList();
            }
        }
    }

    private void onProgressDone(Void t) {
        dismissProgress();
    }

    private void onDeleteDone(Void aVoid) {
        dismissProgress();
    }

    /**
     * The MAIN thread mode asks for delivery on the main thread, so the screens can be updated
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadsRefreshEvent event) {
        refreshAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadCompletedEvent event) {
        // Exceptions from the item update or view refresh are logged, not rethrown, so a
        // completion event does not crash the handler.
        try {
            updateItem(event.getDownload());
            fragment.refreshView();
        } catch (Exception e) {
            AppLog.printException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadRemovedEvent event) {
        updateItem(event.getDownload());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadFailedEvent event) {
        updateItem(event.getDownload());
        // Silent failures only update the row; others also show the event's message on the current
        // host.
        if (!event.isSilent()) {
            showMessage(event.getMessageId());
        }
    }
}
