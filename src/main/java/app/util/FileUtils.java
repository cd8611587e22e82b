/*
 * Static helpers for the file system: copying a file or an input stream into a file, deleting or
 * searching a directory tree depth first, moving directory contents by renaming, and building
 * paths under the app's cache and files directories. The methods share no state; each works only
 * through java.io.File, streams, Context and StatFs.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies src file to dst file.
     * If the dst file does not exist, it is created
     */
    public static boolean copyFile(File src, File dst) throws IOException {

        // Stays false when src does not exist, and then dst is neither created nor touched; any
        // IOException from reading or writing is thrown to the caller instead.
        boolean success = false;

        if(src.exists()) {
            try (InputStream in = new FileInputStream(src)) {
                // FileOutputStream truncates an existing dst, so a shorter src leaves no old bytes
                // behind.
                try (OutputStream out = new FileOutputStream(dst)) {
                    // Transfer bytes from in to out
                    byte[] buf = new byte[4096];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    success = true;
                }
            }
        }
        return success;
    }

    /**
     * The caller still owns the passed stream, since only the output stream is closed here. The
     * method returns true or throws.
     */
    public static boolean writeStreamToFile(InputStream stream, File outputFile) throws IOException {
        try (OutputStream outputStream = new FileOutputStream(outputFile)) {
            // Transfer bytes from in to out
            byte[] buf = new byte[4096];
            int len;
            while ((len = stream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
        }
        return true;
    }

    /**
     * The result is only that of deleting the top entry; a child that fails to delete leaves its
     * directory non-empty, so the final delete then returns false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        /*
         * If this is a directory, it must be emptied out before it can be deleted.
         */
        if (fileOrDirectory.isDirectory()) {
            // listFiles returns null on an I/O error, which is treated like an empty directory.
            File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (File child : children)
                    deleteRecursive(child);
            }
        }
        return fileOrDirectory.delete();
    }

    /**
     * Depth-first search in listFiles order, returning the first regular file whose name contains
     * the filter. Directories are never returned themselves, and null means no match.
     */
    public static File findFileContaining(File dir, final String containsFilter) {
        File kml_file_root = null;

        if(dir.isFile() && dir.getName().contains(containsFilter)) {
            return dir;
        }
        else if(dir.isDirectory()) {
            File[] files = dir.listFiles();
            if(files == null)
                return kml_file_root;
            for(File file : files) {
                File matchedFile = findFileContaining(file, containsFilter);

                if(matchedFile != null) {
                    return matchedFile;
                }
            }
        }
        return kml_file_root;
    }

    public static long getAvailableStorageBytes() {
        StatFs iStat = new StatFs(Environment.getDataDirectory().getPath());
        // Free bytes are block size times available blocks, e.g. 4096 × 250000 = 1,024,000,000.
        long bytesAvailable = iStat.getBlockSizeLong() * iStat.getAvailableBlocksLong();
        return bytesAvailable;
    }

    public static File getCacheSubdir(Context context, String subDir) {
        File rootPath = context.getCacheDir();
        String path = rootPath.getPath();
        // A null subDir gives the root directory itself; in both cases the directory is not
        // created here.
        if(subDir != null)
            path += File.separator + subDir;
        return new File(path);
    }

    public static File getFilesSubdir(Context context, String subDir) {
        File rootPath = context.getFilesDir();
        String path = rootPath.getPath();
        if(subDir != null)
            path += File.separator + subDir;
        return new File(path);
    }

    /**
     * Subdirectories are recreated under dst, where mkdir also leaves an existing one as it is,
     * and files are moved by renaming. The emptied source directories remain in place, and a
     * failed rename is not reported.
     */
    public static void moveContentsRecursive(File src, File dst) {
        File[] children = src.listFiles();
        if(children == null)
            return;
        for(File child : children) {
            if(child.isDirectory()) {
                File nextDst = new File(dst, child.getName());
                nextDst.mkdir();
                moveContentsRecursive(child, nextDst);
            }
            else {
                child.renameTo(new File(dst, child.getName()));
            }
        }
    }

    /**
     * Stops at the first failed rename and returns false; entries already moved stay in dst. An
     * empty or unlistable src returns true.
     */
    public static boolean moveAllFiles(File src, File dst) {
        boolean success = true;
        File[] files = src.listFiles();
        if(files == null)
            return success;
        for(File file : files) {
            success = file.renameTo(new File(dst, file.getName()));

            if(!success)
                break;
        }
        return success;
    }
}
