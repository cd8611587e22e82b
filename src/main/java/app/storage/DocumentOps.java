/*
 * Searches, copies and moves StorageFile trees, walking directories recursively through
 * listFiles(null). moveTree copies the children of the source into the destination through
 * copyChildren and copyFile, and deletes the source only when every copy succeeded.
 */
package app.storage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import logging.AppLog;

public final class DocumentOps {

	/**
	 * Depth-first search for the first non-directory whose name contains aChild as a substring,
	 * e.g. "report" matches "report_v2.pdf"; directory names never match, and null means nothing
	 * was found.
	 */
	public static StorageFile findByName(StorageFile aSource, String aChild) {
		if (!aSource.isDirectory() && aSource.getName().contains(aChild)) {
			return aSource;
		} else if (aSource.isDirectory()) {
			ArrayList<StorageFile> children = aSource.listFiles(null);
			for (StorageFile child : children) {
				StorageFile temp = findByName(child, aChild);
				if (temp != null) {
					return temp;
				}
			}
		}
		return null;
	}
	
	/**
	 * Stops at the first failed child. Children already copied stay in aDest. A subdirectory is
	 * copied with its contents.
	 */
	private static boolean copyChildren(StorageFile aSource, StorageFile aDest) {
		ArrayList<StorageFile> children = aSource.listFiles(null);
		if (children != null) {
			for (StorageFile child : children) {
				if (child.isDirectory()) {
					// The matching subdirectory is opened in aDest under the same name before its
					// contents are copied into it.
					if (!copyChildren(child, StorageFile.openChildDirectory(aDest, child.getName()))) {
						return false;
					}
					continue;
				}
				StorageFile temp = StorageFile.openChildFile(aDest, child.getName());
				try {
					copyFile(child, temp);
				} catch (Exception e) {
					AppLog.printException(e);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Bytes move in 4 KB chunks; the nested finally blocks close the input and then the output
	 * even when a read or write throws.
	 */
	private static void copyFile(StorageFile src, StorageFile dst) throws IOException {
		OutputStream out = dst.openOutputStream(true);
		try {
			InputStream in = src.openInputStream();
			try {
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				out.flush();
			} finally {
				in.close();
			}
		} finally {
			out.close();
		}
	}

	/**
	 * On failure the source stays in place and children copied so far remain in aDest; on success
	 * the result does not depend on whether the delete worked.
	 */
	public static boolean moveTree(StorageFile aSource, StorageFile aDest) {
		if (copyChildren(aSource, aDest)) {
			aSource.delete();
			return true;
		} else {
			return false;
		}
	}
}
