/*
 * Wires the application's object graph from one AppModule. The builder checks that a module and an
 * Application were supplied, then the constructor stores the module and calls initialize, which
 * chains factory objects into cached providers in dependency order. Accessor methods hand out
 * either cached instances from those providers or, for a few types, the result of a fresh factory
 * or module call. The inject methods fill fields of existing AppController, DataManager,
 * WaypointManager and CustomerDataManager objects through setter helpers, drawing values from the
 * same providers so injected objects receive the instances the accessors return.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import app.account.AccountManager;
import app.account.AppController;
import app.account.AppControllerInjector;
import app.account.AreaInfoManager;
import app.account.DataManager;
import app.account.FieldAssigner;
import app.account.GuideUpdater;
import app.account.ModelCache;
import app.agreements.AgreementManager;
import app.files.FileStore;
import app.billing.PurchaseManager;
import app.comments.CommentRepository;
import app.comments.CommentsSynchronizer;
import app.comments.CustomerDataManager;
import app.comments.CustomerDataManagerInjector;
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
import app.listeners.ListenerRegistry;
import app.prefs.AppPreferences;
import app.prefs.PrivacyManager;
import app.social.SocialManager;
import app.storage.StorageBrowser;
import app.storage.StorageVolumes;
import app.track.RecordedTrackManager;
import app.trail.NavigationManager;
import app.trail.RoutePlanner;
import app.trail.WaypointFieldInjector;
import app.trail.WaypointManager;
import com.telrerix.internals.backend.BackendManager;
import com.telrerix.internals.services.location.LocationService;
import com.telrerix.internals.social.recurring.RecurringCheckinController;
import logging.Logger;
import ui.MarkerCache;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.pddstudio.preferences.encrypted.EncryptedPreferences;

/**
 * The provider fields are not final, but every one of them is assigned inside initialize. The
 * private constructor runs initialize before the object is returned, so accessors and inject
 * helpers find each field set.
 */
public final class AppComponent implements AppComponentApi {
  private final AppModule component;

  /**
   * One registry is created with the component, and this same object is handed to every
   * DataManager passed to inject, so those managers share it.
   */
  private final ListenerRegistry listenerRegistry = new ListenerRegistry();

  private Provider<AppPreferences> accountProvider;

  private Provider<AppExecutors> configProvider;

  private Provider<BackendManager> backendProvider;

  private Provider<DataManager> siteStoreProvider;

  private Provider<WaypointManager> mapStoreProvider;

  private Provider<AppDatabaseManager> clockProvider;

  private Provider<AccountManager> networkStatusProvider;

  private Provider<CustomerDataManager> workQueueProvider;

  private Provider<DelayedDispatcher> settingsDataProvider;

  private Provider<NavigationManager> apiServiceProvider;

  private Provider<LocationService> locationServiceProvider;

  private Provider<SocialManager> scheduleProvider;

  private Provider<RecurringCheckinController> recurringServiceProvider;

  private Provider<FileStore> tokenStoreProvider;

  private Provider<StorageVolumes> networkProvider;

  private Provider<StorageBrowser> reportClientProvider;

  private Provider<RoutesDataStorage> sessionStoreProvider;

  private Provider<DownloadManager> routerProvider;

  private Provider<PurchaseManager> permissionProvider;

  private Provider<Context> contextProvider;

  private Provider<CommentRepository> localStoreProvider;

  private Provider<GuideUpdater> dataSourceProvider;

  private Provider<Logger> analyticsProvider;

  private Provider<EncryptedPreferences> encryptedPrefsProvider;

  private Provider<AppController> profileProvider;

  private Provider<ImageLoader> repositoryProvider;

  private Provider<MarkerCache> messengerProvider;

  private Provider<ModelCache> settingsItemProvider;

  private Provider<RecordedTrackManager> syncProvider;

  private Provider<CacheStorage> trackingProvider;

  private Provider<AreaInfoManager> syncClientProvider;

  private Provider<VotesManager> adsProvider;

  /**
   * The returned builder must receive both component and application before build. Otherwise build
   * throws.
   */
  public static AppComponentApi.ComponentBuilder builder() {
    return new ComponentBuilderImpl();
  }

