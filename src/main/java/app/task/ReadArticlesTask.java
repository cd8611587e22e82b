/*
 * Fetches info articles from the backend and stores them through ParseImporter. A finished,
 * successful, non-empty result is parsed on the disk executor. A failed or empty result completes
 * the task without parsing, and a failed save ends in an unknown error with code 1012.
 */
package app.task;

import android.content.Context;

import app.account.DownloadOperation;
import app.account.StatusResult;
import app.core.AppExecutors;
import app.core.AsyncResult;
import com.parse.ParseObject;
import com.telrerix.internals.backend.BackendManager;
import com.telrerix.internals.backend.ParseImporter;
import logging.AppLog;

import java.util.List;

public class ReadArticlesTask extends OperationTask {
    private BackendManager backend;
    private AppExecutors executor;

    ReadArticlesTask(TaskStatus status, Context appContext, BackendManager backendStore, AppExecutors appExecutors, DownloadOperation callback)  {
        super(appContext, status, callback);
        backend = backendStore;
        executor = appExecutors;
    }

    private void parseArticles(AsyncResult<List<ParseObject>> result) {
        AppLog.debug("TaskReadArticlesFromBackend", "parseInfoArticlesToDatabase()");

        // The parameter named result shadows the task's result field; here it holds the fetched
        // article list.
        if (ParseImporter.saveUpdatedTrails(result.data))
            postResult(StatusResult.ofCompleted());
        else
            postStatusCode(TaskStatus.StatusUnknownError, 1012);
    }

    /**
     * Unfinished values are ignored, as is everything after cancellation. The End log is written
     * once parsing is scheduled, before it has run.
     */
    private void onArticlesLoaded(AsyncResult<List<ParseObject>> result) {
        if (isCancelled())
            return;

        if (AsyncResult.isFinished(result)) {
            if (AsyncResult.isSuccessful(result) && result.data != null && result.data.size() > 0)
                executor.getDiskIO().execute(() -> parseArticles(result));
            else
                postResult(StatusResult.ofCompleted());
            AppLog.debug("TaskReadArticlesFromBackend", "End");
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        AppLog.debug("TaskReadArticlesFromBackend", "Canceled");
    }

    @Override
    public void doWork() {
        AppLog.debug("TaskReadArticlesFromBackend", "Start: isOptions: " + armed + ", isCanceled: " + isCancelled());
        result.addSource(backend.fetchInfoArticles(), this::onArticlesLoaded);
    }
}
