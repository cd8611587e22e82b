/*
 * Keeps an in-memory registry of map regions for the active trip's guide and answers point queries
 * against it: whether a point is inside any region, how many regions contain it, and which
 * containing region is smallest. updateAreas fetches the regions changed since a stored timestamp
 * on the network executor. It writes them to the area DAO, moves the timestamp to the newest
 * updatedAt, then rebuilds the registry. Several LiveData wrappers forward a single DAO emission
 * and then detach from it. activateAreaAsync marks a region read on the disk executor, writes it
 * back and posts an AreaActivatedEvent.
 */
package app.account;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telrerix.internals.backend.AreaBackend;
import com.telrerix.internals.backend.BackendHelper;
import com.telrerix.internals.backend.BackendManager;
import com.telrerix.internals.backend.ValueResult;
import com.telrerix.internals.model.MapRegion;

import app.core.DelayedDispatcher;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.dao.AreaInfoDao;
import events.AreaActivatedEvent;
import app.index.AreaRegistry;
import app.prefs.AppPreferences;
import app.trail.NavigationManager;

import java.util.Date;
import java.util.List;

import logging.AppLog;

public class AreaInfoManager {

    /**
     * Stays empty until a trip is active, so the point queries return zero, null or false until
     * reloadAreas finds a trip.
     */
    private AreaRegistry areas = new AreaRegistry();

    private AppExecutors executors;
    private AppDatabaseManager database;
    private Context context;
    private NavigationManager userSession;
    private DelayedDispatcher eventBus;
    private AppPreferences prefs;
    private AreaInfoDao areaInfoDao;

    public AreaInfoManager(Context context, AppDatabaseManager database, BackendManager backend, NavigationManager userSession, AppExecutors executors, DelayedDispatcher eventBus, AppPreferences prefs) {
        this.context = context;
        this.database = database;
        this.userSession = userSession;
        this.executors = executors;
        this.eventBus = eventBus;
        this.prefs = prefs;
        areaInfoDao = this.database.getCacheDao();
        // Runs the DAO query on the constructing thread, so point queries work as soon as the
        // object exists.
        reloadAreas();
    }

    /**
     * Fetches the areas changed since the last update from the backend, stores them
     * and reloads the areas of the active guide.
     * @return status of the update
     */
    public LiveData<StatusResult> updateAreas() {
        AppLog.debug("AreaInfoManager", "update()");
        return new LiveData<StatusResult>() {
            private void load() {
                // The default of 0 means the first update asks for every region updated after the
                // epoch.
                long updatedAfter = prefs.getLong("PREF_AREA_INFO_LAST_UPDATE", 0L);
                Date dateTime = new Date(updatedAfter);
                ValueResult<List<MapRegion>> result = AreaBackend.fetchAreasUpdatedAfter(dateTime);
                if (!result.isSuccess()) {
                    // Backend failures become a StatusResult with code 1037, and the connection
                    // check receives this LiveData as well as the status.
                    StatusResult statusResult = BackendHelper.fromBackendError(result, 1037);
                    BackendHelper.checkConnectionErrorResult(context, this, statusResult);
                    postValue(statusResult);
                } else {
                    // update and save updated at
                    List<MapRegion> areas = result.getValue();
                    saveAreaInfos(areas);
                    // The registry is rebuilt only after the rows are written, so it reflects the
                    // regions just fetched.
                    reloadAreas();
                    postValue(StatusResult.ofCompleted());

                }
            }

            @Override
            protected void onActive() {
                // onActive fires each time the LiveData gains its first active observer, so load
                // can run again after observers leave and return; each run starts from the
                // timestamp saved by the previous one.
                executors.getNetworkIO().execute(this::load);
            }
        };
    }

    private void saveAreaInfos(List<MapRegion> areas) {
        AreaInfoDao areaInfoDao = database.getCacheDao();
        Long lastUpdate = null;
        for(MapRegion area: areas) {
            areaInfoDao.insertArea(area);
            // Keeps the largest updatedAt seen; for regions updated at 100, 300 and 200 ms,
            // lastUpdate ends at 300. An empty list leaves lastUpdate null.
            if (lastUpdate == null || area.getUpdatedAt().getTime() > lastUpdate) {
                lastUpdate = area.getUpdatedAt().getTime();
            }
        }
        // Only a non-empty batch moves the stored timestamp, so an empty response leaves the next
        // fetch window unchanged.
        if (lastUpdate != null) {
            prefs.putLong("PREF_AREA_INFO_LAST_UPDATE", lastUpdate);
            prefs.commit();
        }
    }

    public int countAreasAt(double latitude, double longitude) {
        int count = 0;
        // Overlapping regions are each counted, so a point inside two nested regions gives 2.
        for (MapRegion area : areas) {
            if (area.containsPoint(latitude, longitude)) {
                count++;
            }
        }
        return count;
    }

    /**
     * @return a copy of the areas loaded for the active guide
     */
    public AreaRegistry getAreas() {
        return areas.copy();
    }

    public AreaRegistry findAreasAt(double latitude, double longitude) {
        // Works on whichever registry instance reloadAreas last installed.
        return areas.findAt(latitude, longitude);
    }

