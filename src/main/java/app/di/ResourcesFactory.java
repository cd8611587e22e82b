/*
 * Builds a WaypointsSynchronizer from a ready AppDatabaseManager through
 * AppModule.waypointsSynchronizer. It returns the product directly and throws NullPointerException
 * if the module yields null.
 */
package app.di;

import app.comments.WaypointsSynchronizer;
import app.convert.AppDatabaseManager;
import dagger.internal.Preconditions;

public final class ResourcesFactory {
  public static WaypointsSynchronizer create(AppModule module, AppDatabaseManager network) {
    return Preconditions.checkNotNull(
        module.waypointsSynchronizer(network),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
