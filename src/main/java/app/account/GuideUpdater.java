/*
 * Brings a guide's local route data up to date. Tracks are downloaded, parsed into a temporary
 * route, and then moved into the guide's route inside a transaction. After that, waypoints and
 * comments are synced. Progress goes to a MediatorLiveData supplied by the caller, except while it
 * shows a check-for-update status. A route created during the run is deleted again when a step
 * fails and nothing usable was stored. updateGuideContent is synchronized, so only one update runs
 * per instance at a time.
 */
package app.account;

import androidx.annotation.WorkerThread;
import androidx.lifecycle.MediatorLiveData;
import androidx.room.RoomDatabase;

import app.core.LiveDataUtils;
import app.convert.AppDatabaseManager;
import app.dao.TrailGuideRouteDao;
import app.di.AppContainer;
import app.task.TaskStatus;

import com.telrerix.internals.backend.BackendManager;
import com.telrerix.internals.backend.ParseImporter;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.TrailGuideRoute;

import logging.AppLog;

import org.json.simple.JSONObject;

import app.trail.QuadTreeNode;

import java.util.Date;

public class GuideUpdater {
    private final BackendManager backend;
    private final AppDatabaseManager daos;

    public GuideUpdater(BackendManager backend, AppDatabaseManager daos) {
        this.backend = backend;
        this.daos = daos;
    }

    /**
     * Moves rows in four tables from the source route to the target. Two tables are keyed by the
     * numeric route id and two by the guide id string.
     */
    private void copyRelations(TrailGuideRoute sourceTrail, TrailGuideRoute guideRoute) {
        daos.getExportDao().reassignRoute(sourceTrail.getId(), guideRoute.getId());
        daos.getRouteHelperDao().updateRouteId(sourceTrail.getId(), guideRoute.getId());
        daos.getTrailHelperDao().reassignRoute(sourceTrail.getGuideId(), guideRoute.getGuideId());
        daos.getCacheHelperDao().updateRouteParseId(sourceTrail.getGuideId(), guideRoute.getGuideId());
    }

    /**
     * Stores the generated row id on the new route, so later deletes and reassignments can find
     * its rows.
     */
    private TrailGuideRoute createTrail(Guide guide) {
        TrailGuideRoute guideRoute = new TrailGuideRoute(guide);
        long id = daos.getSortDao().insertRoute(guideRoute);
        guideRoute.setId(id);
        return guideRoute;
    }

    private void postPreparingTracks(MediatorLiveData<StatusResult> trackPreparing) {
        postStatus(trackPreparing, TaskStatus.StatusPreparingSelectedRouteTracks);
    }

    /**
     * Order matters here. The target's old rows are deleted before the temporary rows are
     * reassigned to it, otherwise old and new rows would mix. The temporary route's leftover rows
     * and its own row are removed last. This runs inside the transaction opened in updateTrails.
     */
    private void replaceTrail(TrailGuideRoute guideRoute, TrailGuideRoute tempTrail) {
        deleteTrailData(guideRoute);
        copyRelations(tempTrail, guideRoute);
        guideRoute.copyFrom(tempTrail);
        guideRoute.setQuadTreeId(tempTrail.getQuadTreeId());
        deleteTempTrail(tempTrail);
    }

    private void postStatus(MediatorLiveData<StatusResult> mediatorLiveData, TaskStatus status) {
        // Nothing is posted while the mediator has no value yet or shows a check-for-update
        // status.
        if (mediatorLiveData.getValue() != null && mediatorLiveData.getValue().getStatus() != TaskStatus.StatusCheckForUpdate) {
            LiveDataUtils.setValueSafe(mediatorLiveData, new StatusResult(status));
        }
    }

    /**
     * Removes everything for a route, including location rows and the route row itself.
     * updateGuideContent also uses it for routes it created, not only temporary ones.
     */
    private void deleteTempTrail(TrailGuideRoute tempTrail) {
        deleteTrailData(tempTrail);
        daos.getLocationDao().deleteByRouteId(tempTrail.getId());
        daos.getSortDao().deleteRoute(tempTrail);
    }

    private void deleteTrailData(TrailGuideRoute route2) {
        daos.getExportDao().deleteByRouteId(route2.getId());
        daos.getRouteHelperDao().deleteByRouteId(0L, route2.getId());
        daos.getTrailHelperDao().deleteByRoute(route2.getGuideId());
        daos.getCacheHelperDao().deleteByRouteParseId(route2.getGuideId());
    }

