package app.di;

import app.account.DataManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provider of DataManager that asks the module again on every get().
 */
public final class SiteStoreFactory implements Provider<DataManager> {
  private final AppModule component;

  public SiteStoreFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public DataManager get() {
    return provideSiteStore(component);
  }

  public static SiteStoreFactory create(AppModule component) {
    return new SiteStoreFactory(component);
  }

  /**
   * The module result goes to Preconditions.checkNotNull along with a message saying null is not allowed.
   */
  public static DataManager provideSiteStore(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideDataManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
