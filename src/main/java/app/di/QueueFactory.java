/*
 * Supplies a StorageBrowser that AppModule.storageBrowser builds from StorageVolumes, the type
 * QueueHandleFactory produces. On each call, get resolves StorageVolumes from queueHandle and
 * hands it to provideQueue.
 */
package app.di;

import app.storage.StorageBrowser;
import app.storage.StorageVolumes;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class QueueFactory implements Provider {
  private final AppModule module;
  private final Provider<StorageVolumes> queueHandle;

  public QueueFactory(AppModule module, Provider<StorageVolumes> queueHandle) {
    this.module = module;
    this.queueHandle = queueHandle;
  }

  public static QueueFactory create(
      AppModule module, Provider<StorageVolumes> queueHandle) {
    return new QueueFactory(module, queueHandle);
  }

  public static StorageBrowser provideQueue(
      AppModule module, StorageVolumes queueHandle) {
    // A null StorageBrowser from the module raises NullPointerException; the queueHandle argument
    // itself is not checked.
    return Preconditions.checkNotNull(
        module.storageBrowser(queueHandle),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public StorageBrowser get() {
    return provideQueue(module, queueHandle.get());
  }
}
