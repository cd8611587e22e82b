/*
 * Static helpers that each write one collaborator into a DataManager field, so wiring code outside
 * DataManager can inject its dependencies one at a time. Each call only assigns. Nothing checks
 * for null or for a field that is already set, so a later call for the same field replaces the
 * earlier value.
 */
package app.account;

import android.content.Context;

import com.telrerix.internals.backend.BackendManager;

import app.comments.CommentRepository;
import app.comments.CustomerDataManager;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.core.DelayedDispatcher;
import app.download.DownloadManager;
import app.download.RoutesDataStorage;
import app.listeners.ListenerRegistry;
import app.prefs.AppPreferences;
import app.storage.StorageBrowser;
import app.billing.PurchaseManager;
import app.trail.NavigationManager;
import app.trail.WaypointManager;

public final class FieldAssigner {

    /**
     * Every helper takes the target DataManager first and the collaborator second, and stores that
     * reference as passed.
     */
    public static void setSessionState(DataManager m, AccountManager s) { m.userSessionManager = s; }

    public static void setSyncClient(DataManager m, BackendManager c) { m.trailGuideReader = c; }

    public static void setHandler(DataManager m, CommentRepository r) { m.commentRepository = r; }

    public static void setContext(DataManager m, Context c) { m.context = c; }

    public static void setStatusSink(DataManager m, CustomerDataManager c) { m.offlineManager = c; }

    public static void setDataSource(DataManager m, AppDatabaseManager bx) { m.guideDatabase = bx; }

    /**
     * The DownloadManager is what guideRepository holds, so code that reads guideRepository gets
     * the download manager.
     */
    public static void setEventBus(DataManager m, DownloadManager dm) { m.guideRepository = dm; }

    /**
     * Sets dispatcher. The field each helper writes is the one in its body, whatever the
     * method name says.
     */
    public static void setPreferences(DataManager m, DelayedDispatcher mb) {
        m.dispatcher = mb;
    }

    public static void setLogger(DataManager m, AppExecutors c) { m.executors = c; }

    public static void setNetworkClient(DataManager m, NavigationManager nm) { m.routeSelector = nm; }

    public static void setAccountStore(DataManager m, AppPreferences s) { m.prefs = s; }

    public static void setImageLoader(DataManager m, PurchaseManager a) {
        m.purchaseManager = a;
    }

    public static void setDatabase(DataManager m, RoutesDataStorage db) { m.routesStorage = db; }

    public static void setAnalytics(DataManager dm, StorageBrowser sm) {
        dm.storageBrowser = sm;
    }

    /**
     * The GuideUpdater lands in routeUpdater, and the WaypointManager in the next helper lands in
     * waypointManager.
     */
    public static void setTaskRunner(DataManager m, GuideUpdater r) { m.routeUpdater = r; }

    public static void setClock(DataManager m, WaypointManager c) { m.waypointManager = c; }

    public static void setListenerRegistry(DataManager m, ListenerRegistry r) { m.listenerRegistry = r; }
}
