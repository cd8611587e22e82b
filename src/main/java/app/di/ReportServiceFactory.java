/*
 * A static helper asks AppModule for a ParseFileRequestHandler built around a BackendManager, and
 * throws NullPointerException if the module returns null.
 */
package app.di;

import app.image.ParseFileRequestHandler;
import com.telrerix.internals.backend.BackendManager;
import dagger.internal.Preconditions;

public final class ReportServiceFactory {
  public static ParseFileRequestHandler provideReportService(AppModule instance,
      BackendManager backend) {
    return Preconditions.checkNotNull(instance.provideParseFileRequestHandler(backend), "Cannot return null from a non-@Nullable @Provides method");
  }
}
