/*
 * Refreshes comments for the currently opened trail guide in the background. doWork reads the
 * opened guide from the DataManager. Only a guide that exists, is not empty and is downloaded goes
 * to the network executor, where downloadComments fetches comments for its track file. Every path
 * ends in a completed result: a successful fetch, a thrown exception and a skipped run.
 */
package app.task;

import android.content.Context;

import app.account.DataManager;
import app.account.DownloadOperation;
import app.account.StatusResult;
import app.core.AppExecutors;
import app.di.AppContainer;
import com.telrerix.internals.model.Guide;
import logging.AppLog;

public class DownloadCommentsTask extends OperationTask {
    private DataManager store;
    private AppExecutors executor;

    DownloadCommentsTask(TaskStatus status, Context appContext, DataManager accountStore, DownloadOperation callback) {
        super(appContext, status, callback);
        store = accountStore;
        executor = AppContainer.getInstance().getAppExecutors();
    }

    /**
     * An exception from the fetch is reported and swallowed, so postResult always runs and this
     * task never posts an error.
     */
    private void downloadComments(Guide openedTrailGuide) {
        try {
            AppContainer.getInstance().getCommentsSynchronizer().fetchRouteComments(openedTrailGuide.getTrackFile());
        } catch (Exception e) {
            AppLog.reportException(e);
        }
        postResult(StatusResult.ofCompleted());
        AppLog.debug("TaskBackgroundDownloadComments", "end");
    }

    @Override
    public void doWork() {
        AppLog.debug("TaskBackgroundDownloadComments", "Start");
        Guide guide = store.getOpenedGuide();
        // The lambda captures the local guide, so the guide checked here is the one whose track
        // file is fetched.
        if (guide != null && !guide.getEmpty() && guide.isDownloaded()) {
            executor.getNetworkIO().execute(() -> downloadComments(guide));
        } else {
            if (guide == null)
                AppLog.error("TaskBackgroundDownloadComments", "onExecuted: openedTrailGuide == null");
            else if (guide.getEmpty())
                AppLog.error("TaskBackgroundDownloadComments", "onExecuted: openedTrailGuide.isEmpty()");
            else if (!guide.isDownloaded())
                AppLog.error("TaskBackgroundDownloadComments", "onExecuted: !openedTrailGuide.isDownloaded()");
            postResult(StatusResult.ofCompleted());
        }
    }

}
