/*
 * A static helper asks AppModule for a PrivacyManager from a context, AccountManager, preferences
 * and executors, turning a null result into a NullPointerException. AppComponent.getSettings calls
 * it on each request.
 */
package app.di;

import android.content.Context;

import app.account.AccountManager;
import app.core.AppExecutors;
import app.prefs.AppPreferences;
import app.prefs.PrivacyManager;
import dagger.internal.Preconditions;

public final class RequestFactoryProvider {
  public static PrivacyManager provideRequestFactory(AppModule instance, Context context,
      AccountManager account, AppPreferences prefs, AppExecutors executors) {
    return Preconditions.checkNotNull(instance.providePrivacyManager(context, account, prefs, executors), "Cannot return null from a non-@Nullable @Provides method");
  }
}
