package app.core;

/**
 * Whether the promos (sales) read from the backend are kept and shown.
 */
public final class CacheFlags {

    private static final boolean ENABLED = true;

    private CacheFlags() {
    }

    public static boolean isEnabled() {
        return ENABLED;
    }
}