  /**
   * Each DoubleCheck.provider wrapper runs its factory at most once and caches the result, so
   * later get() calls on that field return the same instance. Order matters because the factories
   * receive the provider fields as arguments. A field read before its assignment passes null, and
   * the factory holding it fails only later, when it calls get().
   */
  private void initialize(final AppModule component, final Application application) {
    this.accountProvider = DoubleCheck.provider(AccountFactory.create(component));
    // storageProvider is the same object as configProvider, so BackendFactory and every later
    // factory given configProvider share one cached AppExecutors.
    Provider storageProvider = this.configProvider = DoubleCheck.provider(StorageFactory.create(component));
    // The backend depends on the preferences and executor providers assigned just above, so it
    // must stay below them.
    this.backendProvider = DoubleCheck.provider(BackendFactory.create(component, accountProvider, storageProvider));
    this.siteStoreProvider = DoubleCheck.provider(SiteStoreFactory.create(component));
    this.mapStoreProvider = DoubleCheck.provider(TelemetryFactory.create(component));
    // storeProvider aliases clockProvider, the cached AppDatabaseManager, which needs
    // configProvider and is therefore created after it.
    Provider storeProvider = this.clockProvider = DoubleCheck.provider(StoreFactory.create(component, configProvider));
    // networkStatusProvider holds the cached AccountManager, built from the backend, database,
    // preferences and executor providers assigned above.
    this.networkStatusProvider = DoubleCheck.provider(SessionFactory.create(component, backendProvider, storeProvider, accountProvider, configProvider));
    this.workQueueProvider = DoubleCheck.provider(HandlerProxyFactory.create(component));
    Provider settingsStoreProvider = this.settingsDataProvider = DoubleCheck.provider(SettingsStoreFactory.create(component));
    // apiServiceProvider feeds several later factories, including the recurring check-in,
    // recorded-track and area-info ones, so it must be assigned before them.
    this.apiServiceProvider = DoubleCheck.provider(ApiServiceFactory.create(component, mapStoreProvider, networkStatusProvider, workQueueProvider, clockProvider, configProvider, settingsStoreProvider));
    this.locationServiceProvider = DoubleCheck.provider(LocationServiceFactory.create(component, settingsDataProvider, accountProvider));
    // tripProvider aliases scheduleProvider, the cached SocialManager, and is passed to the
    // recurring check-in factory on the next line.
    Provider tripProvider = this.scheduleProvider = DoubleCheck.provider(TripFactory.create(component, networkStatusProvider, clockProvider, configProvider, settingsDataProvider, accountProvider));
    this.recurringServiceProvider = DoubleCheck.provider(RecurringCheckinControllerFactory.create(component, siteStoreProvider, apiServiceProvider, tripProvider, configProvider, settingsDataProvider, accountProvider));
    this.tokenStoreProvider = DoubleCheck.provider(ResourceHandleFactory.create(component));
    // networkProvider is assigned inside the argument list, so the cached StorageVolumes provider
    // exists before QueueFactory receives it. queueProvider then aliases reportClientProvider, the
    // cached StorageBrowser.
    Provider queueProvider = this.reportClientProvider = DoubleCheck.provider(QueueFactory.create(component, networkProvider = DoubleCheck.provider(QueueHandleFactory.create(component))));
    // routeProvider aliases sessionStoreProvider, the cached RoutesDataStorage. It depends on the
    // file store, preferences, storage browser and dispatcher providers.
    Provider routeProvider = this.sessionStoreProvider = DoubleCheck.provider(RouteFactory.create(component, tokenStoreProvider, accountProvider, queueProvider, settingsDataProvider));
    // The DownloadManager needs the route storage, file store and storage browser assigned on the
    // lines just above.
    this.routerProvider = DoubleCheck.provider(SessionRouterFactory.create(component, clockProvider, routeProvider, tokenStoreProvider, reportClientProvider, configProvider, settingsDataProvider));
    this.permissionProvider = DoubleCheck.provider(PurchaseManagerFactory.create(component, clockProvider, configProvider));
    // contextProvider is the only provider here that is not passed through DoubleCheck.provider.
    this.contextProvider = ContextFactory.create(component);
    // The CommentRepository draws on eight providers, among them the uncached contextProvider
    // assigned just before it.
    this.localStoreProvider = DoubleCheck.provider(AppCacheFactory.create(component, contextProvider, networkStatusProvider, clockProvider, accountProvider, workQueueProvider, configProvider, settingsDataProvider));
    this.dataSourceProvider = DoubleCheck.provider(MapFactory.create(component, backendProvider, clockProvider));
    this.analyticsProvider = DoubleCheck.provider(LoggerFactory.create(component));
    this.encryptedPrefsProvider = DoubleCheck.provider(EncryptedPrefsFactory.create(component));
    this.profileProvider = DoubleCheck.provider(ConfigFactory.create(component));
    this.repositoryProvider = DoubleCheck.provider(RepositoryFactory.create(component, accountProvider));
    this.messengerProvider = DoubleCheck.provider(ClockFactory.create(component));
    this.settingsItemProvider = DoubleCheck.provider(LocationFactory.create(component, clockProvider));
    // The recorded-track manager needs locationServiceProvider and apiServiceProvider, both
    // assigned earlier in this method.
    this.syncProvider = DoubleCheck.provider(RecordedTrackManagerFactory.create(component, locationServiceProvider, apiServiceProvider, networkStatusProvider, clockProvider, configProvider, settingsDataProvider, accountProvider));
    this.trackingProvider = DoubleCheck.provider(CacheStorageFactory.create(component));
    this.syncClientProvider = DoubleCheck.provider(SyncFactory.create(component, clockProvider, backendProvider, apiServiceProvider, configProvider, settingsDataProvider, accountProvider));
    this.adsProvider = DoubleCheck.provider(HandlerFactory.create(component));
  }