    /**
     * @return the stored area with the given ID
     */
    public LiveData<MapRegion> getAreaInfo(String id) {
        MediatorLiveData<MapRegion> data = new MediatorLiveData<>();
        LiveData<MapRegion> getSource = areaInfoDao.get(id);
        // The completion callback removes the source after the first emission, so later database
        // changes to the row are not forwarded.
        data.addSource(getSource, area -> completeWithAreaInfo(data, getSource, area));
        return data;
    }

    private static void completeWithAreaInfo(MediatorLiveData<MapRegion> data, LiveData<MapRegion> getSource, MapRegion area) {
        data.removeSource(getSource);
        data.setValue(area);
    }

    public MapRegion findSmallestAreaAt(double latitude, double longitude) {
        MapRegion smallestArea = null;

        for (MapRegion area : areas) {
            if (area.containsPoint(latitude, longitude)) {
                // Only a strictly smaller area replaces the current pick, so among equal-sized
                // regions the first one in registry order wins; regions of 50 and 20 containing
                // the point give the one of 20.
                if (smallestArea == null || smallestArea.getArea() > area.getArea()) {
                    smallestArea = area;
                }
            }
        }
        return smallestArea;
    }

    public LiveData<Boolean> needsAreaInfoSync() {
        MediatorLiveData<Boolean> data = new MediatorLiveData<>();
        // Dereferences the active trip without a null check, so an active trip is required. The
        // emitted value is what hasActiveForGuide reports for the current time.
        LiveData<Boolean> getSource = areaInfoDao.hasActiveForGuide(userSession.getActiveTrip().getGuideId(), System.currentTimeMillis());
        data.addSource(getSource, needsSync -> forwardBoolean(data, getSource, needsSync));
        return data;
    }

    private static void forwardBoolean(MediatorLiveData<Boolean> data, LiveData<Boolean> getSource, Boolean aBoolean) {
        data.removeSource(getSource);
        data.setValue(aBoolean);
    }

    private void reloadAreas() {
        // With no active trip the previous registry is kept as it was.
        if (userSession.getActiveTrip() != null) {
            // The DAO is queried with the current time, so the registry holds only the regions it
            // reports as active at reload time.
            AreaRegistry areas = new AreaRegistry(areaInfoDao.getActiveForGuide(userSession.getActiveTrip().getGuideId(), System.currentTimeMillis()));
            this.areas = areas;
            for(MapRegion area: areas) {
                // Registry copies drop their header image and HTML text and are marked ignored;
                // activateArea checks that mark and loads the full row before writing, so these
                // cleared fields are not saved back.
                area.headerImage = null;
                area.htmlText = null;
                area.markIgnored();
            }
        }
    }

    public boolean isInAnyArea(double latitude, double longitude) {
        for(MapRegion area: areas) {
            if (area.containsPoint(latitude, longitude)) {
                return true;
            }
        }
        return false;
    }

    public boolean isInAvailableArea(double latitude, double longitude) {
        for(MapRegion area: areas) {
            // Only regions for which isLevelTwo returns true count here, unlike isInAnyArea.
            if (area.isLevelTwo() && area.containsPoint(latitude, longitude)) {
                return true;
            }
        }
        return false;
    }


    public LiveData<Boolean> needsAreaInfoRefresh() {
        MediatorLiveData<Boolean> data = new MediatorLiveData<>();
        // Same single-emission pattern as needsAreaInfoSync, using the unread query; it also
        // requires an active trip.
        LiveData<Boolean> getSource = areaInfoDao.hasUnreadForGuide(userSession.getActiveTrip().getGuideId(), System.currentTimeMillis());
        data.addSource(getSource, needsRefresh -> forwardBooleanResult(data, getSource, needsRefresh));
        return data;
    }

    private static void forwardBooleanResult(MediatorLiveData<Boolean> data, LiveData<Boolean> getSource, Boolean aBoolean) {
        data.removeSource(getSource);
        data.setValue(aBoolean);
    }

    /**
     * Mark given area reading complete and send Area activation event.
     * @return Task, which always complete with no value.
     */
    public LiveData<Void> activateAreaAsync(final MapRegion area) {
        MediatorLiveData<Void> data = new MediatorLiveData<>();
        // The work runs on the disk executor; the returned LiveData receives null once the region
        // has been written and the event posted.
        executors.getDiskIO().execute(() -> activateArea(area, data));
        return data;
    }

    private void activateArea(MapRegion area, MediatorLiveData<Void> data) {
        // The caller's instance is flagged too, not only the stored copy.
        area.setRead(true);
        MapRegion existingArea = areas.findById(area.getId());
        if (existingArea.isIgnored()) {
            // the loaded copy lacks the full data, read the area from the database
            existingArea.setRead(true);
            existingArea = areaInfoDao.getById(existingArea.getId());
        }
        // Whichever instance ends up here, registry copy or database row, is flagged read before
        // the update.
        existingArea.setRead(true);
        database.getCacheDao().updateArea(existingArea);

        // A failing event post is swallowed so that data still receives its null value and
        // observers are not left waiting.
        try {
            eventBus.post(new AreaActivatedEvent());
        } catch (Exception ignored) {
        }
        data.postValue(null);
    }

    public void refresh() {
        // Rebuilds the registry for the current active trip; DataManager calls this after opening
        // a guide.
        reloadAreas();
    }
}
