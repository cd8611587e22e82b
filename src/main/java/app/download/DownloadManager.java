/*
 * Coordinates downloads of guide photo archives and map archives. It builds each guide's
 * DownloadGroup from guide metadata, merges it with rows saved in the database, checks those rows
 * against files on disk, and runs one DownloadTask per item. Running tasks live in activeItems and
 * tasks parked after a size mismatch live in completedItems; both are guarded by this object's
 * monitor. Tasks report back through the Listener callbacks, which post events and drop finished
 * tasks from activeItems. Bulk operations do their disk work on the disk IO executor and hand a
 * MediatorLiveData back to the caller, which gets a value when that work ends.
 */
package app.download;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.StringRes;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.telrerix.R;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.MapInfo;
import com.telrerix.internals.model.TrailGuideRoute;

import app.account.DataManager;
import app.account.StatusResult;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.dao.DownloadDao;
import app.di.AppContainer;
import app.storage.StorageBrowser;
import app.storage.StorageFile;
import app.storage.StorageInfo;
import app.trail.MapTypeValidator;
import app.trail.NavigationManager;
import app.util.ThreadUtils;

import app.files.FileStore;

import app.core.DelayedDispatcher;

import events.DownloadCompletedEvent;
import events.DownloadFailedEvent;
import events.DownloadRemovedEvent;
import events.DownloadsRefreshEvent;

import app.index.PathDataIndex;

