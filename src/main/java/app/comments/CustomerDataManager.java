/*
 * Synchronizes the signed-in user's personal data (notes, custom routes, custom waypoints,
 * check-ins, votes and recorded tracks) between the local Room database and the backend. The
 * constructor has the container inject the protected dependency fields, and each call then builds
 * NoteSync and RouteSync helpers from them or fetches the other sync helpers from AppContainer.
 * Download paths pull each kind of data and, when routes or waypoints changed, reload the affected
 * route and post a DataChangedEvent; the upload path pushes pending local changes. Methods
 * returning LiveData check sign-in and connectivity on the calling thread, then run network work
 * on the network IO executor; @WorkerThread methods block.
 */
package app.comments;

import android.content.Context;

import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.account.AccountManager;
import app.account.StatusResult;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.core.DelayedDispatcher;
import app.dao.CommentDao;
import app.dao.CustomRouteDao;
import app.dao.UserNoteDao;
import app.dao.UserVoteDao;
import app.dao.WaypointCustomDao;
import app.di.AppContainer;
import app.download.RoutesDataStorage;
import events.DataChangedEvent;
import app.social.SocialManager;
import app.task.TaskStatus;
import app.track.RecordedTrackManager;
import app.trail.NavigationManager;
import app.util.NetworkUtils;

import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.UserProfilePrivate;

import logging.AppLog;

import java.util.List;

/**
 *  CustomerDataManager synchronizes the user's data between the device
 *  and the backend.
 *
 *  Network operations must be executed in a background thread.
 */

public class CustomerDataManager {
    /**
     * These protected fields are assigned by CustomerDataManagerInjector's static setters, which
     * can reach them because they share this package; every method reads them without a null
     * check.
     */
    protected AppDatabaseManager database;
    protected AccountManager sessionManager;
    protected Context context;
    protected DelayedDispatcher eventBus;
    protected AppExecutors appExecutors;

    /**
     * Used to delete the current route's custom photos on reset, and asked whether stored routes
     * are waiting when hasUnsyncedData checks for pending work.
     */
    protected RoutesDataStorage backend;
    /**
     * Provides the user's check-ins: they are refreshed on download, and pending ones are pushed
     * on upload.
     */
    protected SocialManager checkinManager;

    /**
     * All fields must be filled here, before any method runs, because none of the methods check
     * them for null.
     */
    public CustomerDataManager() {
        AppContainer.getInstance().inject(this);
    }

    /**
     * Downloads the user's notes, custom routes, custom waypoints, check-ins and votes
     * that have not been loaded yet.
     */
    public LiveData<StatusResult> downloadMissedData() {
        // Both preconditions are checked on the calling thread. A failure posts its error status
        // at once and starts no background work; otherwise fetchMissedData posts exactly one
        // status later.
        MediatorLiveData<StatusResult> result = new MediatorLiveData<>();

        if (!sessionManager.isSignedIn()) {
            AppLog.debug("CustomerDataManager", "downloadMissedDate(): !isSignedIn()");
            result.postValue(new StatusResult(TaskStatus.StatusUnknownError));
            return result;
        }

        if (!NetworkUtils.isConnected(context)) {
            result.postValue(new StatusResult(TaskStatus.StatusInternetConnectionError));
            AppLog.debug("CustomerDataManager", "downloadMissedDate(): !isConnectedToInternet()");
            return result;
        }

        // The posted status arrives through postValue, so observers receive it on the main thread
        // after the network work finishes.
        appExecutors.getNetworkIO().execute(() -> fetchMissedData(result));
        return result;
    }

