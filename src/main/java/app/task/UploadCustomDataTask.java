/*
 * Uploads custom data through the CustomerDataManager on the network executor. An exception from
 * the upload is reported and swallowed, so the task always ends with a completed result and never
 * an error status. No cancellation check is made here.
 */
package app.task;

import android.content.Context;

import app.account.DownloadOperation;
import app.account.StatusResult;
import app.comments.CustomerDataManager;
import app.core.AppExecutors;
import logging.AppLog;

public class UploadCustomDataTask extends OperationTask {
    private CustomerDataManager uploader;
    private AppExecutors executor;

    UploadCustomDataTask(TaskStatus status, Context appContext, CustomerDataManager dataStore, AppExecutors appExecutors, DownloadOperation callback)
    {
        super(appContext, status, callback);

        uploader = dataStore;
        executor = appExecutors;
    }

    private void uploadCustomData() {
        try {
            uploader.uploadToBackend();
        } catch (Exception e) {
            AppLog.reportException(e);
        }
        postResult(StatusResult.ofCompleted());
        AppLog.debug("TaskUploadCustomData", "End");
    }

    @Override
    public void doWork() {
        AppLog.debug("TaskUploadCustomData", "Start");
        executor.getNetworkIO().execute(this::uploadCustomData);
    }

}
