/*
 * Supplies an AppController from AppModule.appController. get delegates to the static
 * provideConfig, which throws NullPointerException with the fixed message instead of returning a
 * null from the module.
 */
package app.di;

import app.account.AppController;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigFactory implements Provider {
  private final AppModule module;

  public ConfigFactory(AppModule module) {
    this.module = module;
  }

  public static ConfigFactory create(AppModule module) {
    return new ConfigFactory(module);
  }

  public static AppController provideConfig(AppModule module) {
    return Preconditions.checkNotNull(
        module.appController(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AppController get() {
    return provideConfig(module);
  }
}