  @Override
  public void inject(AppController appController) {
    injectProfileMembers(appController);
  }

  @Override
  public StorageBrowser getStorageBrowser() {
    // Repeated calls return the same StorageBrowser, because reportClientProvider is wrapped by
    // DoubleCheck.
    return reportClientProvider.get();
  }

  @Override
  public AppExecutors getAppExecutors() {
    return configProvider.get();
  }

  @Override
  public RoutesDataStorage getRoutesDataStorage() {
    return sessionStoreProvider.get();
  }

  @Override
  public AppController getAppController() {
    return profileProvider.get();
  }

  @Override
  public ImageLoader getImageLoader() {
    return repositoryProvider.get();
  }

  @Override
  public RecurringCheckinController getRecurringController() {
    return recurringServiceProvider.get();
  }

  @Override
  public void inject(DataManager site) {
    injectSiteMembers(site);
  }

  @Override
  public EncryptedPreferences getEncryptedPreferences() {
    return encryptedPrefsProvider.get();
  }

  @Override
  public void inject(WaypointManager map) {
    // Like the other inject overloads, this may create cached dependencies on first use, since
    // each get() builds its instance if it does not exist yet.
    injectMapMembers(map);
  }

  @Override
  public AccountManager getAccountManager() {
    return networkStatusProvider.get();
  }

  /**
   * This component keeps no WaypointSync. Each call goes through DownloadFactory.create again,
   * with the cached WaypointManager, AccountManager and database manager.
   */
  @Override
  public WaypointSync getWaypointSync() {
    return DownloadFactory.create(component, mapStoreProvider.get(), networkStatusProvider.get(), clockProvider.get());
  }

  @Override
  public WaypointManager getWaypointManager() {
    return mapStoreProvider.get();
  }

  @Override
  public AppPreferences getPreferences() {
    return accountProvider.get();
  }

  @Override
  public AreaInfoManager getAreaInfoManager() {
    return syncClientProvider.get();
  }

  @Override
  public PrivacyManager getSettings() {
    // The module is read once into a local and used both to obtain a context and to build the
    // PrivacyManager. The result is not stored, so each call makes a new module call.
    AppModule componentCopy = component;
    return RequestFactoryProvider.provideRequestFactory(componentCopy, ContextFactory.provideContext(componentCopy), networkStatusProvider.get(), accountProvider.get(), configProvider.get());
  }

  @Override
  public StorageVolumes getStorage() {
    return networkProvider.get();
  }

  @Override
  public DataManager getDataManager() {
    return siteStoreProvider.get();
  }

