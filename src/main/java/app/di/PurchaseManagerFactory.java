/*
 * Adapts AppModule.purchaseManager to a Provider. It holds providers for AppDatabaseManager and
 * AppExecutors, and on each get it resolves both and passes them to the module.
 */
package app.di;

import app.billing.PurchaseManager;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies PurchaseManager from AppModule.purchaseManager. Nothing is cached here, so each get() resolves its
 * inputs again from their providers.
 */
public final class PurchaseManagerFactory implements Provider<PurchaseManager> {
  private final AppModule module;
  private final Provider<AppDatabaseManager> database;
  private final Provider<AppExecutors> executors;

  public PurchaseManagerFactory(
      AppModule module,
      Provider<AppDatabaseManager> database,
      Provider<AppExecutors> executors) {
    this.module = module;
    this.database = database;
    this.executors = executors;
  }

  public static PurchaseManagerFactory create(
      AppModule module,
      Provider<AppDatabaseManager> database,
      Provider<AppExecutors> executors) {
    return new PurchaseManagerFactory(module, database, executors);
  }

  /**
   * Can be used without a factory instance when both inputs are already at hand. A null from the
   * module becomes a NullPointerException carrying the message below.
   */
  public static PurchaseManager providePurchaseManager(
      AppModule module,
      AppDatabaseManager database,
      AppExecutors executors) {
    return Preconditions.checkNotNull(
        module.purchaseManager(database, executors),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PurchaseManager get() {
    // database is resolved before executors, following the argument order.
    return providePurchaseManager(
        module, database.get(), executors.get());
  }
}
