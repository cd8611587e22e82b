package app.trail;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.room.RoomDatabase;

import com.telrerix.R;
import com.telrerix.internals.model.BoundingBox;
import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.Route;
import com.telrerix.internals.model.Trail;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.TrailList;
import com.telrerix.internals.model.TrailPoint;
import com.telrerix.internals.model.WaypointCategory;

import app.account.AccountManager;
import app.account.StatusResult;
import app.comments.CustomerDataManager;
import app.convert.AppDatabaseManager;
import app.convert.RouteStatements;
import app.core.AppExecutors;
import app.core.DelayedDispatcher;
import app.dao.CustomRouteDao;
import app.dao.PointDao;
import app.dao.TrailDao;
import app.dao.TrailGuideRouteDao;
import app.di.AppContainer;
import events.DataChangedEvent;
import events.RouteColorChangedEvent;
import app.routes.RouteList;
import app.startup.MapConstants;
import app.task.TaskStatus;
import app.util.GeoUtils;
import app.util.ThreadUtils;
import logging.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the active trip's main route and the user's custom routes for it.
 */
public class NavigationManager {

    /** The application context. */
    private Context context;

    /** The event dispatcher. */
    private DelayedDispatcher eventBus;

    /** The task executors. */
    private AppExecutors executors;

    /** The local data provider. */
    private AppDatabaseManager dataProvider;

    /** The user account. */
    private AccountManager preferences;

    /** User routes. */
    private RouteList routes = new RouteList();

    /** Currently selected trip. */
    private Guide activeTrip;

    /** Main trip route. */
    private TrailGuideRoute currentRoute;

    /** Waypoint manager. */
    private WaypointManager routeCache;

    /** Customer data manager. */
    private CustomerDataManager statusTracker;

    /**
     * Instantiates a new nav manager.
     *
     * @param context           the context
     * @param routeCache        the routeCache
     * @param preferences       the preferences
     * @param statusTracker     the statusTracker
     * @param dataProvider      the dataProvider
     * @param executors         the executors
     * @param eventBus          the eventBus
     */
    public NavigationManager(Context context, WaypointManager routeCache, AccountManager preferences,
                             CustomerDataManager statusTracker, AppDatabaseManager dataProvider,
                             AppExecutors executors, DelayedDispatcher eventBus) {
        this.context = context;
        this.eventBus = eventBus;
        this.executors = executors;
        this.dataProvider = dataProvider;
        this.preferences = preferences;
        this.routeCache = routeCache;
        this.statusTracker = statusTracker;
    }

    /**
     * Creates a new custom route for the current user from the planner data
     * and saves it.
     *
     * @param title         the route title
     * @param description   the route description
     * @param routePlanner  the route planner object, containing the planned
     *                      route details
     * @param status        the status object used to forward callbacks to the UI
     */
    private void uploadRoute(String title, String description, RoutePlanner routePlanner, MediatorLiveData status) {
        String accountId = preferences.getUserId();
        // Both the current route and the active trip must be set. The key is built from the
        // current route's guide id and the account id.
        String uniqueKey = IdUtil.buildId(currentRoute.getGuideId(), accountId);
        CustomRoute route = new CustomRoute(accountId, uniqueKey,
                                            activeTrip.getGuideId(), title, description);
        // A freshly built route has no id, so saveRoute inserts it.
        boolean success = saveRoute(route, routePlanner);
        if (success) {
            status.postValue(new StatusResult(TaskStatus.StatusCompleted));
        } else {
            status.postValue(new StatusResult(TaskStatus.StatusUnknownError));
        }
    }

    /**
     * Saves the selected route in the app database, deselecting all others.
     *
     * @param crDao     the Dao
     * @param selected  the selected value
     * @param route     the user route
     */
    private void setSelectedRoute(CustomRouteDao crDao, CustomRoute route, boolean selected) {
        // Clears the enabled flag on every listed route before setting the given one. When the
        // given route is in the list, at most one route stays enabled, and getActiveRoute depends
        // on that.
        for (CustomRoute customRoute : routes) {
            customRoute.setEnabled(false);
            crDao.update(customRoute);
        }
        route.setEnabled(selected);
        crDao.update(route);
    }