import logging.AppLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DownloadManager implements DownloadTask.Listener {
    /**
     * Tasks that are queued or running; read and changed only while holding this object's monitor.
     */
    private final List<DownloadTask> activeItems = new LinkedList<>();
    /**
     * Tasks that ended with an invalid-size abort on their first try; they wait here until the
     * guide update check decides whether to restart them.
     */
    private final List<DownloadTask> completedItems = new LinkedList<>();

    private RoutesDataStorage settings;
    private AppDatabaseManager guideStore;
    private FileStore downloadFactory;
    private StorageBrowser installChecker;
    private Context context;

    private DelayedDispatcher eventBus;
    private AppExecutors executors;

    public DownloadManager(Context context
            , RoutesDataStorage settings
            , StorageBrowser installChecker
            , FileStore downloadFactory
            , AppDatabaseManager guideStore
            , AppExecutors executors
            , DelayedDispatcher eventBus) {
        this.context = context;
        this.settings = settings;
        this.guideStore = guideStore;
        this.downloadFactory = downloadFactory;
        this.installChecker = installChecker;
        this.executors = executors;
        this.eventBus = eventBus;
    }

    /**
     * Does nothing when no external root is set, so guide data is not processed before a storage
     * location exists.
     */
    private synchronized void processAll(PathDataIndex guides, boolean forceUpdate) {
        if (!settings.hasExternalRoot()) {
            return;
        }

        for (TrailGuideRoute guide : guides) {
            processItem(guide, forceUpdate);
        }
    }

    /**
     * Fills the guide's group from its metadata and then syncs each item with its saved row.
     * Without forceUpdate an already filled group is left as it is, so repeated change
     * notifications cost little.
     */
    private void processItem(TrailGuideRoute guideData, boolean forceUpdate) {
        if (!settings.hasExternalRoot()) {
            return;
        }

        if (guideData == null) {
            return;
        }

        DownloadGroup downloadStore = guideData.getWaypointStore();

        if (!downloadStore.isEmpty()) {
            if (!forceUpdate) {
                return;
            }
            // A forced pass rebuilds the group from scratch, so items that are no longer in the
            // guide don't linger.
            downloadStore.clear();
        }

        Guide guide = guideData.getRoute();

        Download item = new Download(guide, "Waypoint photos"
                , guide.getPhotoFileSize()
                , isWifiOnly());
        downloadStore.setMainItem(item);

        if (guide.getMapSources() != null) {
            for (MapInfo mapInfo : guide.getMapSources()) {
                downloadStore.addExtra(new Download(guide, mapInfo.name, mapInfo.byteSize, isWifiOnly()));
            }
        }

        // Database rows are split by storage type: 1 when isWifiOnly() is true, 0 otherwise.
        // prepareDownload and getPendingCount use the same rule.
        int storageType = 0;

        if (isWifiOnly()) {
            storageType = 1;
        }

        DownloadDao downloadDao = guideStore.getStatsDao();

        List<Download> storedDownloads = downloadDao.getActiveDownloads(guideData.getGuideId(), storageType);

        // getAllItems drops a zero-size photo item, so that item is never matched or reconciled;
        // items without a saved row keep their fresh default state.
        for (Download download : downloadStore.getAllItems()) {
            if (download == null) {
                continue;
            }

            // if there's a match, then reconcile, sync
            Download storedDownload = findItemByName(download.getDataType(), storedDownloads);

            if (storedDownload != null) {
                // guide was updated
                if ((storedDownload.isFailed() || storedDownload.isDownloading())
                        && (storedDownload.getSize() != download.getSize())) {
                    // A failed or running row whose size differs from the guide's size means the
                    // guide file changed, so progress resets to 0 and the download starts over
                    // instead of continuing an old partial file.
                    storedDownload.setDownloadedSize(0L);
                    storedDownload.setSize(download.getSize());
                    storedDownload.setUpdateSize(download.getUpdateSize());

                    downloadDao.update(storedDownload);
                }

                // The live item takes over the saved state; it may then be resumed and is checked
                // against the files on disk.
                download.copyFrom(storedDownload);

                if (needsUpdate(download)) {
                    queueItem(download);
                }

                String guideId = download.getGuide().getGuideId();

                if (download.isPhotos()) {
                    reconcileItem(download
                            , settings.photosArchive(guideId)
                            , settings.photosDownloadTemp(guideId));
                } else {
                    reconcileItem(download
                            , settings.mapArchive(guideId, storedDownload.getDataType())
                            , settings.downloadTempFile(guideId, storedDownload.getDataType()));
                }
            }
        }
    }

    /**
     * Blocks the calling thread while it waits, so it is only run on the disk IO executor.
     */
    private void waitAndPost(MediatorLiveData data) {
        waitForQueueEmpty();
        data.postValue(null);
    }

    /**
     * Takes only the first value from the source and then detaches it, so later database changes
     * don't alter the result.
     */
    private static void forwardResult(MediatorLiveData data, LiveData sourceData, Integer count) {
        data.removeSource(sourceData);
        data.setValue(count);
    }

    /**
     * Only groups with at least one non-idle item are touched, and in those every listed item is
     * deleted, idle ones included.
     */
    private void deleteAllFinished(MediatorLiveData data) {
        ArrayList<TrailGuideRoute> guides = AppContainer.getInstance().getDataManager().getGuideListSnapshot();

        for (TrailGuideRoute guideData : guides) {
            DownloadGroup downloadStore = guideData.getWaypointStore();

            if (!downloadStore.hasAnyPending()) {
                continue;
            }

            for (Download download : downloadStore.getAllItems()) {
                deleteItem(download);
            }
        }

        data.postValue(null);
    }

    private void deleteAllAsync(MediatorLiveData data, Void unused) {
        executors.getDiskIO().execute(() -> {
            deleteAllFinished(data);
        });
    }

    private void deleteItemAsync(Download itemToDelete, MediatorLiveData data) {
        deleteItem(itemToDelete);
        data.postValue(null);
    }

    /**
     * Wipes the download root and this storage type's rows before switching storage. The posted
     * value is the toggle result, and guides are rebuilt only when it is true.
     */
    private void prepareDownload(DownloadDao downloadDao, MediatorLiveData data) {
        // clear files
        settings.getRoot().deleteRecursively();

        int storageType = 0;

        if (isWifiOnly()) {
            storageType = 1;
        }

        // clear database
        downloadDao.deleteByStorage(storageType);

        boolean toggleStorage = settings.toggleStorage();

        if (toggleStorage) {
            processAllGuides();
        }

        data.postValue(toggleStorage);
    }

    private void awaitIdleAsync(MediatorLiveData data) {
        waitForQueueEmpty();
        data.postValue(null);
    }

    /**
     * Runs for every finished task, successful or not: the task leaves activeItems, a
     * DownloadFailedEvent carries the result string, and navigation state is refreshed for the
     * item's type.
     */
    private void removeItem(DownloadTask finishedTask, @StringRes int resultStringId) {
        synchronized (DownloadManager.this) {
            activeItems.remove(finishedTask);
        }

        eventBus.post(new DownloadFailedEvent(finishedTask.getDownload(), resultStringId));

        NavigationManager navigation = AppContainer.getInstance().getNavigationManager();

        Download download = finishedTask.getDownload();

        // A map item with a valid type index updates the current route colour; a photo item
        // belonging to the current route clears the route data sources.
        if (!download.isPhotos() && MapTypeValidator.isValid(download.getTypeIndex())) {
            navigation.setCurrentRouteColor(finishedTask.getDownload().getTypeIndex());
        } else if (download.isPhotos() && navigation.getCurrentRoute() != null
                && download.getGuideId().equals(navigation.getCurrentRoute().getGuideId())) {
            AppContainer.getInstance().getRoutesDataStorage().clearSources();
        }
    }

    /**
     * Synchronized so that a deletion does not interleave with queueing or task lookups on this
     * manager.
     */
    private synchronized void deleteItem(Download itemToDelete) {
        if (itemToDelete.getDataType().equals("Waypoint photos")) {
            settings.importPhotos(itemToDelete.getGuide().getGuideId());
        } else {
            settings.importMap(itemToDelete.getGuide().getGuideId(), itemToDelete.getDataType());
        }

        // update size
        itemToDelete.reset();

        // After reset the size becomes the update size when one is known, so the item shows the
        // new guide's size for its next download.
        if (itemToDelete.getUpdateSize() > 0L) {
            itemToDelete.setSize(itemToDelete.getUpdateSize());
        }

        DownloadDao downloadDao = guideStore.getStatsDao();
        downloadDao.update(itemToDelete);

        removeFromStorage(itemToDelete);

        NavigationManager navigation = AppContainer.getInstance().getNavigationManager();

        if (itemToDelete.isPhotos() && navigation.getActiveTrip() != null
                && navigation.getActiveTrip().getGuideId().equals(itemToDelete.getGuideId())) {
            AppContainer.getInstance().getRoutesDataStorage().clearSources();
        }

        eventBus.post(new DownloadCompletedEvent(itemToDelete));
    }

    /**
     * Only map items with a valid type index set the guide's route colour back to 0; photos and
     * other types are left unchanged.
     */
    private void removeFromStorage(Download itemToDelete) {
        // remove route color
        if (itemToDelete.isPhotos()) {
        } else if (!MapTypeValidator.isValid(itemToDelete.getTypeIndex())) {
        } else {
            AppContainer.getInstance()
                    .getNavigationManager()
                    .setRouteColor(itemToDelete.getGuide(), 0);
        }
    }

    /**
     * Polls every 100 ms. It reads the size under the lock but sleeps outside it, so tasks can
     * remove themselves in the meantime.
     */
    private void waitForQueueEmpty() {
        while (true) {
            int activeCount;

            synchronized (DownloadManager.this) {
                activeCount = activeItems.size();
            }

            if (activeCount > 0) {
                ThreadUtils.sleep(100L);
            } else {
                break;
            }
        }
    }

    /**
     * Resume when no task runs for the item and it was downloading or aborted, e.g. after the app
     * restarted; also retry a failed item whose downloaded size equals its update size.
     */
    private boolean needsUpdate(Download download) {
        return (null == findDownloadFor(download) && (download.isDownloading() || download.isAborted()))
                || (download.isFailed() && download.getDownloadedSize() == download.getUpdateSize());
    }

    /**
     * At most one update check runs at a time: updateLiveData stays non-null while a check is
     * pending and is reset when it finishes.
     */
    @MainThread
    private void checkForUpdateAndRestart() {
        AppLog.debug("DownloadManager","checkForUpdateAndRestart()");

        if (updateLiveData != null) {
            AppLog.debug("DownloadManager","checkForUpdateAndRestart(): already started -> exit");
            return;
        }

        DataManager dataManager = AppContainer.getInstance().getDataManager();

        updateLiveData = dataManager.getGuideLoader().startCheckForUpdate();

        final Observer<StatusResult> observer = new Observer<StatusResult>() {
            @Override
            public void onChanged(StatusResult changed) {
                if (changed.isFinished()) {
                    AppLog.debug("DownloadManager", "checkForUpdateAndRestart(): isFinished()");
                    // The observer was added with observeForever, so it has to remove itself or it
                    // would stay registered.
                    updateLiveData.removeObserver(this);
                    updateLiveData = null;

                    if (changed.isCompleted()) {
                        AppLog.debug("DownloadManager", "checkForUpdateAndRestart(): isFinished(): isSuccessful");

                        // On the disk IO thread, a short pause gives the guide update time to be
                        // applied before the groups are rebuilt.
                        executors.getDiskIO().execute(() -> {
                        // wait for guide update to complete
                        ThreadUtils.sleep(200L);

                        processAllGuides();

                        eventBus.post(new DownloadsRefreshEvent());

                        synchronized (DownloadManager.this) {
                            for (DownloadTask completedTask : completedItems) {
                                // Each parked task gets one restart. Its retry count rises to 1,
                                // so a second invalid-size abort goes straight to removeItem in
                                // onFinished.
                                if (completedTask.getRetryCount() == 0) {
                                    completedTask.incrementRetryCount();

                                    Download newDownloadItem = null;

                                    Download oldDownloadItem = completedTask.getDownload();
                                    TrailGuideRoute newGuide = dataManager.getGuideData(oldDownloadItem.getGuideId());
                                    DownloadGroup downloadItems = newGuide.getWaypointStore();

                                    newDownloadItem = downloadItems.findMatchingItem(oldDownloadItem);

                                    // found the matched download item in the latest trail guide
                                    if (newDownloadItem != null) {
                                        // The same size as before means the guide did not change
                                        // this item and a restart would hit the same mismatch, so
                                        // the task is dropped.
                                        if (newDownloadItem.getSize() == oldDownloadItem.getSize()) {
                                            AppLog.debug("DownloadManager", "checkForUpdateAndRestart(): The same size! newDownloadItem.size()=" + newDownloadItem.getSize());
                                            activeItems.remove(completedTask);
                                        } else {
                                            AppLog.debug("DownloadManager", "checkForUpdateAndRestart(): newDownloadItem=" + newDownloadItem.toString());
                                            // The task takes the item from the refreshed guide and
                                            // is put back into activeItems before it starts.
                                            completedTask.setDownload(newDownloadItem);
                                            synchronized (DownloadManager.this) {
                                                if (!activeItems.contains(completedTask)) {
                                                    activeItems.add(completedTask);
                                                }
                                            }
                                            completedTask.start();
                                        }
                                    } else {
                                        AppLog.debug("DownloadManager", "checkForUpdateAndRestart(): newDownloadItem is null");
                                        activeItems.remove(completedTask);
                                    }
                                }
                            }

                            completedItems.clear();
                        }
                        });
                    } else if (changed.isConnectionError()) {
                        AppLog.debug("DownloadManager","checkForUpdateAndRestart(): isFinished(): isConnectionError");

                        // On a connection error every parked task is marked paused (status 3),
                        // aborted as failed and reported with the no-connection message.
                        synchronized (DownloadManager.this) {
                        for (DownloadTask completedTask : completedItems) {
                            // paused
                            completedTask.getDownload().setStatus(3);

                            completedTask.abortWithStatus(Download.STATUS_FAILED);
                            removeItem(completedTask, R.string.no_intent_message);
                        }

                        completedItems.clear();
                        }
                    }
                }
            }
        };

        updateLiveData.observeForever(observer);
    }

    private LiveData<StatusResult> updateLiveData;

    /**
     * Matches the saved status with what is on disk, namely the finished archive and the partial
     * temp file. The row is written back only when something changed; a null archive skips the
     * check.
     */
    private void reconcileItem(Download download, StorageFile item, StorageFile temp) {
        if (item == null) {
            return;
        }

        boolean needsUpdate = false;

        boolean hasItem = !item.isEmptyDirectory();
        boolean hasTemp = !temp.isEmptyDirectory();

        // Nothing on disk: a complete item goes back to downloadable, and a started one restarts
        // from zero.
        if (!hasItem && !hasTemp) {
            // no files, nothing to clean up
            if (download.isComplete()) {
                // back to downloadable
                download.setStatus(0);
                needsUpdate = true;
            } else if (!download.isNotStarted()) {
                download.setDownloadedSize(0L);
                needsUpdate = true;
            }
        } else if (hasItem) {
            // Archive present: e.g. a not-started item of size 5000 with a 5000-byte archive
            // becomes complete, while a complete item whose archive size differs is reset and the
            // archive deleted.
            if (download.isNotStarted() && download.getSize() == item.getSize()) {
                // not completed, but the archive item and size match -> complete
                download.setStatus(1);
                needsUpdate = true;
            } else if (download.isComplete() && download.getSize() != item.getSize()) {
                download.setStatus(0);
                download.setDownloadedSize(0L);
                needsUpdate = true;
                item.delete();
            }
        } else if (hasTemp) {
            // Only a temp file: a failed or running item whose recorded progress differs from the
            // temp file size restarts from zero and the temp file is deleted.
            if ((download.isFailed() || download.isDownloading())
                    && download.getDownloadedSize() != temp.getSize()) {
                download.setDownloadedSize(0L);
                needsUpdate = true;
                temp.delete();
            }
        }

        if (needsUpdate) {
            guideStore.getStatsDao().update(download);
        }
    }

    /**
     * Matches on the data type string and returns the first hit, or null when there is none.
     */
    private Download findItemByName(String itemName, List<Download> source) {
        for (Download item : source) {
            if (item.getDataType().equals(itemName)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Relies on Download.equals to pair an item with its running task.
     */
    private synchronized DownloadTask findDownloadFor(Download download) {
        for (DownloadTask task : activeItems) {
            if (task.getDownload().equals(download)) {
                return task;
            }
        }

        return null;
    }

    /**
     * Here wifi-only means that internal storage is selected in the settings.
     */
    public boolean isWifiOnly() {
        return settings.isInternalStorageSelected();
    }

    public boolean isEnabled() {
        return settings.hasExternalRoot();
    }

    /**
     * Reloads the settings first, so the rebuild uses the current storage choice.
     */
    public void reset() {
        settings.refresh();

        processAllGuides();
    }

    @WorkerThread
    public synchronized void onGuideChanged(Guide guide) {
        processItem(guide.getTrackFile(), false);
    }

    @WorkerThread
    public void onGuidesChanged(PathDataIndex guides) {
        processAll(guides, false);
    }

    /**
     * Pausing an item that has no running task does nothing and posts no event.
     */
    public synchronized void pauseItem(Download download) {
        DownloadTask task = findDownloadFor(download);

        if (task != null) {
            task.pause();
            eventBus.post(new DownloadCompletedEvent(download));
        }
    }

    public void processAllGuides() {
        PathDataIndex trailGuides = AppContainer.getInstance().getDataManager().getGuideListSnapshot();

        processAll(trailGuides, true);
    }

    @SuppressLint("WrongThread")
    @WorkerThread
    public synchronized LiveData<Void> cancelAndDeleteAll() {
        MediatorLiveData data = new MediatorLiveData<Void>();

        // The delete step runs only after cancelAll posts its value, and MediatorLiveData forwards
        // that value only while the returned data has an active observer.
        data.addSource(cancelAll(), (Observer<Void>) unused -> deleteAllAsync(data, unused));

        return data;
    }

    /**
     * Stops the running task if there is one, then deletes files and resets the row on the disk IO
     * executor; the returned data gets null when this is done.
     */
    public synchronized LiveData<Void> cancelItem(Download itemToDelete) {
        MediatorLiveData data = new MediatorLiveData<Void>();

        DownloadTask task = findDownloadFor(itemToDelete);

        if (task != null) {
            task.stop();
        }

        executors.getDiskIO().execute(() -> deleteItemAsync(itemToDelete, data));

        return data;
    }

    /**
     * An existing task is restarted only when the item failed. Otherwise a new task is created
     * with status 4 (preparing) and registered in activeItems before it starts.
     */
    public void queueItem(Download download) {
        DownloadTask task = findDownloadFor(download);

        if (task != null) {
            if (download.isFailed()) {
                task.start();
            }
        } else {
            // preparing
            download.setStatus(4);
            download.setAbortCause(Download.STATUS_NONE);

            eventBus.post(new DownloadCompletedEvent(download));

            DownloadTask newTask = new DownloadTask(context
                    , settings
                    , downloadFactory
                    , executors
                    , guideStore
                    , download
                    , DownloadManager.this);

            synchronized (DownloadManager.this) {
                activeItems.add(newTask);
            }

            newTask.start();
        }
    }

    /**
     * When the storage cannot be written the result is false at once; otherwise prepareDownload
     * posts the toggle result later.
     */
    public LiveData<Boolean> startDownload(StorageInfo storageInfo) {
        MediatorLiveData data = new MediatorLiveData<Boolean>();
        DownloadDao downloadDao = guideStore.getStatsDao();

        if (!installChecker.canWrite(storageInfo)) {
            data.setValue(false);
        } else {
            executors.getDiskIO().execute(() -> {
                prepareDownload(downloadDao, data);
            });
        }

        return data;
    }

    /**
     * The loop ends only if each cancel() removes its task from activeItems; the returned data is
     * posted once the list is empty.
     */
    public synchronized MediatorLiveData<Void> clearQueue() {
        MediatorLiveData data = new MediatorLiveData<Void>();

        while (activeItems.size() > 0) {
            activeItems.get(0).cancel();
        }

        executors.getDiskIO().execute(() -> {
            awaitIdleAsync(data);
        });

        return data;
    }

    @Override
    public void onProgress(DownloadTask task) {
        eventBus.post(new DownloadRemovedEvent(task.getDownload()));
    }

    @Override
    public void onFinished(DownloadTask task, @StringRes int resultStringId) {
        AppLog.debug("DownloadManager", "onDownloadingFinished("
                + task.getDownload().getName()
                + ", AbortCause=" + task.getDownload().getAbortCause()
                + ", retryCount=" + task.getRetryCount()
                + ")");

        Download download = task.getDownload();

        // A first invalid-size abort parks the task and starts an update check on the main
        // executor, because checkForUpdateAndRestart needs the main thread. Later aborts and all
        // other endings go to removeItem.
        if (download.getAbortCause() == Download.STATUS_INVALID) {
            if (task.getRetryCount() == 0) {
                synchronized (DownloadManager.this) {
                    completedItems.add(task);
                }

                executors.getMainExecutor().execute(() -> {
                    checkForUpdateAndRestart();
                });
            } else {
                AppLog.error("DownloadManager", "invalid item size: guideId=" + download.getGuideId()
                        + ", file=" + download.getName());
                removeItem(task, resultStringId);
            }
        } else {
            removeItem(task, resultStringId);
        }
    }

    @Override
    public void onStart(DownloadTask task) {
        eventBus.post(new DownloadCompletedEvent(task.getDownload()));
    }

    /**
     * Works on a copy, so tasks can leave activeItems while fail() runs; the returned data is
     * posted after the list is empty.
     */
    public LiveData<Void> cancelAll() {
        MediatorLiveData data = new MediatorLiveData<Void>();
        List<DownloadTask> activeItemsCopy;

        synchronized (DownloadManager.this) {
            activeItemsCopy = new LinkedList<>(activeItems);
        }

        for (DownloadTask download : activeItemsCopy) {
            if (download != null) {
                download.fail();
            }
        }

        executors.getDiskIO().execute(() -> {
            waitAndPost(data);
        });

        return data;
    }

    /**
     * Sums countActive over all guides; 0 when the guide list is null.
     */
    public int countFiles() {
        int count = 0;

        ArrayList<TrailGuideRoute> routes = AppContainer.getInstance().getDataManager().getGuideListSnapshot();

        if (routes != null) {
            for (TrailGuideRoute route : routes) {
                count += route.getWaypointStore()
                        .countActive();
            }
        }

        return count;
    }

    /**
     * Counts rows outside the current route's guide for this storage type; with no current route
     * the result is 0 right away.
     */
    public LiveData<Integer> getPendingCount() {
        NavigationManager navigationManager = AppContainer.getInstance().getNavigationManager();
        MediatorLiveData data = new MediatorLiveData<Integer>();

        if (navigationManager.getCurrentRoute() != null) {
            int storageType = 0;

            if (isWifiOnly()) storageType = 1;

            LiveData sourceData = guideStore.getStatsDao()
                    .countExcludingGuide(navigationManager.getCurrentRoute().getGuideId(), storageType);

            data.addSource(sourceData, count ->
                    forwardResult(data, sourceData, (Integer) count));
        } else {
            data.setValue(0);
        }

        return data;
    }

    public synchronized boolean hasActiveDownloads() {
        return (activeItems.size() > 0);
    }
}
