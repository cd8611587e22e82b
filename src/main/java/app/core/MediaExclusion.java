package app.core;

import java.io.File;
import java.io.IOException;

import logging.AppLog;

/**
 * Keeps the media scanner out of a folder by placing an empty .nomedia file in it.
 */
public final class MediaExclusion {

    private MediaExclusion() {
    }

    /**
     * An existing marker is left as it is; a folder that can't be written gets none.
     */
    public static void exclude(String path) {
        File noMedia = new File(path, ".nomedia");
        if (noMedia.exists()) {
            return;
        }
        try {
            noMedia.createNewFile();
        } catch (IOException e) {
            AppLog.printException(e);
        }
    }
}
