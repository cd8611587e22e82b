/*
 * Declares Room data access for zip file records in the ZipFiles table, looked up by their
 * filePath value.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import app.zip.ZipFile;

@Dao
public interface ZipFileDao {
    @Insert
    long insertZipFile(ZipFile zipFile);

    @Query("SELECT * FROM ZipFiles WHERE filePath=:zipFilePath")
    ZipFile get(String zipFilePath);

    @Delete
    void deleteZipFile(ZipFile zipFile);

}
