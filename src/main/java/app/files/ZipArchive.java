package app.files;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import archive.ArchiveReader;

/**
 * A zip file opened for reading; entries are read in place, without unpacking.
 */
public class ZipArchive implements ArchiveReader {
    private final ZipFile zipFile;

    ZipArchive(File file) throws IOException {
        zipFile = new ZipFile(file);
    }

    public List<String> entryNames() {
        List<String> names = new ArrayList<>();
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            names.add(entries.nextElement().getName());
        }
        return names;
    }

    /**
     * Null when the archive holds no entry of that name.
     */
    public InputStream readEntry(String entryName) throws IOException {
        ZipEntry entry = zipFile.getEntry(entryName);
        return entry == null ? null : zipFile.getInputStream(entry);
    }

    @Override
    public InputStream getInputStream(String entryName) throws IOException {
        return readEntry(entryName);
    }
}
