/*
 * Runs the last initialization step on the network executor. It hands the shared result to
 * DataManager.onGuidesReady, calls initializeUserData(false), initializes the recorded-track
 * manager and then stops the background service binder if one is attached.
 */
package app.task;

import android.content.Context;

import app.account.AccountManager;
import app.account.DataManager;
import app.account.DownloadOperation;
import app.core.AppExecutors;
import app.di.AppContainer;
import app.track.RecordedTrackManager;
import com.telrerix.internals.services.BackgroundServiceBinder;
import logging.AppLog;

public class FinalInitializationTask extends OperationTask {
    private DataManager store;
    private AccountManager accountStore;
    private AppExecutors executor;
    private RecordedTrackManager recordedTrackManager;

    FinalInitializationTask(TaskStatus status, Context appContext, DataManager accountStore, DownloadOperation callback) {
        super(appContext, status, callback);
        store = accountStore;
        this.accountStore = AppContainer.getInstance().getAccountManager();
        executor = AppContainer.getInstance().getAppExecutors();
        recordedTrackManager = AppContainer.getInstance().getTrackManager();
    }

    private void finishInitialization() {
        store.onGuidesReady(result);

        accountStore.initializeUserData(false);
        recordedTrackManager.initialize();

        // tracker is read once into a local, so the null check and the stop call use the same
        // reference.
        BackgroundServiceBinder service = tracker;
        if (service != null)
            service.stop();
        AppLog.debug("TaskFinalInitialization", "End");
    }

    @Override
    public void doWork() {
        AppLog.debug("TaskFinalInitialization", "Start");
        executor.getNetworkIO().execute(this::finishInitialization);
    }
}
