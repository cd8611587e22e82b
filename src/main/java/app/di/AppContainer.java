/*
 * Keeps one process-wide container that wraps the built graph and adds two things the graph does
 * not hold: an AppEvents instance and a ViewModelProvider. getInstance returns null until init has
 * run. After that, most methods forward to the matching AppComponentApi call, some under a
 * different name. initializeCommon and initServices call getters only for the construction that
 * resolving them triggers.
 */
package app.di;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import android.content.Context;
import app.account.AccountManager;
import app.account.AppController;
import app.account.AreaInfoManager;
import app.account.DataManager;
import app.account.GuideUpdater;
import app.account.ModelCache;
import app.agreements.AgreementManager;
import app.billing.PurchaseManager;
import app.comments.CommentRepository;
import app.comments.CommentsSynchronizer;
import app.comments.CustomerDataManager;
import app.comments.VotesManager;
import app.comments.WaypointSync;
import app.comments.WaypointsSynchronizer;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.core.CacheStorage;
import app.core.DelayedDispatcher;
import app.dao.DownloadDao;
import app.download.DownloadManager;
import app.download.RoutesDataStorage;
import app.image.ImageLoader;
import app.image.ParseFileRequestHandler;
import app.prefs.AppPreferences;
import app.prefs.PrivacyManager;
import app.social.SocialManager;
import app.storage.StorageBrowser;
import app.storage.StorageVolumes;
import app.track.RecordedTrackManager;
import app.trail.NavigationManager;
import app.trail.RoutePlanner;
import app.trail.WaypointManager;
import com.telrerix.internals.backend.BackendManager;
import com.telrerix.internals.services.location.LocationService;
import com.telrerix.internals.social.recurring.RecurringCheckinController;
import logging.Logger;
import ui.MarkerCache;
import com.pddstudio.preferences.encrypted.EncryptedPreferences;

/**
 * Holds the app's one object graph. init builds it once from the application; every accessor
 * hands out the instance the graph keeps for that dependency.
 */
public final class AppContainer {
  /**
   * Null until init runs. This class sets it once and never replaces or clears it.
   */
  private static AppContainer instance;

  /**
   * The graph built in init. Every forwarding method reads from it.
   */
  private final AppComponentApi component;

  /**
   * Created along with the container, so all callers of getAppEvents share one instance and its
   * exit event.
   */
  private final AppEvents appEvents = new AppEvents();

  /**
   * View models shared across screens; they live as long as the application.
   */
  private final ViewModelProvider viewModels = new ViewModelProvider(new ViewModelStore(), new ViewModelProvider.NewInstanceFactory());

  private AppContainer(AppComponentApi component) {
    this.component = component;
  }

  /**
   * Later calls keep the graph built by the first one.
   */
  public static synchronized void init(Application application) {
    if (instance == null) {
      // The module gets the same application as the builder, so AppModule.context and the
      // builder's application are one object. A second init with a different Application is
      // ignored, because instance is already set.
      instance = new AppContainer(AppComponent.builder().application(application).component(new AppModule(application)).build());
    }
  }

  /**
   * Returns null if init has not run yet.
   */
  public static AppContainer getInstance() {
    return instance;
  }

  public void inject(AppController appController) {
    component.inject(appController);
  }

  /**
   * Forwards to the component's getSettings, which returns PrivacyManager.
   */
  public PrivacyManager getSettings() {
    return component.getSettings();
  }

  public StorageVolumes getStorage() {
    return component.getStorage();
  }

  public StorageBrowser getStorageBrowser() {
    return component.getStorageBrowser();
  }

  public AppExecutors getAppExecutors() {
    return component.getAppExecutors();
  }

  public RoutesDataStorage getRoutesDataStorage() {
    return component.getRoutesDataStorage();
  }

  public AppController getAppController() {
    return component.getAppController();
  }

  public ImageLoader getImageLoader() {
    return component.getImageLoader();
  }

  public RecurringCheckinController getRecurringController() {
    return component.getRecurringController();
  }

  public void inject(DataManager site) {
    component.inject(site);
  }

  public EncryptedPreferences getEncryptedPreferences() {
    return component.getEncryptedPreferences();
  }

  public void inject(WaypointManager map) {
    component.inject(map);
  }