  @Override
  public Context getContext() {
    // Goes to the module through ContextFactory.provideContext rather than through the
    // contextProvider field.
    return ContextFactory.provideContext(component);
  }

  @Override
  public WaypointsSynchronizer getSecurityProvider() {
    // Each call builds through ResourcesFactory.create with the cached database manager. This
    // component does not keep the result.
    return ResourcesFactory.create(component, clockProvider.get());
  }

  @Override
  public RecordedTrackManager getTrackManager() {
    return syncProvider.get();
  }

  @Override
  public CommentRepository getCommentRepository() {
    return localStoreProvider.get();
  }

  @Override
  public AgreementManager getAgreementManager() {
    // Built on every call from the cached preferences. This component holds no AgreementManager of
    // its own.
    return AgreementManagerFactory.create(component, accountProvider.get());
  }

  @Override
  public PurchaseManager getPurchaseManager() {
    return permissionProvider.get();
  }

  @Override
  public CommentsSynchronizer getCommentsSynchronizer() {
    // Like getWaypointSync, this goes through a factory on every call instead of a cached
    // provider.
    return RecordFactory.create(component, networkStatusProvider.get(), clockProvider.get());
  }

  @Override
  public CacheStorage getTrackingStore() {
    return trackingProvider.get();
  }

  @Override
  public SocialManager getSocialManager() {
    return scheduleProvider.get();
  }

  @Override
  public ModelCache getModelCache() {
    return settingsItemProvider.get();
  }

  @Override
  public ParseFileRequestHandler getImageRequestHandler() {
    // Calls the module through the static helper each time, with the cached BackendManager. A null
    // from the module raises NullPointerException.
    return ReportServiceFactory.provideReportService(component, backendProvider.get());
  }

  @Override
  public Logger getLogger() {
    return analyticsProvider.get();
  }

  @Override
  public LocationService getLocationService() {
    return locationServiceProvider.get();
  }

  @Override
  public AppDatabaseManager getDatabaseManager() {
    return clockProvider.get();
  }

  @Override
  public CustomerDataManager getCustomerDataManager() {
    return workQueueProvider.get();
  }

  @Override
  public NavigationManager getNavigationManager() {
    return apiServiceProvider.get();
  }

  @Override
  public VotesManager getVotesManager() {
    return adsProvider.get();
  }

  @Override
  public void inject(CustomerDataManager customerDataManager) {
    injectWorkItemMembers(customerDataManager);
  }

  @Override
  public DelayedDispatcher getEventBus() {
    return settingsDataProvider.get();
  }

  @Override
  public DownloadManager getDownloadManager() {
    return routerProvider.get();
  }

  @Override
  public MarkerCache getMarkerCache() {
    return messengerProvider.get();
  }

  @Override
  public BackendManager getBackendManager() {
    return backendProvider.get();
  }

  @Override
  public RoutePlanner getRoutePlanner() {
    // Each call builds a RoutePlanner from the cached navigation manager and executors. Nothing
    // here caches it.
    return PreferencesFactory.create(component, apiServiceProvider.get(), configProvider.get());
  }

  @Override
  public GuideUpdater getGuideUpdater() {
    return dataSourceProvider.get();
  }

  /**
   * Sets eight fields through AppControllerInjector. Every value except the context comes from a
   * cached provider, so the controller receives the same objects the accessors return.
   */
  private AppController injectProfileMembers(AppController instance) {
    AppControllerInjector.setContext(instance, ContextFactory.provideContext(component));
    AppControllerInjector.setPreferences(instance, accountProvider.get());
    AppControllerInjector.setBackend(instance, backendProvider.get());
    AppControllerInjector.setDataManager(instance, siteStoreProvider.get());
    AppControllerInjector.setFileStore(instance, configProvider.get());
    AppControllerInjector.setSettings(instance, apiServiceProvider.get());
    AppControllerInjector.setLocationService(instance, locationServiceProvider.get());
    AppControllerInjector.setSocialService(instance, recurringServiceProvider.get());
    return instance;
  }

