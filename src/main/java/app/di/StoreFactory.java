/*
 * Supplies the AppDatabaseManager, which the other factories here keep in fields named network, by
 * passing AppExecutors from the storage provider to AppModule.database. get resolves storage on
 * each call and delegates to provideStore, and a null from database raises NullPointerException
 * with the fixed message.
 */
package app.di;

import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StoreFactory implements Provider {
  private final AppModule module;
  private final Provider<AppExecutors> storage;

  public StoreFactory(AppModule module, Provider<AppExecutors> storage) {
    this.module = module;
    this.storage = storage;
  }

  public static StoreFactory create(AppModule module, Provider<AppExecutors> storage) {
    return new StoreFactory(module, storage);
  }

  public static AppDatabaseManager provideStore(AppModule module, AppExecutors storage) {
    return Preconditions.checkNotNull(
        module.database(storage),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AppDatabaseManager get() {
    return provideStore(module, storage.get());
  }
}
