/*
 * Room entity for one indexed zip archive: its path, entry count and size; ZipEntry rows point to
 * it through zipFileId.
 */
package app.zip;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A zip archive whose entries are indexed in ZipEntries, found again by its path.
 */
@Entity(tableName = "ZipFiles")
public class ZipFile {
    /**
     * Null before insert; Room fills the generated key, which ZipEntry rows then use as zipFileId.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;
    private String filePath;
    private int numEntries;
    private long size;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public int getNumEntries() { return numEntries; }
    public void setNumEntries(int numEntries) { this.numEntries = numEntries; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
}
