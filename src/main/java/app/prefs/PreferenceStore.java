package app.prefs;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.startup.MapConstants;

import java.util.Set;

/**
 * Preference store backed by SharedPreferences.<br>
 * <br>
 * Reads and writes are synchronized because the shared editor object is not
 * thread-safe.
 */
public class PreferenceStore {
    // These are set in the constructor and never changed
    private Context     context;
    /**
     * One pending editor is shared by all put/remove calls until commit() flushes it.
     */
    private SharedPreferences prefs;

    /**
     * Pending editor for writes; flushed by commit().
     */

    private SharedPreferences.Editor editor;

    /**
     * Initializes a preference store for the application.
     *
     * @param context the application context
     * @param prefs   the shared preferences
     */
    public PreferenceStore(Context context, SharedPreferences prefs) {
        this.context = context;
        this.prefs   = prefs;
        // Result unused.
        context.getResources();

        // Run the upgrade steps when the stored version code is older than this one
        int savedVersion   = this.prefs.getInt("PREF_VERSION_CODE", 0);

        // Runs at most once per version bump, since the new code is stored right after.
        if (savedVersion < 96009) {
            // A stored 0 (fresh install or cleared data) skips upgrade steps unless
            // MapConstants.checkResult is set. The version is still recorded either way.
            if (savedVersion > 0 || MapConstants.checkResult) {
                onUpgrade(savedVersion);
            }

            // Buffered with any upgrade writes and flushed together.
            putInt("PREF_VERSION_CODE", 96009);
            this.commit();
        }
    }

    private synchronized void ensureEditor() {
        // Editor is created lazily, so a run of puts joins one batch until flushEditor clears it.
        if (editor == null) {
            editor = prefs.edit();
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private synchronized void flushEditor(boolean force) {
        if (editor == null) {
            return;
        }

        // force, or GINGERBREAD and older, uses the blocking commit(); newer versions use
        // asynchronous apply().
        boolean apply = force || (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD);

        if (apply) {
            editor.commit();
        } else {
            try {
                editor.apply();
            } catch (Exception ex) {
                // If apply() throws, the batch is retried with a synchronous commit().
                editor.commit();
            }
        }

        // The next put starts a fresh editor and a fresh batch.
        editor = null;
    }

    // Getters
    public synchronized boolean getBoolean(String key, boolean defValue) {
        // Getters read committed values only; puts stay invisible here until commit().
        return prefs.getBoolean(key, defValue);
    }

    public Context getContext() {
        return this.context;
    }

    public synchronized float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public synchronized int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public synchronized long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public synchronized String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public synchronized Set<String> getStringSet(String key, Set<String> defValue) {
        return prefs.getStringSet(key, defValue);
    }

    public synchronized boolean contains(String key) {
        return prefs.contains(key);
    }

    public synchronized void remove(String key) {
        ensureEditor();
        editor.remove(key);
    }

    public synchronized void commit() {
        flushEditor(false);
    }

    // Setters
    public synchronized void putBoolean(String key, boolean value) {
        ensureEditor();
        editor.putBoolean(key, value);
    }

    public synchronized void putFloat(String key, float value) {
        ensureEditor();
        editor.putFloat(key, value);
    }

    public synchronized void putInt(String key, int value) {
        ensureEditor();
        editor.putInt(key, value);
    }

    public synchronized void putLong(String key, long value) {
        ensureEditor();
        editor.putLong(key, value);
    }

    public synchronized void putString(String key, String value) {
        ensureEditor();
        editor.putString(key, value);
    }

    public synchronized void putStringSet(String key, Set<String> value) {
        ensureEditor();
        editor.putStringSet(key, value);
    }

    /**
     * Do anything that needs to happen on an upgrade.
     * oldVersion could be zero (ex. if user clears app data before opening app).
     */
    protected void onUpgrade(int oldVersion) {
        // Subclasses override this; it is called from the constructor, before subclass fields are
        // initialized.
        throw null;
    }
}
