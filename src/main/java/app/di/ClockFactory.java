/*
 * Supplies a ui.MarkerCache from AppModule.markerCache; both provideClock and get return that
 * type, and a null from the module becomes a NullPointerException with the fixed message.
 */
package app.di;

import ui.MarkerCache;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ClockFactory implements Provider {
  private final AppModule module;

  public ClockFactory(AppModule module) {
    this.module = module;
  }

  public static ClockFactory create(AppModule module) {
    return new ClockFactory(module);
  }

  public static MarkerCache provideClock(AppModule module) {
    return Preconditions.checkNotNull(
        module.markerCache(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MarkerCache get() {
    return provideClock(module);
  }
}
