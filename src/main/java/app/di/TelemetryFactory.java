/*
 * Supplies WaypointManager from AppModule.waypointManager, the type DownloadFactory takes as its
 * first dependency. get delegates to provideTelemetry, which turns a null module result into a
 * NullPointerException.
 */
package app.di;

import app.trail.WaypointManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TelemetryFactory implements Provider {
  private final AppModule module;

  public TelemetryFactory(AppModule module) {
    this.module = module;
  }

  public static TelemetryFactory create(AppModule module) {
    return new TelemetryFactory(module);
  }

  public static WaypointManager provideTelemetry(AppModule module) {
    return Preconditions.checkNotNull(
        module.waypointManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WaypointManager get() {
    return provideTelemetry(module);
  }
}
