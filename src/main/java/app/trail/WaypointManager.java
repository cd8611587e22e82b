/*
 * Keeps the waypoints of the current guide in memory: a primary list sorted by main trail
 * distance, a secondary list sorted by UserRelationship, and a map keyed by global id. setGuide
 * loads all three from the database and must run before the list readers, several of which
 * dereference primaryWaypoints without a null check. The public async methods run a mutation on an
 * executor and return a LiveData that receives TRUE when the mutation finishes. Each mutation
 * keeps the database rows, both lists, the enabled custom routes and the backend upload in step,
 * and the save, delete and add paths then post a FiltersChangedEvent. Methods touching the cached
 * lists are synchronized on the manager.
 */
package app.trail;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.room.RoomDatabase;

import com.telrerix.R;
import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.Route;
import com.telrerix.internals.model.RouteTrailDistance;
import com.telrerix.internals.model.Trail;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.TrailList;
import com.telrerix.internals.model.WaypointBase;
import com.telrerix.internals.model.WaypointCustom;
import com.telrerix.internals.model.WaypointTrailDistance;

import app.account.AccountManager;
import app.comments.CommentRepository;
import app.comments.CustomerDataManager;
import app.comments.PhotoInfo;
import app.comments.WaypointPhotos;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.core.BitmapUtils;
import app.core.DelayedDispatcher;
import app.dao.GuideWaypointJoinDao;
import app.dao.WaypointCustomDao;
import app.dao.WaypointDao;
import app.di.AppContainer;
import app.download.RoutesDataStorage;
import events.FiltersChangedEvent;
import app.util.StringUtils;
import logging.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaypointManager {

    protected AccountManager settings;

    protected AppExecutors executors;

    protected CommentRepository dao;

    protected Context context;

    protected CustomerDataManager cacheStore;

    protected AppDatabaseManager dbProvider;

    protected DelayedDispatcher eventBus;

    protected RoutesDataStorage photoStore;

    private TrailGuideRoute guide;

    private WaypointList primaryWaypoints;
    private WaypointList secondaryWaypoints;
    /**
     * Global id to waypoint; null until setGuide runs, which the lookups check for.
     */
    private Map<String,WaypointBase> waypointsById;

    // Map waypoint type to numeric priority
    private Map<String,Integer> priorityByName = new HashMap<>();

    /**
     * Pairs names[i] with values[i], so the values array needs at least as many entries as the
     * names array.
     */
    public WaypointManager() {
        AppContainer.getInstance().inject(this);
        String [] names = context.getResources().getStringArray(R.array.waypoints_priority_names);
        int [] values = context.getResources().getIntArray(R.array.waypoints_priority_values);
        for (int i = 0; i < names.length; i++) {
            priorityByName.put (names[i], values[i]);
        }
    }

    /**
     * The photo is imported only when compression returns a file, and the backend upload only
     * starts for a waypoint that already has a global id; TRUE is posted either way, so the
     * response only marks completion.
     */
    private void attachPhoto (Uri photoUri, WaypointPhotos customer, MediatorLiveData<Boolean> response) {
        if (BitmapUtils.compressToFile(context, photoUri, 1200, 300) != null) {
            customer.importPhoto(photoUri);
            if (customer.getWaypointGlobalId() != null) {
                cacheStore.uploadToBackendAsync();
            }
        }
        response.postValue(Boolean.TRUE);
    }

    private void attachRoute (WaypointPhotos customer, PhotoInfo info, MediatorLiveData<Boolean> response) {
        customer.saveWaypoint(info);
        if (customer.getWaypointGlobalId() != null) {
            cacheStore.uploadToBackendAsync();
        }
        response.postValue(Boolean.TRUE);
    }

    /**
     * Existing waypoints are flagged as edited, and trail distances are recomputed only after a
     * location change, before the row is written.
     */
    private void saveWaypoint (WaypointCustom waypoint, MediatorLiveData<Boolean> response) {
        if (!waypoint.isNew()) {
            waypoint.setEdited(true);
        }
        if (waypoint.isLocationChanged()) {
            TrailDistanceCalculator calc = new TrailDistanceCalculator(guide);
            calc.calculateTrailDistances(waypoint);
        }
        WaypointCustomDao dao = dbProvider.getNodeDao();
        dao.update(waypoint);
        cacheStore.uploadToBackendAsync();
        // Re-syncs the in-memory lists and custom routes with the saved object; when the cached
        // entry is this same object, nothing is re-sorted.
        refreshWaypoint(waypoint);
        response.postValue(Boolean.TRUE);
        eventBus.post(new FiltersChangedEvent(waypoint));
    }

    private synchronized void deleteWaypoint (WaypointCustom waypoint, MediatorLiveData<Boolean> response) {
        WaypointCustomDao dao = dbProvider.getNodeDao();
        waypoint.setDeleted(true);
        // A new waypoint row is deleted outright; any other row is kept with its deleted flag set
        // and written back before the backend upload below.
        if (waypoint.isNew()) {
            dao.delete(waypoint);
        } else {
            dao.update(waypoint);
        }
        this.dao.deleteWaypointComments(waypoint);
        photoStore.deleteCustomWaypoint(waypoint);
        waypointsById.remove(waypoint.getWaypointGlobalId());

        // delete from waypoint lists and custom routes
        primaryWaypoints.remove(waypoint);
        secondaryWaypoints.remove(waypoint);
        NavigationManager navManager = AppContainer.getInstance().getNavigationManager();
        if (navManager.getRoutes() != null) {
            for (Route custom : navManager.getRoutes()) {
                // Only custom routes whose first trail the waypoint lies on lose it; routes
                // without trails are skipped.
                if (custom.getRouteInfo().size() > 0
                        && waypoint.hasGuideTrail(custom, custom.getRouteInfo().get(0).getId())) {
                    // belongs to this route and should be deleted
                    custom.getAllTrails().remove(waypoint);
                }
            }
        }

        cacheStore.uploadToBackendAsync();
        response.postValue(Boolean.TRUE);
        eventBus.post(new FiltersChangedEvent(waypoint));
    }

    /**
     * Swaps oldItem for newItem in the id map, in the list matching each one's type and in every
     * matching custom route, re-sorting each list it adds to. The map entry is updated even when
     * both are the same object, and then nothing else changes.
     */
    private synchronized void replaceWaypoint (WaypointCustom oldItem, WaypointCustom newItem) {
        waypointsById.put(newItem.getWaypointGlobalId(), newItem);
        if (oldItem == newItem) {
            // cannot remove and add the same object - nothing to do
            return;
        }
        if (oldItem != null) {
            // The old entry is removed from the list chosen by its own type, so a waypoint whose
            // type changed still leaves the right list.
            if (oldItem.getType() == WaypointBase.TYPE_ON_TRAIL) {
                primaryWaypoints.remove(oldItem);
            }
            else {
                secondaryWaypoints.remove(oldItem);
            }
        }
        if (newItem.getType() == WaypointBase.TYPE_ON_TRAIL) {
            primaryWaypoints.add(newItem);
            primaryWaypoints.sortBy(new MainDistanceComparator());
        }
        else {
            secondaryWaypoints.add(newItem);
            secondaryWaypoints.sortBy(new UserRelationship());
        }

        // add and sort custom trails
        NavigationManager navManager = AppContainer.getInstance().getNavigationManager();
        if (navManager.getRoutes() != null) {
            for (Route custom : navManager.getRoutes()) {
                if (custom.getRouteInfo().size() > 0) {
                    long id = custom.getRouteInfo().get(0).getId();
                    // A custom route only takes newItem if it lies on that route's first trail;
                    // the route's list is then re-sorted by guide distance along that trail.
                    if (newItem.hasGuideTrail(custom, id)) {
                        WaypointList trails = custom.getAllTrails();
                        if (oldItem != null) {
                            trails.remove(oldItem);
                        }
                        trails.add(newItem);
                        Collections.sort(custom.getAllTrails(), new GuideDistanceComparator(custom, id));
                    }
                }
            }
        }
    }

    private void addNewWaypoint (WaypointCustom waypoint, MediatorLiveData<Boolean> response) {
        WaypointCustomDao dao = dbProvider.getNodeDao();
        try {
            waypoint.setNew(true);
            // The global id is built from the user id and the write date, e.g. user 7 writing at
            // 1000 gets "7-1000"; two waypoints with the same pair would share a key in
            // waypointsById.
            waypoint.setWaypointGlobalId(waypoint.getUserId() + "-" + waypoint.getDateWritten());
            // The row is inserted first to obtain its database id, then updated once the trail
            // distances are known.
            long id = dao.insert(waypoint);
            waypoint.setId(id);

            TrailDistanceCalculator calc = new TrailDistanceCalculator(guide);
            calc.calculateTrailDistances(waypoint);
            dao.update(waypoint);

            if (waypoint.getCustomPhotosStorage() != null) {
                try {
                    photoStore.attachWaypointFile(waypoint.getRouteGlobalId(), waypoint.getWaypointGlobalId(), waypoint.getCustomPhotosStorage());
                } catch (Exception e) {
                    // don't care if attach fails
                }
            }

            // add to appropriate list
            replaceWaypoint(null, waypoint);
            cacheStore.uploadToBackendAsync();
        }
        catch (Exception e) {
            AppLog.reportException(e);
        }
        response.postValue(Boolean.TRUE);
        eventBus.post(new FiltersChangedEvent());
    }

    /**
     * Only waypoints already cached as WaypointCustom are replaced; unknown ids, and calls before
     * setGuide, change nothing.
     */
    public synchronized void refreshWaypoint (WaypointCustom waypoint) {
        if (waypointsById != null) {
            WaypointBase existing = waypointsById.get(waypoint.getWaypointGlobalId());
            if (existing instanceof WaypointCustom) {
                replaceWaypoint((WaypointCustom) existing, waypoint);
            }
        }
    }

    /**
     * Recalculates trail distances for every waypoint of the given guide and writes each row back
     * inside one Room transaction. If any step throws, the exception is printed and endTransaction
     * rolls everything back, because setTransactionSuccessful was never reached.
     */
    synchronized void deleteWaypointsOfGuide(TrailGuideRoute guide) {
        TrailDistanceCalculator calc = new TrailDistanceCalculator(guide);

        RoomDatabase db = dbProvider.getDatabase();
        WaypointDao wDao = dbProvider.getPointDao();
        WaypointCustomDao cDao = dbProvider.getNodeDao();
        GuideWaypointJoinDao join = dbProvider.getLocationDao();
        try {
            db.beginTransaction();
            List<WaypointBase> waypoints;
            // When the guide is the cached one, a copy of both in-memory lists is used so the
            // update also reaches the cached objects; otherwise the waypoints are loaded through
            // the join DAO.
            if (this.guide == guide && primaryWaypoints != null) {
                // use in-memory cache
                waypoints = new WaypointList(this.guide);
                waypoints.addAll(primaryWaypoints);
                if (secondaryWaypoints != null) {
                    waypoints.addAll(secondaryWaypoints);
                }
            }
            else {
                waypoints = (List) join.getWaypointsByRoute(guide.getId());
            }
            for (WaypointBase wp: waypoints) {
                calc.calculateTrailDistances(wp);
                // Rows that are not DefaultWaypoint are cast to WaypointCustom; a failing cast
                // also rolls back the transaction.
                if (wp instanceof DefaultWaypoint) {
                    wDao.update((DefaultWaypoint) wp);
                }
                else {
                    cDao.update((WaypointCustom) wp);
                }
            }
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            AppLog.printException(e);
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * The lock here only covers scheduling; deleteWaypoint takes the lock again itself on the disk
     * executor.
     */
    public synchronized LiveData<Boolean> deleteWaypointAsync (WaypointCustom waypoint) {
        MediatorLiveData<Boolean> response = new MediatorLiveData<>();
        executors.getDiskIO().execute(() -> {
            deleteWaypoint(waypoint, response);
        });
        return response;
    }

    public LiveData<Boolean> addWaypointAsync (WaypointCustom waypoint) {
        MediatorLiveData<Boolean> response = new MediatorLiveData<>();
        // Unlike the other mutations, adding runs on the network executor.
        executors.getNetworkIO().execute(() -> {
            addNewWaypoint(waypoint, response);
        });
        return response;
    }

    public LiveData<Boolean> addPhotoAsync (WaypointPhotos customer, Uri uri) {
        MediatorLiveData<Boolean> response = new MediatorLiveData<>();
        executors.getDiskIO().execute(() -> {
            attachPhoto(uri, customer, response);
        });
        return response;
    }

    /**
     * Clears stored guide trail distances for both default and custom waypoint rows on the
     * caller's thread; the in-memory lists keep their values.
     */
    public void clearAll () {
        WaypointDao wDao = dbProvider.getPointDao();
        WaypointCustomDao cDao = dbProvider.getNodeDao();

        wDao.clearGuideTrailDistances();
        cDao.clearGuideTrailDistances();
    }

    public LiveData<Boolean> attachRouteAsync (WaypointPhotos customer, PhotoInfo info) {
        MediatorLiveData<Boolean> response = new MediatorLiveData<>();
        executors.getDiskIO().execute(() -> {
            attachRoute(customer, info, response);
        });
        return response;
    }

    public LiveData<Boolean> saveWaypointAsync (WaypointCustom waypoint) {
        MediatorLiveData<Boolean> response = new MediatorLiveData<>();
        executors.getDiskIO().execute(() -> {
            saveWaypoint(waypoint, response);
        });
        return response;
    }

    /**
     * Returns a new list holding both cached lists, primary first, or null before setGuide has
     * loaded them.
     */
    public synchronized WaypointList getAllWaypoints() {
        if (primaryWaypoints != null) {
            WaypointList list = new WaypointList(primaryWaypoints);
            if (secondaryWaypoints != null) {
                list.addAll(secondaryWaypoints);
            }
            return list;
        }
        return null;
    }

    public synchronized WaypointList getAllVisibleWaypoints() {
        WaypointList list = new WaypointList(guide);
        // Collects only the custom waypoints (filterCustom) of both lists, in a new list bound to
        // the current guide.
        WaypointList mainCustom = primaryWaypoints.filterCustom();
        if (mainCustom != null) {
            list.addAll(mainCustom);
        }
        if (secondaryWaypoints != null) {
            WaypointList secCustom = secondaryWaypoints.filterCustom();
            if (secCustom != null) {
                list.addAll(secCustom);
            }
        }
        return list;
    }

    public synchronized WaypointList getSecondaryWaypoints() {
        return new WaypointList(secondaryWaypoints);
    }

    public synchronized WaypointList getPrimaryWaypoints() {
        return new WaypointList(primaryWaypoints);
    }

    public synchronized WaypointList getDisplayWaypoints() {
        NavigationManager navManager = AppContainer.getInstance().getNavigationManager();
        // Starts from a copy of the primary list; its sort direction follows the current route
        // only when an active route exists.
        WaypointList main = WaypointList.copy(primaryWaypoints);
        if (navManager.getActiveRoute() != null) {
            main.setAscending(navManager.getCurrentRoute().isDefaultDirection());
        }
        // add internal waypoints
        WaypointList catInternal = primaryWaypoints.filterSelfReferencing();
        if (catInternal != null) {
            main.addAll(catInternal);
        }
        if (secondaryWaypoints != null) {
            WaypointList secInternal = secondaryWaypoints.filterSelfReferencing();
            if (secInternal != null) {
                main.addAll(secInternal);
            }
        }

        main.sortBy(new UserRelationship());
        return main;
    }

    /**
     * A cache miss falls back to the default waypoint DAO and stores the result, even a null;
     * since get then returns null again, later misses query the DAO again.
     */
    public synchronized WaypointBase findWaypointById(String navLink) {
        WaypointBase item = null;
        if (waypointsById != null) {
            item = waypointsById.get(navLink);
        }
        if (item == null) {
            item = dbProvider.getPointDao().getByWaypointGlobId(navLink);
            if (waypointsById != null) {
                waypointsById.put(navLink, item);
            }
        }
        return item;
    }

    /**
     * Joins the display names of all guides linked to the waypoint, one per line; an empty string
     * for a null waypoint or when no guides are linked.
     */
    public String getWaypointNotes(WaypointBase item) {
        if (item == null) {
            return "";
        }

        GuideWaypointJoinDao linkDao = dbProvider.getLocationDao();
        List<Guide> guides = linkDao.getGuidesByWaypoint(item.getId());
        StringBuilder json = new StringBuilder();
        for (Guide guide: guides) {
            if (json.length() > 0) {
                json.append("\n");
            }
            json.append(guide.getDisplayName());
        }

        return json.toString();
    }

    /**
     * Only the first type counts; null when there are no types or the type is not in the priority
     * arrays.
     */
    public Integer getPriorityFor (WaypointBase waypoint) {
        if (waypoint.getTypes() != null && waypoint.getTypes().size() > 0) {
            String category = waypoint.getTypes().get(0);
            return priorityByName.get(category);
        }
        return null;
    }

    /**
     * For each trail distance of the waypoint, finds the trail in the current guide and then in
     * the enabled custom routes, and pairs it with the route whose unique key matches the trail's
     * route id. Entries whose trail or route cannot be found are skipped, and the list stays empty
     * unless the guide is ready for search.
     */
    public synchronized List<RouteTrailDistance> getTrailDistances (WaypointBase item) {
        NavigationManager navManager = AppContainer.getInstance().getNavigationManager();
        List<RouteTrailDistance> dist = new ArrayList<>();
        if (guide != null && guide.isReadyForSearch()) {
            for (WaypointTrailDistance d: item.getGuideTrailDistances()) {
                // look for this connected trail in the guide's trail
                Trail trail = guide.getRouteInfo().getTrailById(d.getTrailId());

                if (trail == null && navManager.getRoutes( ) != null) {
                    // look in custom routes
                    for (CustomRoute custom: navManager.getRoutes()) {
                        if (!custom.isEnabled()) {
                            continue;
                        }
                        TrailList list = custom.getRouteInfo();
                        if (list == null) {
                            continue;
                        }
                        trail = list.getTrailById(d.getTrailId());
                        if (trail != null) {
                            // found
                            break;
                        }
                    }
                }

                if (trail == null) {
                    continue;
                }
                Route route;
                if (guide.getUniqueKey().equals(trail.getRouteParseId())) {
                    route = guide;
                }
                else {
                    route = navManager.getRoutes().findByUniqueKey(trail.getRouteParseId());
                }
                if (route == null) {
                    continue;
                }
                dist.add(new RouteTrailDistance(route, trail, d.getDistance()));
            }
        }
        return dist;
    }

    public synchronized WaypointList getWaypointsFor (DefaultWaypoint item) {
        return getWaypointsById(item.getWaypointGlobalId());
    }

    /**
     * Returns a copy of the primary list extended by the waypoints from both lists that
     * filterByLinkId selects for globalId.
     */
    public synchronized WaypointList getWaypointsById (String globalId) {
        WaypointList waypoints = WaypointList.copy(primaryWaypoints);
        WaypointList addWaypoints = primaryWaypoints.filterByLinkId(globalId);
        if (addWaypoints != null) {
            waypoints.addAll(addWaypoints);
        }
        if (secondaryWaypoints != null) {
            addWaypoints = secondaryWaypoints.filterByLinkId(globalId);
            if (addWaypoints != null) {
                waypoints.addAll(addWaypoints);
            }
        }

        return waypoints;
    }

    /**
     * True when either list contains a custom waypoint; false before setGuide has loaded the
     * lists.
     */
    public synchronized boolean hasWaypoints() {
        boolean result = false;
        if (primaryWaypoints != null && primaryWaypoints.hasCustom()) {
            result = true;
        }
        if (!result && secondaryWaypoints != null && secondaryWaypoints.hasCustom()) {
            result = true;
        }
        return result;
    }

    /**
     * Gives a custom route the waypoints from both lists that lie on its first trail, sorted by
     * distance along that trail; a route without trails is left unchanged, and both lists must
     * already be loaded.
     */
    synchronized void attachWaypointsToGuide (CustomRoute guide) {
        if (guide.getRouteInfo().size() > 0) {
            long id = guide.getRouteInfo().get(0).getId();
            WaypointList custom = primaryWaypoints.filterByTrail(guide, id);
            custom.addAll(secondaryWaypoints.filterByTrail(guide, id));
            custom.sortBy(new GuideDistanceComparator(guide, id));
            guide.setTrailsPrimary(custom);
        }
    }

    public synchronized void setGuide (TrailGuideRoute guide) {

        this.guide = guide;

        WaypointCustomDao cDao = dbProvider.getNodeDao();
        GuideWaypointJoinDao join = dbProvider.getLocationDao();

        // main list
        primaryWaypoints = new WaypointList(guide, (List) join.getNonDefaultWaypointsByRoute(guide.getId()));
        secondaryWaypoints = new WaypointList(guide, (List) join.getDefaultWaypointsByRoute(guide.getId()));

        if (settings.isSignedIn()) {
            List<WaypointCustom> custom = cDao.getRouteWaypointsWithType(guide.getId());
            primaryWaypoints.addAll(custom);

            custom = cDao.getRouteWaypointsNoType(guide.getId());
            secondaryWaypoints.addAll(custom);
        }

        primaryWaypoints.sortBy(new MainDistanceComparator());
        secondaryWaypoints.sortBy(new UserRelationship());
        // Sized for all waypoints; secondary entries are put last, so they win when a global id
        // occurs in both lists.
        waypointsById = new HashMap<>(primaryWaypoints.size() + secondaryWaypoints.size());

        for (WaypointBase waypoint: primaryWaypoints) {
            waypointsById.put(waypoint.getWaypointGlobalId(), waypoint);
        }
        for (WaypointBase waypoint: secondaryWaypoints) {
            waypointsById.put(waypoint.getWaypointGlobalId(), waypoint);
        }

        // The guide receives the same list objects this manager keeps and later changes.
        guide.setTrailsPrimary(primaryWaypoints);
        guide.setTrailsSecondary(secondaryWaypoints);
    }

    /**
     * True when one of the guide ids linked to the waypoint equals extra; false for a null
     * waypoint or an empty extra.
     */
    public boolean hasAttribute (WaypointBase waypoint, String extra) {
        boolean result = false;
        if (waypoint != null && !StringUtils.isNullOrEmpty(extra)) {
            GuideWaypointJoinDao join = dbProvider.getLocationDao();
            List<String> guides = join.getGuideIdsByWaypoint(waypoint.getId());
            for (String id: guides) {
                if (id.equals(extra)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
}
