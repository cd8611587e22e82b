/*
 * Pulls a route guide's waypoint changes from the backend and mirrors them into the local Room
 * database. updateRouteWaypoints fetches once, then, holding this object's monitor, runs three
 * steps in order: it deletes the waypoints the server reports as removed, inserts or updates the
 * loaded ones with a guide link for each, and stores the newest update time on the guide. The
 * database and all DAOs come from the one manager passed to the constructor. The result tells the
 * caller whether anything changed, or carries the backend error.
 */
package app.comments;

import androidx.annotation.WorkerThread;
import androidx.room.RoomDatabase;

import logging.AppLog;

import app.account.StatusResult;
import app.convert.AppDatabaseManager;
import app.dao.GuideWaypointJoinDao;
import app.dao.WaypointDao;

import com.telrerix.internals.backend.BackendHelper;
import com.telrerix.internals.backend.CommentsResult;
import com.telrerix.internals.backend.WaypointBackendAdapter;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.GuideWaypointLink;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.WaypointBase;

import java.util.List;

@WorkerThread
public class WaypointsSynchronizer {

    /**
     * Source of the database and DAOs; each method asks it for them at call time.
     */
    private AppDatabaseManager daoProvider;

    public WaypointsSynchronizer(AppDatabaseManager daoProvider) {
        this.daoProvider = daoProvider;
    }

    /**
     * Помечает загруженные пойнты в базе
     */
    private void applyLoadedWaypoints(TrailGuideRoute guide, List<DefaultWaypoint> loadedWaypoints) {
        // Writes in batches of up to 1000 waypoints per transaction, so 2500 waypoints become
        // three transactions covering indexes 0-999, 1000-1999 and 2000-2499. A null or empty list
        // writes nothing.
        AppLog.debug("WaypointsSynchronizer", "applyLoadedRouteWaypoints");
        if (loadedWaypoints == null || loadedWaypoints.size() == 0) {
            return;
        }
        RoomDatabase db = daoProvider.getDatabase();
        WaypointDao pointDao = daoProvider.getPointDao();
        GuideWaypointJoinDao guideWaypointJoinDao = daoProvider.getLocationDao();

        try {
            for (int i = 0; i < loadedWaypoints.size(); i++) {
                // commit in batches of 1000 waypoints
                if (i % 1000 == 0) {
                    // At index 0 no transaction is open yet; at 1000, 2000 and so on the previous
                    // batch is committed before the next one begins.
                    if (i > 0) {
                        db.setTransactionSuccessful();
                        db.endTransaction();
                    }
                    db.beginTransaction();
                }
                DefaultWaypoint loadedWaypoint = loadedWaypoints.get(i);

                // Matching is by global id. On a match, the local-only fields of the stored row
                // are copied onto the loaded object before the update, so they survive the
                // overwrite.
                DefaultWaypoint existingPoint = pointDao.getFirstByWaypointGlobId(loadedWaypoint.getWaypointGlobalId());
                if (existingPoint != null) {
                    loadedWaypoint.copyLocalDataFields(existingPoint);
                    pointDao.update(loadedWaypoint);
                } else {
                    // The new row id is set on the object because the link below needs it.
                    long pointId = pointDao.insert(loadedWaypoint);
                    loadedWaypoint.setId(pointId);
                }
                // A link row is written for every loaded waypoint, new or existing.
                GuideWaypointLink location = new GuideWaypointLink(guide, loadedWaypoint.getId());
                guideWaypointJoinDao.insertJoin(location);
            }
        } finally {
            // Closes the last batch, which the loop leaves open because it only commits at the
            // start of a batch.
            if (db.inTransaction()) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
    }


    /**
     * Удаляет пойнты.<br>
     * <b>Важно:</b> обязаны быть в транзакции! Вызывающий должен выполнить операцию в транзакции!
     */
    private static void deleteWaypointsById(List routeGuideId, WaypointDao pointDao, GuideWaypointJoinDao guideWaypointJoinDao) {

        // The raw list is treated as holding object-id strings. Ids with no stored waypoint are
        // skipped.
        for (String waypointId : (List<String>)routeGuideId) {
            DefaultWaypoint pt = pointDao.getByObjectId(waypointId);
            if (pt != null) {
                // Link rows are removed before the waypoint itself, so no link points at a deleted
                // row.
                guideWaypointJoinDao.deleteByWaypoint(pt.getId());
                pointDao.delete(pt);
            }
        }
    }

    /**
     * Обновляет дату последнего апдейта для данного роута
     */
    private void updateLastUpdateTime(TrailGuideRoute guide, List<DefaultWaypoint> loadedWaypoints) {
        // Example: updatedAt times of 1000, 3000 and 2000 ms give 3000. The guide keeps its old
        // value when the list is empty or every time is 0, but it is still saved.
        AppLog.debug("WaypointsSynchronizer", "updateLastUpdateTime");
        if (loadedWaypoints != null && loadedWaypoints.size() > 0) {
            long maxTimestamp = 0;
            for (WaypointBase wp : loadedWaypoints) {
                if (maxTimestamp < wp.getUpdatedAt().getTime()) {
                    maxTimestamp = wp.getUpdatedAt().getTime();
                }
            }
            if (maxTimestamp > 0) {
                guide.setWaypointLastUpdate(maxTimestamp);
            }
        }
        // Clears only the lowest bit of the meta field and leaves the other bits as they were.
        if ((guide.getMeta() & 1) > 0) {
            guide.setMeta(guide.getMeta() & (~1));
        }
        guide.saveToDatabase();
    }

    /**
     * Удаляет пойнты со стороны клиента
     *
     * @param deletedWaypointIds
     */
    private void removeDeletedWaypoints(List<String> deletedWaypointIds) {
        AppLog.debug("WaypointsSynchronizer", "removeDeletedWaypoints");
        WaypointDao pointDao = daoProvider.getPointDao();
        GuideWaypointJoinDao linkDao = daoProvider.getLocationDao();
        // An empty list opens no transaction.
        if (deletedWaypointIds.size() > 0) {
            daoProvider.getDatabase().runInTransaction(() -> {
                deleteWaypointsById(deletedWaypointIds, pointDao, linkDao);
            });
        }
    }

    @WorkerThread
    public StatusResult updateRouteWaypoints(TrailGuideRoute currentGuide) {
        AppLog.debug("WaypointsSynchronizer", "updateRouteWaypoints(): guideId=" + currentGuide.getGuideId());
        // The network call happens outside the synchronized block, so only the database steps are
        // serialized between concurrent calls on one instance.
        CommentsResult param = WaypointBackendAdapter.getGuideWaypoints(currentGuide);
        if (param.isSuccess()) {
            synchronized (this) {
                // Deletion, import and timestamp update run in this order inside one lock; each
                // database step commits on its own.
                removeDeletedWaypoints(param.deletedIds);
                applyLoadedWaypoints(currentGuide, param.comments);
                updateLastUpdateTime(currentGuide, param.comments);
                // True when the server sent any added, changed or deleted waypoint; it becomes the
                // completion value of the result.
                boolean shouldRefreshUI = param.comments.size() > 0 || param.deletedIds.size() > 0;
                AppLog.debug("WaypointsSynchronizer", "updateRouteWaypoints(): ok");
                return StatusResult.ofCompletedWith(shouldRefreshUI);
            }
        }
        AppLog.debug("WaypointsSynchronizer", "updateRouteWaypoints(): exit with error");
        // On failure the backend result is converted into an error status, with 1033 passed along
        // as given.
        return BackendHelper.fromBackendError(param, 1033);
    }

}
