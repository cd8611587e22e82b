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
import app.auth.TokenStore;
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
import app.core.TrackingStore;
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
import app.trail.WaypointFieldInjector;
import app.trail.WaypointManager;
import com.telrerix.internals.backend.BackendManager;
import com.telrerix.internals.services.location.LocationService;
import com.telrerix.internals.social.recurring.RecurringCheckinController;
import logging.Logger;
import ui.MarkerCache;

/**
 * Object graph for the app. It keeps one provider field per shared dependency, exposes getters
 * over them, and fills members of instances created elsewhere through the inject methods.
 */
public final class AppComponent implements AppComponentApi {
  /**
   * Every factory calls into this module. It is set once in the constructor, before initialize
   * runs.
   */
  private final AppModule component;

  private v7.a_2<AppPreferences> accountProvider;

  private v7.a_2<AppExecutors> configProvider;

  private v7.a_2<BackendManager> backendProvider;

  private v7.a_2<DataManager> siteStoreProvider;

  private v7.a_2<WaypointManager> mapStoreProvider;

  private v7.a_2<AppDatabaseManager> clockProvider;

  private v7.a_2<AccountManager> networkStatusProvider;

  private v7.a_2<CustomerDataManager> workQueueProvider;

  private v7.a_2<DelayedDispatcher> settingsDataProvider;

  private v7.a_2<NavigationManager> apiServiceProvider;

  private v7.a_2<LocationService> locationServiceProvider;

  private v7.a_2<SocialManager> scheduleProvider;

  private v7.a_2<RecurringCheckinController> recurringServiceProvider;

  private v7.a_2<TokenStore> tokenStoreProvider;

  private v7.a_2<StorageVolumes> networkProvider;

  private v7.a_2<StorageBrowser> reportClientProvider;

  private v7.a_2<RoutesDataStorage> sessionStoreProvider;

  private v7.a_2<DownloadManager> routerProvider;

  private v7.a_2<PurchaseManager> permissionProvider;

  private v7.a_2<Context> contextProvider;

  private v7.a_2<CommentRepository> localStoreProvider;

  private v7.a_2<GuideUpdater> dataSourceProvider;

  private v7.a_2<Logger> analyticsProvider;

  private v7.a_2<com.pddstudio.preferences.encrypted.a_2> encryptedPrefsProvider;

  private v7.a_2<AppController> profileProvider;

  private v7.a_2<ImageLoader> repositoryProvider;

  private v7.a_2<MarkerCache> messengerProvider;

  private v7.a_2<ModelCache> settingsItemProvider;

  private v7.a_2<RecordedTrackManager> syncProvider;

  private v7.a_2<TrackingStore> trackingProvider;

  private v7.a_2<AreaInfoManager> syncClientProvider;

  private v7.a_2<VotesManager> adsProvider;

  /**
   * Both the application and the module must be given to the builder before build.
   */
  public static AppComponentApi.ComponentBuilder builder() {
    return new ComponentBuilderImpl();
  }

