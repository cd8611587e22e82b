/*
 * Declares what the dependency graph hands out: getters that return a built dependency, and inject
 * methods that take an object built elsewhere with new and fill its members from the graph.
 * AppContainer keeps one implementation of this interface, gets it through ComponentBuilder, and
 * forwards its own methods here, some of them under another name. The builder must receive both
 * the application and an AppModule before build is called.
 */
package app.di;

import android.app.Application;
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
import app.core.DelayedDispatcher;
import app.core.CacheStorage;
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
 * What the object graph hands out: one getter per shared dependency, and the inject methods that
 * fill members of instances created elsewhere. AppComponent implements it.
 */
public interface AppComponentApi {
  /**
   * AppModule.appController builds AppController through its no-argument constructor. This method
   * is how the graph fills the members of such an instance.
   */
  void inject(AppController appController);

  StorageBrowser getStorageBrowser();

  AppExecutors getAppExecutors();

  RoutesDataStorage getRoutesDataStorage();

  AppController getAppController();

  ImageLoader getImageLoader();

  RecurringCheckinController getRecurringController();

  /**
   * DataManager, WaypointManager and CustomerDataManager also get a no-argument constructor call
   * in AppModule, and each has a matching inject method here.
   */
  void inject(DataManager site);

  EncryptedPreferences getEncryptedPreferences();

  void inject(WaypointManager map);

  AccountManager getAccountManager();

  WaypointSync getWaypointSync();

  WaypointManager getWaypointManager();

  AppPreferences getPreferences();

  AreaInfoManager getAreaInfoManager();

  /**
   * Returns PrivacyManager under this name, and AppContainer keeps the same name.
   */
  PrivacyManager getSettings();

  StorageVolumes getStorage();

  DataManager getDataManager();

  /**
   * AppModule.context returns the Application passed to the module, not an activity.
   */
  Context getContext();

  /**
   * Returns WaypointsSynchronizer, which AppContainer exposes as getWaypointsSynchronizer.
   */
  WaypointsSynchronizer getSecurityProvider();

  RecordedTrackManager getTrackManager();

  CommentRepository getCommentRepository();

  AgreementManager getAgreementManager();

  PurchaseManager getPurchaseManager();

  CommentsSynchronizer getCommentsSynchronizer();

  /**
   * AppContainer exposes this CacheStorage as getLocalCache.
   */
  CacheStorage getTrackingStore();

  SocialManager getSocialManager();

  ModelCache getModelCache();

  ParseFileRequestHandler getImageRequestHandler();

  Logger getLogger();

  LocationService getLocationService();

  AppDatabaseManager getDatabaseManager();

  CustomerDataManager getCustomerDataManager();

  NavigationManager getNavigationManager();

  VotesManager getVotesManager();

  void inject(CustomerDataManager customerDataManager);

  DelayedDispatcher getEventBus();

  DownloadManager getDownloadManager();

  MarkerCache getMarkerCache();

  BackendManager getBackendManager();

  RoutePlanner getRoutePlanner();

  GuideUpdater getGuideUpdater();

  /**
   * Needs both the application and the module before build.
   */
  interface ComponentBuilder {
    AppComponentApi build();

    /**
     * Both setters return the builder, so AppContainer.init chains them before calling build.
     */
    ComponentBuilder component(AppModule component);

    ComponentBuilder application(Application application);
  }
}
