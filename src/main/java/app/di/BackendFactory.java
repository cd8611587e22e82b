/*
 * Supplies a BackendManager by passing AppPreferences and AppExecutors, both resolved from the
 * stored providers, to AppModule.backendManager, and throws NullPointerException with the fixed
 * message if the result is null.
 */
package app.di;

import app.core.AppExecutors;
import app.prefs.AppPreferences;
import com.telrerix.internals.backend.BackendManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BackendFactory implements Provider {
  private final AppModule module;
  private final Provider<AppPreferences> preferences;
  private final Provider<AppExecutors> storage;

  public BackendFactory(
      AppModule module,
      Provider<AppPreferences> preferences,
      Provider<AppExecutors> storage) {
    this.module = module;
    this.preferences = preferences;
    this.storage = storage;
  }

  public static BackendFactory create(
      AppModule module, Provider<AppPreferences> preferences, Provider<AppExecutors> storage) {
    return new BackendFactory(module, preferences, storage);
  }

  public static BackendManager provideBackend(
      AppModule module, AppPreferences preferences, AppExecutors storage) {
    // Only the result is null-checked; null preferences or storage arguments go straight to
    // backendManager without any check.
    return Preconditions.checkNotNull(
        module.backendManager(preferences, storage),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BackendManager get() {
    // preferences is resolved before storage, matching the argument order, and both are looked up
    // again on every call.
    return provideBackend(module, preferences.get(), storage.get());
  }
}
