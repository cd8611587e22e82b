/*
 * Supplies VotesManager from AppModule.votesManager. get forwards to provideHandler, which checks
 * the module's result, so a null raises NullPointerException with the fixed message instead of
 * being returned.
 */
package app.di;

import app.comments.VotesManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HandlerFactory implements Provider {
  private final AppModule module;

  public HandlerFactory(AppModule module) {
    this.module = module;
  }

  public static HandlerFactory create(AppModule module) {
    return new HandlerFactory(module);
  }

  public static VotesManager provideHandler(AppModule module) {
    return Preconditions.checkNotNull(
        module.votesManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public VotesManager get() {
    return provideHandler(module);
  }
}
