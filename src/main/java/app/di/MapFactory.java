/*
 * Supplies a GuideUpdater by passing a BackendManager and an AppDatabaseManager, each taken from
 * its provider, to AppModule.guideUpdater. These are the types that BackendFactory and
 * StoreFactory produce. get resolves backend before network, then delegates to provideMap, which
 * throws NullPointerException if the result is null.
 */
package app.di;

import app.account.GuideUpdater;
import app.convert.AppDatabaseManager;
import com.telrerix.internals.backend.BackendManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MapFactory implements Provider {
  private final AppModule module;
  private final Provider<BackendManager> backend;
  /**
   * The field is named network but holds the AppDatabaseManager provider.
   */
  private final Provider<AppDatabaseManager> network;

  public MapFactory(
      AppModule module, Provider<BackendManager> backend, Provider<AppDatabaseManager> network) {
    this.module = module;
    this.backend = backend;
    this.network = network;
  }

  public static MapFactory create(
      AppModule module, Provider<BackendManager> backend, Provider<AppDatabaseManager> network) {
    return new MapFactory(module, backend, network);
  }

  public static GuideUpdater provideMap(
      AppModule module, BackendManager backend, AppDatabaseManager network) {
    return Preconditions.checkNotNull(
        module.guideUpdater(backend, network),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public GuideUpdater get() {
    return provideMap(module, backend.get(), network.get());
  }
}