    /**
     * Refreshes the user's route list by querying the database for all custom
     * routes associated with the active trip. Routes that fail to initialize
     * are removed; waypoints are attached for the others.
     */
    private void reloadRoutes() {
        // When the user is signed out or no trip is set, the list is emptied without querying the
        // database.
        if (!preferences.isSignedIn() || activeTrip == null) {
            routes = new RouteList();
            return;
        }

        int i = 0;
        CustomRouteDao crDao = dataProvider.getQuadTreeDao();
        // Needs an active trip; custom routes are looked up by its guide id.
        List<CustomRoute> list = crDao.getByMainRouteParseId(activeTrip.getGuideId());
        if (list != null) {
            routes = new RouteList(list);
            // The index advances only when a route is kept, so no route is skipped after a
            // removal.
            while (i < routes.size()) {
                CustomRoute route = routes.get(i);
                // Custom routes take their direction from the base route.
                if (initRoute(route, currentRoute.isDefaultDirection())) {
                    routeCache.attachWaypointsToGuide(route);
                    i++;
                } else {
                    // Removal moves the next route to index i
                    routes.remove(route);
                }
            }
        } else {
            routes = new RouteList();
        }
    }

    /**
     * Refreshes route listeners.
     */
    private void refreshRouteListeners() {
        if (currentRoute != null) {
            // Every route uses the base route's direction. The last flag is false for the base
            // route and true for custom routes.
            currentRoute.setPathData(new ElevationInfo(currentRoute.getRouteInfo(), currentRoute.isDefaultDirection(), false));
            if (routes != null) {
                for (Route _route : routes) {
                    _route.setPathData(new ElevationInfo(_route.getRouteInfo(), currentRoute.isDefaultDirection(), true));
                }
            }
        }
    }

    /**
     * Saves a custom route to the database, handling both updates to existing
     * routes and creation of new routes. Runs in a database transaction, adds
     * the route to the route list and selects it if it was new.
     *
     * @param customRoute The route object to save
     * @param routePlanner Source for route points and metadata
     * @return true if save operation succeeded, false otherwise
     */
    private boolean saveRoute(CustomRoute customRoute, RoutePlanner routePlanner) {
        boolean isNewRoute = (customRoute.getId() != null);
        boolean success = false;
        RoomDatabase db = dataProvider.getDatabase();
        try {
            db.beginTransaction();
            // The planner waypoints are stored on the route before it is written, so they are
            // saved with it.
            customRoute.setLatLngs(routePlanner.getWaypoints());
            insertOrUpdateRouteInDb(customRoute, routePlanner);
            db.setTransactionSuccessful();

            // The contains check keeps a re-saved route from appearing twice in the list. The
            // route is added only after the database work finished without an exception.
            if (! routes.contains(customRoute)) {
                routes.add(customRoute);
            }
            success = true;
        } catch (Exception e) {
            // The save failed; success stays false
        } finally {
            // Commits only if setTransactionSuccessful was reached; after any exception the insert
            // or update is rolled back, while a route already added to the list stays there.
            db.endTransaction();
        }

        // The upload and cache refresh run even when the save failed.
        statusTracker.uploadToBackendAsync();
        refreshRouteCache(currentRoute);
        if (success) {
            // Reloads the trails and index from the committed rows into the route object; the
            // result is not checked.
            initRoute(customRoute, currentRoute.isDefaultDirection());
            if (!isNewRoute) {
                setRouteSelected(customRoute, true);
            }
        }
        return success;
    }

