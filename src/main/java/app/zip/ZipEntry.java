/*
 * Room entity with one row per entry of an indexed zip archive, linked to its ZipFiles row through
 * zipFileId; the constructor sets the archive id and entry path, and the setters fill the position
 * and length fields.
 */
package app.zip;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One entry of an indexed zip archive: where its data starts and how it is stored.
 */
@Entity(tableName = "ZipEntries")
public class ZipEntry {
    /**
     * Null until Room inserts the row and generates the key, which setId then carries.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;
    private long zipFileId;
    /**
     * The header offset and the data offset below are stored separately, each through its own
     * setter.
     */
    private long localHdrOffset;
    private int method;
    private long compressedLength;
    private long uncompressedLength;
    private long offset;
    private String entryFilePath;

    /**
     * Only the archive id and entry path are set here; the offsets, method and lengths stay 0
     * until their setters run, so a row saved before that records zeros.
     */
    public ZipEntry(long zipFileId, String entryFilePath) {
        this.zipFileId = zipFileId;
        this.entryFilePath = entryFilePath;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public long getZipFileId() { return zipFileId; }
    public String getEntryFilePath() { return entryFilePath; }
    public long getLocalHdrOffset() { return localHdrOffset; }
    public void setLocalHdrOffset(long localHdrOffset) { this.localHdrOffset = localHdrOffset; }
    public int getMethod() { return method; }
    public void setMethod(int method) { this.method = method; }
    public long getCompressedLength() { return compressedLength; }
    public void setCompressedLength(long compressedLength) { this.compressedLength = compressedLength; }
    public long getUncompressedLength() { return uncompressedLength; }
    public void setUncompressedLength(long uncompressedLength) { this.uncompressedLength = uncompressedLength; }
    public long getOffset() { return offset; }
    public void setOffset(long offset) { this.offset = offset; }
}
