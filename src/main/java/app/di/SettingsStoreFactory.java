package app.di;

import app.core.DelayedDispatcher;

/**
 * Provider of DelayedDispatcher that asks the module again on every get().
 */
public final class SettingsStoreFactory implements v7.a_2<DelayedDispatcher> {
  private final AppModule component;

  public SettingsStoreFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public DelayedDispatcher get() {
    return provideSettingsStore(component);
  }

  public static SettingsStoreFactory create(AppModule component) {
    return new SettingsStoreFactory(component);
  }

  /**
   * The module result goes to s7.b_2.c along with a message saying null is not allowed.
   */
  public static DelayedDispatcher provideSettingsStore(AppModule instance) {
    return s7.b_2.c(instance.provideDelayedDispatcher(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