    /**
     * Builds a quadtree spatial index of the route points. Calculates the
     * bounding box for the route and populates the index with waypoints.
     *
     * @param route The custom route to index
     * @return Configured QuadTreeNode containing the route's spatial index
     */
    private QuadTreeNode buildRouteIndex(CustomRoute route) {
        // Starts inverted from the MapConstants limits; a point below a minimum or above a maximum
        // widens the box on that side.
        BoundingBox boundingBox = BoundingBox.of(MapConstants.maxLongitude, MapConstants.minLongitude,
                                                                MapConstants.maxLatitude, MapConstants.minLatitude);

        // Indexes only the first trail; the route must already hold a non-empty trail list, which
        // insertOrUpdateRouteInDb sets just before calling this.
        Trail trail = route.getRouteInfo().get(0);
        for (TrailPoint trailPoint : trail.getPoints()) {
            // Needs both the route id and the trail id to be assigned already, so both inserts
            // must come first.
            trailPoint.setRouteId(route.getId());
            trailPoint.setTrailId(trail.getId());
            double lat = trailPoint.getY();
            double lng = trailPoint.getX();

            if (lat < boundingBox.minY) {
                boundingBox.minY = lat;
            }
            if (lat > boundingBox.maxY) {
                boundingBox.maxY = lat;
            }
            if (lng < boundingBox.minX) {
                boundingBox.minX = lng;
            }
            if (lng > boundingBox.maxX) {
                boundingBox.maxX = lng;
            }
        }

        boundingBox.computeCenter();
        route.setTrailBounds(boundingBox);

        PointDao pointDao = dataProvider.getRouteHelperDao();
        QuadTreeNode quadTree = QuadTreeNode.create(route, dataProvider, pointDao);
        quadTree.addItems(trail.getPoints());
        // Stores the tile id on the route so that the route update afterwards saves it too.
        route.setQuadTreeId(quadTree.getTileId());
        return quadTree;
    }

    /**
     * Initializes a route's internal data structures by loading trails, creating
     * spatial indices, and setting up elevation tracking. Retries once after an
     * OutOfMemoryError.
     *
     * @param route               The route to initialize
     * @param initElevationTrails Whether to initialize elevation tracking
     * @return true if initialization succeeded, false if custom route has no data
     */
    private boolean initRoute(Route route, boolean initElevationTrails) {
        boolean isCustomRoute = route instanceof CustomRoute;
        try {
            loadRouteData(route, initElevationTrails, isCustomRoute);
        } catch (OutOfMemoryError ignore) {
            // Free memory and wait before trying once more
            System.gc();
            // Waits 3000 ms, that is 3 seconds, on the calling thread before the retry.
            ThreadUtils.sleep(3000L);
            loadRouteData(route, initElevationTrails, isCustomRoute);
            AppLog.error("NavigationManager",
                            "initRoute(): OutOfMemoryError fix works");
        }

        // Base routes always count as initialized; a custom route counts only if at least one
        // trail was loaded for it, and reloadRoutes drops the others.
        return ! isCustomRoute
               || route.getRouteInfo().size() != 0;
    }

    /**
     * Loads route's trail and point data from the database, constructs necessary
     * data structures, and sets up spatial indexing and elevation tracking.
     *
     * @param route               The route to load data into
     * @param initElevationTrails Whether to initialize elevation tracking
     * @param isCustomRoute       Whether this is a custom route
     */
    private void loadRouteData(Route route, boolean initElevationTrails,
                               boolean isCustomRoute) {
        TrailDao trailDao = dataProvider.getCacheHelperDao();
        PointDao pointDao = dataProvider.getRouteHelperDao();
        // Trails are looked up by the route's unique key and not by its numeric id.
        TrailList trailList = new TrailList(trailDao.getByRouteParseId(route.getUniqueKey()));

        for (Trail trail : trailList) {
            List<TrailPoint> points = pointDao.getByTrailId(trail.getId());
            trail.setPoints(points);
        }

        route.setRouteInfo(trailList);
        QuadTreeNode quadTree = RouteStatements.loadRoute(route);
        route.setSpatialIndex(quadTree);
        route.setPathData(new ElevationInfo(trailList, initElevationTrails, isCustomRoute));
    }

    /**
     * Updates a route's metadata (title, description) in the database and local
     * storage. Keeps the trail name equal to the route title and marks an
     * existing route as edited.
     *
     * @param route       The route to update
     * @param title       New route title
     * @param description New route description
     * @param status      LiveData to update with operation status
     */
    private void updateRouteMetadata(CustomRoute route, String title, String description, MediatorLiveData status) {
        boolean success = false;
        try {
            route.setName(title);
            route.setDescription(description);
            // Trails are loaded on demand, because the first trail is needed below. If there is
            // none, get(0) throws and the status reports an error.
            if (route.getRouteInfo() == null) {
                initRoute(route, true);
            }

            CustomRouteDao crDao = dataProvider.getQuadTreeDao();
            TrailDao trailDao = dataProvider.getCacheHelperDao();

            // Assuming there is only one trail per route, update the trail name to reflect route's title
            Trail trail = route.getRouteInfo().get(0);
            trail.setName(title);

            // If the route is not new, mark it as edited
            if (!route.isNew()) {
                route.setEdited(true);
            }

            // The route and trail updates are not in one transaction, so a failure between them
            // leaves only the route saved.
            crDao.update(route);
            trailDao.update(trail);
            statusTracker.uploadToBackendAsync();
            eventBus.post(new DataChangedEvent());
            success = true;
        } catch (Exception e) {
            // The update failed; success stays false
        }
        if (success) {
            status.postValue(new StatusResult(TaskStatus.StatusCompleted));
        } else {
            status.postValue(new StatusResult(TaskStatus.StatusUnknownError));
        }
    }

