/*
 * Adapts AppModule.recordedTrackManager to a Provider with seven input providers, one for each
 * constructor dependency besides the application. get resolves each provider in turn and hands the
 * results to the static provideRecordedTrackManager. That method calls the module and rejects a
 * null result. The static create and the constructor are two equivalent ways to build the factory.
 */
package app.di;

import app.account.AccountManager;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.core.DelayedDispatcher;
import app.prefs.AppPreferences;
import app.track.RecordedTrackManager;
import app.trail.NavigationManager;
import com.telrerix.internals.services.location.LocationService;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies RecordedTrackManager from AppModule.recordedTrackManager. Nothing is cached here, so each get() resolves its
 * inputs again from their providers.
 */
public final class RecordedTrackManagerFactory implements Provider<RecordedTrackManager> {
  private final AppModule module;
  /**
   * The field order matches both the constructor and the parameters of
   * AppModule.recordedTrackManager, so a new dependency must go in the same position in all three.
   */
  private final Provider<LocationService> locationService;
  private final Provider<NavigationManager> navigationManager;
  private final Provider<AccountManager> session;
  private final Provider<AppDatabaseManager> database;
  private final Provider<AppExecutors> executors;
  private final Provider<DelayedDispatcher> eventBus;
  private final Provider<AppPreferences> preferences;

  public RecordedTrackManagerFactory(
      AppModule module,
      Provider<LocationService> locationService,
      Provider<NavigationManager> navigationManager,
      Provider<AccountManager> session,
      Provider<AppDatabaseManager> database,
      Provider<AppExecutors> executors,
      Provider<DelayedDispatcher> eventBus,
      Provider<AppPreferences> preferences) {
    this.module = module;
    this.locationService = locationService;
    this.navigationManager = navigationManager;
    this.session = session;
    this.database = database;
    this.executors = executors;
    this.eventBus = eventBus;
    this.preferences = preferences;
  }

  public static RecordedTrackManagerFactory create(
      AppModule module,
      Provider<LocationService> locationService,
      Provider<NavigationManager> navigationManager,
      Provider<AccountManager> session,
      Provider<AppDatabaseManager> database,
      Provider<AppExecutors> executors,
      Provider<DelayedDispatcher> eventBus,
      Provider<AppPreferences> preferences) {
    return new RecordedTrackManagerFactory(module, locationService, navigationManager, session, database, executors, eventBus, preferences);
  }

  public static RecordedTrackManager provideRecordedTrackManager(
      AppModule module,
      LocationService locationService,
      NavigationManager navigationManager,
      AccountManager session,
      AppDatabaseManager database,
      AppExecutors executors,
      DelayedDispatcher eventBus,
      AppPreferences preferences) {
    // Throws NullPointerException with the message below if the module method returns null.
    // Otherwise it returns the result unchanged.
    return Preconditions.checkNotNull(
        module.recordedTrackManager(locationService, navigationManager, session, database, executors, eventBus, preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RecordedTrackManager get() {
    // Calls the seven providers left to right: locationService, navigationManager, session,
    // database, executors, eventBus, preferences. Two get calls on this factory call each of them
    // twice, and whether that yields new instances depends on those providers.
    return provideRecordedTrackManager(
        module, locationService.get(), navigationManager.get(), session.get(), database.get(), executors.get(), eventBus.get(), preferences.get());
  }
}
