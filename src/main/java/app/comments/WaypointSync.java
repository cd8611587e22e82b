package app.comments;

import androidx.annotation.WorkerThread;

import app.account.AccountManager;
import app.account.DataManager;
import app.account.StatusResult;
import app.convert.AppDatabaseManager;
import app.core.DelayedDispatcher;
import app.dao.UserNoteDao;
import app.dao.WaypointCustomDao;
import app.di.AppContainer;
import app.download.RoutesDataStorage;
import events.FiltersChangedEvent;
import app.task.TaskStatus;
import app.trail.TrailDistanceCalculator;
import app.trail.WaypointManager;
import app.util.StringUtils;

import com.telrerix.internals.backend.BackendHelper;
import com.telrerix.internals.backend.ValueResult;
import com.telrerix.internals.backend.WaypointBackend;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.WaypointCustom;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;

import logging.AppLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps user custom waypoints in sync between local and backend.
 */
@WorkerThread
public class WaypointSync {
    private DelayedDispatcher eventBus;
    private RoutesDataStorage routeStore;

    private WaypointManager trailStore;
    private AccountManager user;
    private WaypointCustomDao customStore;
    private UserNoteDao guideStore;
    private AppDatabaseManager database;

    public WaypointSync(WaypointManager trailManager, AccountManager user, AppDatabaseManager database) {
        this.trailStore = trailManager;
        this.user = user;
        this.database = database;
        this.customStore = database.getNodeDao();
        this.guideStore = database.getBoundsDao();
        this.routeStore = AppContainer.getInstance().getRoutesDataStorage();
        this.eventBus = AppContainer.getInstance().getEventBus();
    }

    /**
     * Download missing photos and drop local photos that were deleted in the backend.
     */
    private void refreshPhotos(Guide activeTrail) {
        // Three passes run in order: collect local uploaded photos, download the ones missing
        // locally, then flag the ones the backend no longer has.
        List<ParseObject> photos = WaypointBackend.getWaypointPhotos(user);
        // If null returned - there was an error - keep current photos.
        if(photos == null) {
            return;
        }

        // Keyed by backend photo id. Only stores of waypoints referenced by some backend photo are
        // scanned, and getWaypoints leaves out photos already flagged deleted.
        Map<String, PhotoInfo> missingPhotos = new HashMap<>();
        // First, make a map of all existing photos. Photos still present in the backend are removed from the map.
        for (ParseObject waypointPhoto : photos) {
            String globalWaypId = BackendHelper.getString(waypointPhoto, "waypoint_id", null);

            if(StringUtils.isNullOrEmpty(globalWaypId)) {
                continue;
            }

            WaypointCustom dbWaypoint = customStore.getByWaypointGlobId(globalWaypId);

            if (dbWaypoint == null) {
                continue;
            }

            WaypointPhotos photoStore = routeStore.recordFor(dbWaypoint.getRouteGlobalId(), dbWaypoint.getWaypointGlobalId());
            for(PhotoInfo info : photoStore.getWaypoints()) {
                if(info.getVariant() != null) {
                    missingPhotos.put(info.getVariant(), info);
                }
            }
        }

        for (ParseObject waypointPhoto : photos) {
            try {
                String globalWaypId = BackendHelper.getString(waypointPhoto, "waypoint_id", null);

                if (StringUtils.isNullOrEmpty(globalWaypId)) {
                    continue;
                }

                WaypointCustom dbWaypoint = customStore.getByWaypointGlobId(globalWaypId);
                if (dbWaypoint == null) {
                    continue;
                }

                String objectId = waypointPhoto.getObjectId();

                WaypointPhotos store = routeStore.recordForWaypoint(activeTrail.getTrackFile(), dbWaypoint);
                PhotoInfo photo = store.findWaypoint(waypointPhoto.getObjectId());
                if (photo == null) {
                    // fetchIfNeeded loads the object's fields before "scaledImage" is read.
                    waypointPhoto.fetchIfNeeded();
                    ParseFile thumb = (ParseFile) waypointPhoto.get("scaledImage");
                    store.uploadPhoto(thumb, objectId);
                } else {
                    // The photo is still in the backend, so it is not treated as a cloud deletion.
                    missingPhotos.remove(photo.getVariant());
                }
            } catch(Exception e) {
                AppLog.reportException(e);
            }
        }

        // Photos that were deleted in the cloud. Delete local copy.
        for(PhotoInfo info : missingPhotos.values()) {
            // Title and description carry the route and waypoint global ids set in
            // WaypointPhotos.loadWaypoint. These entries have a backend id and no deleted flag, so
            // saveWaypoint renames them as deleted rather than removing the file.
            WaypointPhotos photos2 = routeStore.recordFor(info.getTitle(), info.getDescription());
            photos2.saveWaypoint(info);
        }
    }

