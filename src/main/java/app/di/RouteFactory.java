/*
 * Supplies RoutesDataStorage by resolving four dependencies from their providers and passing them
 * to AppModule.routesDataStorage. FileStore arrives as resources and StorageBrowser as queue;
 * these are the types ResourceHandleFactory and QueueFactory produce. cacheStorage holds a
 * DelayedDispatcher. get resolves them in the order resources, preferences, queue, cacheStorage,
 * then delegates to provideRoute.
 */
package app.di;

import app.core.DelayedDispatcher;
import app.download.RoutesDataStorage;
import app.prefs.AppPreferences;
import app.files.FileStore;
import app.storage.StorageBrowser;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RouteFactory implements Provider {
  private final AppModule module;
  private final Provider<FileStore> resources;
  private final Provider<AppPreferences> preferences;
  private final Provider<StorageBrowser> queue;
  private final Provider<DelayedDispatcher> cacheStorage;

  public RouteFactory(
      AppModule module,
      Provider<FileStore> resources,
      Provider<AppPreferences> preferences,
      Provider<StorageBrowser> queue,
      Provider<DelayedDispatcher> cacheStorage) {
    this.module = module;
    this.resources = resources;
    this.preferences = preferences;
    this.queue = queue;
    this.cacheStorage = cacheStorage;
  }

  public static RouteFactory create(
      AppModule module,
      Provider<FileStore> resources,
      Provider<AppPreferences> preferences,
      Provider<StorageBrowser> queue,
      Provider<DelayedDispatcher> cacheStorage) {
    return new RouteFactory(module, resources, preferences, queue, cacheStorage);
  }

  public static RoutesDataStorage provideRoute(
      AppModule module,
      FileStore resources,
      AppPreferences preferences,
      StorageBrowser queue,
      DelayedDispatcher cacheStorage) {
    // The four arguments reach the module unchecked. Only the return value is tested, so a null
    // from routesDataStorage shows up here as a NullPointerException with the fixed message rather
    // than later at the caller.
    return Preconditions.checkNotNull(
        module.routesDataStorage(resources, preferences, queue, cacheStorage),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RoutesDataStorage get() {
    return provideRoute(
        module, resources.get(), preferences.get(), queue.get(), cacheStorage.get());
  }
}