    /**
     * Each step runs only when the profile says that kind of data is not loaded yet. The status
     * starts as completed and each failing step overwrites it, so later steps still run and the
     * last failure wins; for example, if both notes and votes fail, the votes error is posted. A
     * null profile posts completed without doing any work.
     */
    private void fetchMissedData(MediatorLiveData<StatusResult> result) {
        AppLog.debug("CustomerDataManager", "downloadMissedDate(): execute()");

        StatusResult status = StatusResult.ofCompleted();
        boolean routeChanged = false;

        NavigationManager navigationManager = AppContainer.getInstance().getNavigationManager();

        UserProfilePrivate userProfile = sessionManager.getUserProfile();
        if (userProfile != null) {
            if (!userProfile.areNotesLoaded()) {
                StatusResult statusInternal = new NoteSync(sessionManager, database).downloadNotes();
                if (!statusInternal.isCompleted()) status = statusInternal;
            }

            if (!userProfile.areCustomRoutesLoaded()) {
                // A completed pullRoutes result carries a boolean in getData that says whether
                // local route data changed.
                StatusResult routeResult = new RouteSync(context, sessionManager, database, navigationManager).pullRoutes(navigationManager.getActiveTrip());
                if (routeResult.isCompleted()) {
                    routeChanged = (boolean) routeResult.getData();
                } else status = routeResult;
            }

            if (!userProfile.areCustomWaypointsLoaded()) {
                StatusResult routeResult = AppContainer.getInstance().getWaypointSync().pullWaypoints(navigationManager.getActiveTrip());
                if (routeResult.isCompleted()) {
                    // The OR keeps a true result from the route step, so a change from either step
                    // triggers a single route refresh below.
                    routeChanged = routeChanged || (boolean) routeResult.getData();
                } else status = routeResult;
            }

            // The check-in refresh returns nothing here, so it never affects the posted status.
            if (!userProfile.areCheckinsLoaded()) {
                checkinManager.refreshMyCheckins();
            }

            if (!userProfile.areVotesLoaded()) {
                StatusResult localResult = AppContainer.getInstance().getVotesManager().loadVotes();
                if (!localResult.isCompleted()) status = localResult;
            }
        }

        // The active trip's route is reloaded and re-cached only when routes or waypoints actually
        // changed.
        if (routeChanged) {
            applyRouteUpdate(navigationManager, navigationManager.getActiveTrip().getTrackFile());
        }
        result.postValue(status);
        AppLog.debug("CustomerDataManager", "downloadMissedDate(): execute(): postValue");
    }

    /**
     * A null route does nothing and posts no event. The route is reloaded only when it is the one
     * currently shown, but its cache is refreshed and a DataChangedEvent is posted in every
     * non-null case.
     */
    private void applyRouteUpdate(NavigationManager navigationManager, TrailGuideRoute route) {
        if (null != route) {
            if (route.equals(navigationManager.getCurrentRoute())) {
                navigationManager.reloadCurrentRoute();
            }
            navigationManager.refreshRouteCache(route);
            eventBus.post(new DataChangedEvent());
        }
    }

    /**
     * Clears the user's custom routes, notes, custom waypoints and votes from the local DB.
     */
    @WorkerThread
    public void resetLocalData() {
        // Photos for the current route are deleted from storage first. The route list is read
        // before the transaction so that each route can be removed from the navigation manager
        // inside it, and all four tables are then emptied in one transaction so they are cleared
        // together or not at all.
        NavigationManager navigationManager = AppContainer.getInstance().getNavigationManager();
        CustomRouteDao quadTreeDao = database.getQuadTreeDao();
        UserNoteDao boundsDao = database.getBoundsDao();
        WaypointCustomDao nodeDao = database.getNodeDao();
        UserVoteDao photoDao = database.getPhotoDao();

        if (null != navigationManager.getCurrentRoute()) {
            backend.deleteCustomPhotos(navigationManager.getCurrentRoute().getUniqueKey());
        }

        // This must be read before deleteAll runs inside the transaction, otherwise there would be
        // no routes left to unregister from the navigation manager.
        List<CustomRoute> routes = quadTreeDao.getAll();

        database.getDatabase().runInTransaction(() -> {
            clearLocalData(routes, navigationManager, quadTreeDao, boundsDao, nodeDao, photoDao);
        });

        // Posted only after the transaction returns, so listeners see the emptied tables.
        eventBus.post(new DataChangedEvent());
    }

