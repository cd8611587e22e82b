/*
 * Pulls custom routes from the backend into the local database and pushes local route changes
 * back. pullRoutes keeps only backend routes tied to a downloaded guide whose pins the planner
 * matches against that guide's trail points and spatial index. It then replaces stale local copies
 * inside one database transaction, leaving local copies alone when they are deleted, edited or
 * carry the same update time. Trail points and spatial indexes are cached per Route for the life
 * of the instance. The guide track last passed to pullRoutes becomes currentRoute, whose already
 * loaded data is preferred over both caches. pushChanges sends each unsynced local route to the
 * backend, clears its flags, and posts a data-changed event 300 ms later.
 */
package app.comments;

import android.content.Context;

import androidx.annotation.WorkerThread;

import app.account.AccountManager;
import app.account.DataManager;
import app.account.StatusResult;
import app.convert.AppDatabaseManager;
import app.convert.RouteStatements;
import app.dao.CustomRouteDao;
import app.dao.PointDao;
import app.dao.TrailDao;
import app.di.AppContainer;
import events.DataChangedEvent;
import app.task.TaskStatus;
import app.trail.NavigationManager;
import app.trail.QuadTreeNode;
import app.trail.RoutePlanner;
import app.util.StringUtils;

import com.telrerix.internals.backend.BackendHelper;
import com.telrerix.internals.backend.RouteBackend;
import com.telrerix.internals.backend.ValueResult;
import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideList;
import com.telrerix.internals.model.Route;
import com.telrerix.internals.model.Trail;
import com.telrerix.internals.model.TrailList;
import com.google.android.gms.maps.model.LatLng;
import com.parse.ParseObject;

import logging.AppLog;

import java.util.HashMap;
import java.util.List;

/**
 * Keeps custom route synchronized.
 */
@WorkerThread
public class RouteSync {
    private AccountManager session;
    private AppDatabaseManager database;
    private NavigationManager routeWriter;

    /**
     * Set by pullRoutes only when it gets a guide, so it keeps the previous track after a call
     * with null.
     */
    private Route currentRoute;
    /**
     * Spatial index per Route, filled lazily by loadRouteInfo; lookups rely on Route's equals and
     * hashCode.
     */
    private HashMap<Route, QuadTreeNode> routeCache = new HashMap<>(0);
    /**
     * Trails with their points per Route, filled lazily by loadPoints and never refreshed once
     * stored.
     */
    private HashMap<Route, TrailList> pointCache = new HashMap<>(0);
    /**
     * The same planner is used for matching and handed to insertOrUpdateRouteInDb when a route is
     * stored.
     */
    private RoutePlanner matcher;

    /*package*/ RouteSync(Context ctx, AccountManager session, AppDatabaseManager database, NavigationManager routeWriter) {
        this.session = session;
        this.database = database;
        this.routeWriter = routeWriter;

        matcher = AppContainer.getInstance().getRoutePlanner();
    }

    /**
     * Routes with null or empty pins never match; otherwise the planner decides from the route's
     * LatLngs, the guide track's trail points and its spatial index.
     */
    private boolean matchesLocation(Guide guide, CustomRoute route) {
        // If route has no location, do not try to pair it to a guide.
        if(route.getPins() == null || route.getPins().size() == 0) {
            return false;
        }

        List<LatLng> pins = route.getLatLngs();
        return matcher.planRoute(pins, loadPoints(guide.getTrackFile()), loadRouteInfo(guide.getTrackFile()));
    }

    /**
     * Order of lookup: currentRoute's own index, then the cache, then RouteStatements; if
     * loadRoute yields null, the null is cached and the next call loads it again because get
     * returns null.
     */
    private QuadTreeNode loadRouteInfo(Route route) {
        // Use the loaded route's index, if it has one.
        if(route.equals(currentRoute)) {
            QuadTreeNode r = currentRoute.getSpatialIndex();
            if(r != null) return r;
        }

        QuadTreeNode routeInfo = routeCache.get(route);

        if(routeInfo == null) {
            routeInfo = RouteStatements.loadRoute(route);
            routeCache.put(route, routeInfo);
        }

        return routeInfo;
    }

    /**
     * currentRoute's data is used only when it has at least one trail and the first trail already
     * has points; otherwise trails and points come from the cache or the database.
     */
    private TrailList loadPoints(Route route) {
        TrailDao cacheHelper = this.database.getCacheHelperDao();
        PointDao routeHelper = this.database.getRouteHelperDao();
        if(route.equals(currentRoute)) {
            TrailList routeInfo = currentRoute.getRouteInfo();
            if(routeInfo != null && routeInfo.size() > 0) {
                Trail leg = routeInfo.get(0);
                if(leg.getPoints() != null) {
                    return routeInfo;
                }
            }
        }

        TrailList points = pointCache.get(route);
        if(points == null) {
            // Trails are read by the route's unique key, then each trail gets its points by trail
            // id, so one route costs one query plus one per trail.
            points = new TrailList(cacheHelper.getByRouteParseId(route.getUniqueKey()));
            for(Trail leg : points) {
                leg.setPoints(routeHelper.getByTrailId(leg.getId()));
            }
            pointCache.put(route, points);
        }

        return points;
    }

