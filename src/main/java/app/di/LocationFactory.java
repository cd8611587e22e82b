/*
 * Supplies a ModelCache that AppModule.modelCache builds from an AppDatabaseManager. On every
 * call, get takes that AppDatabaseManager from the stored provider and then delegates to
 * provideLocation.
 */
package app.di;

import app.account.ModelCache;
import app.convert.AppDatabaseManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocationFactory implements Provider {
  private final AppModule module;
  private final Provider<AppDatabaseManager> network;

  public LocationFactory(AppModule module, Provider<AppDatabaseManager> network) {
    this.module = module;
    this.network = network;
  }

  public static LocationFactory create(
      AppModule module, Provider<AppDatabaseManager> network) {
    return new LocationFactory(module, network);
  }

  public static ModelCache provideLocation(
      AppModule module, AppDatabaseManager network) {
    // Only the module's result is null-checked; a null network argument is passed to modelCache as
    // it is.
    return Preconditions.checkNotNull(
        module.modelCache(network),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ModelCache get() {
    return provideLocation(module, network.get());
  }
}
