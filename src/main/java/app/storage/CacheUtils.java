/*
 * Cleans, sizes and allocates files under the app's cache directory by walking directory trees
 * depth first, and offers small path and Uri checks. Every method is static and keeps no state
 * between calls.
 */
package app.storage;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.Random;

public class CacheUtils {
	
	/**
	 * A null cacheDir clears the whole cache directory, that directory included; otherwise only
	 * the named subdirectory and its contents are removed.
	 */
	public static void clearCache(Context context, String cacheDir) {
		File startDir = null;
		if(cacheDir == null) {
			startDir = context.getCacheDir();
		} else {
			startDir = new File(context.getCacheDir(), cacheDir);
		}
		deleteRecursive(startDir);
	}
	
	/**
	 * Children go before their parent because File.delete() fails on a non-empty directory; the
	 * result reports only the delete of the given entry.
	 */
	public static boolean deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			File[] children = fileOrDirectory.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteRecursive(child);
				}
			}
		}
		return fileOrDirectory.delete();
	}

	/**
	 * Direct children named aExcept are skipped, so aExcept must not be null; the given directory
	 * is still deleted last and its delete decides the result.
	 */
	public static boolean deleteRecursiveExcept(File fileOrDirectory, String aExcept) {
		if (fileOrDirectory.isDirectory()) {
			File[] children = fileOrDirectory.listFiles();
			if (children != null) {
				for (File child : children) {
					if (!aExcept.equals(child.getName())) {
					deleteRecursive(child);
					}
				}
			}
		}
		return fileOrDirectory.delete();
	}
	public static String getExternalDataPath(Context context) {
		// The path is relative to a storage root, with no volume prefix: "/Android/data/" followed
		// by the package name.
		String ext="/Android/data/"+context.getPackageName();
		return ext;
	}
	/**
	 * A plain file or an unreadable directory lists as null and counts as 0; otherwise file
	 * lengths are summed and every non-file entry is recursed into.
	 */
	public static long getDirectorySize(File file)
	{
	    File[] fileslist = file.listFiles();
	    long size = 0;
	    if(null != fileslist){

	        for(File files: fileslist){
	            size += files.isFile() ? files.length() : getDirectorySize(files);
	        }
	    }
	    return size;
	}
	
	/**
	 * Only picks a name that was unused when checked; the file itself is not created here.
	 */
	public static File createTempFile(Context context, String cacheDir) {
		File workPath;
		File tmpFile;
		if(cacheDir == null) {
			workPath = context.getCacheDir();
		} else {
			workPath = new File(context.getCacheDir(), cacheDir);
		}
		// The result of mkdirs() is ignored, since it is also false when the directory already
		// exists.
		workPath.mkdirs();
		
		Random rnd = new Random();
		String fn;
		do {
			// A random non-negative int below Integer.MAX_VALUE plus ".tmp", e.g. "48213.tmp", is
			// retried until no such file exists.
			fn = rnd.nextInt(Integer.MAX_VALUE) + ".tmp";
			tmpFile = new File(workPath, fn);
		} while (tmpFile.exists());
		
		return tmpFile;
	}
	
	public static boolean isExternalStorageDocument(Uri uri) {
	    // Compares the Uri authority with that of the platform's external storage documents
	    // provider; a null authority gives false.
	    return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}
	
}
