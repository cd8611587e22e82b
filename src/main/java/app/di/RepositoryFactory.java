/*
 * Produces the ImageLoader from AppModule, fed by an AppPreferences provider. get() reads that
 * provider and hands its value to the static provideRepository, which throws NullPointerException
 * with a fixed message if the module returns null.
 */
package app.di;

import app.image.ImageLoader;
import app.prefs.AppPreferences;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepositoryFactory implements Provider<ImageLoader> {
  private final AppModule component;

  private final Provider<AppPreferences> accountProvider;

  public RepositoryFactory(AppModule component, Provider<AppPreferences> accountProvider) {
    this.component = component;
    this.accountProvider = accountProvider;
  }

  @Override
  public ImageLoader get() {
    // The provider is read on every call, not in the constructor.
    return provideRepository(component, accountProvider.get());
  }

  public static RepositoryFactory create(AppModule component,
      Provider<AppPreferences> accountProvider) {
    return new RepositoryFactory(component, accountProvider);
  }

  public static ImageLoader provideRepository(AppModule instance, AppPreferences account) {
    return Preconditions.checkNotNull(instance.provideImageLoader(account), "Cannot return null from a non-@Nullable @Provides method");
  }
}
