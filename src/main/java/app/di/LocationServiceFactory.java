/*
 * Builds a LocationService from AppModule, using a DelayedDispatcher and an AppPreferences read
 * from two providers at get() time. The static provideLocationService performs the module call and
 * the null check, so callers that already hold plain values can skip the provider step.
 */
package app.di;

import app.core.DelayedDispatcher;
import app.prefs.AppPreferences;
import com.telrerix.internals.services.location.LocationService;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocationServiceFactory implements Provider<LocationService> {
  private final AppModule component;

  private final Provider<DelayedDispatcher> settingsProvider;

  private final Provider<AppPreferences> accountProvider;

  public LocationServiceFactory(AppModule component, Provider<DelayedDispatcher> settingsProvider,
      Provider<AppPreferences> accountProvider) {
    this.component = component;
    this.settingsProvider = settingsProvider;
    this.accountProvider = accountProvider;
  }

  @Override
  public LocationService get() {
    // Both providers are read on each call. AppComponent passes cached providers, so repeated
    // calls receive the same dispatcher and preferences objects.
    return provideLocationService(component, settingsProvider.get(), accountProvider.get());
  }

  public static LocationServiceFactory create(AppModule component,
      Provider<DelayedDispatcher> settingsProvider, Provider<AppPreferences> accountProvider) {
    return new LocationServiceFactory(component, settingsProvider, accountProvider);
  }

  public static LocationService provideLocationService(AppModule instance, DelayedDispatcher settings,
      AppPreferences account) {
    return Preconditions.checkNotNull(instance.provideLocationService(settings, account), "Cannot return null from a non-@Nullable @Provides method");
  }
}
