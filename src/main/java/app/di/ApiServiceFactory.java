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
public final class ApiServiceFactory implements v7.a_2<NavigationManager> {
  private final AppModule component;

  private final v7.a_2<WaypointManager> mapStoreProvider;

  private final v7.a_2<AccountManager> siteStoreProvider;

  private final v7.a_2<CustomerDataManager> workQueueProvider;

  private final v7.a_2<AppDatabaseManager> clockProvider;

  private final v7.a_2<AppExecutors> configProvider;

  private final v7.a_2<DelayedDispatcher> settingsProvider;

  public ApiServiceFactory(AppModule component, v7.a_2<WaypointManager> mapStoreProvider,
      v7.a_2<AccountManager> siteStoreProvider, v7.a_2<CustomerDataManager> workQueueProvider,
      v7.a_2<AppDatabaseManager> clockProvider, v7.a_2<AppExecutors> configProvider,
      v7.a_2<DelayedDispatcher> settingsProvider) {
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
      v7.a_2<WaypointManager> mapStoreProvider, v7.a_2<AccountManager> siteStoreProvider,
      v7.a_2<CustomerDataManager> workQueueProvider, v7.a_2<AppDatabaseManager> clockProvider,
      v7.a_2<AppExecutors> configProvider, v7.a_2<DelayedDispatcher> settingsProvider) {
    return new ApiServiceFactory(component, mapStoreProvider, siteStoreProvider, workQueueProvider, clockProvider, configProvider, settingsProvider);
  }

  /**
   * Static form taking resolved values, in this order: WaypointManager, AccountManager,
   * CustomerDataManager, AppDatabaseManager, AppExecutors, DelayedDispatcher.
   */
  public static NavigationManager provideApiService(AppModule instance, WaypointManager mapStore,
      AccountManager siteStore, CustomerDataManager workQueue, AppDatabaseManager clock,
      AppExecutors config, DelayedDispatcher settings) {
    return s7.b_2.c(instance.provideNavigationManager(mapStore, siteStore, workQueue, clock, config, settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
