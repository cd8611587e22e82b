/*
 * Loads the guides from the database, indexes the track files of the downloaded ones and opens
 * either the stored guide or one chosen by the user. Opening goes through selectRouteImpl, which
 * fetches track info from the backend when needed, updates the content, switches the route and
 * saves the selection. Whether to sync depends on network state, on the force-sync, auto-update
 * and last-sync preferences, on unsynced customer data and on an in-memory custom-data flag.
 * initialize() returns a queue from the Tasker, and onGuidesReady sets initialized and clears
 * initializing. selectGuide keeps one pending result, so a call made while a selection runs gets
 * the same LiveData, and this object's monitor guards the guide index and info map.
 */
package app.account;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.telrerix.internals.backend.BackendManager;
import com.telrerix.internals.model.DefaultRouteSource;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideList;
import com.telrerix.internals.model.RouteNameHolder;
import com.telrerix.internals.model.TrailGuideRoute;
import com.google.android.gms.maps.model.LatLng;

import app.core.AppExecutors;
import app.core.CachedLiveData;
import app.billing.PurchaseManager;
import app.core.DelayedDispatcher;
import app.core.LiveDataUtils;
import app.comments.CommentRepository;
import app.comments.CustomerDataManager;
import app.convert.AppDatabaseManager;
import app.dao.TrailGuideDao;
import app.di.AppContainer;
import app.download.DownloadManager;
import app.download.RoutesDataStorage;
import events.ContextEvent;
import events.ResetEvent;
import app.index.PathDataIndex;
import app.listeners.ListenerRegistry;
import app.prefs.AppPreferences;
import app.storage.StorageBrowser;
import app.task.OperationQueue;
import app.task.TaskStatus;
import app.task.Tasker;
import app.trail.NavigationManager;
import app.trail.WaypointManager;
import app.util.NetworkUtils;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import logging.AppLog;

/**
 * Real initialization is based on current LiveData observable, which could be later attached to UI
 */
public class DataManager {

    /**
     * Filled in onGuidesReady(); getGuideInfo() reads it under the same lock.
     */
    private final Map<String, RouteNameHolder> guideInfos = new HashMap<>();

    /**
     * Index of the track files of downloaded guides; null until onGuidesReady runs, then replaced
     * as a whole under the lock.
     */
    private PathDataIndex guideList;
    /**
     * These package-private collaborators are filled by AppContainer.inject in the constructor and
     * are null before that call.
     */
    GuideUpdater routeUpdater;
    AppDatabaseManager guideDatabase;
    ListenerRegistry listenerRegistry;
    BackendManager trailGuideReader;
    DownloadManager guideRepository;
    RoutesDataStorage routesStorage;
    NavigationManager routeSelector;
    AccountManager userSessionManager;
    AppPreferences prefs;
    DelayedDispatcher dispatcher;
    AppExecutors executors;
    StorageBrowser storageBrowser;
    PurchaseManager purchaseManager;
    CommentRepository commentRepository;
    WaypointManager waypointManager;
    /**
     * Set by selectRouteImpl and replaced by refreshOpenedGuide; selectRouteImpl compares it by
     * identity, not by ID.
     */
    private Guide openedGuide;
    CustomerDataManager offlineManager;
    Context context;
    private Tasker guideLoader;
    /**
     * Set by initialize() and cleared at the end of onGuidesReady, whatever the outcome.
     */
    private volatile boolean initializing;
    /**
     * Set only in onGuidesReady, and only when the result LiveData is a CachedLiveData holding a
     * completed status.
     */
    private volatile boolean initialized;
    /**
     * The queue from the latest initialize() call; skipOptionalTasks cancels it.
     */
    private OperationQueue initTask;

    /**
     * Held only in memory; clearData resets it. It makes needsSync return true and sends
     * selectRouteImpl down the custom-data path.
     */
    private boolean customDataRequired;
    /**
     * Non-null from the moment selectGuide starts a selection until its stop observer sees a
     * finished status.
     */
    private MediatorLiveData<StatusResult> pendingResult;

