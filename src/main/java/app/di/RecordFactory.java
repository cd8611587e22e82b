/*
 * Builds a CommentsSynchronizer from ready AccountManager and AppDatabaseManager instances through
 * AppModule.commentsSynchronizer. create returns that product directly and throws
 * NullPointerException if the module returns null.
 */
package app.di;

import app.account.AccountManager;
import app.comments.CommentsSynchronizer;
import app.convert.AppDatabaseManager;
import dagger.internal.Preconditions;

public final class RecordFactory {
  public static CommentsSynchronizer create(
      AppModule module, AccountManager session, AppDatabaseManager network) {
    return Preconditions.checkNotNull(
        module.commentsSynchronizer(session, network),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
