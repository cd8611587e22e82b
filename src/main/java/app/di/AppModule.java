/*
 * Builds the dependencies of the graph. Most methods construct one type from the application and
 * from already built dependencies passed in as arguments, then return it without keeping it. The
 * parameters set the order of construction: AppPreferences and AppExecutors feed BackendManager,
 * and AppExecutors feeds AppDatabaseManager. Those two feed AccountManager. AccountManager,
 * together with WaypointManager, CustomerDataManager and DelayedDispatcher, feeds
 * NavigationManager, which in turn feeds RecurringCheckinController, RecordedTrackManager,
 * AreaInfoManager and RoutePlanner. Factories such as PurchaseManagerFactory call these methods
 * and reject a null result.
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
import app.core.CacheStorage;
import app.core.DelayedDispatcher;
import app.download.DownloadManager;
import app.download.RoutesDataStorage;
import app.files.FileStore;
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
import com.pddstudio.preferences.encrypted.EncryptedPreferences;
import com.telrerix.internals.backend.BackendManager;
import com.telrerix.internals.services.location.LocationService;
import com.telrerix.internals.social.recurring.RecurringCheckinController;
import logging.CrashlyticsLogger;
import logging.Logger;
import ui.MarkerCache;

/**
 * Creates each binding of the graph from the inputs its factory passes in, with the application
 * as the context. AppComponent keeps the results, so each method runs once per binding that is
 * cached there.
 */
public final class AppModule {
  /**
   * Passed directly to most constructors here.
   */
  private final Application application;

  public AppModule(Application application) {
    this.application = application;
  }

  /**
   * Returns the Application itself. commentRepository and providePrivacyManager take a Context
   * argument instead of reading the field.
   */
  Context context() {
    return application;
  }

  AppPreferences provideAppPreferences() {
    return new AppPreferences(application);
  }

  AppExecutors appExecutors() {
    return new AppExecutors();
  }

  BackendManager backendManager(AppPreferences preferences, AppExecutors executors) {
    return new BackendManager(application, preferences, executors);
  }

  /**
   * DataManager, WaypointManager, CustomerDataManager and AppController are all constructed with
   * no arguments here, and AppComponentApi has an inject method for each of them.
   */
  DataManager provideDataManager() {
    return new DataManager();
  }

  WaypointManager waypointManager() {
    return new WaypointManager();
  }

  AppDatabaseManager database(AppExecutors executors) {
    return new AppDatabaseManager(application, executors);
  }

  /**
   * Needs BackendManager and AppDatabaseManager first, so resolving the account session also
   * resolves AppPreferences and AppExecutors through them.
   */
  AccountManager session(BackendManager backend, AppDatabaseManager database, AppPreferences preferences, AppExecutors executors) {
    return new AccountManager(application, backend, database, preferences, executors);
  }

  CustomerDataManager customerDataManager() {
    return new CustomerDataManager();
  }

  DelayedDispatcher provideDelayedDispatcher() {
    return new DelayedDispatcher();
  }

  NavigationManager provideNavigationManager(WaypointManager waypointManager, AccountManager session, CustomerDataManager customerDataManager,
      AppDatabaseManager database, AppExecutors executors, DelayedDispatcher eventBus) {
    // Passes the application followed by the six parameters in the same order. Changing either
    // list means keeping it in step with the NavigationManager constructor.
    return new NavigationManager(application, waypointManager, session, customerDataManager, database, executors, eventBus);
  }

  LocationService provideLocationService(DelayedDispatcher eventBus, AppPreferences preferences) {
    return new LocationService(application, eventBus, preferences);
  }

  SocialManager socialManager(AccountManager session, AppDatabaseManager database, AppExecutors executors, DelayedDispatcher eventBus,
      AppPreferences preferences) {
    return new SocialManager(application, session, database, executors, eventBus, preferences);
  }

  RecurringCheckinController recurringCheckinController(DataManager dataManager, NavigationManager navigationManager, SocialManager socialManager,
      AppExecutors executors, DelayedDispatcher eventBus, AppPreferences preferences) {
    // Depends on both NavigationManager and SocialManager, which puts it at the end of the longest
    // chain here: preferences and executors, then backend and database, then session, then
    // navigation and social, then this.
    return new RecurringCheckinController(application, dataManager, navigationManager, socialManager, executors, eventBus, preferences);
  }

  /**
   * FileStore has no getter in AppComponentApi. Here it reaches other objects through
   * routesDataStorage and provideDownloadManager.
   */
  FileStore resources() {
    return new FileStore(application);
  }

  StorageVolumes storageVolumes() {
    return new StorageVolumes(application);
  }

  StorageBrowser storageBrowser(StorageVolumes volumes) {
    return new StorageBrowser(application, volumes);
  }

