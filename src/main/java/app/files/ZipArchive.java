/*
 * Streams single entries of an archive that FileStore has already indexed. The entry rows come
 * from ZipEntryDao, keyed by zipFileId. Each read opens the storage file fresh, skips to the
 * entry's stored data offset and caps the stream at the compressed length. Stored entries are
 * returned as that capped stream, and deflated ones are wrapped in a raw Inflater that is released
 * on close. Each read builds its own stream, so several entries can be open at once, and callers
 * must close every stream they get.
 */
package app.files;

import app.dao.ZipEntryDao;
import app.storage.StorageFile;
import app.zip.ZipEntry;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * An indexed zip archive, read entry by entry from its file.
 */
public class ZipArchive {

    private final StorageFile file;
    /**
     * Row id of this archive in the ZipFiles table, the key of every entry lookup.
     */
    private final long zipFileId;
    private final ZipEntryDao entries;

    /**
     * Package-private; FileStore.openArchive builds it once the archive's index row exists.
     */
    ZipArchive(StorageFile file, long zipFileId, ZipEntryDao entries) {
        this.file = file;
        this.zipFileId = zipFileId;
        this.entries = entries;
    }

    public List<String> entryNames() {
        return entries.getEntryPaths(zipFileId);
    }

    /**
     * The entry of exactly this path, or null.
     */
    public InputStream readEntry(String path) throws IOException {
        return open(entries.getByEntryPath(zipFileId, path));
    }

    /**
     * The first entry whose path starts with the name, e.g. "12/5/9." for "12/5/9.png"; or null.
     */
    public InputStream getInputStream(String name) throws IOException {
        return open(entries.getByNamePrefix(zipFileId, name));
    }

    private InputStream open(ZipEntry entry) throws IOException {
        if (entry == null) {
            return null;
        }
        // The offset saved at indexing already points past the local header, so skipping to it
        // lands on the entry's first data byte.
        InputStream in = file.openInputStream();
        FileStore.skipFully(in, entry.getOffset());
        InputStream data = new Limited(in, entry.getCompressedLength());
        // Method 8 is deflate; 0 stores the data as it is.
        if (entry.getMethod() != 8) {
            return data;
        }
        // Inflater(true) reads raw deflate without a zlib header, as zip stores it.
        // InflaterInputStream does not end an inflater it was handed, so close() ends it here to
        // free its native memory.
        return new InflaterInputStream(data, new Inflater(true)) {
            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    inf.end();
                }
            }
        };
    }

    /**
     * Ends after the entry's compressed bytes.
     */
    private static class Limited extends FilterInputStream {
        /**
         * Bytes of the entry still allowed; a 1000-byte entry read with a 4096-byte buffer gives
         * one read of 1000, then -1.
         */
        private long left;

        Limited(InputStream in, long length) {
            super(in);
            left = length;
        }

        @Override
        public int read() throws IOException {
            if (left <= 0) {
                return -1;
            }
            int b = super.read();
            if (b >= 0) {
                left--;
            }
            return b;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (left <= 0) {
                return -1;
            }
            // Clamps the request to what is left, so a read never runs into the next entry's
            // bytes.
            int n = super.read(buffer, offset, (int) Math.min(length, left));
            if (n > 0) {
                left -= n;
            }
            return n;
        }
    }
}
