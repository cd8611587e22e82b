package app.agent;

import androidx.annotation.Nullable;

import kotlin.KotlinVersion;

/**
 * Provides the library version, or null when the library is not present.
 */
public final class VersionInfo {

    @Nullable
    public static String getVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            // this library version not found
            return null;
        }
    }

}
