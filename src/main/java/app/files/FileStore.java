package app.files;

import android.content.Context;

import app.dao.ZipEntryDao;
import app.dao.ZipFileDao;
import app.di.AppContainer;
import app.storage.StorageFile;
import app.zip.ZipEntry;
import app.zip.ZipFile;
import logging.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The downloaded zip archives (offline maps, waypoint photos). A downloaded archive is indexed
 * once into the ZipFiles and ZipEntries tables, so its entries can be read later straight from the
 * file, wherever the storage keeps it, without unpacking it.
 */
public class FileStore {

    private final Context context;

    public FileStore(Context context) {
        this.context = context;
    }

    private ZipFileDao zipFiles() {
        return AppContainer.getInstance().getDatabaseManager().getTagDao();
    }

    private ZipEntryDao zipEntries() {
        return AppContainer.getInstance().getDatabaseManager().getSettingsDao();
    }

    /**
     * Indexes a downloaded archive from its central directory, replacing an older index of the
     * same path. Directory entries are not indexed.
     */
    public void extract(StorageFile archive) throws IOException {
        String path = archive.getAbsolutePath();
        long size = archive.getSize();
        List<ZipEntry> entries = readCentralDirectory(archive, size);
        locateData(archive, entries);

        importArchive(archive);
        ZipFile zipFile = new ZipFile();
        zipFile.setFilePath(path);
        zipFile.setNumEntries(entries.size());
        zipFile.setSize(size);
        long zipFileId = zipFiles().insertZipFile(zipFile);
        for (ZipEntry entry : entries) {
            ZipEntry row = new ZipEntry(zipFileId, entry.getEntryFilePath());
            row.setLocalHdrOffset(entry.getLocalHdrOffset());
            row.setMethod(entry.getMethod());
            row.setCompressedLength(entry.getCompressedLength());
            row.setUncompressedLength(entry.getUncompressedLength());
            row.setOffset(entry.getOffset());
            zipEntries().insert(row);
        }
        AppLog.debug("FileStore", "indexed " + entries.size() + " entries of " + path);
    }

    /**
     * Drops the index of an archive whose file is gone; an archive never indexed is ignored.
     */
    public void importArchive(StorageFile archive) {
        ZipFile zipFile = zipFiles().get(archive.getAbsolutePath());
        if (zipFile != null) {
            zipEntries().deleteByZipFileId(zipFile.getId());
            zipFiles().deleteZipFile(zipFile);
        }
    }

    /**
     * The indexed archive, or null when it was never indexed.
     */
    public ZipArchive openArchive(StorageFile archive) {
        ZipFile zipFile = zipFiles().get(archive.getAbsolutePath());
        if (zipFile == null) {
            return null;
        }
        return new ZipArchive(archive, zipFile.getId(), zipEntries());
    }

    private static List<ZipEntry> readCentralDirectory(StorageFile archive, long size) throws IOException {
        // The end record is in the last 22 bytes plus at most 65535 bytes of comment.
        long tailStart = Math.max(0, size - 65557);
        byte[] tail = readAt(archive, tailStart, (int) (size - tailStart));
        int end = -1;
        for (int i = tail.length - 22; i >= 0; i--) {
            if (readInt(tail, i) == 0x06054b50) {
                end = i;
                break;
            }
        }
        if (end < 0) {
            throw new IOException("not a zip archive");
        }
        long directorySize = readInt(tail, end + 12) & 0xffffffffL;
        long directoryOffset = readInt(tail, end + 16) & 0xffffffffL;
        byte[] directory = readAt(archive, directoryOffset, (int) directorySize);

        List<ZipEntry> entries = new ArrayList<>();
        int pos = 0;
        while (pos + 46 <= directory.length && readInt(directory, pos) == 0x02014b50) {
            int nameLength = readShort(directory, pos + 28);
            int extraLength = readShort(directory, pos + 30);
            int commentLength = readShort(directory, pos + 32);
            String name = new String(directory, pos + 46, nameLength, "UTF-8");
            if (!name.endsWith("/")) {
                ZipEntry entry = new ZipEntry(0, name);
                entry.setMethod(readShort(directory, pos + 10));
                entry.setCompressedLength(readInt(directory, pos + 20) & 0xffffffffL);
                entry.setUncompressedLength(readInt(directory, pos + 24) & 0xffffffffL);
                entry.setLocalHdrOffset(readInt(directory, pos + 42) & 0xffffffffL);
                entries.add(entry);
            }
            pos += 46 + nameLength + extraLength + commentLength;
        }
        return entries;
    }

    /**
     * The data of an entry starts after its local header, whose name and extra field may differ in
     * length from the central directory's: one pass over the file reads each local header.
     */
    private static void locateData(StorageFile archive, List<ZipEntry> entries) throws IOException {
        List<ZipEntry> byOffset = new ArrayList<>(entries);
        Collections.sort(byOffset, (e1, e2) -> Long.compare(e1.getLocalHdrOffset(), e2.getLocalHdrOffset()));
        try (InputStream in = archive.openInputStream()) {
            long position = 0;
            byte[] header = new byte[30];
            for (ZipEntry entry : byOffset) {
                skipFully(in, entry.getLocalHdrOffset() - position);
                readFully(in, header);
                position = entry.getLocalHdrOffset() + 30;
                entry.setOffset(position + readShort(header, 26) + readShort(header, 28));
            }
        }
    }

    static byte[] readAt(StorageFile archive, long offset, int length) throws IOException {
        try (InputStream in = archive.openInputStream()) {
            skipFully(in, offset);
            byte[] data = new byte[length];
            readFully(in, data);
            return data;
        }
    }

    static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new IOException("unexpected end of archive");
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }

    private static void readFully(InputStream in, byte[] data) throws IOException {
        int read = 0;
        while (read < data.length) {
            int n = in.read(data, read, data.length - read);
            if (n < 0) {
                throw new IOException("unexpected end of archive");
            }
            read += n;
        }
    }

    private static int readShort(byte[] data, int pos) {
        return (data[pos] & 0xff) | (data[pos + 1] & 0xff) << 8;
    }

    private static int readInt(byte[] data, int pos) {
        return readShort(data, pos) | readShort(data, pos + 2) << 16;
    }
}
