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
public final class SessionRouterFactory implements v7.a_2<DownloadManager> {
  private final AppModule component;

  private final v7.a_2<AppDatabaseManager> clockProvider;

  private final v7.a_2<RoutesDataStorage> sessionStoreProvider;

  private final v7.a_2<TokenStore> networkProvider;

  private final v7.a_2<StorageBrowser> reportProvider;

  private final v7.a_2<AppExecutors> configProvider;

  private final v7.a_2<DelayedDispatcher> settingsProvider;

  public SessionRouterFactory(AppModule component, v7.a_2<AppDatabaseManager> clockProvider,
      v7.a_2<RoutesDataStorage> sessionStoreProvider, v7.a_2<TokenStore> networkProvider,
      v7.a_2<StorageBrowser> reportProvider, v7.a_2<AppExecutors> configProvider,
      v7.a_2<DelayedDispatcher> settingsProvider) {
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
      v7.a_2<AppDatabaseManager> clockProvider, v7.a_2<RoutesDataStorage> sessionStoreProvider,
      v7.a_2<TokenStore> networkProvider, v7.a_2<StorageBrowser> reportProvider,
      v7.a_2<AppExecutors> configProvider, v7.a_2<DelayedDispatcher> settingsProvider) {
    return new SessionRouterFactory(component, clockProvider, sessionStoreProvider, networkProvider, reportProvider, configProvider, settingsProvider);
  }

  /**
   * Static form, used when the six dependencies are already resolved. The argument order must
   * match provideDownloadManager.
   */
  public static DownloadManager provideSessionRouter(AppModule instance, AppDatabaseManager clock,
      RoutesDataStorage sessionStore, TokenStore network, StorageBrowser report,
      AppExecutors config, DelayedDispatcher settings) {
    return s7.b_2.c(instance.provideDownloadManager(clock, sessionStore, network, report, config, settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