    /**
     * Marks a route as deleted in the database and cleans up associated data.
     * Removes all points and trails associated with the route, and handles
     * deletion cascade based on whether the route is new or existing.
     *
     * @param customRoute the route to be marked as deleted
     */
    private static void markRouteDeleted(CustomRoute customRoute, PointDao pointDao, TrailDao trailDao,
                                         CustomRouteDao crDao) {
        customRoute.setDeleted(true);
        // Needs the route's trail list to be loaded; deleteRoute loads it first when it is
        // missing.
        List<Trail> trails = customRoute.getRouteInfo();
        for (Trail trail : trails) {
            // Points are removed trail by trail before the trails themselves.
            pointDao.deleteByTrailId(trail.getId());
        }
        trailDao.deleteByRouteParseId(customRoute.getUniqueKey());
        // A new route is deleted outright; any other route stays as a row with its deleted flag
        // set.
        if (customRoute.isNew()) {
            crDao.delete(customRoute);
        } else {
            crDao.update(customRoute);
        }
    }

    /**
     * Marks a route as deleted in the database and removes it from the route
     * list, updating the UI with the operation status.
     *
     * @param route  the route to be deleted
     * @param status the LiveData to update with operation status
     */
    private void deleteRoute(CustomRoute route, MediatorLiveData status) {
        boolean success = false;
        RoomDatabase db = dataProvider.getDatabase();
        CustomRouteDao crDao = dataProvider.getQuadTreeDao();
        TrailDao trailDao = dataProvider.getCacheHelperDao();
        PointDao pointDao = dataProvider.getRouteHelperDao();
        try {
            if (route.getRouteInfo() == null) {
                initRoute(route, true);
            }
            // The points, trails and route change commit together; an exception skips the list
            // removal and reports an error.
            db.runInTransaction(() -> {
                markRouteDeleted(route, pointDao, trailDao, crDao);
            });

            routes.remove(route);

            success = true;
        } catch (Exception e) {
            // The deletion failed; success stays false
        }
        // The upload, the cache refresh and the event after the status run whether or not the
        // delete succeeded.
        statusTracker.uploadToBackendAsync();
        refreshRouteCache(currentRoute);
        if (success) {
            status.postValue(new StatusResult(TaskStatus.StatusCompleted));
        } else {
            status.postValue(new StatusResult(TaskStatus.StatusUnknownError));
        }
        eventBus.post(new DataChangedEvent(route));
    }

    /**
     * Marks the route as edited, saves it and posts the status.
     *
     * @param route       the route to be created
     * @param planner     the route planner containing route data
     * @param liveData    the live data to post status updates to
     */
    private void createRoute(CustomRoute route, RoutePlanner planner, MediatorLiveData liveData) {
        boolean success = false;
        route.setEdited(true);
        if (saveRoute(route, planner)) {
            success = true;

            eventBus.post(new DataChangedEvent());
        }
        if (success) {
            liveData.postValue(new StatusResult(TaskStatus.StatusCompleted));
        } else {
            liveData.postValue(new StatusResult(TaskStatus.StatusUnknownError));
        }
    }

    /**
     * Reloads the current route and its associated custom routes from
     * persistent storage.
     * <p>
     * <ul>
     * <li>If an active trip and current route exist - initializes the current
     * route and updates the route cache</li>
     * <li>Reloads all custom routes linked to the active trip</li>
     * </ul>
     */
    public void reloadCurrentRoute() {
        if (activeTrip != null && currentRoute != null) {
            initRoute(currentRoute, currentRoute.isDefaultDirection());
            routeCache.setGuide(currentRoute);
        }

        reloadRoutes();
    }

