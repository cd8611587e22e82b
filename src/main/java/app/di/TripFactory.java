/*
 * Supplies a SocialManager by passing AccountManager, AppDatabaseManager, AppExecutors,
 * DelayedDispatcher and AppPreferences, each pulled from its provider, to AppModule.socialManager.
 * The constructor and create only store the providers, so building this factory resolves nothing.
 * get resolves them in the order session, network, storage, cacheStorage, preferences, then
 * delegates to provideTrip. A null from socialManager raises NullPointerException with the fixed
 * message, so get never returns null.
 */
package app.di;

import app.account.AccountManager;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.core.DelayedDispatcher;
import app.prefs.AppPreferences;
import app.social.SocialManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TripFactory implements Provider {
  private final AppModule module;
  private final Provider<AccountManager> session;
  /**
   * network holds AppDatabaseManager, storage holds AppExecutors and cacheStorage holds
   * DelayedDispatcher, as in the other factories here.
   */
  private final Provider<AppDatabaseManager> network;
  private final Provider<AppExecutors> storage;
  private final Provider<DelayedDispatcher> cacheStorage;
  private final Provider<AppPreferences> preferences;

  public TripFactory(
      AppModule module,
      Provider<AccountManager> session,
      Provider<AppDatabaseManager> network,
      Provider<AppExecutors> storage,
      Provider<DelayedDispatcher> cacheStorage,
      Provider<AppPreferences> preferences) {
    this.module = module;
    this.session = session;
    this.network = network;
    this.storage = storage;
    this.cacheStorage = cacheStorage;
    this.preferences = preferences;
  }

  public static TripFactory create(
      AppModule module,
      Provider<AccountManager> session,
      Provider<AppDatabaseManager> network,
      Provider<AppExecutors> storage,
      Provider<DelayedDispatcher> cacheStorage,
      Provider<AppPreferences> preferences) {
    return new TripFactory(module, session, network, storage, cacheStorage, preferences);
  }

  public static SocialManager provideTrip(
      AppModule module,
      AccountManager session,
      AppDatabaseManager network,
      AppExecutors storage,
      DelayedDispatcher cacheStorage,
      AppPreferences preferences) {
    return Preconditions.checkNotNull(
        module.socialManager(session, network, storage, cacheStorage, preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SocialManager get() {
    // Nothing is kept between calls; each call repeats all five provider lookups and the module
    // call.
    return provideTrip(
        module,
        session.get(),
        network.get(),
        storage.get(),
        cacheStorage.get(),
        preferences.get());
  }
}