    public DataManager() {
        // Injection must come first, because the next lines use listenerRegistry and prefs.
        AppContainer.getInstance().inject(this);
        listenerRegistry.register(this);
        guideLoader = new Tasker(this);
        // A stored route selection counts as a done first initialization, so isReadyToUse can be
        // true without running it again.
        if (hasSelectedRoute() && !prefs.getBoolean("first_initialization", false)) {
            prefs.putBoolean("first_initialization", true);
            prefs.commit();
        }
    }

    public boolean needsSync() {
        // Being offline wins over every other reason, including force sync.
        if (!NetworkUtils.isConnected(context)) {
            return false;
        }
        if (isForceSync()) {
            return true;
        }
        if (offlineManager.hasUnsyncedData()) {
            return true;
        }
        if (hasPendingCustomData()) {
            return true;
        }
        // With auto update off, only the force, unsynced or custom-data reasons above can trigger
        // a sync.
        if (!isAutoUpdateEnabled()) {
            return false;
        }
        long lastSync = prefs.getLong("last_sync_time", 0L);
        if (lastSync == 0) {
            return true;
        }
        // sync routes after certain amount of time
        float hoursSinceSync = (System.currentTimeMillis() - lastSync) * 1.0f / 1000 / 60 / 60;
        return hoursSinceSync >= 24;
    }

    private boolean hasPendingCustomData() {
        return customDataRequired;
    }

    private boolean neverSynced() {
        // Checks that the key exists, not its value; resetLastSync writes 0, so afterwards this is
        // false while needsSync still sees 0 and returns true.
        return !prefs.contains("last_sync_time");
    }

    public synchronized boolean isInitializing() {
        return initializing;
    }

    boolean hasSelectedRoute() {
        String selectedGuideId = prefs.getString("selected_route", null);
        return selectedGuideId != null;
    }

    /**
     * @return true, while a guide selection has not finished yet.
     */
    public synchronized boolean isLoading() {
        // Because selectGuide uses postValue, the value can still be null right after the call;
        // that case counts as loading.
        return pendingResult != null && (pendingResult.getValue() == null || !pendingResult.getValue().isFinished());
    }

    public boolean isTrailLessMode() {
        return prefs.getBoolean("trail_less_mode", false);
    }

    public boolean mustClearSession() {
        return prefs.getBoolean("userSessionMustBeCleared", false);
    }