    /**
     * Copies the given route's data into the matching route of the route list,
     * if there is one.
     *
     * @param incomingRoute Route containing updated information
     */
    public synchronized void mergeRoute(CustomRoute incomingRoute) {
        // Copies into the listed object so existing references to it see the new data; this does
        // nothing when the id is not in the list.
        CustomRoute fsRoute = routes.findById(incomingRoute.getId());
        if (fsRoute != null) {
            fsRoute.copyFrom(incomingRoute);
        }
    }

    /**
     * Refreshes the elevation data of the current route and the user routes.
     */
    public void onRouteChanged() {
        refreshRouteListeners();
    }

    /**
     * Deletes a route asynchronously and updates UI with operation status.
     *
     * @param route the route to be deleted
     */
    public LiveData<StatusResult> deleteRouteAsync(CustomRoute route) {
        MediatorLiveData out = new MediatorLiveData<>();
        // Observers see the synchronizing state first. With postValue, a later value posted before
        // the main thread dispatches replaces this one.
        out.postValue(new StatusResult(TaskStatus.StatusSynchronizing));
        // Delete and rename run on the network executor; create and upload run on the disk
        // executor.
        executors.getNetworkIO().execute(() -> deleteRoute(route, out));
        return out;
    }

    /**
     * Creates a new route asynchronously and updates UI with operation status.
     *
     * @param route   the route to be created
     * @param planner the route planner containing route data
     */
    public LiveData<StatusResult> createRouteAsync(CustomRoute route,
                                                   RoutePlanner planner) {
        MediatorLiveData out = new MediatorLiveData<>();
        out.postValue(new StatusResult(TaskStatus.StatusSynchronizing));
        executors.getDiskIO().execute(() -> createRoute(route, planner, out));
        return out;
    }

    /**
     * Creates and saves a new route from the planner asynchronously and
     * updates UI with operation status.
     *
     * @param title         the title of the route
     * @param description   the description of the route
     * @param routePlanner  the route planner containing route data
     */
    public LiveData<StatusResult> uploadRouteAsync(String title, String description,
                                                   RoutePlanner routePlanner) {
        MediatorLiveData out = new MediatorLiveData<>();
        out.postValue(new StatusResult(TaskStatus.StatusSynchronizing));
        executors.getDiskIO().execute(() -> uploadRoute(title, description, routePlanner, out));
        return out;
    }

    /**
     * Change the color of the current route.
     *
     * @param color the new map color
     */
    public void setCurrentRouteColor(int color) {
        if (currentRoute != null) {
            currentRoute.setSelectedMapType(color);
            dataProvider.getSortDao().updateRoute(currentRoute);
            eventBus.postSoon(new RouteColorChangedEvent());
        }
    }

    /**
     * Sets the color of the given trip's route.
     *
     * @param trip  the trip
     * @param color the new color
     */
    public void setRouteColor(Guide trip, int color) {
        TrailGuideRouteDao routeDao = dataProvider.getSortDao();
        TrailGuideRoute route = trip.getTrackFile();
        route.setSelectedMapType(color);
        routeDao.updateRoute(route);
        // The event is posted only when the changed trip's route is the current one.
        if (route.getGuideId().equals(currentRoute.getGuideId())) {
            eventBus.postSoon(new RouteColorChangedEvent());
        }
    }

    /**
     * Set the selected route.
     *
     * @param route    the user route.
     * @param selected the route selected state.
     */
    public void setRouteSelected(CustomRoute route, boolean selected) {
        RoomDatabase db = dataProvider.getDatabase();
        final CustomRouteDao crDao = dataProvider.getQuadTreeDao();
        // All deselect and select updates commit together or not at all. The reload afterwards
        // rebuilds the list from the database so the in-memory flags match what was saved.
        db.runInTransaction(() -> setSelectedRoute(crDao, route, selected));
        reloadRoutes();
        eventBus.post(new DataChangedEvent());
    }

    /**
     * Sets the category for the current route.
     *
     * @param category    the category to set
     */
    public void setCategory(WaypointCategory category) {
        TrailGuideRouteDao routeDao = dataProvider.getSortDao();
        currentRoute.setQuickCategory(category);
        routeDao.updateRoute(currentRoute);
    }