  /**
   * Sets fifteen values from cached providers, plus the module context and the shared
   * listenerRegistry. Calling get() here builds any cached dependency not yet created, so the
   * first DataManager injection may construct much of the graph.
   */
  private DataManager injectSiteMembers(DataManager instance) {
    FieldAssigner.setContext(instance, ContextFactory.provideContext(component));
    FieldAssigner.setAccountStore(instance, accountProvider.get());
    FieldAssigner.setNetworkClient(instance, apiServiceProvider.get());
    FieldAssigner.setClock(instance, mapStoreProvider.get());
    FieldAssigner.setEventBus(instance, routerProvider.get());
    FieldAssigner.setDatabase(instance, sessionStoreProvider.get());
    FieldAssigner.setImageLoader(instance, permissionProvider.get());
    FieldAssigner.setHandler(instance, localStoreProvider.get());
    FieldAssigner.setStatusSink(instance, workQueueProvider.get());
    FieldAssigner.setDataSource(instance, clockProvider.get());
    FieldAssigner.setSyncClient(instance, backendProvider.get());
    FieldAssigner.setLogger(instance, configProvider.get());
    FieldAssigner.setTaskRunner(instance, dataSourceProvider.get());
    FieldAssigner.setSessionState(instance, networkStatusProvider.get());
    FieldAssigner.setAnalytics(instance, reportClientProvider.get());
    FieldAssigner.setPreferences(instance, settingsDataProvider.get());
    FieldAssigner.setListenerRegistry(instance, listenerRegistry);
    return instance;
  }

  /**
   * Fills a WaypointManager's fields from cached providers. As in the other helpers, the context
   * comes from the module rather than from contextProvider.
   */
  private WaypointManager injectMapMembers(WaypointManager instance) {
    WaypointFieldInjector.setContext(instance, ContextFactory.provideContext(component));
    WaypointFieldInjector.setCacheStore(instance, workQueueProvider.get());
    WaypointFieldInjector.setDao(instance, localStoreProvider.get());
    WaypointFieldInjector.setDbProvider(instance, clockProvider.get());
    WaypointFieldInjector.setExecutors(instance, configProvider.get());
    WaypointFieldInjector.setEventBus(instance, settingsDataProvider.get());
    WaypointFieldInjector.setSettings(instance, networkStatusProvider.get());
    WaypointFieldInjector.setPhotoStore(instance, sessionStoreProvider.get());
    return instance;
  }

  /**
   * The setter calls follow no dependency order. Each get() returns its cached instance and
   * creates it on first use.
   */
  private CustomerDataManager injectWorkItemMembers(CustomerDataManager instance) {
    CustomerDataManagerInjector.setContext(instance, ContextFactory.provideContext(component));
    CustomerDataManagerInjector.setSessionManager(instance, networkStatusProvider.get());
    CustomerDataManagerInjector.setDatabase(instance, clockProvider.get());
    CustomerDataManagerInjector.setAppExecutors(instance, configProvider.get());
    CustomerDataManagerInjector.setBackend(instance, sessionStoreProvider.get());
    CustomerDataManagerInjector.setCheckinManager(instance, scheduleProvider.get());
    CustomerDataManagerInjector.setEventBus(instance, settingsDataProvider.get());
    return instance;
  }

  /**
   * Private, so instances come only from the builder. The component field is kept for accessors
   * that call the module directly, such as getContext and getSettings.
   */
  private AppComponent(AppModule componentParam, Application applicationParam) {
    this.component = componentParam;
    initialize(componentParam, applicationParam);
  }

  /**
   * Collects the two required inputs. The setters reject null at once with NullPointerException,
   * and build throws if either input was never set.
   */
  private static final class ComponentBuilderImpl implements AppComponentApi.ComponentBuilder {
    private Application application;

    private AppModule component;

    /**
     * checkBuilderRequirement throws IllegalStateException naming the missing class, so a builder
     * used without both setters fails here rather than inside initialize.
     */
    @Override
    public AppComponentApi build() {
      // Both inputs go through Preconditions.checkBuilderRequirement with their class before construction.
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(component, AppModule.class);
      return new AppComponent(component, application);
    }

    @Override
    public ComponentBuilderImpl component(AppModule component) {
      // The value passes through Preconditions.checkNotNull before it is stored.
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    @Override
    public ComponentBuilderImpl application(Application application) {
      // Each setter returns this so calls can chain. A second call replaces the earlier value.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
