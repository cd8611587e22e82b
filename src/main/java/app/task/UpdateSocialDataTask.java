/*
 * Refreshes social data on the network executor for a signed-in user: relations from the backend,
 * the user's own check-ins, and then check-ins through refreshCheckins(null, false). Cancellation
 * is checked before each step, and a cancelled run returns without posting any result. When no
 * user is signed in, or after a reported exception, the task still completes.
 */
package app.task;

import android.content.Context;

import app.account.AccountManager;
import app.account.DownloadOperation;
import app.account.StatusResult;
import app.core.AppExecutors;
import app.di.AppContainer;
import app.social.SocialManager;
import logging.AppLog;

public class UpdateSocialDataTask extends OperationTask {
    private AccountManager session;
    private AppExecutors executor;

    UpdateSocialDataTask(TaskStatus status, Context appContext, AccountManager accountStore, AppExecutors appExecutors, DownloadOperation callback)  {
        super(appContext, status, callback);
        session = accountStore;
        executor = appExecutors;
    }

    private void updateSocialData() {
        if (isCancelled())
            return;

        try {
            if (session.isSignedIn()) {
                SocialManager socialStore = AppContainer.getInstance().getSocialManager();
                if (isCancelled())
                    return;;
                socialStore.loadRelationsFromBackend();
                if (isCancelled())
                    return;
                socialStore.refreshMyCheckins();
                if (isCancelled())
                    return;
                socialStore.refreshCheckins(null, false);
            }
        } catch (Exception e) {
            AppLog.reportException(e);
        }
        postResult(StatusResult.ofCompleted());
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        AppLog.debug("TaskUpdateSocialData", "Canceled");
    }

    @Override
    public void doWork() {
        AppLog.debug("TaskUpdateSocialData", "Start");
        executor.getNetworkIO().execute(this::updateSocialData);
    }
}