    /**
     * Sets the opacity of the current route and refreshes route listeners.
     *
     * @param opacity the new opacity
     */
    public void setCurrentRouteOpacity(int opacity) {
        TrailGuideRouteDao routeDao = dataProvider.getSortDao();
        currentRoute.setSelectedDirection(opacity);
        routeDao.updateRoute(currentRoute);
        refreshRouteListeners();
    }

    /**
     * Sets the active trip and its route.
     *
     * @param trip     the trip
     * @param notify   whether to reload the current route and user routes
     */
    @WorkerThread
    public void setRoute(Guide trip, boolean notify) {
        // Sets the fields without touching the database; only a true notify reloads the routes.
        activeTrip = trip;
        currentRoute = trip.getTrackFile();
        if (notify) {
            reloadCurrentRoute();
        }
    }

    /**
     * Refreshes the route cache with the given trip.
     */
    public void refreshRouteCache(TrailGuideRoute trip) {
        // Waypoints of the given guide are removed even when no current route is set; they are
        // attached again only when one is.
        routeCache.deleteWaypointsOfGuide(trip);
        if (currentRoute != null) {
            routeCache.setGuide(trip);
            // Waypoints are attached for every custom route, enabled or not.
            for (CustomRoute route : routes) {
                routeCache.attachWaypointsToGuide(route);
            }
        }
    }

    /**
     * Renames a route asynchronously.
     *
     * @param route       the route to rename
     * @param title       the title of the route
     * @param description the description
     */
    public LiveData<StatusResult> renameRouteAsync(CustomRoute route, String title, String description) {
        MediatorLiveData out = new MediatorLiveData<>();
        out.postValue(new StatusResult(TaskStatus.StatusSynchronizing));
        executors.getNetworkIO().execute(() -> updateRouteMetadata(route, title, description, out));
        return out;
    }

    /**
     * Removes a custom route and its associated data.
     *
     * @param route the user route
     */
    public void removeRoute(CustomRoute route) {
        CustomRouteDao crDao = dataProvider.getQuadTreeDao();
        TrailDao trailDao = dataProvider.getCacheHelperDao();
        PointDao pointDao = dataProvider.getRouteHelperDao();
        // Helper rows, points and trails are removed before the route row, outside any
        // transaction.
        dataProvider.getTrailHelperDao().deleteByRoute(route.getUniqueKey());
        pointDao.deleteByRouteId(1L, route.getId());
        trailDao.deleteByRouteParseId(route.getUniqueKey());
        crDao.delete(route);
    }

    /**
     * Finds the active route among user's custom routes.
     * <p>
     * <ul>
     * <li>Iterates through all custom routes to find the active one</li>
     * <li>If no active custom route is found - returns the base route</li>
     * </ul>
     *
     * @return the active custom route or the base route if none found
     */
    public Route getActiveRoute() {
        if (routes != null) {
            // The first enabled custom route wins; with none enabled, the base route is returned,
            // which may be null.
            for (CustomRoute customRoute : routes) {
                if (customRoute.isEnabled()) {
                    return customRoute;
                }
            }
        }
        return getCurrentRoute();
    }

    /**
     * Finds all route points within a specified distance from a location.
     * <p>
     * <ul>
     * <li>Creates a list of nearby points</li>
     * <li>For each enabled custom route:
     *   - Finds the closest point
     *   - Checks if the point is within the distance threshold
     *   - Adds it to results if it meets distance criteria</li>
     * <li>Checks the base route for nearby points</li>
     * </ul>
     *
     * @param y        the latitude to search around
     * @param x        the longitude to search around
     * @param distance the maximum distance to consider
     * @return a list of points within the specified distance
     */
    public List<TrailPoint> findRoutesNear(double y, double x, double distance) {
        // Each enabled custom route adds at most one point, and the base route adds at most one
        // more.
        List<TrailPoint> nearPoints = new ArrayList<>(1);
        // Check user routes
        if (routes != null) {
            for (CustomRoute route : routes) {
                if (route.isEnabled()) {
                    TrailPoint nearPoint = route.findNearest(y, x);
                    if (nearPoint != null && nearPoint.isWithinDistance(y, x, distance)) {
                        nearPoints.add(nearPoint);
                    }
                }
            }
        }
        // Check current trip route
        TrailPoint nearPoint = (currentRoute != null) ? currentRoute.findNearest(y, x) : null;
        if (nearPoint != null && nearPoint.isWithinDistance(y, x, distance)) {
            nearPoints.add(nearPoint);
        }

        return nearPoints;
    }

