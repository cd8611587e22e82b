/*
 * Registers a new account through the AccountManager with the email, password, display name and
 * private profile given to the constructor. Each status of the returned LiveData is forwarded as
 * the task result. A finished status detaches the source from result and stops the background
 * service binder if one is attached, and only then is that status posted.
 */
package app.task;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.account.AccountManager;
import app.account.DownloadOperation;
import app.account.StatusResult;
import app.di.AppContainer;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.internals.services.BackgroundServiceBinder;
import logging.AppLog;

public class SignUpTask extends OperationTask {
    private final AccountManager accountStore;
    private final String email;
    private final String password;
    private final String displayName;
    private final UserProfilePrivate profile;

    SignUpTask(TaskStatus status, Context appContext, DownloadOperation callback, String email, String password, String displayName, UserProfilePrivate profile)
    {
        super(appContext, status, callback);
        accountStore = AppContainer.getInstance().getAccountManager();
        this.email = email;
        this.password = password;
        this.displayName = displayName;
        this.profile = profile;
    }

    private void onSignUpResult(LiveData sourceData, StatusResult status) {
        // After cancellation, values are dropped without detaching the source, so it stays
        // attached to result.
        if (isCancelled())
            return;

        if (status.isFinished()) {
            result.removeSource(sourceData);
            BackgroundServiceBinder service = tracker;
            if (service != null)
                service.stop();
            AppLog.debug("TaskSignUp", "End");
        }
        postResult(status);
    }

    @Override
    public void doWork() {
        AppLog.debug("TaskSignUp", "Start");
        LiveData<StatusResult> source = accountStore.signUp(email, password, displayName, profile);
        // The lambda captures source so onSignUpResult can detach that exact LiveData once it
        // finishes.
        result.addSource(source, statusResult -> onSignUpResult(source, statusResult));
    }
}
