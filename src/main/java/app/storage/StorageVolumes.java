/*
 * Builds the list of storage volumes from the mount points in /proc/mounts, the platform's
 * external storage directory and the EXTERNAL_STORAGE, SECONDARY_STORAGE and
 * EMULATED_STORAGE_TARGET variables. Entries from all sources go into one list, and
 * mergeDuplicateVolumes folds duplicates into the first matching entry. The result is cached per
 * instance and rebuilt under a class-wide lock only when absent or when forceReload is set.
 */
package app.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class StorageVolumes {

	/**
	 * Static, so getVolumes runs one build at a time across all instances even though each
	 * instance caches its own list.
	 */
	private static final Object LOCK=new Object();
	
	private static void addStorageRoots(List<StorageInfo> volumes) {
		String externalStorage = System.getenv("EXTERNAL_STORAGE");
		String secondaryStorages = System.getenv("SECONDARY_STORAGE");
		String sEmulatedDir = System.getenv("EMULATED_STORAGE_TARGET");
		// Without EMULATED_STORAGE_TARGET, EXTERNAL_STORAGE is used, or "/storage/sdcard0" when
		// that is empty too; with it, the emulated root is added with its first flag set.
		if (TextUtils.isEmpty(sEmulatedDir)) {
			if (TextUtils.isEmpty(externalStorage)) {
				volumes.add(new StorageInfo("/storage/sdcard0", false, false, false, -1));
			} else {
				volumes.add(new StorageInfo(externalStorage, false, false, false, -1));
			}
		}
		else
		{
			String storageID="";
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// From API 17 on, a numeric last segment of the external storage path is appended,
				// e.g. ".../emulated/0" gives the target plus "/0", while ".../sdcard0" does not
				// parse and adds the bare target.
				final String[] folders=Pattern.compile("/").split(Environment.getExternalStorageDirectory().getAbsolutePath());
				final String lastFolder=folders[folders.length-1];
				boolean isDigit=false;
				try {
					Integer.valueOf(lastFolder);
					isDigit=true;
				}
				catch(NumberFormatException numberFormatException) {
					
				}
				storageID=isDigit?lastFolder:"";
			}
			if(!TextUtils.isEmpty(storageID)) {
				volumes.add(new StorageInfo(sEmulatedDir+File.separator+storageID, true, false, false, -1));
			}
			else {
				volumes.add(new StorageInfo(sEmulatedDir, true, false, false, -1));
			}
		}
		if (!TextUtils.isEmpty(secondaryStorages)) {
			// SECONDARY_STORAGE holds several paths joined by File.pathSeparator, and each becomes
			// its own entry.
			String[] allPaths=secondaryStorages.split(File.pathSeparator);
			for(String currentPath:allPaths) {
				volumes.add(new StorageInfo(currentPath, false, false, false, -1));
			}
		}
	}
	
	/**
	 * Entries already marked emulated are skipped as v1. Each later entry with the same canonical
	 * path or the same last path segment is marked emulated, so the outer loop skips it too, and
	 * its values fill gaps in v1. Only entries with primary set reach the result, so a merge can
	 * bring an entry in.
	 */
	private static List<StorageInfo> mergeDuplicateVolumes(List<StorageInfo> volumes) {
		List<StorageInfo> finalVolumes = new ArrayList<>();
		for (int i = 0; i < volumes.size(); i++) {
			StorageInfo v1 = volumes.get(i);
			if(v1.emulated) continue;
			String p1 = "";
			File fp1=new File(v1.path);
			try {
				p1 = fp1.getCanonicalPath();
			} catch (IOException e) {
			}
			String path1=fp1.getName();
			for (int j = i + 1; j < volumes.size(); j++) {
				StorageInfo v2 = volumes.get(j);
				String p2 = "";
				File fp2 = new File(v2.path);
				String path2=fp2.getName();
				try {
					p2 = fp2.getCanonicalPath();
				} catch (IOException e) {
					// An entry whose canonical path cannot be resolved is not compared, not even
					// by last segment.
					continue;
				}
				if (p1.equals(p2)||path1.equals(path2)) {
					v2.emulated = true;
					// A path that exists wins over one that does not; otherwise a path under
					// "/storage/" wins, e.g. "/mnt/sdcard" gives way to "/storage/sdcard".
					if(!v1.path.equals(v2.path)) {
						if(!fp1.exists()&&fp2.exists()) {
							v1.path = v2.path;
						}
						else if(!v1.path.contains("/storage/")&&v2.path.contains("/storage/")) {
							v1.path=v2.path;
						}
					}
					// internal and primary merge as OR; readOnly and index are taken from v2 only
					// while v1's are still null or -1.
					if (!v1.internal && v2.internal) {
						v1.internal = true;
					}
					if (v1.readOnly == null && v2.readOnly != null) {
						v1.readOnly = v2.readOnly;
					}
					if ((v1.index == -1) && (v2.index != -1)) {
						v1.index = v2.index;
					}
					if (!v1.primary && v2.primary) {
						v1.primary = true;
					}
				}
			}
			if (v1.primary) {
				if(!v1.internal) {
					// path1 is the last segment from before any merge; e.g. "/mnt/media_rw/card"
					// becomes "/storage/card" when that directory exists.
					File realVolumePath=new File(File.separator+"storage"+File.separator+path1);
					String aPath=v1.path;
					if(!aPath.equals(realVolumePath.getAbsolutePath())&&realVolumePath.exists()) {
						v1.path=realVolumePath.getAbsolutePath();
					}
				}
				finalVolumes.add(v1);
			}
		}
		return finalVolumes;
	}
	/**
	 * Cached result of the last build; null until the first getVolumes call.
	 */
	private List<StorageInfo> volumes;
	
	
	public StorageVolumes(Context context) {
		
	}

	public List<StorageInfo> getVolumes(boolean forceReload) {
		synchronized(LOCK)
		{
			// The cached list itself is returned, so every caller shares one list object.
			if(volumes!=null&&!forceReload) return volumes;
			final List<StorageInfo> temp = new ArrayList<StorageInfo>();
			BufferedReader reader = null;
			try {
				final String path = Environment.getExternalStorageDirectory().getPath();
				final boolean removable = Environment.isExternalStorageRemovable()==false;
				String state = "";
				try {
					state = Environment.getExternalStorageState();
				} catch (final Exception e) {
				}
				// Both read-write and read-only states count as mounted; this gates adding the
				// external storage path when /proc/mounts has no line for it.
				boolean mounted = state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
				boolean mounted_readonly = false;
				try {
					mounted_readonly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
				} catch (final Exception e) {}
				final HashSet<String> paths = new HashSet<String>();
				reader = new BufferedReader(new FileReader("/proc/mounts"));
				String line;
				int cur = 1;
				while ((line = reader.readLine()) != null) {
					if (line.contains("vfat") || line.contains("/mnt")) {
						// columns: device, mount point, file system type, mount options
						StringTokenizer tokens = new StringTokenizer(line, " ");
						tokens.nextToken();
						final String temp_dir = tokens.nextToken();
						if (paths.contains(temp_dir)) {
							continue;
						}
						tokens.nextToken();
						// E.g. "/dev/block/vold/179:1 /mnt/sdcard vfat rw,dirsync 0 0" yields
						// "/mnt/sdcard" with readonly false, since "ro" is not among its options.
						final String flags = tokens.nextToken();
						List<String> flist = Arrays.asList(flags.split(","));
						boolean readonly = flist.contains("ro");
						// The external storage path goes in at index 0 with index -1; other vold
						// mounts, minus secure, asec, obb, mapper and tmpfs ones, are appended
						// with indexes counting from 1.
						if (temp_dir.equals(path)) {
							paths.add(path);
							temp.add(0, new StorageInfo(path, removable, true, readonly, -1));
						} else if (line.contains("/dev/block/vold") && !line.contains("/mnt/secure") && !line.contains("/mnt/asec") && !line.contains("/mnt/obb") && !line.contains("/dev/mapper") && !line.contains("tmpfs")) {
							paths.add(temp_dir);
							temp.add(new StorageInfo(temp_dir, false, true, readonly, cur));
							++cur;
						}
					}
				}
				// If no line matched the external storage path but the platform reports it
				// mounted, it is still put first.
				if (!paths.contains(path) && mounted) temp.add(0, new StorageInfo(path, removable, true, mounted_readonly, -1));
			} catch (final IOException ex) {
				// A read failure keeps the entries parsed so far, and they are still merged with
				// the environment entries below.
				ex.printStackTrace();
			} finally {
				if (reader != null) try {
					reader.close();
				} catch (final IOException ex) {
				}
			}
			// Environment entries come after the mount entries, so a mount entry is met first as
			// v1 and absorbs the duplicates that follow it.
			addStorageRoots(temp);
			volumes=mergeDuplicateVolumes(temp);
			return volumes;
		}
	}

}
