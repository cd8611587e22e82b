package app.di;

import app.account.AccountManager;
import app.comments.CustomerDataManager;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.core.DelayedDispatcher;
import app.trail.NavigationManager;
import app.trail.WaypointManager;

/**
 * Provider of NavigationManager. The field names do not follow the types: siteStoreProvider holds
 * the AccountManager provider. Wire by type, not by name.
 */
public final class ApiServiceFactory implements javax.inject.Provider<NavigationManager> {
  private final AppModule component;

  private final javax.inject.Provider<WaypointManager> mapStoreProvider;

  private final javax.inject.Provider<AccountManager> siteStoreProvider;

  private final javax.inject.Provider<CustomerDataManager> workQueueProvider;

  private final javax.inject.Provider<AppDatabaseManager> clockProvider;

  private final javax.inject.Provider<AppExecutors> configProvider;

  private final javax.inject.Provider<DelayedDispatcher> settingsProvider;

  public ApiServiceFactory(AppModule component, javax.inject.Provider<WaypointManager> mapStoreProvider,
      javax.inject.Provider<AccountManager> siteStoreProvider, javax.inject.Provider<CustomerDataManager> workQueueProvider,
      javax.inject.Provider<AppDatabaseManager> clockProvider, javax.inject.Provider<AppExecutors> configProvider,
      javax.inject.Provider<DelayedDispatcher> settingsProvider) {
    this.component = component;
    this.mapStoreProvider = mapStoreProvider;
    this.siteStoreProvider = siteStoreProvider;
    this.workQueueProvider = workQueueProvider;
    this.clockProvider = clockProvider;
    this.configProvider = configProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public NavigationManager get() {
    // All six providers are read on each call, in the same order as the module method's
    // parameters.
    return provideApiService(component, mapStoreProvider.get(), siteStoreProvider.get(), workQueueProvider.get(), clockProvider.get(), configProvider.get(), settingsProvider.get());
  }

  public static ApiServiceFactory create(AppModule component,
      javax.inject.Provider<WaypointManager> mapStoreProvider, javax.inject.Provider<AccountManager> siteStoreProvider,
      javax.inject.Provider<CustomerDataManager> workQueueProvider, javax.inject.Provider<AppDatabaseManager> clockProvider,
      javax.inject.Provider<AppExecutors> configProvider, javax.inject.Provider<DelayedDispatcher> settingsProvider) {
    return new ApiServiceFactory(component, mapStoreProvider, siteStoreProvider, workQueueProvider, clockProvider, configProvider, settingsProvider);
  }

  /**
   * Static form taking resolved values, in this order: WaypointManager, AccountManager,
   * CustomerDataManager, AppDatabaseManager, AppExecutors, DelayedDispatcher.
   */
  public static NavigationManager provideApiService(AppModule instance, WaypointManager mapStore,
      AccountManager siteStore, CustomerDataManager workQueue, AppDatabaseManager clock,
      AppExecutors config, DelayedDispatcher settings) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideNavigationManager(mapStore, siteStore, workQueue, clock, config, settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