    /**
     * Loads the guides from the database and reselects the stored route.
     * @param data receives the initialization result
     */
    @WorkerThread
    public void onGuidesReady(MediatorLiveData<StatusResult> data) {
        // The database read runs outside the lock; only the index and map rebuild below are
        // synchronized.
        final TrailGuideDao trailGuideDao = guideDatabase.getFilterDao();
        final GuideList guides = new GuideList(trailGuideDao.getAllGuides());
        synchronized (this) {
            guideList = new PathDataIndex();
            clearEmptyGuideCoordinates(guides);
            guideInfos.clear();
            for (Guide guide : guides) {
                guideInfos.put(guide.getGuideId(), new RouteNameHolder(guide));
                if (guide.isDownloaded()) {
                    // Only downloaded guides enter the index, so getGuideData finds other guides
                    // only if they are the opened one.
                    guideList.add(guide.getTrackFile());
                }
            }
        }

        // Called outside the lock with the newly built index.
        guideRepository.onGuidesChanged(guideList);

        String selectedGuideId = prefs.getString("selected_route", "");
        // The stored ID is tried as a guide ID and then as an Android guide ID; if it matches
        // neither, no guide is opened.
        Guide firstGuide = !StringUtils.isNullOrEmpty(selectedGuideId) ?
                guides.findByGuideId(selectedGuideId) :
                null;
        if (firstGuide == null && !StringUtils.isNullOrEmpty(selectedGuideId)) {
            firstGuide = guides.findByAndroidGuideId(selectedGuideId);
        }

        if (firstGuide != null && !firstGuide.isAccessible()) {
            firstGuide = null;
        }

        if (firstGuide != null) {
            AppLog.debug("DataManager", "onGuidesReady(): guide != null -> selectRouteImpl");
            selectRouteImpl(firstGuide, false, data);
        } else if (!StringUtils.isNullOrEmpty(selectedGuideId) && !isTrailLessMode()) {
            AppLog.debug("DataManager", "onGuidesReady(): guide == null && selectedGuideId != null -> setTrailLessMode(true)");
            prefs.remove("selected_route");
            prefs.commit();
            setTrailLessMode(true);
        } else if (StringUtils.isNullOrEmpty(selectedGuideId)) {
            AppLog.debug("DataManager", "onGuidesReady(): guide == null && selectedGuideId == null -> setTrailLessMode(true)");
            setTrailLessMode(true);
            markFirstInitialized();
            DefaultRouteSource source = new DefaultRouteSource();
            routeSelector.setRoute(source, false);
        }
        // When no guide is opened, the result is completed here; otherwise selectRouteImpl writes
        // it.
        if (firstGuide == null) {
            LiveDataUtils.setValueSafe(data, StatusResult.ofCompleted());
        }

        // initialized can only be updated when the result LiveData is a CachedLiveData; otherwise
        // it keeps its previous value.
        if (data instanceof CachedLiveData) {
            StatusResult value = ((CachedLiveData<StatusResult>) data).getCurrentValue();
            initialized = value != null && value.isCompleted();
        }
        initializing = false;
    }

    private void clearEmptyGuideCoordinates(GuideList guides) {
        // If the first guide with preview coordinates has only zero latitudes or only zero
        // longitudes, the preview coordinates of all guides are cleared.
        Guide guide = null;
        for (Guide each : guides) {
            if (each.getPreviewCoordinates() != null && each.getPreviewCoordinates().size() > 0) {
                guide = each;
                break;
            }
        }
        // No guide with preview coordinates means nothing to check or clear.
        if (guide == null) {
            return;
        }
        boolean allZeroLatitude = true;
        boolean allZeroLongitude = true;
        // Only the first such guide is inspected; for coordinates (0, 12.5) and (0, 13.1)
        // allZeroLatitude stays true, so every guide loses its preview coordinates.
        for(LatLng coord: guide.getPreviewCoordinates()) {
            if (coord.latitude != 0) {
                allZeroLatitude = false;
            }
            if (coord.longitude != 0) {
                allZeroLongitude = false;
            }
        }
        TrailGuideDao trailGuideDao = guideDatabase.getFilterDao();
        boolean finalAllZeroLatitude = allZeroLatitude;
        boolean finalAllZeroLongitude = allZeroLongitude;
        // The transaction runs even when neither flag is set; clearGuideData then writes nothing.
        guideDatabase.getDatabase().runInTransaction(() -> clearGuideData(finalAllZeroLatitude, finalAllZeroLongitude, guides, trailGuideDao));
    }

    private static void clearGuideData(boolean allZeroLatitude, boolean allZeroLongitude, GuideList guides, TrailGuideDao trailGuideDao) {
        if (allZeroLatitude || allZeroLongitude) {
            for (Guide guide : guides) {
                guide.setPreviewCoordinates(null);
                // update database
                trailGuideDao.updateGuide(guide);
            }
        }
    }

