/*
 * Supplies StorageVolumes from AppModule.storageVolumes, the input QueueFactory needs for its
 * StorageBrowser. get delegates to provideQueueHandle, which throws NullPointerException if the
 * result is null.
 */
package app.di;

import app.storage.StorageVolumes;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class QueueHandleFactory implements Provider {
  private final AppModule module;

  public QueueHandleFactory(AppModule module) {
    this.module = module;
  }

  public static QueueHandleFactory create(AppModule module) {
    return new QueueHandleFactory(module);
  }

  public static StorageVolumes provideQueueHandle(AppModule module) {
    return Preconditions.checkNotNull(
        module.storageVolumes(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public StorageVolumes get() {
    // Each call invokes storageVolumes on the module again.
    return provideQueueHandle(module);
  }
}