  public AccountManager getAccountManager() {
    return component.getAccountManager();
  }

  public WaypointSync getWaypointSync() {
    return component.getWaypointSync();
  }

  /**
   * Forwards to getSecurityProvider, the component's getter for WaypointsSynchronizer.
   */
  public WaypointsSynchronizer getWaypointsSynchronizer() {
    return component.getSecurityProvider();
  }

  public WaypointManager getWaypointManager() {
    return component.getWaypointManager();
  }

  public AppPreferences getPreferences() {
    return component.getPreferences();
  }

  public AreaInfoManager getAreaInfoManager() {
    return component.getAreaInfoManager();
  }

  public DataManager getDataManager() {
    return component.getDataManager();
  }

  public Context getContext() {
    return component.getContext();
  }

  public RecordedTrackManager getTrackManager() {
    return component.getTrackManager();
  }

  public CommentRepository getCommentRepository() {
    return component.getCommentRepository();
  }

  public AgreementManager getAgreementManager() {
    return component.getAgreementManager();
  }

  public PurchaseManager getPurchaseManager() {
    return component.getPurchaseManager();
  }

  public CommentsSynchronizer getCommentsSynchronizer() {
    return component.getCommentsSynchronizer();
  }

  public SocialManager getSocialManager() {
    return component.getSocialManager();
  }

  public ModelCache getModelCache() {
    return component.getModelCache();
  }

  public ParseFileRequestHandler getImageRequestHandler() {
    return component.getImageRequestHandler();
  }

  public Logger getLogger() {
    return component.getLogger();
  }

  public LocationService getLocationService() {
    return component.getLocationService();
  }

  public AppDatabaseManager getDatabaseManager() {
    return component.getDatabaseManager();
  }

  public CustomerDataManager getCustomerDataManager() {
    return component.getCustomerDataManager();
  }

  public NavigationManager getNavigationManager() {
    return component.getNavigationManager();
  }

  public VotesManager getVotesManager() {
    return component.getVotesManager();
  }

  public void inject(CustomerDataManager customerDataManager) {
    component.inject(customerDataManager);
  }

  public DelayedDispatcher getEventBus() {
    return component.getEventBus();
  }

  public DownloadManager getDownloadManager() {
    return component.getDownloadManager();
  }

  public MarkerCache getMarkerCache() {
    return component.getMarkerCache();
  }

  public BackendManager getBackendManager() {
    return component.getBackendManager();
  }

  public RoutePlanner getRoutePlanner() {
    return component.getRoutePlanner();
  }

  /**
   * Builds the core singletons (storage, database, data manager) before a step that needs them.
   */
  public void initializeCommon() {
    // The return values are discarded, so these calls matter only for what resolving them
    // constructs. They run in this order: StorageVolumes, then AppDatabaseManager (which needs
    // AppExecutors), then DataManager.
    component.getStorage();
    component.getDatabaseManager();
    component.getDataManager();
  }

  /**
   * Builds the background services (location, track recording, recurring check-ins).
   */
  public void initServices() {
    // As in initializeCommon, the results are discarded. According to the AppModule methods that
    // build them, LocationService needs DelayedDispatcher and AppPreferences. RecordedTrackManager
    // also needs NavigationManager and AccountManager, and RecurringCheckinController needs
    // SocialManager and DataManager.
    component.getLocationService();
    component.getTrackManager();
    component.getRecurringController();
  }

  /**
   * Returns the provider built with the container. Its ViewModelStore is never cleared in this
   * class, so view models obtained here live as long as the container. NewInstanceFactory creates
   * them through a no-argument constructor.
   */
  public ViewModelProvider getViewModels() {
    return viewModels;
  }

  public AppEvents getAppEvents() {
    return appEvents;
  }

  public CacheStorage getLocalCache() {
    // Forwards to getTrackingStore, the same CacheStorage binding under another name.
    return component.getTrackingStore();
  }

  public DownloadDao getDownloadsDao() {
    // Obtained from AppDatabaseManager.getStatsDao rather than from a component getter of its own.
    return component.getDatabaseManager().getStatsDao();
  }

  public GuideUpdater getGuideUpdater() {
    return component.getGuideUpdater();
  }
}
