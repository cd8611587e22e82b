/*
 * Supplies the AccountManager, the type that AppCacheFactory, TripFactory, DownloadFactory and
 * RecordFactory take as session, by passing BackendManager, AppDatabaseManager, AppPreferences and
 * AppExecutors to AppModule.session. Construction only stores the providers. get resolves them in
 * field order and delegates to provideSession, which throws NullPointerException with the fixed
 * message if the module returns null.
 */
package app.di;

import app.account.AccountManager;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.prefs.AppPreferences;
import com.telrerix.internals.backend.BackendManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionFactory implements Provider {
  private final AppModule module;
  private final Provider<BackendManager> backend;
  /**
   * network holds the AppDatabaseManager provider and storage holds the AppExecutors provider,
   * matching the parameter types of provideSession.
   */
  private final Provider<AppDatabaseManager> network;
  private final Provider<AppPreferences> preferences;
  private final Provider<AppExecutors> storage;

  public SessionFactory(
      AppModule module,
      Provider<BackendManager> backend,
      Provider<AppDatabaseManager> network,
      Provider<AppPreferences> preferences,
      Provider<AppExecutors> storage) {
    this.module = module;
    this.backend = backend;
    this.network = network;
    this.preferences = preferences;
    this.storage = storage;
  }

  public static SessionFactory create(
      AppModule module,
      Provider<BackendManager> backend,
      Provider<AppDatabaseManager> network,
      Provider<AppPreferences> preferences,
      Provider<AppExecutors> storage) {
    return new SessionFactory(module, backend, network, preferences, storage);
  }

  public static AccountManager provideSession(
      AppModule module,
      BackendManager backend,
      AppDatabaseManager network,
      AppPreferences preferences,
      AppExecutors storage) {
    return Preconditions.checkNotNull(
        module.session(backend, network, preferences, storage),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AccountManager get() {
    // Each call resolves all four providers again and calls module.session again.
    return provideSession(
        module, backend.get(), network.get(), preferences.get(), storage.get());
  }
}