    /**
     * Finds the routes nearest to a given location.
     * <p>
     * <ul>
     * <li>Searches through all enabled custom routes and keeps the one
     *     with the nearest point</li>
     * <li>Adds the nearest trail point of the base route</li>
     * <li>Adds the nearest point of the base route too if it differs and
     *     the trail point is more than 100 away</li>
     * </ul>
     *
     * @param y the reference point y coordinate
     * @param x the reference point x coordinate
     * @return the matches sorted by distance
     */
    TrailMatchList findNearestRoute(double y, double x) {
        double nearestDistance;
        Route  nearestMatch;
        TrailPoint nearestPoint;

        TrailMatchList routeList = new TrailMatchList();
        if (routes != null) {
            nearestPoint = null;
            nearestMatch = null;
            nearestDistance = Double.MAX_VALUE;

            for (CustomRoute route : routes) {
                if (route.isEnabled()) {
                    TrailPoint nearPoint = route.findNearest(y, x);
                    if (nearPoint == null) continue;
                    double newDistance = GeoUtils.haversineDistance(y, nearPoint.getY(), x, nearPoint.getX());
                    // The null check takes the first candidate whatever its distance; after that,
                    // only a strictly smaller distance replaces it, so ties keep the earlier
                    // route.
                    if (nearestMatch == null || newDistance < nearestDistance) {
                        nearestDistance = newDistance;
                        nearestMatch = route;
                        nearestPoint = nearPoint;
                    }
                }
            }
            if (nearestMatch != null) {
                // The match always uses the winning route's first trail.
                routeList.add(new TrailMatch(nearestMatch, nearestMatch.getRouteInfo().get(0), nearestPoint, nearestDistance));
            }
        }

        // -1 marks that no trail point was found on the base route, so the extra closest point
        // below is added only when a trail point exists and lies more than 100 away.
        nearestDistance = -1.f;
        nearestPoint = currentRoute.findNearestOnTrail(y, x);
        if (nearestPoint != null) {
            nearestDistance = GeoUtils.haversineDistance(y, nearestPoint.getY(), x, nearestPoint.getX());
            // The trail is found from the id stamped on the point.
            Trail trail = currentRoute.getRouteInfo().getTrailById(nearestPoint.getTrailId());
            routeList.add(new TrailMatch(currentRoute, trail, nearestPoint, nearestDistance));
        }

        TrailPoint closestPoint = currentRoute.findNearest(y, x);
        // Adds a second match for the base route only when its nearest point overall differs from
        // the nearest trail point; otherwise the same point would be listed twice.
        if (closestPoint != null && !closestPoint.equals(nearestPoint)
                && nearestDistance != -1.f && nearestDistance > 100) {
            double distance = GeoUtils.haversineDistance(y, closestPoint.getY(), x, closestPoint.getX());
            Trail trail = currentRoute.getRouteInfo().getTrailById(closestPoint.getTrailId());
            routeList.add(new TrailMatch(currentRoute, trail, closestPoint, distance));
        }

        routeList.sortByDistance();
        return routeList;
    }

    /**
     * Gets a copy of the set of routes of the active trip.
     *
     * @return the set of routes
     */
    public RouteList getRoutes() {
        // Returns null only when the internal list is null.
        return (routes != null) ? new RouteList(routes) : null;
    }

    /**
     * Gets the {@code TrailGuideRoute} for the currently selected trip.
     *
     * @return the current route of the selected trip, or {@code null} if no trip is selected
     */
    public TrailGuideRoute getCurrentRoute() {
        return currentRoute;
    }

    /**
     * Gets the currently active trip.
     *
     * @return the active trip, or {@code null} if no trip is selected
     */
    public Guide getActiveTrip() {
        return activeTrip;
    }

    /**
     * Checks if the current trip has any routes associated.
     *
     * @return {@code true} if there are routes or the route list is missing; {@code false} otherwise
     */
    public boolean hasRoutes() {
        // A missing list counts as having routes.
        return (routes == null || routes.size() > 0);
    }

