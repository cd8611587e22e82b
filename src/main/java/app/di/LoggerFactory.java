/*
 * Supplies logging.Logger from AppModule.logger. get delegates to provideLogger, which turns a
 * null module result into a NullPointerException carrying the fixed message.
 */
package app.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import logging.Logger;

public final class LoggerFactory implements Provider {
  private final AppModule module;

  public LoggerFactory(AppModule module) {
    this.module = module;
  }

  public static LoggerFactory create(AppModule module) {
    return new LoggerFactory(module);
  }

  public static Logger provideLogger(AppModule module) {
    return Preconditions.checkNotNull(
        module.logger(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Logger get() {
    // Nothing is cached, so every call asks the module again.
    return provideLogger(module);
  }
}
