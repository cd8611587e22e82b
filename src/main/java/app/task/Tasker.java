/*
 * Builds the OperationQueues for the app's workflows: quick and full check for update, route
 * loading, sync, sign-in, sign-up, sign-out and customer data upload. Each builder enqueues its
 * tasks in a fixed order and then calls observeResult. The observeForever observer it adds makes
 * the queue active, so OperationQueue.onActive() starts the first task; on the first finished
 * status it stops the tracker, detaches itself and runs a callback. Queues held in the volatile
 * fields act as single-instance guards: repeated calls return the held queue until a clear
 * callback nulls the field. onNetworkUnavailable() fails the current task of each held queue.
 */
package app.task;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.telrerix.internals.backend.BackendManager;
import com.telrerix.internals.model.UserProfilePrivate;

import app.account.AccountManager;
import app.account.DataManager;
import app.account.DownloadOperation;
import app.account.StatusResult;
import app.billing.PurchaseManager;
import app.core.DelayedDispatcher;
import app.comments.CustomerDataManager;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.di.AppContainer;
import app.download.RoutesDataStorage;
import events.DownloadsRefreshEvent;
import app.prefs.AppPreferences;
import app.storage.StorageBrowser;
import app.trail.NavigationManager;
import logging.AppLog;

/**
 * The entry point for processing of long running tasks.
 */
public class Tasker {
    private DelayedDispatcher messageBus;
    private AppExecutors executors;
    private Context context;
    /**
     * The DataManager given to the constructor; it is passed to most tasks and is refreshed when
     * the quick check is cleared.
     */
    private DataManager dataStore;
    private RoutesDataStorage analyticsStore;
    private AppDatabaseManager database;
    private BackendManager backend;
    private AppPreferences purchaseService;
    private NavigationManager dataService;
    private CustomerDataManager routesStore;
    private PurchaseManager notesStore;
    private AccountManager authService;
    private StorageBrowser preferences;

    /**
     * Each field is non-null from the moment its builder creates the queue until that queue's
     * clear callback runs. The synchronized builders check and set it; the sign-in, sign-up,
     * sign-out and full-check callbacks null it without the lock, and volatile makes that write
     * visible to them.
     */
    private volatile OperationQueue fullCheckQueue;
    private volatile OperationQueue checkForUpdateQueue;
    private volatile OperationQueue signInQueue;
    private volatile OperationQueue signOutQueue;
    private volatile OperationQueue signUpQueue;
    private volatile OperationQueue uploadQueue;

    public Tasker(DataManager repository) {
        dataStore = repository;
        context = AppContainer.getInstance().getContext();
        messageBus = AppContainer.getInstance().getEventBus();
        executors = AppContainer.getInstance().getAppExecutors();
        backend = AppContainer.getInstance().getBackendManager();
        authService = AppContainer.getInstance().getAccountManager();
        preferences = AppContainer.getInstance().getStorageBrowser();
        analyticsStore = AppContainer.getInstance().getRoutesDataStorage();
        database = AppContainer.getInstance().getDatabaseManager();
        purchaseService = AppContainer.getInstance().getPreferences();
        dataService = AppContainer.getInstance().getNavigationManager();
        notesStore = AppContainer.getInstance().getPurchaseManager();
        routesStore = AppContainer.getInstance().getCustomerDataManager();
    }

    /** Special method to run an observer for another queue */
    private static void attachObserver(OperationQueue queue, Observer<StatusResult> observer) {
        queue.observeForever(observer);
    }

