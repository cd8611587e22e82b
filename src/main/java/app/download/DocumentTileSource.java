/*
 * Serves map tile bytes from a folder tree laid out as zoom/x/y, where each tile is a PNG or JPG
 * file named after its y value. getTileData resolves the z/x directory under the root,
 * findTileFile picks the image, and the whole file is read into memory. Every miss or read error
 * yields null.
 */
package app.download;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import app.storage.StorageFile;
import logging.AppLog;

/** Reads tiles from a directory tree of z/x/y image files. */
public class DocumentTileSource implements TileSource {
    private StorageFile root;

    public DocumentTileSource(StorageFile root) {
        this.root = root;
    }

    @Override
    public byte[] getTileData(int z, int x, int y) {
        // The trailing slash makes this a directory path, e.g. z=12, x=655 gives "12/655/".
        String path = z + "/" + x + "/";
        StorageFile zxDir = StorageFile.getChildDirectory(root, path);
        if (zxDir == null) {
            return null;
        }
        if (!zxDir.exists() || !zxDir.isDirectory()) {
            return null;
        }
        // y names the file without its extension, e.g. y=1583 looks for 1583.png and then
        // 1583.jpg.
        StorageFile file = findTileFile(zxDir, Integer.toString(y));
        if (file == null) {
            return null;
        }

        InputStream inputStream = null;
        ByteArrayOutputStream baos = null;

        try {
            inputStream = file.openInputStream();
            baos = new ByteArrayOutputStream();
            final int BUFFER_SIZE = 16 * 1024;
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;

            // Copies in 16 KB chunks until read returns -1 at end of stream, so a file of any size
            // is read whole.
            while ((count = inputStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
                baos.write(buffer, 0, count);
            }
            baos.flush();

            return baos.toByteArray();
        } catch (Exception e) {
            // Read errors are logged and turned into null, the same result as a missing tile.
            AppLog.reportException(e);
            return null;
        } finally {
            if (inputStream != null) {
                try {inputStream.close();} catch (Exception e) {}
            }
            if (baos != null) {
                try {baos.close();} catch (Exception e) {}
            }
        }
    }

    /**
     * PNG is checked first, so when both extensions exist the PNG wins; returns null when neither
     * exists.
     */
    StorageFile findTileFile(StorageFile parent, String fileName) {
        StorageFile child;
        child = StorageFile.getChildFile(parent, fileName + ".png");
        if (child != null && child.exists()) {
            return child;
        }
        child = StorageFile.getChildFile(parent, fileName + ".jpg");
        if (child != null && child.exists()) {
            return child;
        }
        return null;
    }
}
