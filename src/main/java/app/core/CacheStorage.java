package app.core;

import android.content.Context;

import java.io.File;

import app.util.FileUtils;

/**
 * The app's cache directory (AppModule.cacheStorage). It is emptied after the pending waypoints
 * are uploaded and when the user signs out.
 */
public class CacheStorage {

    private final File dir;

    public CacheStorage(Context context) {
        this.dir = context.getCacheDir();
    }

    public void clear() {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtils.deleteRecursive(child);
            }
        }
    }
}
