/*
 * Reloads votes through the VotesManager on the network executor when a downloaded, non-empty
 * guide is open. If the load completes with true data, a SyncCompletedEvent is posted on the event
 * bus. Every other case still posts a completed result, including a skipped load and a thrown
 * exception.
 */
package app.task;

import android.content.Context;

import app.account.DataManager;
import app.account.DownloadOperation;
import app.account.StatusResult;
import app.core.DelayedDispatcher;
import app.comments.VotesManager;
import app.core.AppExecutors;
import app.di.AppContainer;
import events.SyncCompletedEvent;
import com.telrerix.internals.model.Guide;
import logging.AppLog;

public class DownloadVotesTask extends OperationTask {
	private DataManager store;
	private AppExecutors executor;
	private DelayedDispatcher eventBus;
	private VotesManager votesRepository;

	DownloadVotesTask(TaskStatus status, Context appContext, DataManager accountStore, DownloadOperation callback) {
		super(appContext, status, callback);
		store = accountStore;
		executor = AppContainer.getInstance().getAppExecutors();
		eventBus = AppContainer.getInstance().getEventBus();

		/*
		 * the returned manager is not used here
		 */
		AppContainer.getInstance().getWaypointManager();
		votesRepository = AppContainer.getInstance().getVotesManager();
	}

	private void downloadVotes() {
		try {
			StatusResult status = votesRepository.loadVotes();
			// The cast unboxes getData, so a null payload throws inside the try and is only
			// reported. The event fires only for a completed status whose data is true.
			if (status.isCompleted() && (boolean)status.getData()) {
				eventBus.post(new SyncCompletedEvent());
			}
		} catch (Exception e) {
			AppLog.reportException(e);
		}

		postResult(StatusResult.ofCompleted());
		AppLog.debug("TaskBackgroundDownloadVotes", "end");
	}

	@Override
	public void doWork() {
		AppLog.debug("TaskBackgroundDownloadVotes", "Start");
		Guide guide = store.getOpenedGuide();
		if (guide != null && !guide.getEmpty() && guide.isDownloaded()) {
			executor.getNetworkIO().execute(this::downloadVotes);
		} else {
			// Logs the first failed check, in the same order as the guard above, and then
			// completes without loading.
			if (guide == null)
				AppLog.error("TaskBackgroundDownloadVotes", "onExecuted: openedTrailGuide == null");
			else if (guide.getEmpty())
				AppLog.error("TaskBackgroundDownloadVotes", "onExecuted: openedTrailGuide.isEmpty()");
			else if (!guide.isDownloaded())
				AppLog.error("TaskBackgroundDownloadVotes", "onExecuted: !openedTrailGuide.isDownloaded()");
			postResult(StatusResult.ofCompleted());
		}
	}

}