    /**
     * Blocking refresh of one guide point; when signed out or offline it does nothing and returns
     * completed. It re-reads the profile from the backend, pulls routes and waypoints for the
     * point, refreshes the route when something changed or when activeRoute forces it, then pulls
     * notes, tracks and votes. The result holds the last failure from routes, waypoints or notes;
     * the track and vote results are ignored.
     */
    @WorkerThread
    public StatusResult downloadForWaypoint(Guide point, boolean activeRoute) {
        StatusResult result = StatusResult.ofCompleted();

        // The route is taken from the point before any sync step runs, and it is what
        // applyRouteUpdate reloads.
        TrailGuideRoute route = point.getTrackFile();

        if (sessionManager.isSignedIn() && NetworkUtils.isConnected(context)) {
            NavigationManager navigationManager = AppContainer.getInstance().getNavigationManager();

            boolean changed = false;

            sessionManager.readUserProfileFromBackend();

            StatusResult statusInternal = new RouteSync(context, sessionManager, database, navigationManager).pullRoutes(point);
            if (statusInternal.isCompleted()) {
                changed = (boolean) statusInternal.getData();
            } else result = statusInternal;

            StatusResult statusResult = AppContainer.getInstance().getWaypointSync().pullWaypoints(point);
            if (statusResult.isCompleted()) {
                // The |= keeps a change already found by the route pull, so either source can set
                // changed.
                changed |= (boolean) statusResult.getData();
            } else result = statusResult;

            if (changed || activeRoute) {
                applyRouteUpdate(navigationManager, route);
            }

            statusInternal = new NoteSync(sessionManager, database).downloadNotes();
            if (!statusInternal.isCompleted()) result = statusInternal;

            AppContainer.getInstance().getTrackManager().syncWithBackend();
            AppContainer.getInstance().getVotesManager().loadVotes();
        }

        return result;
    }

    /**
     * Returns early when offline, when nothing is pending or when signed out (hasUnsyncedData is
     * also false when signed out). Otherwise it pushes check-ins, tracks, routes and waypoints,
     * clears the local cache, and then pushes notes and votes. It returns nothing, so a caller
     * cannot tell whether each push succeeded.
     */
    @WorkerThread
    public void uploadToBackend() {
        if (!NetworkUtils.isConnected(AppContainer.getInstance().getContext())) {
            AppLog.debug("CustomerDataManager", "uploadToBackend: !isConnectedToInternet");
            return;
        }

        if (!hasUnsyncedData() || !sessionManager.isSignedIn()) {
            AppLog.debug("CustomerDataManager", "uploadToBackend: canceled");
            return;
        }

        NavigationManager navigationManager = AppContainer.getInstance().getNavigationManager();

        // Pending check-ins are refreshed only when the user has one, which skips a network call
        // otherwise.
        if (checkinManager.hasMyCheckin()) {
            checkinManager.refreshPendingCheckinsSilently();
        }

        RecordedTrackManager trackManager = AppContainer.getInstance().getTrackManager();
        if (trackManager.hasUserTracks()) {
            trackManager.syncWithBackend();
        }

        new RouteSync(context, sessionManager, database, navigationManager).pushChanges();

        AppContainer.getInstance().getWaypointSync().pushWaypoints();
        // The cache is cleared after routes and waypoints are pushed and before notes and votes
        // are uploaded.
        AppContainer.getInstance().getLocalCache().clear();

        new NoteSync(sessionManager, database).uploadNotes();
        AppContainer.getInstance().getVotesManager().uploadVotes();
    }

    /**
     * The LiveData always receives true once uploadToBackend returns, including after an early
     * return for no network or no pending data; true means finished, not succeeded.
     */
    public LiveData<Boolean> uploadToBackendAsync() {
        MediatorLiveData<Boolean> result = new MediatorLiveData<>();

        appExecutors.getNetworkIO().execute(() -> uploadToBackendTask(result));
        return result;
    }

    private void uploadToBackendTask(MediatorLiveData<Boolean> result) {
        uploadToBackend();
        result.postValue(true);
    }