    /**
     * Uploads pending customer data once the network is available.
     */
    public synchronized void onNetworkAvailable() {
        if (!NetworkUtils.isConnected(context)) {
            AppLog.debug("DataManager", "onNetworkAvailable(): -> isConnectedToInternet() -> exit");
            return;
        }
        // An upload starts only after initialization, when no update check or upload is running
        // and there is unsynced customer data.
        if (initialized && !getGuideLoader().isCheckForUpdateRunning() && !getGuideLoader().isUploadRunning() && offlineManager.hasUnsyncedData()) {
            AppLog.debug("DataManager", "onNetworkAvailable(): -> execute()");
            getGuideLoader().startUploadCustomerData().observeForever(DataManager::logUploadFinished);
        } else {
            AppLog.debug("DataManager", "onNetworkAvailable(): exit");
        }
    }

    private static void logUploadFinished(StatusResult statusResult) {
        if (statusResult.isFinished()) {
            AppLog.debug("DataManager", "onNetworkAvailable(): -> uploadCustomerData is finished()");
        }
    }

    public void onUserSessionAborted() {
        AppLog.debug("DataManager", "onUserSessionAborted()");
        // Does nothing when signed out or when a clear is already pending; checkUserSession later
        // consumes the must-clear flag and logs out.
        if (!userSessionManager.isSignedIn() || mustClearSession()) {
            AppLog.debug("DataManager", "onUserSessionAborted(): !isSignedIn || already detected, exit");
            return; // already performed
        }
        prefs.putBoolean("userSessionAborted", true);
        prefs.putBoolean("userSessionMustBeCleared", true);
        prefs.commit();
    }

    public LiveData<StatusResult> quickCheckForUpdateBackground() {
        AppLog.debug("DataManager", "quickCheckForUpdateBackground()");
        MutableLiveData<StatusResult> data;
        // setValue here needs the main thread, as LiveData requires, whereas the completed branch
        // uses postValue.
        if (openedGuide == null || !needsSync()) {
            data = new MediatorLiveData<>();
            data.setValue(StatusResult.ofAborted());
        } else {
            // A route whose data already matches its version completes at once without asking the
            // Tasker.
            if (isRouteReady()) {
                data = new MediatorLiveData<>();
                data.postValue(StatusResult.ofCompleted());
            } else {
                data = guideLoader.quickCheckForUpdateBackground();
            }
        }
        return data;
    }

    public synchronized void refreshOpenedGuide() {
        if (openedGuide != null) {
            TrailGuideRoute oldGuideData = openedGuide.getTrackFile();

            // The guide is reread from the database; if the row is gone, the old instance and its
            // track data stay unchanged.
            Guide newGuide = guideDatabase.getFilterDao().getGuideById(openedGuide.getGuideId());
            if (newGuide != null) {
                // This is a new instance, so a later selectRouteImpl with the earlier object no
                // longer matches by identity.
                openedGuide = newGuide;
            } else {
                AppLog.error("DataManager", "refreshOpenedGuideData(): guide == null, openedTrailGuide.getGuideId()=" + openedGuide.getGuideId());
                return;
            }

            TrailGuideRoute guideData = guideDatabase.getSortDao().get(openedGuide.getGuideId());

            openedGuide.setTrackFile(guideData);
            if (guideList != null) {
                guideList.update(guideData);
            }

            // keep the waypoints of the previous data
            if (oldGuideData != null) {
                // Waypoints from the replaced track data are carried into the freshly loaded one.
                guideData.getWaypointStore().copyFrom(oldGuideData.getWaypointStore());
            }
        }
    }

    public void resetUserSessionFlags() {
        prefs.putBoolean("userSessionAborted", false);
        prefs.putBoolean("userSessionMustBeCleared", false);
        prefs.commit();
    }

    void resetLastSync() {
        // Writes 0 instead of removing the key, so neverSynced stays false and initialize() takes
        // the sync-queue path.
        prefs.putLong("last_sync_time", 0L);
        prefs.commit();
    }

    public void markSynced() {
        prefs.putLong("last_sync_time", System.currentTimeMillis());
        // A completed sync also clears the force-sync request.
        prefs.remove("PREF_FORCE_SYNC");
        prefs.commit();
    }