    /**
     * Polls the backend a few times for the waypoint's elevation.
     *
     * @param obj backend object to verify
     * @return true if elevation received
     */
    private boolean waitForElevation(WaypointCustom obj) {
        // Without an object id there is no backend object to poll.
        if(StringUtils.isNullOrEmpty(obj.getObjectId())) {
            return false;
        }

        // If has elevation already - do not do anything.
        if(obj.getElevation() != null) {
            // This path also returns false, so false does not mean elevation is missing.
            // pushWaypoints calls this only when elevation is null.
            return false;
        }

        // Any exception, including an interrupt during sleep, stops polling and returns false;
        // an interrupt is passed on to the caller.
        try {
            // Makes up to 3 attempts with a 3000 ms sleep after each failure. At worst that is
            // about 9 s of sleeping on the worker thread.
            for(int i = 0; i < 3; ++i) {
                if (WaypointBackend.fetchElevation(obj)) {
                    return true;
                }

                Thread.sleep(3000);
            }
        } catch(InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch(Exception ignored) {
        }

        return false;
    }

    private void uploadPhotos(WaypointPhotos store) {
        // getAllWaypoints includes photos flagged deleted, which the second branch needs.
        for(PhotoInfo photo : store.getAllWaypoints()) {
            try {
                // No backend id means the photo has not been uploaded yet. It is uploaded, then
                // the file is renamed from the photo's updated fields.
                if (photo.getVariant() == null) {
                    WaypointBackend.uploadWaypointPhoto(user, store.getWaypointGlobalId(), photo);
                    store.updateRemote(photo);
                } else if (photo.isDeleted()) {
                    WaypointBackend.deleteWaypointPhoto(photo);
                    store.saveWaypoint(photo);
                }
            } catch(ParseException e) {
                // The photo is already gone remotely. saveWaypoint drops the local file if it is
                // flagged deleted or was never uploaded; otherwise it flags it.
                if (e.getCode() == ParseException.OBJECT_NOT_FOUND) {
                    store.saveWaypoint(photo);
                } else {
                    AppLog.reportException(e);
                }
            } catch(Exception e) {
                AppLog.reportException(e);
            }
        }
    }

    private void uploadPhotosFor(WaypointCustom custom) {
        WaypointPhotos store = routeStore.recordFor(custom.getRouteGlobalId(), custom.getWaypointGlobalId());
        uploadPhotos(store);
    }

    // Returns a result whose data is true if waypoints were updated.
    /*package*/ StatusResult pullWaypoints(Guide loadedGuide) {
        boolean updatedWaypoints = false;
        DataManager data = AppContainer.getInstance().getDataManager();

        ValueResult<List<ParseObject>> waypoints = WaypointBackend.getCustomWaypoints(user);
        if(!waypoints.isSuccess()) {
            return BackendHelper.fromBackendError(waypoints, 1031);
        }

        // Must be read before deleteAll below. Afterwards the table holds only downloaded rows,
        // and this snapshot is the only record of local deletes, edits and new waypoints.
        List<WaypointCustom> existingWaypoints = customStore.getAllByUserId(user.getUserId());

        try {
            // deleteAll and the reinserts share one transaction, marked successful only after
            // reconciliation finishes.
            database.getDatabase().beginTransaction();
            customStore.deleteAll();
            for (ParseObject waypoint : waypoints.getValue()) {
                // A failing waypoint is skipped without stopping the rest.
                try {
                    // Only the first trail id is used. Waypoints without a downloaded trail are
                    // not reinserted.
                    List<String> trailIds = waypoint.getList("trailObjects");
                    if (trailIds == null || trailIds.size() == 0) {
                        continue;
                    }

                    // If guide not found, skip the waypoint. We do not have downloaded trail.
                    TrailGuideRoute trail = data.getGuideData(trailIds.get(0));
                    if (trail == null || !trail.hasTrackLocal()) continue;
                    WaypointCustom dbObj = new WaypointCustom(trail, waypoint);
                    new TrailDistanceCalculator(trail).calculateTrailDistances(dbObj);
                    customStore.insert(dbObj);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            // Synchronize deleted, edited waypoints
            if (existingWaypoints != null) {
                // Starts with every local waypoint. Those with a downloaded match or kept locally are
                // removed from the set, and the rest are cleaned up below.
                Set<WaypointCustom> toDelete = new HashSet<>(existingWaypoints);
                for (WaypointCustom waypoint : existingWaypoints) {
                    // Finds the downloaded row by object id, or by user and write date.
                    WaypointCustom dbWaypoint = customStore.getByObjectIdOrDate(waypoint.getObjectId(), waypoint.getUserId(),
                                                                                waypoint.getDateWritten());
                    if (dbWaypoint != null) {
                        toDelete.remove(waypoint);
                    }

                    // This waypoint was deleted in the app. Remove the downloaded copy again.
                    if (dbWaypoint != null && waypoint.isDeleted()) {
                        customStore.delete(dbWaypoint);
                        updatedWaypoints = true;
                        continue;
                    }

                    // This waypoint was edited or added in the app. Keep the local version over the downloaded one.
                    if (waypoint.isEdited() || waypoint.isNew()) {
                        toDelete.remove(waypoint);
                        if (dbWaypoint != null) {
                            customStore.delete(dbWaypoint);
                        }
                        customStore.insert(waypoint);
                        updatedWaypoints = true;
                    }
                }

                // Clears the guideStore rows and the routeStore data of each waypoint with no
                // downloaded match that was not kept locally.
                for(WaypointCustom dbWaypoint : toDelete) {
                    guideStore.deleteByWaypoint(dbWaypoint.getWaypointGlobalId());
                    routeStore.deleteCustomWaypoint(dbWaypoint);
                    updatedWaypoints = true;
                }
            }

            // The timestamp is written inside the transaction even when nothing changed.
            this.user.getUserProfile().setCustomWaypointsLastUpdate(System.currentTimeMillis());
            this.user.getUserProfile().save();
            database.getDatabase().setTransactionSuccessful();

            return StatusResult.ofCompleted().setData(updatedWaypoints);
        } catch(Exception e) {
            return new StatusResult(TaskStatus.StatusUnknownError, 1031, e.getMessage());
        } finally {
            database.getDatabase().endTransaction();
            // Runs after the transaction ends, on both success and error. A failed fetch returns
            // before the try, so photos are not refreshed in that case.
            refreshPhotos(loadedGuide);
        }
    }

    /*package*/ void pushWaypoints() {
        List<WaypointCustom> waypoints = customStore.getPendingByUserId(user.getUserId());

        // With nothing pending, pending photo stores are not uploaded and no change event is
        // posted.
        if(waypoints == null || waypoints.size() == 0) {
            return;
        }

        for(WaypointCustom dbObj : waypoints) {
            try {
                if(dbObj.isDeleted()) {
                    // The local row is removed only if the backend delete did not throw.
                    WaypointBackend.deleteCustomWaypoint(dbObj);

                    // If no exception, it was deleted. Remove entry from local database.
                    customStore.delete(dbObj);

                    continue;
                }

                boolean ok = true;
                // Only a failed update sets ok to false, and the waypoint is then left untouched.
                if(dbObj.isEdited()) {
                    ok = WaypointBackend.updateCustomWaypoint(dbObj);
                } else if(dbObj.isNew()){
                    // Saving only when the backend has no match stops an existing remote waypoint
                    // from being saved twice.
                    if(WaypointBackend.findCustomWaypoints(dbObj, user) == null) {
                        WaypointBackend.saveCustomWaypoint(dbObj, user);
                    }
                }

                if(ok) {
                    // Sync state is cleared only once elevation is known. A waypoint still lacking
                    // elevation keeps its state, but it is still stored, refreshed and has its
                    // photos uploaded.
                    boolean bump_update = false;
                    if (dbObj.getElevation() == null) {
                        if (waitForElevation(dbObj)) {
                            // Elevation received - waypoint is fully synced.
                            bump_update = true;
                        }
                    } else {
                        bump_update = true;
                    }

                    if(bump_update) {
                        dbObj.clearSyncState();
                    }

                    customStore.update(dbObj);
                    trailStore.refreshWaypoint(dbObj);

                    // Runs after the waypoint's own backend call above.
                    uploadPhotosFor(dbObj);
                }
            } catch(com.parse.ParseException e) {
                // Other error codes leave the waypoint unchanged.
                if(e.getCode() == com.parse.ParseException.OBJECT_NOT_FOUND) {
                    // Can not find deleted waypoint in backend to delete.
                    if(dbObj.isDeleted()) {
                        customStore.delete(dbObj);
                    }
                } else {
                    AppLog.reportException(e);
                }
            }
        }

        // Upload photos of any remaining pending photo stores.
        WaypointPhotos photos;
        while((photos = routeStore.getCurrentRecord()) != null) {
            uploadPhotos(photos);
        }

        eventBus.post(new FiltersChangedEvent());
    }
}
