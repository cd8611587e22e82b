/*
 * Builds a CommentRepository through AppModule.commentRepository and feeds it seven dependencies
 * taken from the providers passed in at construction. create and the constructor only store the
 * module and the providers, so nothing is resolved until get runs. get calls each provider's get
 * in field order, then hands the instances to the static provideAppCache. Callers that already
 * hold the instances can call provideAppCache directly. If the module returns null,
 * Preconditions.checkNotNull throws a NullPointerException with the fixed message, so get never
 * returns null.
 */
package app.di;

import android.content.Context;
import app.account.AccountManager;
import app.comments.CommentRepository;
import app.comments.CustomerDataManager;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.core.DelayedDispatcher;
import app.prefs.AppPreferences;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppCacheFactory implements Provider {
  private final AppModule module;
  private final Provider<Context> appContext;
  private final Provider<AccountManager> session;
  /**
   * Field names differ from their types, so match them by type: network holds AppDatabaseManager,
   * handler CustomerDataManager, storage AppExecutors and cacheStorage DelayedDispatcher, in the
   * same order the module method takes them.
   */
  private final Provider<AppDatabaseManager> network;
  private final Provider<AppPreferences> preferences;
  private final Provider<CustomerDataManager> handler;
  private final Provider<AppExecutors> storage;
  private final Provider<DelayedDispatcher> cacheStorage;

  public AppCacheFactory(
      AppModule module,
      Provider<Context> appContext,
      Provider<AccountManager> session,
      Provider<AppDatabaseManager> network,
      Provider<AppPreferences> preferences,
      Provider<CustomerDataManager> handler,
      Provider<AppExecutors> storage,
      Provider<DelayedDispatcher> cacheStorage) {
    this.module = module;
    this.appContext = appContext;
    this.session = session;
    this.network = network;
    this.preferences = preferences;
    this.handler = handler;
    this.storage = storage;
    this.cacheStorage = cacheStorage;
  }

  public static AppCacheFactory create(
      AppModule module,
      Provider<Context> appContext,
      Provider<AccountManager> session,
      Provider<AppDatabaseManager> network,
      Provider<AppPreferences> preferences,
      Provider<CustomerDataManager> handler,
      Provider<AppExecutors> storage,
      Provider<DelayedDispatcher> cacheStorage) {
    return new AppCacheFactory(
        module, appContext, session, network, preferences, handler, storage, cacheStorage);
  }

  public static CommentRepository provideAppCache(
      AppModule module,
      Context appContext,
      AccountManager session,
      AppDatabaseManager network,
      AppPreferences preferences,
      CustomerDataManager handler,
      AppExecutors storage,
      DelayedDispatcher cacheStorage) {
    return Preconditions.checkNotNull(
        module.commentRepository(
            appContext, session, network, preferences, handler, storage, cacheStorage),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CommentRepository get() {
    // Nothing is cached here, so each call asks all seven providers again and calls
    // commentRepository again. Whether the same instance comes back depends on those providers and
    // on the module.
    return provideAppCache(
        module,
        appContext.get(),
        session.get(),
        network.get(),
        preferences.get(),
        handler.get(),
        storage.get(),
        cacheStorage.get());
  }
}
