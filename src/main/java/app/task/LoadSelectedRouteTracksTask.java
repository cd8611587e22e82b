package app.task;

import android.content.Context;

import app.account.DataManager;
import app.account.DownloadOperation;
import app.account.GuideUpdater;
import app.account.StatusResult;
import app.core.AppExecutors;
import app.di.AppContainer;
import com.telrerix.internals.model.Guide;
import logging.AppLog;

/**
 * Loads the opened guide's tracks again on the network executor when its track file changed since
 * they were stored. The updater brings the guide's waypoints and comments along.
 */
public class LoadSelectedRouteTracksTask extends OperationTask {
    private DataManager store;
    private AppExecutors executor;
    private GuideUpdater updater;

    LoadSelectedRouteTracksTask(TaskStatus status, Context appContext, DataManager accountStore, DownloadOperation callback) {
        super(appContext, status, callback);
        store = accountStore;
        executor = AppContainer.getInstance().getAppExecutors();
        updater = AppContainer.getInstance().getGuideUpdater();
    }

    /**
     * A failed step leaves its error in result, which ends the queue; any other outcome completes.
     */
    private void loadTracks(Guide openedTrailGuide) {
        updater.updateGuideContent(openedTrailGuide, result, true);
        StatusResult status = result.getCurrentValue();
        if (status == null || !status.isFailure()) {
            postResult(StatusResult.ofCompleted());
        }
        AppLog.debug("TaskLoadSelectedRouteTracks", "end");
    }

    @Override
    public void doWork() {
        AppLog.debug("TaskLoadSelectedRouteTracks", "Start");
        Guide guide = store.getOpenedGuide();
        // Only a downloaded guide whose stored tracks are out of date is loaded again.
        if (guide != null && !guide.getEmpty() && guide.isDownloaded() && !store.isRouteReady()) {
            executor.getNetworkIO().execute(() -> loadTracks(guide));
        } else {
            postResult(StatusResult.ofCompleted());
        }
    }
}
