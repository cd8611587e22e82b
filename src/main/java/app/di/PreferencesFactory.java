/*
 * Builds a RoutePlanner from ready NavigationManager and AppExecutors instances through
 * AppModule.routePlanner. create returns the product itself and throws NullPointerException if the
 * module yields null.
 */
package app.di;

import app.core.AppExecutors;
import app.trail.NavigationManager;
import app.trail.RoutePlanner;
import dagger.internal.Preconditions;

public final class PreferencesFactory {
  public static RoutePlanner create(
      AppModule module, NavigationManager navigationManager, AppExecutors storage) {
    return Preconditions.checkNotNull(
        module.routePlanner(navigationManager, storage),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
