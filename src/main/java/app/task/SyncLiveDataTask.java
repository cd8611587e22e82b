/*
 * Wraps any LiveData of StatusResult as a task. Every value it emits, intermediate or finished, is
 * posted as the task result until the task is cancelled.
 */
package app.task;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.account.DownloadOperation;
import app.account.StatusResult;
import logging.AppLog;

public class SyncLiveDataTask extends OperationTask {
    private LiveData<StatusResult> source;

    SyncLiveDataTask(TaskStatus status, Context appContext, LiveData<StatusResult> source, DownloadOperation callback)
    {
        super(appContext, status, callback);
        this.source = source;
    }

    private void onSyncResult(StatusResult status) {
        if (isCancelled())
            return;

        // The source is never removed from result here, so a finished status does not stop later
        // values from being forwarded.
        if (status.isFinished()) {
            AppLog.debug("TaskSyncLiveData", "end");
        }
        postResult(status);
    }

    @Override
    public void doWork() {
        AppLog.debug("TaskSyncLiveData", "Start");
        result.addSource(source, this::onSyncResult);
    }
}
