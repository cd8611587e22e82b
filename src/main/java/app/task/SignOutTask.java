/*
 * Logs the user out through the AccountManager and forwards every status of the logout LiveData as
 * the task result. Once a finished status arrives, the source is removed from result so no later
 * values are forwarded, and the background service binder is stopped if one is attached.
 */
package app.task;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.account.AccountManager;
import app.account.DownloadOperation;
import app.account.StatusResult;
import app.di.AppContainer;
import com.telrerix.internals.services.BackgroundServiceBinder;
import logging.AppLog;

public class SignOutTask extends OperationTask {
    private final AccountManager accountStore;
    SignOutTask(TaskStatus status, Context appContext, DownloadOperation callback)
    {
        super(appContext, status, callback);
        accountStore = AppContainer.getInstance().getAccountManager();

    }

    private void onSignOutResult(LiveData sourceData, StatusResult status) {
        if (isCancelled())
            return;

        if (status.isFinished()) {
            result.removeSource(sourceData);
            BackgroundServiceBinder service = tracker;
            if (service != null)
                service.stop();
            AppLog.debug("TaskSignOut", "End");
        }
        // Intermediate statuses are posted too, and the finished one is posted after the cleanup
        // above.
        postResult(status);
    }

    @Override
    public void doWork() {
        AppLog.debug("TaskSignOut", "Start");
        LiveData<StatusResult> source = accountStore.logout();
        result.addSource(source, statusResult -> onSignOutResult(source, statusResult));
    }
}