    /**
     * If a selection is still running, its result is returned.
     * @param guide guide to select, or null
     */
    @MainThread
    public LiveData<StatusResult> selectGuide(Guide guide) {
        // A second call while a selection is running returns the running LiveData and ignores its
        // own guide argument.
        if (isLoading()) {
            return this.pendingResult;
        }
        MediatorLiveData<StatusResult> data = new MediatorLiveData<>();
        // A null guide completes at once without setting pendingResult, so isLoading stays false.
        if (guide == null) {
            data.postValue(new StatusResult(TaskStatus.StatusCompleted));
            return data;
        }

        data.postValue(new StatusResult(TaskStatus.StatusInitialization));
        // Stored before any work starts, so calls made during the selection get this same
        // LiveData.
        pendingResult = data;
        final DownloadOperation operation = new DownloadOperation(context);
        operation.start();
        final LiveData<Void> clearTask = guideRepository.clearQueue();
        // Keeps the notification title in step with each unfinished status; on the first finished
        // status it stops the notification, removes itself, clears pendingResult and lets the
        // download repository process all guides.
        final Observer<StatusResult> stopObserver = new Observer<StatusResult>() {
            @Override
            public void onChanged(@Nullable StatusResult statusResult) {
                if (statusResult == null || !statusResult.isFinished()) {
                    operation.setTitle(statusResult.getDescription());
                    operation.updateNotification();
                    return;
                }
                operation.stop();
                pendingResult.removeObserver(this);
                pendingResult = null;
                guideRepository.processAllGuides();
            }
        };
        // The selection starts only after the download queue has been cleared and clearQueue has
        // emitted.
        pendingResult.addSource(clearTask, ignored -> onLoadTaskReady(clearTask, stopObserver, guide, operation, ignored));
        return data;
    }

    private void onLoadTaskReady(LiveData<Void> clearTask, Observer<StatusResult> stopObserver, Guide guide, DownloadOperation operation, Void aVoid) {
        pendingResult.removeSource(clearTask);
        // observeForever is used because there is no lifecycle owner; the observer removes itself
        // once the status is finished.
        pendingResult.observeForever(stopObserver);
        executors.getDiskIO().execute(() -> finishSelect(guide, operation));
    }

    private void finishSelect(Guide guide, DownloadOperation operation) {
        // Runs on the disk executor and writes its outcome into pendingResult, which in turn
        // drives stopObserver.
        selectRouteImpl(guide, true, pendingResult);
        synchronized (this) {
            operation.stop();
        }
    }


    public void markFirstInitialized() {
        // Writes only when the flag is still unset.
        if (!prefs.getBoolean("first_initialization", false)) {
            prefs.putBoolean("first_initialization", true);
            prefs.commit();
        }
    }

    /**
     * Forgets the signed-out user's state: the session flags, the pending custom data and the
     * last sync, so the next check loads the guides again.
     */
    public synchronized void clearData() {
        resetUserSessionFlags();
        customDataRequired = false;
        resetLastSync();
    }

    public void setCustomDataRequired(boolean customDataRequired) {
        this.customDataRequired = customDataRequired;
    }

    public void setTrailLessMode(boolean enabled) {
        // While a guide is open, a request to enable trail-less mode is stored as false.
        if (enabled && openedGuide != null) {
            enabled = false; // trail-less mode stays off while a guide is open
        }
        prefs.putBoolean("trail_less_mode", enabled);
        prefs.commit();
    }

    /**
     * Cancels the optional tasks of a running initialization.
     */
    public synchronized void skipOptionalTasks() {
        // Only takes effect between initialize() and the end of onGuidesReady.
        if (initializing && initTask != null) {
            initTask.cancelAll();
            AppLog.debug("DataManager", "skipOptionalTasks()");
        }
    }