  /**
   * Order matters here. Each factory receives the provider fields as they stand at the moment of
   * the call, so a provider must be assigned above any line that passes it on. Moving a line
   * earlier would give that factory a null provider, and the failure would only show when its
   * get() runs.
   */
  private void initialize(final AppModule component, final Application application) {
    this.accountProvider = s7.a_2.a(AccountFactory.create(component));
    // The local alias holds the same provider as configProvider, so later lines may pass either
    // one.
    v7.a_2 storageProvider = this.configProvider = s7.a_2.a(StorageFactory.create(component));
    this.backendProvider = s7.a_2.a(BackendFactory.create(component, accountProvider, storageProvider));
    this.siteStoreProvider = s7.a_2.a(SiteStoreFactory.create(component));
    this.mapStoreProvider = s7.a_2.a(TelemetryFactory.create(component));
    v7.a_2 storeProvider = this.clockProvider = s7.a_2.a(StoreFactory.create(component, configProvider));
    this.networkStatusProvider = s7.a_2.a(SessionFactory.create(component, backendProvider, storeProvider, accountProvider, configProvider));
    this.workQueueProvider = s7.a_2.a(HandlerProxyFactory.create(component));
    v7.a_2 settingsStoreProvider = this.settingsDataProvider = s7.a_2.a(SettingsStoreFactory.create(component));
    this.apiServiceProvider = s7.a_2.a(ApiServiceFactory.create(component, mapStoreProvider, networkStatusProvider, workQueueProvider, clockProvider, configProvider, settingsStoreProvider));
    this.locationServiceProvider = s7.a_2.a(LocationServiceFactory.create(component, settingsDataProvider, accountProvider));
    v7.a_2 tripProvider = this.scheduleProvider = s7.a_2.a(TripFactory.create(component, networkStatusProvider, clockProvider, configProvider, settingsDataProvider, accountProvider));
    this.recurringServiceProvider = s7.a_2.a(RecurringCheckinControllerFactory.create(component, siteStoreProvider, apiServiceProvider, tripProvider, configProvider, settingsDataProvider, accountProvider));
    this.tokenStoreProvider = s7.a_2.a(ResourceHandleFactory.create(component));
    // networkProvider is assigned inside the argument list, so QueueFactory receives it in the
    // same step. Keep this line above anything that reads networkProvider.
    v7.a_2 queueProvider = this.reportClientProvider = s7.a_2.a(QueueFactory.create(component, networkProvider = s7.a_2.a(QueueHandleFactory.create(component))));
    v7.a_2 routeProvider = this.sessionStoreProvider = s7.a_2.a(RouteFactory.create(component, tokenStoreProvider, accountProvider, queueProvider, settingsDataProvider));
    this.routerProvider = s7.a_2.a(SessionRouterFactory.create(component, clockProvider, routeProvider, tokenStoreProvider, reportClientProvider, configProvider, settingsDataProvider));
    this.permissionProvider = s7.a_2.a(PurchaseManagerFactory.create(component, clockProvider, configProvider));
    // contextProvider is the only provider here that is not passed through s7.a_2.a.
    this.contextProvider = ContextFactory.create(component);
    // This line reads contextProvider, so it must stay below the line that assigns it.
    this.localStoreProvider = s7.a_2.a(AppCacheFactory.create(component, contextProvider, networkStatusProvider, clockProvider, accountProvider, workQueueProvider, configProvider, settingsDataProvider));
    this.dataSourceProvider = s7.a_2.a(MapFactory.create(component, backendProvider, clockProvider));
    this.analyticsProvider = s7.a_2.a(LoggerFactory.create(component));
    this.encryptedPrefsProvider = s7.a_2.a(EncryptedPrefsFactory.create(component));
    this.profileProvider = s7.a_2.a(ConfigFactory.create(component));
    this.repositoryProvider = s7.a_2.a(RepositoryFactory.create(component, accountProvider));
    this.messengerProvider = s7.a_2.a(ClockFactory.create(component));
    this.settingsItemProvider = s7.a_2.a(LocationFactory.create(component, clockProvider));
    this.syncProvider = s7.a_2.a(RecordedTrackManagerFactory.create(component, locationServiceProvider, apiServiceProvider, networkStatusProvider, clockProvider, configProvider, settingsDataProvider, accountProvider));
    this.trackingProvider = s7.a_2.a(CacheStorageFactory.create(component));
    this.syncClientProvider = s7.a_2.a(SyncFactory.create(component, clockProvider, backendProvider, apiServiceProvider, configProvider, settingsDataProvider, accountProvider));
    this.adsProvider = s7.a_2.a(HandlerFactory.create(component));
  }

  @Override
  public void injectProfile(AppController appController) {
    injectProfileMembers(appController);
  }

  @Override
  public StorageBrowser getReportClient() {
    return reportClientProvider.get();
  }

  @Override
  public AppExecutors getConfig() {
    return configProvider.get();
  }

  @Override
  public RoutesDataStorage getSessionStore() {
    return sessionStoreProvider.get();
  }

  @Override
  public AppController getProfile() {
    return profileProvider.get();
  }

  @Override
  public ImageLoader getRepository() {
    return repositoryProvider.get();
  }

  @Override
  public RecurringCheckinController getRecurringService() {
    return recurringServiceProvider.get();
  }

  @Override
  public void injectSite(DataManager site) {
    injectSiteMembers(site);
  }

  @Override
  public com.pddstudio.preferences.encrypted.a_2 getEncryptedPrefs() {
    return encryptedPrefsProvider.get();
  }

  @Override
  public void injectMap(WaypointManager map) {
    injectMapMembers(map);
  }

  @Override
  public AccountManager getNetworkStatus() {
    return networkStatusProvider.get();
  }

  /**
   * No field backs this getter. Each call runs DownloadFactory.create with the current values of
   * three providers.
   */
  @Override
  public WaypointSync getDataSource() {
    return DownloadFactory.create(component, mapStoreProvider.get(), networkStatusProvider.get(), clockProvider.get());
  }

  @Override
  public WaypointManager getMapStore() {
    return mapStoreProvider.get();
  }

  @Override
  public AppPreferences getAccount() {
    return accountProvider.get();
  }

  @Override
  public AreaInfoManager getSyncStore() {
    return syncClientProvider.get();
  }

  /**
   * Calls the static provider directly with the module, a context from
   * ContextFactory.provideContext and three provider values. Nothing is kept between calls.
   */
  @Override
  public PrivacyManager getRequestFactory() {
    AppModule componentCopy = component;
    return RequestFactoryProvider.provideRequestFactory(componentCopy, ContextFactory.provideContext(componentCopy), networkStatusProvider.get(), accountProvider.get(), configProvider.get());
  }

