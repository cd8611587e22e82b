/*
 * Wraps AppModule.provideDelayedDispatcher as a Provider. get() forwards the stored module to the
 * static provideSettingsStore, which rejects null. Each get() calls the module again, so sharing
 * one dispatcher relies on the DoubleCheck wrapper that AppComponent puts around this factory.
 */
package app.di;

import app.core.DelayedDispatcher;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingsStoreFactory implements Provider<DelayedDispatcher> {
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
   * The module result goes to Preconditions.checkNotNull along with a message saying null is not allowed.
   */
  public static DelayedDispatcher provideSettingsStore(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideDelayedDispatcher(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