    /**
     * Inserts or updates route data in the database.
     * <p>
     * <ul>
     * <li>Ensures the route has an ID (creates new one if needed)</li>
     * <li>Updates route statistics from the planner (length, ascent, descent)</li>
     * <li>Creates or updates the main trail for this route</li>
     * <li>Sets the trail points from the planner</li>
     * <li>Creates the spatial index for the route</li>
     * </ul>
     *
     * @param customRoute The route to save
     * @param planner     The planner containing route data
     */
    public void insertOrUpdateRouteInDb(CustomRoute customRoute, RoutePlanner planner) {
        AppLog.debug("NavigationManager", "insertUpdateCustomRouteToDb()");
        CustomRouteDao crDao = dataProvider.getQuadTreeDao();
        TrailDao trailDao = dataProvider.getCacheHelperDao();
        PointDao pointDao = dataProvider.getRouteHelperDao();

        // Insert to get route Id, if this is a new route.
        if (customRoute.getId() == null) {
            // Inserting first gives the route its generated id, which buildRouteIndex stamps on
            // every point and which the final update at the end needs.
            long routeId = crDao.insert(customRoute);
            customRoute.setId(routeId);
        }
        customRoute.setTrailLength(planner.getTotalDistance());
        customRoute.setTotalAscent(planner.getSnapLatitude());
        customRoute.setTotalDescent(planner.getSnapLongitude());

        String uniqueKey = customRoute.getUniqueKey();
        Trail trail;
        // Converts the width resource from dp to pixels for this screen and drops the fraction;
        // for example, 3 dp at density 1.5 gives 4.5, stored as 4.
        int defaultWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                               context.getResources().getInteger(R.integer.default_trail_width),
                                                               context.getResources().getDisplayMetrics());

        // Get existing trail or create a new one
        if (customRoute.getRouteInfo() != null && customRoute.getRouteInfo().size() > 0) {
            // Reusing the first trail keeps its id, so the existing row is updated and no new row
            // is inserted.
            trail = customRoute.getRouteInfo().get(0);
        } else {
            trail = new Trail(uniqueKey, uniqueKey, customRoute.getName(), false,
                                  R.color.custom_route_line_color, defaultWidth);
        }

        // Update trail points
        trail.setPoints(planner.getRoute());

        // Insert or update trail
        if (trail.getId() == null) {
            long trailId = trailDao.insert(trail);
            trail.setId(trailId);
        } else {

            // Delete existing points for this trail and update the trail
            pointDao.deleteByTrailId(trail.getId());
            trailDao.update(trail);
        }

        // Update customRoute with new trail
        TrailList trailList = new TrailList();
        // The route ends up with exactly this one trail, whatever trails it held before.
        trailList.add(trail);
        customRoute.setRouteInfo(trailList);

        // Compute quad tree
        AppLog.debug("NavigationManager", "insertUpdateCustomRouteToDb(): Init quadTree");
        QuadTreeNode quadTree = buildRouteIndex(customRoute);
        customRoute.setSpatialIndex(quadTree);
        AppLog.debug("NavigationManager", "insertUpdateCustomRouteToDb(): Update route");
        crDao.update(customRoute);
        AppLog.debug("NavigationManager", "insertUpdateCustomRouteToDb(): end");
    }

    /**
     * Indicates whether a custom route is currently being used.
     *
     * @return 'true' if a custom route is being used, 'false' otherwise.
     */
    public boolean isCustomRouteActive() {
        return getActiveRoute() instanceof CustomRoute;
    }

    /**
     * Gets whether the current trip has valid route data.
     *
     * @return 'true' if the route data is valid, 'false' otherwise.
     */
    public boolean hasRouteData() {
        // All parts must be present: the spatial index, a non-empty trail list and points on the
        // first trail.
        return (currentRoute != null)
                   && (currentRoute.getSpatialIndex() != null)
                   && (currentRoute.getRouteInfo() != null)
                   && currentRoute.getRouteInfo().size() > 0
                   && (currentRoute.getRouteInfo().get(0).getPoints() != null);
    }

    /**
     * Indicates whether the app runs in trail-less ("pro") mode, with no current route.
     *
     * @return {@code true} in trail-less mode; 'false' otherwise.
     */
    public boolean isProUser() {
        return AppContainer.getInstance().getDataManager().isTrailLessMode();
    }
}
