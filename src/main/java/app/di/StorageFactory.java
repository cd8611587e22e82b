/*
 * Supplies AppExecutors from AppModule.appExecutors; this is the type the other factories here
 * keep in fields named storage. get delegates to provideStorage, which throws NullPointerException
 * if the module returns null.
 */
package app.di;

import app.core.AppExecutors;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StorageFactory implements Provider {
  private final AppModule module;

  public StorageFactory(AppModule module) {
    this.module = module;
  }

  public static StorageFactory create(AppModule module) {
    return new StorageFactory(module);
  }

  public static AppExecutors provideStorage(AppModule module) {
    return Preconditions.checkNotNull(
        module.appExecutors(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AppExecutors get() {
    return provideStorage(module);
  }
}
