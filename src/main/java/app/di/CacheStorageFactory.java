/*
 * Supplies CacheStorage from AppModule.cacheStorage. get delegates to the static
 * provideCacheStorage, which throws NullPointerException with the fixed message if the module
 * returns null.
 */
package app.di;

import app.core.CacheStorage;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CacheStorageFactory implements Provider {
  private final AppModule module;

  public CacheStorageFactory(AppModule module) {
    this.module = module;
  }

  public static CacheStorageFactory create(AppModule module) {
    return new CacheStorageFactory(module);
  }

  public static CacheStorage provideCacheStorage(AppModule module) {
    return Preconditions.checkNotNull(
        module.cacheStorage(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CacheStorage get() {
    // Each call invokes the module method again; no instance is kept here.
    return provideCacheStorage(module);
  }
}
