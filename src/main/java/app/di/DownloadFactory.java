/*
 * Builds a WaypointSync directly from already resolved WaypointManager, AccountManager and
 * AppDatabaseManager instances through AppModule.waypointSync. Unlike the Provider-based
 * factories, create returns the product itself rather than a factory.
 */
package app.di;

import app.account.AccountManager;
import app.comments.WaypointSync;
import app.convert.AppDatabaseManager;
import app.trail.WaypointManager;
import dagger.internal.Preconditions;

public final class DownloadFactory {
  public static WaypointSync create(
      AppModule module,
      WaypointManager waypointManager,
      AccountManager session,
      AppDatabaseManager network) {
    return Preconditions.checkNotNull(
        module.waypointSync(waypointManager, session, network),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