    // Returns a result whose data is true if routes were updated.
    /*package*/ StatusResult pullRoutes(Guide loadedGuide) {
        boolean updatedRoutes = false;
        DataManager data = AppContainer.getInstance().getDataManager();

        // Use loaded route, if there is one.
        if(loadedGuide != null) {
            // Lets loadPoints and loadRouteInfo reuse the data already loaded for this track.
            this.currentRoute = loadedGuide.getTrackFile();
        }

        ValueResult<List<ParseObject>> routes = RouteBackend.getRoutes(session);
        if(!routes.isSuccess()) {
            return BackendHelper.fromBackendError(routes, 1030);
        }

        CustomRouteDao dao = database.getQuadTreeDao();
        GuideList guides = data.getGuideList();
        try {
            // All route writes share one transaction; an exception for one route is logged and
            // only that route is skipped.
            database.getDatabase().beginTransaction();

            for(ParseObject routeObj : routes.getValue()) {
                try {
                    // first get a corresponding guide
                    String guideId = routeObj.getString("ios_guide_id");
                    // Routes with no guide id, or whose guide is missing or not downloaded, are
                    // skipped, since matching needs the guide's local track.
                    if(StringUtils.isNullOrEmpty(guideId)) {
                        continue;
                    }
                    Guide routeGuide = guides.findByGuideId(guideId);
                    if(routeGuide == null || !routeGuide.isDownloaded()) {
                        continue;
                    }

                    CustomRoute theirs = RouteBackend.toRoute(routeObj);
                    // The local copy is looked up by the backend route's unique key.
                    CustomRoute mine = dao.getByParseId(theirs.getUniqueKey());

                    // Local deletes and edits take precedence over the backend copy.
                    if (mine != null && (mine.isDeleted() || mine.isEdited())) {
                        continue;
                    }

                    // Exact millisecond comparison: equal times skip, while any difference, older
                    // or newer, goes on to replace the local copy.
                    if(mine != null && mine.getUpdatedAt().getTime() == theirs.getUpdatedAt().getTime()) {
                        continue; // If same timestamp - not need to update.
                    }

                    // If route does not match the guide's trail - do not even save it.
                    if(!matchesLocation(routeGuide, theirs)) {
                        continue;
                    }

                    // The old local copy is removed first so the backend version takes its place.
                    if (mine != null) {
                        // Delete orig route.
                        routeWriter.removeRoute(mine);
                    }

                    routeWriter.insertOrUpdateRouteInDb(theirs, matcher);
                    updatedRoutes = true;

                } catch(Exception e) {
                    AppLog.printException(e);
                }
            }

            // The last-update stamp is saved even when every route was skipped or failed.
            session.getUserProfile().setCustomRoutesLastUpdate(System.currentTimeMillis());
            session.getUserProfile().save();

            database.getDatabase().setTransactionSuccessful();
            return StatusResult.ofCompleted().setData(updatedRoutes);
        } catch(Exception e) {
            // Reached when the loop setup, the stamp save or marking success throws; the finally
            // block still ends the transaction.
            return new StatusResult(TaskStatus.StatusUnknownError, 1030, e.getMessage());
        } finally {
            database.getDatabase().endTransaction();
        }
    }

    /*package*/ void pushChanges() {
        // Per route: a deleted route is deleted in the backend and then locally; otherwise an edit
        // is sent, a route the backend cannot find is saved, and flags are cleared.
        CustomRouteDao dao = database.getQuadTreeDao();
        List<CustomRoute> routes = dao.getUnsynced(session.getUserId());

        // With nothing unsynced the method returns without posting the event.
        if(routes == null || routes.size() == 0) {
            return;
        }

        for(CustomRoute route : routes) {
            try {
                if(route.isDeleted()) {
                    RouteBackend.deleteRoute(route);
                    // The local row is dropped only after the backend delete returns without an
                    // exception.
                    dao.delete(route);
                    continue;
                }

                if(route.isEdited()) {
                    RouteBackend.updateRoute(route);
                }

                // Covers new routes as well as edited ones whose backend copy cannot be found.
                if(RouteBackend.findRoutes(route, session) == null) {
                    RouteBackend.saveRoute(route, session);
                }

                // Flags are cleared only after the backend calls succeed, so a route that throws
                // stays unsynced and is sent again on the next call.
                route.clearStatusFlags();
                dao.update(route);
                routeWriter.mergeRoute(route);
            } catch(com.parse.ParseException e) {
                // Not-found on a deleted route means nothing is left to delete in the backend, so
                // the local row goes too; not-found on other routes is ignored, and other errors
                // are reported.
                if(e.getCode() == com.parse.ParseException.OBJECT_NOT_FOUND) {
                    // Can not find deleted route in backend to delete.
                    if(route.isDeleted()) {
                        dao.delete(route);
                    }
                } else {
                    AppLog.reportException(e);
                }
            }
        }

        // Send the event after a short delay.
        AppContainer.getInstance().getEventBus().postLater(new DataChangedEvent(), 300);
    }
}