    /**
     * Static and given every DAO so that it can run inside the transaction lambda in
     * resetLocalData. Routes are removed from the navigation manager before their rows are
     * deleted.
     */
    private static void clearLocalData(List<CustomRoute> routes, NavigationManager navigationManager, CustomRouteDao quadTreeDao, UserNoteDao boundsDao, WaypointCustomDao nodeDao, UserVoteDao photoDao) {
        for (CustomRoute route : routes) {
            navigationManager.removeRoute(route);
        }
        quadTreeDao.deleteAll();

        boundsDao.clear();
        nodeDao.deleteAll();
        photoDao.deleteAll();
    }

    /**
     * False when signed out. Otherwise true if any source still has work: an unsynced comment, a
     * pending note or waypoint, an unsynced custom route, stored routes in backend storage, the
     * user's own check-in, recorded tracks, or votes. The || chain stops at the first true, so
     * later queries are skipped.
     */
    public boolean hasUnsyncedData() {
        if (!sessionManager.isSignedIn()) {
            return false;
        }

        RecordedTrackManager trackManager = AppContainer.getInstance().getTrackManager();
        CustomRouteDao quadTreeDao = database.getQuadTreeDao();
        CommentDao routeMetaDao = database.getRouteMetaDao();
        UserNoteDao noteDao = database.getBoundsDao();
        WaypointCustomDao nodeDao = database.getNodeDao();
        VotesManager votesManager = AppContainer.getInstance().getVotesManager();

        String userId = sessionManager.getUserId();

        return routeMetaDao.findFirstUnsyncedId(userId) != null ||
                noteDao.findPendingId(userId) != null ||
                nodeDao.findFirstPendingId(userId) != null ||
                quadTreeDao.getUnsyncedId(userId) != null ||
                backend.hasStoredRoutes() ||
                checkinManager.hasMyCheckin() ||
                trackManager.hasUserTracks() ||
                votesManager.hasVotes();
    }

    /**
     * This method and the three that follow return false when signed out; otherwise each tests one
     * DAO for a pending row of the current user, using the same queries that hasUnsyncedData
     * combines.
     */
    public boolean hasCustomRoutes() {
        if (!sessionManager.isSignedIn()) {
            return false;
        }

        CustomRouteDao quadTreeDao = database.getQuadTreeDao();
        return quadTreeDao.getUnsyncedId(sessionManager.getUserId()) != null;
    }

    public boolean hasCustomWaypoints() {
        if (!sessionManager.isSignedIn()) {
            return false;
        }

        WaypointCustomDao nodeDao = database.getNodeDao();
        return nodeDao.findFirstPendingId(sessionManager.getUserId()) != null;
    }

    public boolean hasNotes() {
        if (!sessionManager.isSignedIn()) {
            return false;
        }

        UserNoteDao noteDao = database.getBoundsDao();
        return noteDao.findPendingId(sessionManager.getUserId()) != null;
    }

    public boolean hasComments() {
        if (!sessionManager.isSignedIn()) {
            return false;
        }

        CommentDao routeMetaDao = database.getRouteMetaDao();
        return routeMetaDao.findFirstUnsyncedId(sessionManager.getUserId()) != null;
    }

    /**
     * Follows the same precondition pattern as downloadMissedData: sign-in and connectivity
     * failures post an error at once, and the waypoint push runs on the network executor.
     */
    public LiveData<StatusResult> uploadCustomWaypoints() {
        MediatorLiveData<StatusResult> result = new MediatorLiveData<>();

        if (!sessionManager.isSignedIn()) {
            AppLog.debug("CustomerDataManager", "uploadCustomWaypoints(): !isSignedIn()");
            result.postValue(new StatusResult(TaskStatus.StatusUnknownError));
            return result;
        }

        if (!NetworkUtils.isConnected(context)) {
            result.postValue(new StatusResult(TaskStatus.StatusInternetConnectionError));
            return result;
        }

        appExecutors.getNetworkIO().execute(() -> uploadWaypointsTask(result));

        return result;
    }

    /**
     * Posts completed whatever pushWaypoints did.
     */
    private static void uploadWaypointsTask(MediatorLiveData<StatusResult> result) {
        AppContainer.getInstance().getWaypointSync().pushWaypoints();
        result.postValue(StatusResult.ofCompleted());
    }
}
