/*
 * Supplies the module's AppPreferences through the Provider interface. An instance keeps the
 * module and its get() calls the static provideAccount; callers that already hold a module can
 * call provideAccount directly. Both paths end in the same null check.
 */
package app.di;

import app.prefs.AppPreferences;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AccountFactory implements Provider<AppPreferences> {
  private final AppModule component;

  public AccountFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public AppPreferences get() {
    return provideAccount(component);
  }

  public static AccountFactory create(AppModule component) {
    return new AccountFactory(component);
  }

  /**
   * The module result goes to Preconditions.checkNotNull along with a message saying null is not allowed.
   */
  public static AppPreferences provideAccount(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideAppPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
