/*
 * Room access to ZipEntries, an index of entry paths for each zip file id. It supports insert,
 * bulk delete per zip, and lookups by exact path or by path prefix.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import app.zip.ZipEntry;

@Dao
public interface ZipEntryDao {

    @Insert
    long insert(ZipEntry entry);

    @Query(
            "DELETE FROM ZipEntries " +
            "WHERE zipFileId=:zipFileId"
    )
    void deleteByZipFileId(long zipFileId);

    /**
     * Appending '%' turns entryName into a prefix pattern. SQLite's LIKE also treats any % or _
     * inside entryName as a wildcard and ignores ASCII case. With several matches, a single row is
     * returned.
     */
    @Query(
            "SELECT * " +
            "FROM ZipEntries " +
            "WHERE zipFileId=:zipFileId AND " +
            "entryFilePath LIKE :entryName || '%'"
    )
    ZipEntry getByNamePrefix(long zipFileId, String entryName);

    @Query(
            "SELECT * " +
            "FROM ZipEntries " +
            "WHERE zipFileId=:zipFileId AND entryFilePath=:entryName"
    )
    ZipEntry getByEntryPath(long zipFileId, String entryName);

    @Query(
            "SELECT entryFilePath " +
            "FROM ZipEntries " +
            "WHERE zipFileId=:zipFileId"
    )
    List<String> getEntryPaths(long zipFileId);

    /**
     * The boxed Long gives null when the zip has no entries, so this works as an existence check.
     */
    @Query(
            "SELECT id " +
            "FROM ZipEntries " +
            "WHERE zipFileId=:zipFileId " +
            "LIMIT 1"
    )
    Long getFirstIdByZipFileId(long zipFileId);

}
