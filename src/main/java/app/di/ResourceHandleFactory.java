/*
 * get forwards to the static provideResources, which throws NullPointerException with the fixed
 * message when the module returns null, so callers never receive a null FileStore.
 */
package app.di;

import app.files.FileStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies app.files.FileStore from AppModule.resources. RouteFactory takes this type as its
 * first input.
 */
public final class ResourceHandleFactory implements Provider {
  private final AppModule module;

  public ResourceHandleFactory(AppModule module) {
    this.module = module;
  }

  public static ResourceHandleFactory create(AppModule module) {
    return new ResourceHandleFactory(module);
  }

  public static FileStore provideResources(AppModule module) {
    return Preconditions.checkNotNull(
        module.resources(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public FileStore get() {
    // No instance is held here; each call asks the module again.
    return provideResources(module);
  }
}