    private QuadTreeNode updateTrails(Guide guide, TrailGuideRoute guideRoute, StatusResult statusResult, Runnable onTracksAreLoadedCallback) {
        AppLog.debug("Updater", "updateTrails()");
        Date trackFileUpdateDate = guide.getTrackFileUpdateDate();
        Date tracksUpdateLocal = guideRoute.getTracksUpdateLocal();
        // Equal dates mean the tracks are current. A null server date does not count as current,
        // so the download goes ahead.
        if (trackFileUpdateDate != null && trackFileUpdateDate.equals(tracksUpdateLocal)) {
            return null;
        }
        TypedResult<JSONObject> loadResult = backend.getTracksJson(guide);
        if (!loadResult.isCompleted()) {
            AppLog.debug("Updater", "updateTrails(): tracksJson downloading error");
            // The failure is copied into the caller's result object, which updateGuideContent
            // posts when the route has no earlier track update.
            statusResult.copyFrom(loadResult);
            return null;
        }
        if (onTracksAreLoadedCallback != null) {
            AppLog.debug("Updater", "updateTrails(): onTracksAreLoadedCallback");
            onTracksAreLoadedCallback.run();
        }
        RoomDatabase database = daos.getDatabase();
        TrailGuideRouteDao sortDao = daos.getSortDao();
        DataManager dataManager = AppContainer.getInstance().getDataManager();
        // The tracks are parsed into a temporary route first and moved into the guide's route afterwards
        TrailGuideRoute tempTrail = new TrailGuideRoute();
        // The prefix keeps the temporary route's guide-keyed rows apart from the real route's
        // rows.
        tempTrail.setGuideId("temp-" + guide.getGuideId());
        tempTrail.setId(sortDao.insertRoute(tempTrail));
        QuadTreeNode parsed;
        try {
            // A null parse result skips the swap and is returned as null, which leaves the
            // existing route untouched.
            parsed = ParseImporter.parseTrailsToDatabase(tempTrail, loadResult.getTypedData());
            if (parsed != null) {
                AppLog.debug("Updater", "parseTrailsToDatabase(): Apply newly downloaded data");
                // Room's transaction makes the deletes and reassignments all-or-nothing.
                database.runInTransaction(() -> replaceTrail(guideRoute, tempTrail));
                // The local date is recorded only after a successful swap, so a failed run counts
                // as outdated next time.
                guideRoute.setTracksUpdateLocal(trackFileUpdateDate);
                guideRoute.saveToDatabase();
                AppLog.debug("Updater", "parseTrailsToDatabase(): Apply newly downloaded data: continue");
                dataManager.refreshOpenedGuide();
                AppLog.debug("Updater", "parseTrailsToDatabase(): Apply newly downloaded data: end");
            }
        } catch (Exception e) {
            AppLog.reportException(e);
            // Exceptions are reported and turned into a null result, like a failed download but
            // with no status copied.
            return null;
        } finally {
            // Runs on every path. After a swap it removes whatever is left of the temporary route,
            // and after a failure it discards the partial parse.
            deleteTempTrail(tempTrail);
        }
        return parsed;
    }

    public boolean needsUpdate(Guide guide, TrailGuideRoute guideRoute) {
        return isUpdateNeeded(guide, guideRoute);
    }

    /**
     * Example: a set server date with a null local date returns true, while a null server date
     * always returns false.
     */
    public boolean isUpdateNeeded(Guide guide, TrailGuideRoute trail) {
        Date guideUpdate = guide.getTrackFileUpdateDate();
        Date trailUpdate = trail.getTracksUpdateLocal();
        return guideUpdate != null && !guideUpdate.equals(trailUpdate);
    }

