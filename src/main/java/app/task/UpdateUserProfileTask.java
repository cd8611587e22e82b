/*
 * Checks the user profile for updates on the network executor and always posts a completed result,
 * even when cancellation skips the check.
 */
package app.task;

import android.content.Context;

import app.account.AccountManager;
import app.account.DownloadOperation;
import app.account.StatusResult;
import app.core.AppExecutors;
import app.di.AppContainer;
import logging.AppLog;

public class UpdateUserProfileTask extends OperationTask {
    private final AccountManager session;
    private final AppExecutors executor;

    UpdateUserProfileTask(TaskStatus status, Context appContext, DownloadOperation callback)  {
        super(appContext, status, callback);
        session = AppContainer.getInstance().getAccountManager();
        executor = AppContainer.getInstance().getAppExecutors();
    }

    private void updateProfile() {
        // Cancellation is checked only once, before the call. A cancel during
        // checkUserProfileForUpdate does not stop it, and the completed result is posted
        // regardless.
        if (!isCancelled()) {
            session.checkUserProfileForUpdate();
        }
        postResult(StatusResult.ofCompleted());
        AppLog.debug("TaskUpdateUserProfile", "onExecuted() End");
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        AppLog.debug("TaskUpdateUserProfile", "Canceled");
    }

    @Override
    public void doWork() {
        AppLog.debug("TaskUpdateUserProfile", "Start");
        executor.getNetworkIO().execute(this::updateProfile);
    }
}
