/*
 * Refreshes waypoints for the opened trail guide on the network executor, using the waypoints
 * synchronizer with the guide's track file. When the update completes with true data, the
 * WaypointManager is set to that track file, the navigation route cache is rebuilt for it and a
 * FiltersChangedEvent is posted. A missing, empty or not-downloaded guide, a false result and an
 * exception all still end in a completed result.
 */
package app.task;

import android.content.Context;

import app.account.DataManager;
import app.account.DownloadOperation;
import app.account.StatusResult;
import app.core.DelayedDispatcher;
import app.core.AppExecutors;
import app.di.AppContainer;
import events.FiltersChangedEvent;
import app.trail.WaypointManager;
import com.telrerix.internals.model.Guide;
import logging.AppLog;

public class DownloadWaypointsTask extends OperationTask {
	private DataManager store;
	private AppExecutors executor;
	private DelayedDispatcher eventBus;
	private WaypointManager waypointRepository;

	DownloadWaypointsTask(TaskStatus status, Context appContext, DataManager accountStore, DownloadOperation callback) {
		super(appContext, status, callback);
		store = accountStore;
		executor = AppContainer.getInstance().getAppExecutors();
		eventBus = AppContainer.getInstance().getEventBus();
		waypointRepository = AppContainer.getInstance().getWaypointManager();
	}

	private void downloadWaypoints(Guide openedTrailGuide) {
		try {
			StatusResult status = AppContainer.getInstance().getWaypointsSynchronizer().updateRouteWaypoints(openedTrailGuide.getTrackFile());
			// The three steps below run in this order, so the event is posted only after the
			// waypoint manager and route cache are updated. A null data value throws on unboxing
			// and lands in the catch.
			if (status.isCompleted() && (boolean) status.getData()) {
				waypointRepository.setGuide(openedTrailGuide.getTrackFile());
				AppContainer.getInstance().getNavigationManager().refreshRouteCache(openedTrailGuide.getTrackFile());
				eventBus.post(new FiltersChangedEvent());
			}
		} catch (Exception e) {
			AppLog.reportException(e);
		}
		postResult(StatusResult.ofCompleted());
		AppLog.debug("TaskBackgroundDownloadWaypoints", "end");
	}

	@Override
	public void doWork() {
		AppLog.debug("TaskBackgroundDownloadWaypoints", "Start");
		Guide guide = store.getOpenedGuide();
		if (guide != null && !guide.getEmpty() && guide.isDownloaded()) {
			executor.getNetworkIO().execute(() -> downloadWaypoints(guide));
		} else {
			if (guide == null)
				AppLog.error("TaskBackgroundDownloadWaypoints", "onExecuted: openedTrailGuide == null");
			else if (guide.getEmpty())
				AppLog.error("TaskBackgroundDownloadWaypoints", "onExecuted: openedTrailGuide.isEmpty()");
			else if (!guide.isDownloaded())
				AppLog.error("TaskBackgroundDownloadWaypoints", "onExecuted: !openedTrailGuide.isDownloaded()");
			postResult(StatusResult.ofCompleted());
		}
	}

}
