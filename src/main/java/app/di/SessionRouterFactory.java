/*
 * Creates the DownloadManager through AppModule.provideDownloadManager from six dependencies: the
 * database manager, route storage, file store, storage browser, executors and dispatcher. An
 * instance keeps one Provider per dependency. On get(), it reads each provider once and forwards
 * the values to the static provideSessionRouter, which performs the module call and the null
 * check. Whether repeated get() calls share dependencies depends on the providers passed in.
 */
package app.di;

import app.files.FileStore;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.core.DelayedDispatcher;
import app.download.DownloadManager;
import app.download.RoutesDataStorage;
import app.storage.StorageBrowser;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionRouterFactory implements Provider<DownloadManager> {
  private final AppModule component;

  private final Provider<AppDatabaseManager> clockProvider;

  private final Provider<RoutesDataStorage> sessionStoreProvider;

  private final Provider<FileStore> networkProvider;

  private final Provider<StorageBrowser> reportProvider;

  private final Provider<AppExecutors> configProvider;

  private final Provider<DelayedDispatcher> settingsProvider;

  /**
   * Only references are stored. A null provider is accepted here and fails with
   * NullPointerException at the first get().
   */
  public SessionRouterFactory(AppModule component, Provider<AppDatabaseManager> clockProvider,
      Provider<RoutesDataStorage> sessionStoreProvider, Provider<FileStore> networkProvider,
      Provider<StorageBrowser> reportProvider, Provider<AppExecutors> configProvider,
      Provider<DelayedDispatcher> settingsProvider) {
    this.component = component;
    this.clockProvider = clockProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.networkProvider = networkProvider;
    this.reportProvider = reportProvider;
    this.configProvider = configProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public DownloadManager get() {
    // Providers are read in parameter order. If one throws, the later providers are not read and
    // the module is not called.
    return provideSessionRouter(component, clockProvider.get(), sessionStoreProvider.get(), networkProvider.get(), reportProvider.get(), configProvider.get(), settingsProvider.get());
  }

  public static SessionRouterFactory create(AppModule component,
      Provider<AppDatabaseManager> clockProvider, Provider<RoutesDataStorage> sessionStoreProvider,
      Provider<FileStore> networkProvider, Provider<StorageBrowser> reportProvider,
      Provider<AppExecutors> configProvider, Provider<DelayedDispatcher> settingsProvider) {
    return new SessionRouterFactory(component, clockProvider, sessionStoreProvider, networkProvider, reportProvider, configProvider, settingsProvider);
  }

  public static DownloadManager provideSessionRouter(AppModule instance, AppDatabaseManager clock,
      RoutesDataStorage sessionStore, FileStore network, StorageBrowser report,
      AppExecutors config, DelayedDispatcher settings) {
    // The fixed message states the rule the module broke by returning null.
    return Preconditions.checkNotNull(instance.provideDownloadManager(clock, sessionStore, network, report, config, settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