  /**
   * Needs StorageBrowser, which itself needs StorageVolumes, so resolving this also resolves the
   * storage volumes.
   */
  RoutesDataStorage routesDataStorage(FileStore fileStore, AppPreferences preferences, StorageBrowser storageBrowser, DelayedDispatcher eventBus) {
    return new RoutesDataStorage(application, fileStore, preferences, storageBrowser, eventBus);
  }

  DownloadManager provideDownloadManager(AppDatabaseManager database, RoutesDataStorage routesDataStorage, FileStore fileStore,
      StorageBrowser storageBrowser, AppExecutors executors, DelayedDispatcher eventBus) {
    // The arguments go out in a different order from the parameter list: routesDataStorage,
    // storageBrowser, fileStore, then database. The mapping rests on the DownloadManager
    // constructor's own order, not on this method's signature.
    return new DownloadManager(application, routesDataStorage, storageBrowser, fileStore, database, executors, eventBus);
  }

  PurchaseManager purchaseManager(AppDatabaseManager database, AppExecutors executors) {
    return new PurchaseManager(application, database, executors);
  }

  CommentRepository commentRepository(Context context, AccountManager session, AppDatabaseManager database, AppPreferences preferences,
      CustomerDataManager customerDataManager, AppExecutors executors, DelayedDispatcher eventBus) {
    return new CommentRepository(context, session, database, preferences, customerDataManager, executors, eventBus);
  }

  GuideUpdater guideUpdater(BackendManager backend, AppDatabaseManager database) {
    return new GuideUpdater(backend, database);
  }

  /**
   * The Logger the graph hands out is a CrashlyticsLogger built on the application.
   */
  Logger logger() {
    return new CrashlyticsLogger(application);
  }

  /**
   * The preferences are keyed with the package name; no secret key ships with the app.
   */
  EncryptedPreferences provideEncryptedPreferences() {
    return new EncryptedPreferences.Builder(application).withEncryptionPassword(application.getPackageName()).build();
  }

  AppController appController() {
    return new AppController();
  }

  ImageLoader provideImageLoader(AppPreferences preferences) {
    return new ImageLoader(application, preferences);
  }

  MarkerCache markerCache() {
    return new MarkerCache(application);
  }

  ModelCache modelCache(AppDatabaseManager database) {
    return new ModelCache(database);
  }

  /**
   * Needs LocationService as well as NavigationManager and AccountManager.
   * RecordedTrackManagerFactory resolves all seven inputs before calling this.
   */
  RecordedTrackManager recordedTrackManager(LocationService locationService, NavigationManager navigationManager, AccountManager session,
      AppDatabaseManager database, AppExecutors executors, DelayedDispatcher eventBus, AppPreferences preferences) {
    return new RecordedTrackManager(application, locationService, navigationManager, session, database, executors, eventBus, preferences);
  }

  CacheStorage cacheStorage() {
    return new CacheStorage(application);
  }

  /**
   * Like recordedTrackManager, this depends on NavigationManager and so on the whole session chain
   * behind it.
   */
  AreaInfoManager areaInfoManager(AppDatabaseManager database, BackendManager backend, NavigationManager navigationManager,
      AppExecutors executors, DelayedDispatcher eventBus, AppPreferences preferences) {
    return new AreaInfoManager(application, database, backend, navigationManager, executors, eventBus, preferences);
  }

  VotesManager votesManager() {
    return new VotesManager();
  }

  WaypointSync waypointSync(WaypointManager waypointManager, AccountManager session, AppDatabaseManager database) {
    return new WaypointSync(waypointManager, session, database);
  }

  /**
   * Takes only the database, while waypointSync also needs WaypointManager and AccountManager. The
   * two are separate bindings.
   */
  WaypointsSynchronizer waypointsSynchronizer(AppDatabaseManager database) {
    return new WaypointsSynchronizer(database);
  }

  CommentsSynchronizer commentsSynchronizer(AccountManager session, AppDatabaseManager database) {
    return new CommentsSynchronizer(session, database);
  }

  RoutePlanner routePlanner(NavigationManager navigationManager, AppExecutors executors) {
    return new RoutePlanner(navigationManager, executors);
  }

  /**
   * AgreementManagerFactory.create calls this directly and throws if it returns null.
   */
  AgreementManager agreementManager(AppPreferences preferences) {
    return new AgreementManager(application, preferences);
  }

  PrivacyManager providePrivacyManager(Context context, AccountManager session, AppPreferences preferences, AppExecutors executors) {
    return new PrivacyManager(context, session, preferences, executors);
  }

  ParseFileRequestHandler provideParseFileRequestHandler(BackendManager backend) {
    return new ParseFileRequestHandler(backend);
  }
}
