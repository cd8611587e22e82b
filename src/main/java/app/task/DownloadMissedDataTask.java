/*
 * Downloads missed data through the CustomerDataManager. The returned LiveData goes to
 * result.addSource with onMissedDataResult as the callback, and the task completes once that
 * source reports a finished status.
 */
package app.task;

import android.content.Context;

import app.account.DownloadOperation;
import app.account.StatusResult;
import app.comments.CustomerDataManager;
import app.di.AppContainer;
import logging.AppLog;

public class DownloadMissedDataTask extends OperationTask {

    DownloadMissedDataTask(TaskStatus status, Context appContext, DownloadOperation callback)  {
        super(appContext, status, callback);
    }

    /**
     * Values that are not finished are ignored, as is everything after cancellation; a finished
     * status of any outcome posts a completed result.
     */
    private void onMissedDataResult(StatusResult status) {
        if (isCancelled())
            return;

        if (status.isFinished()) {
            postResult(StatusResult.ofCompleted());
            AppLog.debug("TaskDownloadMissedData", "End");
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        AppLog.debug("TaskDownloadMissedData", "Canceled");
    }

    @Override
    public void doWork() {
        AppLog.debug("TaskDownloadMissedData", "Start: isOptions: " + armed + ", isCanceled: " + isCancelled());
        CustomerDataManager customerStore = AppContainer.getInstance().getCustomerDataManager();
        result.addSource(customerStore.downloadMissedData(), this::onMissedDataResult);
    }
}
