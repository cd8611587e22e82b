package app.di;

import app.auth.TokenStore;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.core.DelayedDispatcher;
import app.download.DownloadManager;
import app.download.RoutesDataStorage;
import app.storage.StorageBrowser;

/**
 * Provider of DownloadManager built from six other providers. It stores the providers themselves,
 * not their values.
 */
public final class SessionRouterFactory implements javax.inject.Provider<DownloadManager> {
  private final AppModule component;

  private final javax.inject.Provider<AppDatabaseManager> clockProvider;

  private final javax.inject.Provider<RoutesDataStorage> sessionStoreProvider;

  private final javax.inject.Provider<TokenStore> networkProvider;

  private final javax.inject.Provider<StorageBrowser> reportProvider;

  private final javax.inject.Provider<AppExecutors> configProvider;

  private final javax.inject.Provider<DelayedDispatcher> settingsProvider;

  public SessionRouterFactory(AppModule component, javax.inject.Provider<AppDatabaseManager> clockProvider,
      javax.inject.Provider<RoutesDataStorage> sessionStoreProvider, javax.inject.Provider<TokenStore> networkProvider,
      javax.inject.Provider<StorageBrowser> reportProvider, javax.inject.Provider<AppExecutors> configProvider,
      javax.inject.Provider<DelayedDispatcher> settingsProvider) {
    this.component = component;
    this.clockProvider = clockProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.networkProvider = networkProvider;
    this.reportProvider = reportProvider;
    this.configProvider = configProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Each call pulls a current value from all six providers before asking the module, so the result
   * reflects those providers at call time.
   */
  @Override
  public DownloadManager get() {
    return provideSessionRouter(component, clockProvider.get(), sessionStoreProvider.get(), networkProvider.get(), reportProvider.get(), configProvider.get(), settingsProvider.get());
  }

  public static SessionRouterFactory create(AppModule component,
      javax.inject.Provider<AppDatabaseManager> clockProvider, javax.inject.Provider<RoutesDataStorage> sessionStoreProvider,
      javax.inject.Provider<TokenStore> networkProvider, javax.inject.Provider<StorageBrowser> reportProvider,
      javax.inject.Provider<AppExecutors> configProvider, javax.inject.Provider<DelayedDispatcher> settingsProvider) {
    return new SessionRouterFactory(component, clockProvider, sessionStoreProvider, networkProvider, reportProvider, configProvider, settingsProvider);
  }

  /**
   * Static form, used when the six dependencies are already resolved. The argument order must
   * match provideDownloadManager.
   */
  public static DownloadManager provideSessionRouter(AppModule instance, AppDatabaseManager clock,
      RoutesDataStorage sessionStore, TokenStore network, StorageBrowser report,
      AppExecutors config, DelayedDispatcher settings) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideDownloadManager(clock, sessionStore, network, report, config, settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
