/*
 * Exposes the module's EncryptedPreferences as a Provider. get() passes the stored module to the
 * static provideEncryptedPrefs, which rejects a null result. The factory caches nothing itself;
 * AppComponent wraps it in DoubleCheck so the module method runs once.
 */
package app.di;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.pddstudio.preferences.encrypted.EncryptedPreferences;

public final class EncryptedPrefsFactory implements Provider<EncryptedPreferences> {
  private final AppModule component;

  public EncryptedPrefsFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public EncryptedPreferences get() {
    return provideEncryptedPrefs(component);
  }

  public static EncryptedPrefsFactory create(AppModule component) {
    return new EncryptedPrefsFactory(component);
  }

  /**
   * The module result goes to Preconditions.checkNotNull along with a message saying null is not allowed.
   */
  public static EncryptedPreferences provideEncryptedPrefs(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideEncryptedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
