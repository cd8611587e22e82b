package archive;

import java.io.IOException;

import app.storage.StorageFile;

/**
 * Opens a downloaded archive for reading its entries in place.
 */
public interface ArchiveManager {
    ArchiveReader open(StorageFile archiveFile) throws IOException;
}