  @Override
  public StorageVolumes getNetworkClient() {
    return networkProvider.get();
  }

  @Override
  public DataManager getSiteRepository() {
    return siteStoreProvider.get();
  }

  /**
   * Asks the module for the context on each call instead of going through contextProvider.
   */
  @Override
  public Context getContext() {
    return ContextFactory.provideContext(component);
  }

  @Override
  public WaypointsSynchronizer getSecurityProvider() {
    // Runs ResourcesFactory.create on every request, and no provider field backs the result.
    return ResourcesFactory.create(component, clockProvider.get());
  }

  @Override
  public RecordedTrackManager getSettingsStore() {
    return syncProvider.get();
  }

  @Override
  public CommentRepository getLocalStore() {
    return localStoreProvider.get();
  }

  @Override
  public AgreementManager getLocationStore() {
    // Runs AgreementManagerFactory.create on every request with the current AppPreferences.
    return AgreementManagerFactory.create(component, accountProvider.get());
  }

  @Override
  public PurchaseManager getPermissionChecker() {
    return permissionProvider.get();
  }

  @Override
  public CommentsSynchronizer getSyncClient() {
    // Runs RecordFactory.create on every request, and no provider field backs the result.
    return RecordFactory.create(component, networkStatusProvider.get(), clockProvider.get());
  }

  @Override
  public TrackingStore getTrackingStore() {
    return trackingProvider.get();
  }

  @Override
  public SocialManager getSchedule() {
    return scheduleProvider.get();
  }

  @Override
  public ModelCache getSettingsItem() {
    return settingsItemProvider.get();
  }

  @Override
  public ParseFileRequestHandler getReportService() {
    // Calls the static provider with the current BackendManager on each request.
    return ReportServiceFactory.provideReportService(component, backendProvider.get());
  }

  @Override
  public Logger getAnalytics() {
    return analyticsProvider.get();
  }

  @Override
  public LocationService getLocationService() {
    return locationServiceProvider.get();
  }

  @Override
  public AppDatabaseManager getClock() {
    return clockProvider.get();
  }

  @Override
  public CustomerDataManager getWorkQueue() {
    return workQueueProvider.get();
  }

  @Override
  public NavigationManager getApiService() {
    return apiServiceProvider.get();
  }

  @Override
  public VotesManager getAdsSource() {
    return adsProvider.get();
  }

  @Override
  public void injectWorkItem(CustomerDataManager customerDataManager) {
    injectWorkItemMembers(customerDataManager);
  }

  @Override
  public DelayedDispatcher getSettingsDataSource() {
    return settingsDataProvider.get();
  }

  @Override
  public DownloadManager getRouter() {
    return routerProvider.get();
  }

  @Override
  public MarkerCache getMessenger() {
    return messengerProvider.get();
  }

  @Override
  public BackendManager getBackend() {
    return backendProvider.get();
  }

  @Override
  public RoutePlanner getTokenProvider() {
    // Runs PreferencesFactory.create on every request with the current NavigationManager and
    // AppExecutors.
    return PreferencesFactory.create(component, apiServiceProvider.get(), configProvider.get());
  }

  /**
   * Sets eight members on an existing instance and returns that same instance. Every value is read
   * from the providers or the module at call time.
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
   * Sets sixteen members from providers. All of them must already be assigned, which holds because
   * the constructor runs initialize before any caller can get this component.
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
    return instance;
  }

  /**
   * Sets eight members on the given WaypointManager and returns the same instance.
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
   * Sets seven members on the given CustomerDataManager, including the SocialManager from
   * scheduleProvider.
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
   * Private, so instances only come from ComponentBuilderImpl.build. The module is stored before
   * initialize runs.
   */
  private AppComponent(AppModule componentParam, Application applicationParam) {
    this.component = componentParam;
    initialize(componentParam, applicationParam);
  }

  /**
   * Collects the two inputs, and each setter returns this for chaining. Calling a setter again
   * replaces the earlier value.
   */
  private static final class ComponentBuilderImpl implements AppComponentApi.ComponentBuilder {
    private Application application;

    private AppModule component;

    @Override
    public AppComponentApi build() {
      // Both inputs go through s7.b_2.a with their class before construction.
      s7.b_2.a(application, Application.class);
      s7.b_2.a(component, AppModule.class);
      return new AppComponent(component, application);
    }

    @Override
    public ComponentBuilderImpl component(AppModule component) {
      // The value passes through s7.b_2.b before it is stored.
      this.component = s7.b_2.b(component);
      return this;
    }

    @Override
    public ComponentBuilderImpl application(Application application) {
      this.application = s7.b_2.b(application);
      return this;
    }
  }
}
