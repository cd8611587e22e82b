/*
 * Runs one explicit sign-in. doWork() subscribes the task's result to the AccountManager.login()
 * LiveData and forwards every emission through postResult, so intermediate statuses also reach the
 * tracker and the queue. Emissions that arrive after cancellation are dropped.
 */
package app.task;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.account.AccountManager;
import app.account.DownloadOperation;
import app.account.StatusResult;
import app.di.AppContainer;
import logging.AppLog;

public class SignInTask extends OperationTask {
    private final AccountManager authService;
    private final String email;
    private final String password;

    SignInTask(TaskStatus status, Context context, DownloadOperation tracker, String email, String password) {
        super(context, status, tracker);
        this.authService = AppContainer.getInstance().getAccountManager();
        this.email = email;
        this.password = password;
    }

    private void onSignInResult(LiveData source, StatusResult result) {
        if (isCancelled()) {
            return;
        }
        if (result.isFinished()) {
            // On a finished status, the login source is detached and the tracker is stopped before
            // the final result is forwarded.
            this.result.removeSource(source);
            if (tracker != null) {
                tracker.stop();
            }
            AppLog.debug("TaskSignIn", "End");
        }
        postResult(result);
    }

    @Override public void doWork() {
        AppLog.debug("TaskSignIn", "Start");
        LiveData<StatusResult> signInRequest = authService.login(email, password);
        result.addSource(signInRequest, newPlace -> onSignInResult(signInRequest, newPlace));
    }
}
