package archive;

import app.storage.StorageFile;

/**
 * Unpacks a downloaded archive.
 */
public interface ArchiveExtractor {
    void extract(StorageFile archiveFile);
}
