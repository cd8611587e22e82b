package archive;

import java.io.IOException;
import java.io.InputStream;

/**
 * An opened archive whose entries are read by name.
 */
public interface ArchiveReader {
    /**
     * Null when the archive holds no entry of that name.
     */
    InputStream getInputStream(String entryName) throws IOException;
}