    public void checkUserSession() {
        if (mustClearSession()) {
            AppLog.debug("DataManager", "checkUserSession()");
            // The flag is cleared before logout, so a repeated call does not log out twice.
            prefs.putBoolean("userSessionMustBeCleared", false);
            prefs.commit();
            userSessionManager.performLogout();
            AppContainer.getInstance().getEventBus().postSticky(new ContextEvent());
        }
    }

    void resetRoute() {
        routeSelector.reloadCurrentRoute();
        offlineManager.resetLocalData();
    }

    @WorkerThread
    private void selectRouteImpl(Guide guide, boolean isByUserAction, MediatorLiveData<StatusResult> data) {
        AppLog.debug("DataManager", "selectRouteImpl: start");
        // A null or inaccessible guide reports completion, not an error.
        if (guide == null || !guide.isAccessible()) {
            LiveDataUtils.setValueSafe(data, new StatusResult(TaskStatus.StatusCompleted));
            AppLog.debug("DataManager", "selectRouteImpl: guide == null (exit)");
            return;
        }
        // Only the same instance short-circuits; a different object with the same ID goes through
        // the full open.
        if (this.openedGuide != null && this.openedGuide == guide) {
            LiveDataUtils.setValueSafe(data, new StatusResult(TaskStatus.StatusCompleted));
            AppLog.debug("DataManager", "selectRouteImpl: guide == null (exit)");
            return;
        }
        // A guide that is not downloaded needs the network; without it the result is a connection
        // error with code 1006.
        if (!guide.isDownloaded() && !NetworkUtils.isConnected(context)) {
            LiveDataUtils.setValueSafe(data, new StatusResult(TaskStatus.StatusInternetConnectionError, 1006));
            AppLog.debug("DataManager", "selectRouteImpl: !ConnectionUtils.isConnectedToInternet (exit)");
            return;
        }

        final TrailGuideDao trailGuideDao = guideDatabase.getFilterDao();
        StatusResult statusInfo;

        try {
            if (isByUserAction) {
                AnalyticsTracker.logTrailOpen(guide, !guide.isDownloaded());
            }

            // Without a track file URL, track info is fetched from the backend; the open fails
            // only if the fetch is incomplete and there is no ready local track file either.
            if (!guide.hasTrackFileUrl()) {
                AppLog.debug("DataManager", "selectGuideImpl: !guide.isGuideDataInfoLoaded()");
                if (guide.hasReadyTrackFile()) {
                    AppLog.error("DataManager", "selectGuideImpl: guide data info was cleaned");
                }
                statusInfo = trailGuideReader.getRouteTrack(guide);
                if (!statusInfo.isCompleted() && !guide.hasReadyTrackFile()) {
                    AppLog.debug("DataManager", "selectGuideImpl: readTrailGuide -> !statusInfo.isSuccessful())");
                    LiveDataUtils.setValueSafe(data, statusInfo);
                    return;
                } else {
                    Guide fetchedGuide = (Guide) statusInfo.getData();
                    if (fetchedGuide != null) {
                        // A fetched guide that still lacks a URL is accepted only when a ready
                        // local track file exists; otherwise the result is error 1035.
                        if (!fetchedGuide.hasTrackFileUrl() && !guide.hasReadyTrackFile()) {
                            LiveDataUtils.setValueSafe(data, new StatusResult(TaskStatus.StatusUnknownError, 1035));
                            AppLog.error("DataManager", "Backend bug in getTrailGuides? Track file url is not read.");
                            return;
                        }
                        guide.copyFrom(fetchedGuide);
                        trailGuideDao.updateGuide(guide);
                    }
                }
            }

            boolean hasRouteData;
            // updateGuideContent receives data and the custom-data flag.
            hasRouteData = routeUpdater.updateGuideContent(guide, data, customDataRequired);
            if (!hasRouteData) {
                AppLog.debug("DataManager", "selectGuideImpl: !updater.updateRouteContent");
                // A failed content update is tolerated when a complete downloaded track file
                // exists; otherwise an existing failure status is kept, or an unknown error is
                // written, but only when data is a CachedLiveData.
                if (guide.isDownloaded() && guide.getTrackFile() != null &&
                        guide.getTrackFile().isComplete()) {
                    // a complete downloaded route is opened anyway
                } else {
                    if (data instanceof CachedLiveData) {
                        CachedLiveData<StatusResult> cachedData = (CachedLiveData<StatusResult>) data;
                        StatusResult statusResult = cachedData.getCurrentValue();
                        if (statusResult == null || !statusResult.isFailure()) {
                            statusResult = new StatusResult(TaskStatus.StatusUnknownError);
                            LiveDataUtils.setValueSafe(data, statusResult);
                        }
                    }
                    return;
                }
            }

            statusInfo = StatusResult.ofCompleted();

            if (guide.getTrackFile() == null) {
                AppLog.error("DataManager", "guide.getGuideData() == null after updateGuideContent");
                LiveDataUtils.setValueSafe(data, new StatusResult(TaskStatus.StatusUnknownError, 1007));
                return;
            }

            // The index update and the clearing of the previous guide's indexes happen under the
            // same lock that guards reads of the index.
            synchronized (this){
                guideList.update(guide.getTrackFile());
                if (openedGuide != null && openedGuide != guide) {
                    openedGuide.getTrackFile().clearIndexes();
                }
            }

            // With custom data required, the route is set with false, a loading status is shown,
            // and the final result comes from downloadForWaypoint instead of plain completion.
            if (customDataRequired) {
                routeSelector.setRoute(guide, false);

                LiveDataUtils.setValueSafe(data, new StatusResult(TaskStatus.StatusLoadingCustomData));
                statusInfo = offlineManager.downloadForWaypoint(guide, false);

                if (!routeSelector.hasRouteData()) {
                    routeSelector.reloadCurrentRoute();
                }
            } else {
                routeSelector.setRoute(guide, true);
            }

            // openedGuide is assigned only after the route switch succeeded, and the area registry
            // is rebuilt only after that.
            openedGuide = guide;
            guideRepository.onGuideChanged(guide);

            AppContainer.getInstance().getAreaInfoManager().refresh();

            String selectedGuide = prefs.getString("selected_route", null);
            // The selection is saved only when it changed; trail-less mode is turned off after
            // openedGuide is set.
            if (!openedGuide.getGuideId().equals(selectedGuide)) {
                prefs.putString("selected_route", openedGuide.getGuideId());
                prefs.commit();

                markFirstInitialized();

                setTrailLessMode(false);
            }
            // The ResetEvent is posted on every successful open, even when the stored ID did not
            // change.
            AppContainer.getInstance().getEventBus().post(new ResetEvent(openedGuide));
            AppLog.debug("DataManager", "selectRouteImpl: end (ok)");

            LiveDataUtils.setValueSafe(data, statusInfo);
        } catch (Exception ex) {
            AppLog.reportException(ex);
            // Any exception becomes an unknown error with code 1007 and the exception message.
            LiveDataUtils.setValueSafe(data, new StatusResult(TaskStatus.StatusUnknownError, 1007, ex.getMessage()));
        }
    }