    @WorkerThread
    public synchronized boolean updateGuideContent(Guide guide, MediatorLiveData<StatusResult> mediatorLiveData, boolean onlyFull) {
        AppLog.debug("Updater", "updateGuideContent()");
        // An empty guide fails at once with an error status.
        if (guide.getEmpty()) {
            LiveDataUtils.setValueSafe(mediatorLiveData, new StatusResult(TaskStatus.StatusUnknownError, "Route is empty"));
            return false;
        }
        boolean updated = true;
        // Without onlyFull, a guide already marked as downloaded returns true at once and posts no
        // status.
        if (!onlyFull && guide.isDownloaded()) {
            return true;
        }
        postStatus(mediatorLiveData, TaskStatus.StatusLoadingRoutes);
        postStatus(mediatorLiveData, TaskStatus.StatusLoadingSelectedRouteTracks);
        boolean loadedOrCreated = false;
        TrailGuideRoute guideRoute = guide.getTrackFile();
        // A guide with no route gets a new one, and loadedOrCreated marks it so the failure paths
        // can delete it again.
        if (guideRoute == null) {
            guideRoute = createTrail(guide);
            loadedOrCreated = true;
        }
        // Starts as completed. updateTrails overwrites it only when the download fails.
        StatusResult trackResult = StatusResult.ofCompleted();
        AppLog.debug("Updater", "updateGuideContent(): updateTrails");
        QuadTreeNode quadTreeNode = updateTrails(guide, guideRoute, trackResult, () -> postPreparingTracks(mediatorLiveData));
        if (quadTreeNode != null) {
            guideRoute.setSpatialIndex(quadTreeNode);
        } else if (!guideRoute.hasTracksUpdate()) {
            if (loadedOrCreated) {
                deleteTempTrail(guideRoute);
            }
            AppLog.debug("Updater", "updateGuideContent(): !guideRoute.hasLoadedContent(), exit");
            LiveDataUtils.setValueSafe(mediatorLiveData, trackResult);
            return false;
        }
        // True when new tracks were parsed. A completed waypoint sync also sets it below.
        boolean isContentLoaded = quadTreeNode != null;
        AppLog.debug("Updater", "updateGuideContent(): Waypoints");
        postStatus(mediatorLiveData, TaskStatus.StatusLoadingSelectedRouteWaypoints);
        StatusResult waypointResult = AppContainer.getInstance().getWaypointsSynchronizer().updateRouteWaypoints(guideRoute);

        if (waypointResult.isCompleted()) {
            guideRoute.getRoute().save();
            isContentLoaded = true;
        } else if (!guideRoute.hasWaypointUpdate()) {
            if (loadedOrCreated) {
                deleteTempTrail(guideRoute);
            }
            LiveDataUtils.setValueSafe(mediatorLiveData, waypointResult);
            return false;
        }
        // The route cache is refreshed when the tracks changed, or when the waypoint sync
        // completed with true as its data. The cast assumes a completed waypoint result carries a
        // Boolean.
        if (quadTreeNode != null || (waypointResult.isCompleted() && ((Boolean) waypointResult.getData()).booleanValue())) {
            AppLog.debug("Updater", "updateGuideContent(): Update Waypoints relations with trails");
            AppContainer.getInstance().getNavigationManager().refreshRouteCache(guideRoute);
        }
        AppLog.debug("Updater", "updateGuideContent(): Comments");
        postStatus(mediatorLiveData, TaskStatus.StatusLoadingSelectedRouteComments);
        StatusResult statusResult = AppContainer.getInstance().getCommentsSynchronizer().fetchRouteComments(guideRoute);
        if (statusResult.isCompleted()) {
            guideRoute.getRoute().save();
            // Only a completed comment sync marks the guide as downloaded and links a newly
            // created route to it.
            guide.setDownloaded(true);
            if (loadedOrCreated) {
                guide.setTrackFile(guideRoute);
            }
            daos.getFilterDao().updateGuide(guide);
        } else if (!guideRoute.hasCommentLastUpdate()) {
            if (loadedOrCreated) {
                deleteTempTrail(guideRoute);
            }
            LiveDataUtils.setValueSafe(mediatorLiveData, statusResult);
            return false;
        } else {
            // The comments failed but earlier comments exist, so the outcome depends on whether
            // tracks or waypoints were loaded in this run.
            updated = isContentLoaded;
        }
        if (updated) {
            daos.reopen();
        }
        // Final cleanup of a route created in this run that loaded no content and whose guide is
        // not marked as downloaded.
        if (!updated && !guide.isDownloaded() && loadedOrCreated) {
            deleteTempTrail(guideRoute);
        }
        AppLog.debug("Updater", "updateGuideContent(): End");
        return updated;
    }
}
