package app.di;

import app.agreements.AgreementManager;
import app.prefs.AppPreferences;
import dagger.internal.Preconditions;

/**
 * Holds no state. create returns an AgreementManager directly instead of a factory.
 */
public final class AgreementManagerFactory {
  public static AgreementManager create(AppModule module, AppPreferences preferences) {
    return Preconditions.checkNotNull(
        module.agreementManager(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