    /**
     * Starts the initialization: a full load if the routes were never synced,
     * otherwise the offline initialization.
     */
    public synchronized LiveData<StatusResult> initialize() {
        // A fresh queue is created on every call; when already initialized, it just completes at
        // once.
        initTask = new OperationQueue(executors);
        if (initialized) {
            AppLog.debug("DataManager", "initialize(): isInitialized = true, exit");
            initTask.postValue(StatusResult.ofCompleted());
            return initTask;
        }
        initializing = true;
        // A missing last_sync_time key starts a full route load; otherwise the offline sync queue
        // runs. Either way initTask is the queue that skipOptionalTasks cancels.
        if (neverSynced()) {
            initTask = guideLoader.startLoadRoutes();
        } else {
            AppLog.debug("DataManager", "initialize(): offlineInitialization()");
            initTask = guideLoader.createSyncQueue();
        }
        return initTask;
    }

    /**
     * @return true, if auto update is set to.
     * Simple flag with default value = true in preferences.
     */
    public boolean isAutoUpdateEnabled() {
        return prefs.getBoolean("PREF_AUTO_UPDATE", true);
    }

    /**
     * @return true, if a route is selected or trail-less mode is usable, and the first initialization was done.
     */
    public boolean isReadyToUse() {
        // && binds tighter than ||, so this is (selected route || (trail-less && sign-in
        // preference set)) && first initialization; trail-less mode without the sign-in preference
        // and no route gives false.
        return (hasSelectedRoute() || isTrailLessMode() && userSessionManager.isSignInPreferenceSet())
                && prefs.getBoolean("first_initialization", false);
    }

