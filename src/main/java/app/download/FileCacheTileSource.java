/*
 * Serves tile bytes from one zipped guide archive that is opened through the FileStore on the
 * first request. All calls share the archive handle; opening is guarded by the instance lock,
 * while reads run outside it. A failed open is remembered, so later calls return null without
 * trying again.
 */
package app.download;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import app.storage.StorageFile;
import app.files.FileStore;
import app.files.ZipArchive;
import logging.AppLog;

public class FileCacheTileSource implements TileSource {
    private StorageFile guideItem;
    private FileStore cacheFactory;
    private ZipArchive cache;
    /**
     * Once this is true while cache is still null, getTileData returns null without trying the
     * open again.
     */
    private boolean openFailed;

    FileCacheTileSource(FileStore cacheFactory, StorageFile guideItem) {
        this.cacheFactory = cacheFactory;
        this.guideItem = guideItem;
    }

    @Override
    public byte[] getTileData(int z, int x, int y) {
        // Only the check and the open are locked, so one thread opens the archive and any others
        // wait for it.
        synchronized (FileCacheTileSource.this) {
            if (cache == null) {
                if (openFailed) {
                    return null;
                }

                try {
                    cache = cacheFactory.openArchive(guideItem);
                    openFailed = true;
                } catch (Exception e) {
                    AppLog.reportException(e);
                    openFailed = true;
                    return null;
                }
            }
        }

        // The entry name is z/x/y followed by a dot, e.g. "12/655/1583." for z=12, x=655, y=1583.
        String file = z + "/" + x + "/" + y + ".";

        ByteArrayOutputStream baos = null;
        InputStream input = null;

        try {
            input = cache.getInputStream(file);

            // A missing entry gives null, the same result as a missing tile.
            if (input == null) {
                return null;
            }

            baos = new ByteArrayOutputStream();
            final int BUFFER_SIZE = 16 * 1024;
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;

            while ((count = input.read(buffer, 0, BUFFER_SIZE)) != -1) {
                baos.write(buffer, 0, count);
            }

            baos.flush();

            return baos.toByteArray();
        } catch (Exception e) {
            // Any read error is logged and gives null, and the partly filled buffer is dropped.
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e2) {
                    // ignore
                }
            }

            AppLog.printException(e);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e2) {
                    // ignore
                }
            }
        }
    }

}
