/*
 * Rebuilds the navigation route cache from stored routes, but only when the
 * PREF_REINITIALIZE_NAVIGATION preference is true. In that case the disk executor clears all
 * waypoints and refreshes the cache for every TrailGuideRoute in the database. It then removes and
 * commits the flag. Otherwise the task completes at once.
 */
package app.task;

import android.content.Context;

import app.account.DataManager;
import app.account.DownloadOperation;
import app.account.StatusResult;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.di.AppContainer;
import app.dao.TrailGuideRouteDao;
import app.prefs.AppPreferences;
import app.trail.NavigationManager;
import com.telrerix.internals.model.TrailGuideRoute;
import logging.AppLog;

import java.util.List;

public class InitializeRoutesTask extends OperationTask {
    private AppPreferences routeStore;
    private NavigationManager routeRepository;
    private AppExecutors executor;
    private TrailGuideRouteDao routes;

    InitializeRoutesTask(TaskStatus status, Context appContext, DataManager dataManager, AppDatabaseManager databaseManager, AppPreferences dataStore, NavigationManager navigationManager, AppExecutors appExecutors, DownloadOperation callback)
    {
        super(appContext, status, callback);
        routeStore = dataStore;
        routeRepository = navigationManager;
        executor = appExecutors;
        routes = databaseManager.getSortDao();
    }

    private void initializeRoutes() {
        AppContainer.getInstance().getWaypointManager().clearAll();
        List<TrailGuideRoute> dbRoutes = routes.getAllRoutes();
        for (TrailGuideRoute route: dbRoutes)
            routeRepository.refreshRouteCache(route);

        // The flag is cleared only after every route is refreshed. A run that stops inside the
        // loop leaves it set, so the next run repeats the rebuild; an empty table still clears it.
        routeStore.remove("PREF_REINITIALIZE_NAVIGATION");
        routeStore.commit();
        postResult(StatusResult.ofCompleted());
    }

    @Override
    public void doWork() {
        AppLog.debug("TaskInitializeRoutes", "Start");
        // The catch covers reading the flag and scheduling the work. An exception there is
        // reported and posted as an unknown error with code 1010.
        try {
            if (routeStore.getBoolean("PREF_REINITIALIZE_NAVIGATION", false)) {
                executor.getDiskIO().execute(this::initializeRoutes);
            }
            else
                postResult(StatusResult.ofCompleted());
        } catch (Exception e) {
            AppLog.reportException(e);
            postStatusMessage(TaskStatus.StatusUnknownError, 1010, e.getMessage());
        }
        AppLog.debug("TaskInitializeRoutes", "End");
    }
}
