package app.files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.storage.StorageFile;
import archive.ArchiveExtractor;
import archive.ArchiveManager;
import logging.AppLog;

/**
 * The downloaded archives of routes: photo and map zips are read in place through openArchive,
 * and unpacked beside themselves by extract (importArchive for the ones a route imports).
 */
public class FileStore implements ArchiveManager, ArchiveExtractor {
    public ZipArchive openArchive(StorageFile archiveFile) throws IOException {
        return new ZipArchive(archiveFile.toFile());
    }

    @Override
    public ZipArchive open(StorageFile archiveFile) throws IOException {
        return openArchive(archiveFile);
    }

    public void importArchive(StorageFile archiveFile) {
        extract(archiveFile);
    }

    /**
     * Unpacks every entry into the directory that holds the archive. A failure is logged and
     * leaves what was unpacked so far.
     */
    @Override
    public void extract(StorageFile archiveFile) {
        File target = archiveFile.toFile().getParentFile();
        try (InputStream in = archiveFile.openInputStream2(); ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buffer = new byte[16 * 1024];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int count;
                    while ((count = zip.read(buffer)) != -1) {
                        os.write(buffer, 0, count);
                    }
                }
            }
        } catch (IOException e) {
            AppLog.printException(e);
        }
    }
}
