/*
 * Supplies an AreaInfoManager by resolving six dependencies and passing them to
 * AppModule.areaInfoManager. Fields and parameters follow the order of that call:
 * AppDatabaseManager as network, BackendManager as backend, NavigationManager as telemetry,
 * AppExecutors as storage, DelayedDispatcher as cacheStorage and AppPreferences last. Nothing is
 * resolved at construction. get pulls each provider in that order and delegates to provideSync,
 * which throws NullPointerException with the fixed message if the result is null.
 */
package app.di;

import app.account.AreaInfoManager;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.core.DelayedDispatcher;
import app.prefs.AppPreferences;
import app.trail.NavigationManager;
import com.telrerix.internals.backend.BackendManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncFactory implements Provider {
  private final AppModule module;
  private final Provider<AppDatabaseManager> network;
  private final Provider<BackendManager> backend;
  /**
   * The field is named telemetry but holds NavigationManager, the same type PreferencesFactory
   * passes to routePlanner.
   */
  private final Provider<NavigationManager> telemetry;
  private final Provider<AppExecutors> storage;
  private final Provider<DelayedDispatcher> cacheStorage;
  private final Provider<AppPreferences> preferences;

  public SyncFactory(
      AppModule module,
      Provider<AppDatabaseManager> network,
      Provider<BackendManager> backend,
      Provider<NavigationManager> telemetry,
      Provider<AppExecutors> storage,
      Provider<DelayedDispatcher> cacheStorage,
      Provider<AppPreferences> preferences) {
    this.module = module;
    this.network = network;
    this.backend = backend;
    this.telemetry = telemetry;
    this.storage = storage;
    this.cacheStorage = cacheStorage;
    this.preferences = preferences;
  }

  public static SyncFactory create(
      AppModule module,
      Provider<AppDatabaseManager> network,
      Provider<BackendManager> backend,
      Provider<NavigationManager> telemetry,
      Provider<AppExecutors> storage,
      Provider<DelayedDispatcher> cacheStorage,
      Provider<AppPreferences> preferences) {
    return new SyncFactory(module, network, backend, telemetry, storage, cacheStorage, preferences);
  }

  public static AreaInfoManager provideSync(
      AppModule module,
      AppDatabaseManager network,
      BackendManager backend,
      NavigationManager telemetry,
      AppExecutors storage,
      DelayedDispatcher cacheStorage,
      AppPreferences preferences) {
    // Only the module's result is checked; null arguments reach areaInfoManager as they are.
    return Preconditions.checkNotNull(
        module.areaInfoManager(network, backend, telemetry, storage, cacheStorage, preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AreaInfoManager get() {
    return provideSync(
        module,
        network.get(),
        backend.get(),
        telemetry.get(),
        storage.get(),
        cacheStorage.get(),
        preferences.get());
  }
}
