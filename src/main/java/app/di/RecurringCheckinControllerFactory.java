/*
 * Builds a RecurringCheckinController by passing six dependencies, each fetched from its own
 * Provider, to AppModule.recurringCheckinController. create() and the constructor only store the
 * module and the providers, so nothing is resolved until get() is called. get() resolves every
 * provider and hands the instances, with the module, to the static
 * provideRecurringCheckinController. That method turns a null result into a NullPointerException.
 * Whether callers share one controller therefore depends on the module method and on how each
 * provider scopes its own value.
 */
package app.di;

import app.account.DataManager;
import app.core.AppExecutors;
import app.core.DelayedDispatcher;
import app.prefs.AppPreferences;
import app.social.SocialManager;
import app.trail.NavigationManager;
import com.telrerix.internals.social.recurring.RecurringCheckinController;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies RecurringCheckinController from AppModule.recurringCheckinController. Nothing is cached here, so each get() resolves its
 * inputs again from their providers.
 */
public final class RecurringCheckinControllerFactory implements Provider<RecurringCheckinController> {
  /**
   * Used directly rather than through a provider; its recurringCheckinController method builds
   * every result.
   */
  private final AppModule module;
  private final Provider<DataManager> dataManager;
  private final Provider<NavigationManager> navigationManager;
  private final Provider<SocialManager> socialManager;
  private final Provider<AppExecutors> executors;
  private final Provider<DelayedDispatcher> eventBus;
  private final Provider<AppPreferences> preferences;

  public RecurringCheckinControllerFactory(
      AppModule module,
      Provider<DataManager> dataManager,
      Provider<NavigationManager> navigationManager,
      Provider<SocialManager> socialManager,
      Provider<AppExecutors> executors,
      Provider<DelayedDispatcher> eventBus,
      Provider<AppPreferences> preferences) {
    this.module = module;
    this.dataManager = dataManager;
    this.navigationManager = navigationManager;
    this.socialManager = socialManager;
    this.executors = executors;
    this.eventBus = eventBus;
    this.preferences = preferences;
  }

  public static RecurringCheckinControllerFactory create(
      AppModule module,
      Provider<DataManager> dataManager,
      Provider<NavigationManager> navigationManager,
      Provider<SocialManager> socialManager,
      Provider<AppExecutors> executors,
      Provider<DelayedDispatcher> eventBus,
      Provider<AppPreferences> preferences) {
    return new RecurringCheckinControllerFactory(module, dataManager, navigationManager, socialManager, executors, eventBus, preferences);
  }

  /**
   * Lets a caller that already holds resolved instances build a controller without creating a
   * factory object.
   */
  public static RecurringCheckinController provideRecurringCheckinController(
      AppModule module,
      DataManager dataManager,
      NavigationManager navigationManager,
      SocialManager socialManager,
      AppExecutors executors,
      DelayedDispatcher eventBus,
      AppPreferences preferences) {
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // callers of get() never receive null.
    return Preconditions.checkNotNull(
        module.recurringCheckinController(dataManager, navigationManager, socialManager, executors, eventBus, preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RecurringCheckinController get() {
    // The providers are asked in parameter order on every call, and one that throws stops the
    // build before the module method runs.
    return provideRecurringCheckinController(
        module, dataManager.get(), navigationManager.get(), socialManager.get(), executors.get(), eventBus.get(), preferences.get());
  }
}
