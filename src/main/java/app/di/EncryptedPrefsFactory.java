package app.di;

/**
 * Provider of the encrypted preferences object. Each get() goes back to the module.
 */
public final class EncryptedPrefsFactory implements javax.inject.Provider<com.pddstudio.preferences.encrypted.EncryptedPreferences> {
  private final AppModule component;

  public EncryptedPrefsFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public com.pddstudio.preferences.encrypted.EncryptedPreferences get() {
    return provideEncryptedPrefs(component);
  }

  public static EncryptedPrefsFactory create(AppModule component) {
    return new EncryptedPrefsFactory(component);
  }

  /**
   * The module result goes to Preconditions.checkNotNull along with a message saying null is not allowed.
   */
  public static com.pddstudio.preferences.encrypted.EncryptedPreferences provideEncryptedPrefs(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideEncryptedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
