/*
 * Builds the NavigationManager by passing six dependencies to AppModule.provideNavigationManager
 * and rejecting a null result. An instance holds the module and six Provider objects. Each get()
 * pulls one value from every provider and delegates to the static provideApiService, so the
 * providers decide whether those values are fresh or shared. The static create method and the
 * public constructor are two ways to build the same factory.
 */
package app.di;

import app.account.AccountManager;
import app.comments.CustomerDataManager;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.core.DelayedDispatcher;
import app.trail.NavigationManager;
import app.trail.WaypointManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApiServiceFactory implements Provider<NavigationManager> {
  private final AppModule component;

  private final Provider<WaypointManager> mapStoreProvider;

  private final Provider<AccountManager> siteStoreProvider;

  private final Provider<CustomerDataManager> workQueueProvider;

  private final Provider<AppDatabaseManager> clockProvider;

  private final Provider<AppExecutors> configProvider;

  private final Provider<DelayedDispatcher> settingsProvider;

  /**
   * Only references are stored here. No provider is called until get(), so building this factory
   * constructs no dependency.
   */
  public ApiServiceFactory(AppModule component, Provider<WaypointManager> mapStoreProvider,
      Provider<AccountManager> siteStoreProvider, Provider<CustomerDataManager> workQueueProvider,
      Provider<AppDatabaseManager> clockProvider, Provider<AppExecutors> configProvider,
      Provider<DelayedDispatcher> settingsProvider) {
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
    // Providers are read in parameter order, mapStoreProvider first and settingsProvider last. A
    // provider that throws stops the call before the module method runs.
    return provideApiService(component, mapStoreProvider.get(), siteStoreProvider.get(), workQueueProvider.get(), clockProvider.get(), configProvider.get(), settingsProvider.get());
  }

  public static ApiServiceFactory create(AppModule component,
      Provider<WaypointManager> mapStoreProvider, Provider<AccountManager> siteStoreProvider,
      Provider<CustomerDataManager> workQueueProvider, Provider<AppDatabaseManager> clockProvider,
      Provider<AppExecutors> configProvider, Provider<DelayedDispatcher> settingsProvider) {
    return new ApiServiceFactory(component, mapStoreProvider, siteStoreProvider, workQueueProvider, clockProvider, configProvider, settingsProvider);
  }

  public static NavigationManager provideApiService(AppModule instance, WaypointManager mapStore,
      AccountManager siteStore, CustomerDataManager workQueue, AppDatabaseManager clock,
      AppExecutors config, DelayedDispatcher settings) {
    // A null from the module method becomes a NullPointerException carrying this message instead
    // of reaching the caller.
    return Preconditions.checkNotNull(instance.provideNavigationManager(mapStore, siteStore, workQueue, clock, config, settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