    /**
     * The observer reacts only to the first finished status; StatusPendingNextTask and the running
     * task's own statuses pass through. Because OperationQueue posts a task's unrecovered error as
     * the queue's value, a failing task also fires the callback, and the remaining tasks stay
     * pending. Removing the last observer makes the queue inactive, so onInactive() detaches it
     * from the current task.
     */
    private void observeResult(OperationQueue queue, DownloadOperation tracker, ResultCallback callback, boolean runInMain) {
        Observer<StatusResult> observer = new Observer<StatusResult>() {
            @Override
            public void onChanged(@Nullable StatusResult result) {
                if (result != null && result.isFinished()) {
                    if (tracker != null) {
                        tracker.stop();
                    }
                    queue.removeObserver(this);
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            }
        };
        // LiveData only allows observeForever on the main thread, so this branch posts the
        // attachment to the main handler and the queue starts later. The other branch attaches at
        // once on the calling thread, which must therefore be the main thread.
        if (runInMain) {
			executors.getMainHandler().post(() -> attachObserver(queue, observer));
        } else {
            queue.observeForever(observer);
        }
    }

    /** Posts a refresh event when the check for update completes */
    private void notifyStateChanged(StatusResult result) {
        messageBus.post(new DownloadsRefreshEvent());
    }

    /** Refreshes the opened guide and releases the quick check for update queue */
    private void clearCheckForUpdateQueue() {
        dataStore.refreshOpenedGuide();
        synchronized (this) {
            // the queue is released after refreshOpenedGuide() completes
            checkForUpdateQueue = null;
        }
    }

    /** Called when the quick check for update completed processing */
    private void scheduleClear(StatusResult result) {
        executors.getDiskIO().execute(this::clearCheckForUpdateQueue);
    }

    /** Called when the explicit sign-in queue completed processing */
    private void clearSignInQueue(StatusResult result) {
        signInQueue = null;
        messageBus.post(new DownloadsRefreshEvent());
    }

    /** Called when the explicit sign-out queue completed processing */
    private void clearSignOutQueue(StatusResult result) {
        signOutQueue = null;
        messageBus.post(new DownloadsRefreshEvent());
    }

    /** Called when the explicit sign-up completed processing */
    private void clearSignUpQueue(StatusResult result) {
        signUpQueue = null;
        messageBus.post(new DownloadsRefreshEvent());
    }

    /** Called when the upload of the customer data completed processing */
    private void clearUploadQueue(StatusResult result) {
        synchronized (this) {
            uploadQueue = null;
        }
    }

    /** Called when the full check for update completed processing */
    private void clearFullCheckQueue(StatusResult result) {
        fullCheckQueue = null;
        messageBus.post(new DownloadsRefreshEvent());
    }

    /** Runs the quick check for update in the background */
    public synchronized OperationQueue quickCheckForUpdateBackground() {
        // A finished queue is still returned here until clearCheckForUpdateQueue has run on the
        // disk IO thread, so a second call in that window starts nothing new.
        if (checkForUpdateQueue != null) {
            AppLog.debug("Tasker", "quickCheckForUpdateBackground(): already started");
            return checkForUpdateQueue;
        }
        AppLog.debug("Tasker", "quickCheckForUpdateBackground(): run");
        // Every task reports StatusCheckForUpdate and shares one tracker, which the observer stops
        // when the queue finishes. The order matters because the queue runs tasks one at a time
        // and stops at the first unrecovered error.
        checkForUpdateQueue = new OperationQueue(executors);
        final TaskStatus range = TaskStatus.StatusCheckForUpdate;
        DownloadOperation tracker = new DownloadOperation(context);
        tracker.start();
        checkForUpdateQueue.enqueue(new UpdateUserProfileTask(range, context, tracker));
        checkForUpdateQueue.enqueue(new ReadGuidesFromBackendTask(range, context, dataStore, backend, executors, tracker));
        checkForUpdateQueue.enqueue(new LoadPurchasesTask(range, context, notesStore, dataStore, tracker, true));
        checkForUpdateQueue.enqueue(new LoadSelectedRouteTracksTask(range, context, dataStore, tracker));
        checkForUpdateQueue.enqueue(new DownloadWaypointsTask(range, context, dataStore, tracker));
        checkForUpdateQueue.enqueue(new DownloadCommentsTask(range, context, dataStore, tracker));
        checkForUpdateQueue.enqueue(new DownloadVotesTask(range, context, dataStore, tracker));
        checkForUpdateQueue.enqueue(new UpdateUserAgreementsTask(range, false, context, backend, executors, tracker));
        checkForUpdateQueue.enqueue(new UploadCustomDataTask(range, context, routesStore, executors, tracker));
        checkForUpdateQueue.enqueue(new SyncLiveDataTask(range, context, AppContainer.getInstance().getCommentRepository().syncComments(), tracker));
        checkForUpdateQueue.enqueue(new ReadArticlesTask(range, context, backend, executors, tracker));
        checkForUpdateQueue.enqueue(new DownloadMissedDataTask(range, context, tracker));
        observeResult(checkForUpdateQueue, tracker, this::scheduleClear, false);
        return checkForUpdateQueue;
    }

    /** Creates a queue with no tasks */
    public LiveData<StatusResult> createEmptyQueue() {
        // Nothing is enqueued and no observer is attached, so the queue is activated only when a
        // caller observes it.
        return new OperationQueue(executors);
    }

    /** The running full or quick check, else a finished result: there is nothing to wait for */
    public synchronized LiveData<StatusResult> getSource() {
        // A full check takes precedence over a quick one. When neither is held, a new LiveData
        // that already holds StatusCompleted lets observers finish at once.
        if (fullCheckQueue != null) {
            return fullCheckQueue;
        }
        return checkForUpdateQueue != null ? checkForUpdateQueue : new MutableLiveData<>(new StatusResult(TaskStatus.StatusCompleted));
    }

    /**
     * This queue is not stored in a field, so each call builds and starts an independent queue;
     * its callback only posts a refresh event.
     */
    public LiveData<StatusResult> startCheckForUpdate() {
        final TaskStatus range = TaskStatus.StatusCheckForUpdate;
        DownloadOperation tracker = new DownloadOperation(context);
        tracker.start();
        OperationQueue userSyncSource = new OperationQueue(executors);
        // get license info
        userSyncSource.enqueue(new LoadPurchasesTask(range, context, notesStore, dataStore, tracker, true));
        // get guides list
        userSyncSource.enqueue(new ReadGuidesFromBackendTask(range, context, dataStore, backend, executors, tracker));
        // initialize guides
        userSyncSource.enqueue(new InitializeRoutesTask(range, context, dataStore, database, purchaseService, dataService, executors, tracker));
        // set all finished
        userSyncSource.enqueue(new FinalInitializationTask(range, context, dataStore, tracker));
        observeResult(userSyncSource, tracker, this::notifyStateChanged, true);
        return userSyncSource;
    }

    /**
     * Not stored and given no callback; the tasks after the articles and comment sync report their
     * own statuses, so the tracker and observers see the phase change as the queue moves on.
     */
    public OperationQueue startLoadRoutes() {
        final TaskStatus range = TaskStatus.StatusLoadingRoutes;
        OperationQueue userSyncSource = new OperationQueue(executors);
        DownloadOperation tracker = new DownloadOperation(context);
        tracker.start();
        userSyncSource.enqueue(new PreInitializationTask(range, context, backend, authService, analyticsStore, preferences, executors, tracker, true));
        // get guides list
        userSyncSource.enqueue(new ReadGuidesFromBackendTask(range, context, dataStore, backend, executors, tracker));
        // get articles
        userSyncSource.enqueue(new ReadArticlesTask(range, context, backend, executors, tracker));
        userSyncSource.enqueue(new SyncLiveDataTask(range, context, AppContainer.getInstance().getCommentRepository().syncComments(), tracker));
        // initialize guides
        userSyncSource.enqueue(new InitializeRoutesTask(range, context, dataStore, database, purchaseService, dataService, executors, tracker));
        // get license info
        userSyncSource.enqueue(new LoadPurchasesTask(TaskStatus.StatusLoadingGooglePlayPurchases, context, notesStore, dataStore, tracker, true));
        // get the user agreement info
        userSyncSource.enqueue(new UpdateUserAgreementsTask(TaskStatus.StatusLoadingCustomData, true, context, backend, executors, tracker));
        userSyncSource.enqueue(new UpdateSocialDataTask(TaskStatus.StatusLoadingCustomData, context, authService, executors, tracker));
        // set all finished
        userSyncSource.enqueue(new FinalInitializationTask(TaskStatus.StatusInitialization, context, dataStore, tracker));
        // get area infos, read for the route set up above
        userSyncSource.enqueue(new SyncLiveDataTask(TaskStatus.StatusInitialization, context, AppContainer.getInstance().getAreaInfoManager().updateAreas(), tracker));
        observeResult(userSyncSource, tracker, null, true);
        return userSyncSource;
    }

    public synchronized OperationQueue getSignInQueue() {
        return signInQueue;
    }

    public synchronized OperationQueue getSignOutQueue() {
        return signOutQueue;
    }

    public synchronized OperationQueue getSignUpQueue() {
        return signUpQueue;
    }

    /** @return true if the quick check for update is running */
    public synchronized boolean isCheckForUpdateRunning() {
        // A held queue counts as running until its value is finished; for example, after the last
        // task completes, advanceQueue posts StatusCompleted and this returns false even before
        // the field is cleared.
        return checkForUpdateQueue != null && (checkForUpdateQueue.getValue() == null || !checkForUpdateQueue.getValue().isFinished());
    }

    /** @return true while a quick or a full check for update is running */
    public synchronized boolean isLoading() {
        // Both checks are synchronized on the same lock, which this thread already holds, so
        // calling them from here cannot block.
        return isCheckForUpdateRunning() || isFullCheckRunning();
    }

    public synchronized boolean isFullCheckRunning() {
        return fullCheckQueue != null && (fullCheckQueue.getValue() == null || !fullCheckQueue.getValue().isFinished());
    }

    public synchronized boolean isSignInRunning() {
        return signInQueue != null && (signInQueue.getValue() == null || !signInQueue.getValue().isFinished());
    }

    /** @return true if the sign out is running */
    public synchronized boolean isSignOutRunning() {
        return signOutQueue != null && (signOutQueue.getValue() == null || !signOutQueue.getValue().isFinished());
    }

    /** @return true if the sign up is running */
    public synchronized boolean isSignUpRunning() {
        return signUpQueue != null && (signUpQueue.getValue() == null || !signUpQueue.getValue().isFinished());
    }

    /** @return true if the upload of the customer data is running */
    public synchronized boolean isUploadRunning() {
        return uploadQueue != null && (uploadQueue.getValue() == null || !uploadQueue.getValue().isFinished());
    }

    /**
     * Runs without a tracker or a callback and is not stored, so repeated calls build independent
     * queues that onNetworkUnavailable() does not reach.
     */
    public OperationQueue createSyncQueue() {
        final TaskStatus range = TaskStatus.StatusInitialization;
        OperationQueue source = new OperationQueue(executors);
        source.enqueue(new PreInitializationTask(range, context, backend, authService, analyticsStore, preferences, executors, null, false));
        // initialize guides
        source.enqueue(new InitializeRoutesTask(range, context, dataStore, database, purchaseService, dataService, executors, null));
        // get license info
        source.enqueue(new LoadPurchasesTask(range, context, notesStore, dataStore, null, false));
        // set all finished
        source.enqueue(new FinalInitializationTask(range, context, dataStore, null));
        observeResult(source, null, null, true);
        return source;
    }

    /** Runs the sign-in process explicitly */
    public synchronized LiveData<StatusResult> signIn(String email, String password) {
        // An existing queue is returned as is, even when called with different credentials.
        if (signInQueue != null) {
            return signInQueue;
        }
        final TaskStatus status = TaskStatus.StatusSigningIn;
        DownloadOperation tracker = new DownloadOperation(context);
        tracker.start();
        signInQueue = new OperationQueue(executors);
        // wait for the quick check for update queue
        if (checkForUpdateQueue != null) {
            // While the quick check runs, the waiting task reports the quick check's current
            // status; it falls back to StatusSigningIn when that value is null.
            StatusResult queueStatus = checkForUpdateQueue.getValue();
            signInQueue.enqueue(new SyncLiveDataTask(queueStatus != null ? queueStatus.getStatus() : status, context, checkForUpdateQueue, tracker));
        }
        signInQueue.enqueue(new SignInTask(status, context, tracker, email, password));
        observeResult(signInQueue, tracker, this::clearSignInQueue, true);
        return signInQueue;
    }

    /** Runs the sign-up process explicitly */
    public synchronized LiveData<StatusResult> signUp(String email, String userName, String password, UserProfilePrivate profile) {
        if (signUpQueue != null) {
            return signUpQueue;
        }
        // The tasks of this queue report StatusSigningIn, the same status the sign-in queue uses.
        final TaskStatus status = TaskStatus.StatusSigningIn;
        DownloadOperation tracker = new DownloadOperation(context);
        tracker.start();
        signUpQueue = new OperationQueue(executors);
        // wait for the quick check for update queue
        if (checkForUpdateQueue != null) {
            StatusResult queueStatus = checkForUpdateQueue.getValue();
            signUpQueue.enqueue(new SyncLiveDataTask(queueStatus != null ? queueStatus.getStatus() : status, context, checkForUpdateQueue, tracker));
        }
        signUpQueue.enqueue(new SignUpTask(status, context, tracker, email, userName, password, profile));
        observeResult(signUpQueue, tracker, this::clearSignUpQueue, true);
        return signUpQueue;
    }

    /** Runs the sign-out process explicitly */
    public synchronized LiveData<StatusResult> signOut() {
        if (signOutQueue != null) {
            return signOutQueue;
        }
        final TaskStatus status = TaskStatus.StatusSigningOut;
        DownloadOperation tracker = new DownloadOperation(context);
        tracker.start();
        signOutQueue = new OperationQueue(executors);
        // wait for the quick check for update queue
        if (checkForUpdateQueue != null) {
            StatusResult queueStatus = checkForUpdateQueue.getValue();
            signOutQueue.enqueue(new SyncLiveDataTask(queueStatus != null ? queueStatus.getStatus() : status, context, checkForUpdateQueue, tracker));
        }
        signOutQueue.enqueue(new SignOutTask(status, context, tracker));
        observeResult(signOutQueue, tracker, this::clearSignOutQueue, true);
        return signOutQueue;
    }

    /** Runs the upload customer data process explicitly */
    public synchronized OperationQueue startUploadCustomerData() {
        // The upload queue has the same guard; its callback nulls the field under the lock and
        // posts no event.
        if (uploadQueue != null) {
            AppLog.debug("Tasker", "uploadCustomerData(): already started");
            return uploadQueue;
        }
        AppLog.debug("Tasker","uploadCustomerData(): run");
        uploadQueue = new OperationQueue(executors);
        final TaskStatus range = TaskStatus.StatusSyncCustomData;
        DownloadOperation tracker = new DownloadOperation(context);
        tracker.start();
        uploadQueue.enqueue(new UploadCustomDataTask(range, context, routesStore, executors, tracker));
        observeResult(uploadQueue, tracker, this::clearUploadQueue, false);
        return uploadQueue;
    }

    /** Run full refresh including waiting for background tasks */
    public synchronized LiveData<StatusResult> startFullCheckForUpdate(boolean forceDownload, TaskStatus range) {
        if (fullCheckQueue != null) {
            AppLog.debug("Tasker", "fullCheckForUpdate(): already started");
            return fullCheckQueue;
        }
        AppLog.debug("Tasker", "fullCheckForUpdate(): run");
        // A null range falls back to StatusCheckForUpdate, which every task of this queue then
        // reports.
        if (range == null) {
            range = TaskStatus.StatusCheckForUpdate;
        }
        DownloadOperation tracker = new DownloadOperation(context);
        tracker.start();
        fullCheckQueue = new OperationQueue(executors);
        // allow cancelAll() for this queue
        fullCheckQueue.setPaused(true);
        // wait for quick check for update to be finished
        if (checkForUpdateQueue != null) {
            fullCheckQueue.enqueue(new SyncLiveDataTask(range, context, checkForUpdateQueue, tracker));
        }
        fullCheckQueue.enqueue(new PreInitializationTask(range, context, backend, authService, analyticsStore, preferences, executors, tracker, forceDownload));
        // get guides list
        fullCheckQueue.enqueue(new ReadGuidesFromBackendTask(range, context, dataStore, backend, executors, tracker));
        // initialize guides
        fullCheckQueue.enqueue(new InitializeRoutesTask(range, context, dataStore, database, purchaseService, dataService, executors, tracker));
        // get license info
        fullCheckQueue.enqueue(new LoadPurchasesTask(range, context, notesStore, dataStore, tracker, true));
        // get the user agreement info
        fullCheckQueue.enqueue(new UpdateUserAgreementsTask(range, false, context, backend, executors, tracker)).setArmed(true);
        // upload the customer data
        fullCheckQueue.enqueue(new UploadCustomDataTask(range, context, routesStore, executors, tracker));
        // get articles
        fullCheckQueue.enqueue(new ReadArticlesTask(range, context, backend, executors, tracker));
        fullCheckQueue.enqueue(new SyncLiveDataTask(range, context, AppContainer.getInstance().getCommentRepository().syncComments(), tracker));
        fullCheckQueue.enqueue(new DownloadVotesTask(range, context, dataStore, tracker));
        fullCheckQueue.enqueue(new FinalInitializationTask(range, context, dataStore, tracker));
        // get area infos, read for the route set up above
        fullCheckQueue.enqueue(new SyncLiveDataTask(range, context, AppContainer.getInstance().getAreaInfoManager().updateAreas(), tracker));
        fullCheckQueue.enqueue(new DownloadMissedDataTask(range, context, tracker));
        observeResult(fullCheckQueue, tracker, this::clearFullCheckQueue, true);
        return fullCheckQueue;
    }

    /**
     * Only queues held in fields are reached. For each one, failWithNoInternet() sets a
     * connection-error result on the current task, which that queue observes; pending tasks are
     * left untouched.
     */
    public synchronized void onNetworkUnavailable() {
        if (fullCheckQueue != null) {
            fullCheckQueue.cancelCurrent();
            AppLog.debug("Tasker", "onNetworkUnavailable(): fullCheckForUpdateQueue");
        }
        if (checkForUpdateQueue != null) {
            checkForUpdateQueue.cancelCurrent();
            AppLog.debug("Tasker", "onNetworkUnavailable(): backgroundCheckForUpdateQueue");
        }
        if (uploadQueue != null) {
            uploadQueue.cancelCurrent();
            AppLog.debug("Tasker","onNetworkUnavailable(): uploadingCustomerData");
        }
        if (signUpQueue != null) {
            signUpQueue.cancelCurrent();
            AppLog.debug("Tasker", "onNetworkUnavailable(): signUpQueue");
        }
        if (signInQueue != null) {
            signInQueue.cancelCurrent();
            AppLog.debug("Tasker", "onNetworkUnavailable(): signInQueue");
        }
        if (signOutQueue != null) {
            signOutQueue.cancelCurrent();
            AppLog.debug("Tasker", "onNetworkUnavailable(): signOutQueue");
        }
    }

    /**
     * observeResult calls it at most once per queue, with the first finished status that queue
     * reports.
     */
    interface ResultCallback {
        void onResult(StatusResult state);
    }
}
