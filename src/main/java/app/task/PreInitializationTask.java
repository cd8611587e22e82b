/*
 * Brings up the backend, common app services, storage and the user session in a fixed chain.
 * doWork first calls backend.initialize with fullInit. If that returns false, the backend config
 * is loaded and then either saved or marked as tried, and the backend is initialized again with
 * false. Either way commonInit runs initializeCommon and waits for storage volumes. onStorageReady
 * then moves finishInit onto the network executor, which checks the user session, loads the
 * storage preference and initializes the account; only a full init also checks the user profile
 * for updates.
 */
package app.task;

import android.content.Context;

import app.account.AccountManager;
import app.account.DataManager;
import app.account.DownloadOperation;
import app.account.StatusResult;
import app.config.ConfigLoaderImpl;
import app.core.AppExecutors;
import app.di.AppContainer;
import app.download.RoutesDataStorage;
import app.request.ConfigLoadResult;
import app.request.ConfigLoader;
import app.storage.StorageBrowser;
import com.telrerix.internals.backend.BackendManager;
import com.telrerix.internals.backend.api.dao.BackendConfig;
import logging.AppLog;

public class PreInitializationTask extends OperationTask {
    private BackendManager backend;
    private AccountManager session;
    private DataManager configStore;
    private RoutesDataStorage cacheManager;
    private StorageBrowser dispatcher;
    private AppExecutors executor;
    private boolean fullInit;

    PreInitializationTask(TaskStatus status, Context appContext, BackendManager backendStore, AccountManager accountStore, RoutesDataStorage storageManager, StorageBrowser remoteStorageManager, AppExecutors appExecutors, DownloadOperation callback, boolean _fullInit)  {
        super(appContext, status, callback);
        backend = backendStore;
        session = accountStore;
        cacheManager = storageManager;
        dispatcher = remoteStorageManager;
        executor = appExecutors;
        fullInit = _fullInit;

        configStore = AppContainer.getInstance().getDataManager();
    }

    private void commonInit() {
        AppLog.debug("TaskPreInitialization", "commonInit");
        AppContainer.getInstance().initializeCommon();
        checkStorage();
    }

    private void checkStorage() {
        dispatcher.ensureVolumes(this::onStorageReady);
    }

    private void finishInit() {
        configStore.checkUserSession();

        cacheManager.loadStoragePreference();
        session.initialize();

        // Cancellation is checked only after the account is initialized. A cancelled task still
        // runs the session steps above but skips the profile check and posts no result.
        if (!isCancelled() && fullInit)
            session.checkUserProfileForUpdate();
        if (!isCancelled())
            postResult(StatusResult.ofCompleted());
        AppLog.debug("TaskPreInitialization", "commonInit() End");
    }

    private void onStorageReady() {
        AppLog.debug("TaskPreInitialization", "storageManager.checkReady: ok");
        executor.getNetworkIO().execute(this::finishInit);
    }

    private void onConfigRead(ConfigLoadResult requestResult) {
        // Unfinished values are ignored. A finished but failed config load still continues, so
        // initialization goes on without a saved config.
        if (requestResult.isFinished()) {
            AppLog.debug("TaskPreInitialization", "ReadConfigRequest is finished");
            if (requestResult.isSuccessful())
                backend.saveBackendConfig((BackendConfig) requestResult.data);
            else
                backend.markBackendConfigTried();
            backend.initialize(false);
            commonInit();
        }
    }

    @Override
    public void doWork() {
        AppLog.debug("TaskPreInitialization", "Start");
        if (backend.initialize(fullInit))
            commonInit();
        else {
            ConfigLoader configRepository = new ConfigLoaderImpl();
            result.addSource(configRepository.load(), this::onConfigRead);
        }
    }

    @Override
    protected void onCancelled() {
        // intentionally empty
    }
}
