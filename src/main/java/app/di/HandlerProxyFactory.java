/*
 * Supplies CustomerDataManager from AppModule.customerDataManager; this is the type
 * AppCacheFactory takes through its handler field. get delegates to provideHandlerProxy, which
 * throws NullPointerException with the fixed message if the module returns null.
 */
package app.di;

import app.comments.CustomerDataManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HandlerProxyFactory implements Provider {
  private final AppModule module;

  public HandlerProxyFactory(AppModule module) {
    this.module = module;
  }

  public static HandlerProxyFactory create(AppModule module) {
    return new HandlerProxyFactory(module);
  }

  public static CustomerDataManager provideHandlerProxy(AppModule module) {
    return Preconditions.checkNotNull(
        module.customerDataManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CustomerDataManager get() {
    return provideHandlerProxy(module);
  }
}
