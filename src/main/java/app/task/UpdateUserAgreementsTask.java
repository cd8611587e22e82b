/*
 * Fetches the backend configuration and checks it with the AgreementManager. When it is a
 * successful, non-null AgreementVersions that needs an update, the new terms and privacy policy
 * are stored on the disk executor. With forceRefresh both updates are also applied at once. Any
 * other finished result completes the task directly.
 */
package app.task;

import android.content.Context;

import app.account.DownloadOperation;
import app.account.StatusResult;
import app.agreements.AgreementManager;
import app.agreements.AgreementVersions;
import app.core.AppExecutors;
import app.core.AsyncResult;
import app.di.AppContainer;
import com.telrerix.internals.backend.BackendManager;
import logging.AppLog;

public class UpdateUserAgreementsTask extends OperationTask {
    private boolean forceRefresh;
    private BackendManager backend;
    private AppExecutors executor;
    private AgreementManager agreementStore;

    UpdateUserAgreementsTask(TaskStatus status, boolean _forceRefresh, Context appContext, BackendManager backendStore, AppExecutors appExecutors, DownloadOperation callback)  {
        super(appContext, status, callback);
        forceRefresh = _forceRefresh;
        backend = backendStore;
        executor = appExecutors;
        agreementStore = AppContainer.getInstance().getAgreementManager();
    }

    private void applyAgreements(AsyncResult<AgreementVersions> result) {
        AppLog.debug("TaskUpdateUserAgreements", "thread()");
        // The finally block posts a completed result on every exit, including the early returns
        // after cancellation and an exception thrown by the manager, so this path always
        // completes.
        try {
            if (isCancelled())
                return;;
            agreementStore.updateTerms(result.data);
            if (isCancelled())
                return;;
            agreementStore.updatePrivacyPolicy(result.data);
            // Without forceRefresh the new versions are stored, but applyTermsUpdate and
            // applyPrivacyPolicyUpdate are not called.
            if (forceRefresh) {
                agreementStore.applyTermsUpdate();
                agreementStore.applyPrivacyPolicyUpdate();
            }
        } finally {
            postResult(StatusResult.ofCompleted());
            AppLog.debug("TaskUpdateUserAgreements", "thread(): End");
        }
    }

    private void onAgreementsLoaded(AsyncResult<AgreementVersions> result) {
        if (isCancelled())
            return;

        if (AsyncResult.isFinished(result)) {
            if (AsyncResult.isSuccessful(result) && result.data != null && agreementStore.isUpdateRequired(result.data)) {
                executor.getDiskIO().execute(() -> applyAgreements(result));
            } else {
                postResult(StatusResult.ofCompleted());
                AppLog.debug("TaskUpdateUserAgreements", "End");
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        AppLog.debug("TaskUpdateUserAgreements", "Canceled");
    }

    @Override
    public void doWork() {
        AppLog.debug("TaskUpdateUserAgreements", "Start");
        result.addSource(backend.fetchConfiguration(), this::onAgreementsLoaded);
    }
}
