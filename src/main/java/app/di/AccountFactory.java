package app.di;

import app.prefs.AppPreferences;

/**
 * Provider of AppPreferences that asks the module again on every get().
 */
public final class AccountFactory implements v7.a_2<AppPreferences> {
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
   * The module result goes to s7.b_2.c along with a message saying null is not allowed.
   */
  public static AppPreferences provideAccount(AppModule instance) {
    return s7.b_2.c(instance.provideAppPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