    public boolean isForceSync() {
        return prefs.getBoolean("PREF_FORCE_SYNC", false);
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * @return null, if data is not ready yet
     */
    public synchronized PathDataIndex getGuideListSnapshot() {
        if (guideList != null) {
            // Returns null until onGuidesReady has built the index.
            return guideList.copy();
        }
        return null;
    }

    public long getLastSyncTime() {
        return prefs.getLong("last_sync_time", 0L);
    }

    public Guide getOpenedGuide() {
        return openedGuide;
    }

    public Tasker getGuideLoader() {
        return guideLoader;
    }

    /**
     * @param guideId ID of guide
     * @return the opened guide if the ID matches, otherwise the guide from the database or null
     */
    public synchronized Guide getGuide(String guideId) {
        // The opened guide is returned as the same in-memory instance; other IDs are read from the
        // database on the calling thread.
        if (openedGuide != null && openedGuide.getGuideId().equals(guideId)) {
            return openedGuide;
        } else {
            Guide guide = guideDatabase.getFilterDao().getGuideById(guideId);
            return guide;
        }
    }

    /**
     * Returns the guide data from memory.
     */
    public synchronized TrailGuideRoute getGuideData(String guideId) {
        if (openedGuide != null && openedGuide.getGuideId().equals(guideId)) {
            return openedGuide.getTrackFile();
        } else {
            // Only the opened guide or downloaded guides can be found here; anything else gives
            // null.
            return guideList == null ? null : guideList.findByGuideId(guideId);
        }
    }

    /**
     * Light call
     * @param guideId route ID
     * @return guide info collected when the guides were loaded
     */
    public synchronized RouteNameHolder getGuideInfo(String guideId) {
        // Synchronized. Returns null before onGuidesReady() has run or for an unknown ID.
        return guideInfos.get(guideId);
    }

    public synchronized GuideList getGuideList() {
        TrailGuideDao trailGuideDao = guideDatabase.getFilterDao();
        // Reads the database on the calling thread while holding this object's lock.
        return new GuideList(trailGuideDao.getAllGuides());
    }

    public LiveData<GuideList> loadGuides() {
        MediatorLiveData<GuideList> data = new MediatorLiveData<>();
        // Same query as getGuideList, but run on the disk executor and delivered with postValue.
        executors.getDiskIO().execute(() -> postGuideList(data));
        return data;
    }

    private void postGuideList(MediatorLiveData<GuideList> data) {
        TrailGuideDao trailGuideDao = guideDatabase.getFilterDao();
        data.postValue(new GuideList(trailGuideDao.getAllGuides()));
    }

    /**
     * @return true, if route version matches the route data
     */
    public boolean isRouteReady() {
        // False when no guide is open, when it has no track data, or when routeUpdater reports
        // that the data needs an update.
        return openedGuide != null
                && openedGuide.getTrackFile() != null
                && !routeUpdater.needsUpdate(openedGuide, openedGuide.getTrackFile());
    }
}
