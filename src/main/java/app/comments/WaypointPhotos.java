/*
 * Manages one directory of waypoint photo files whose names, built and parsed by PhotoFileName,
 * carry a photo number, a backend id and a deleted mark. The factories pick the directory:
 * createTemp wipes and recreates a cache subdirectory, openExisting reuses it, and openRoute uses
 * a given path and records route and waypoint ids. New files take the next free number, found by
 * probing file-name prefixes. Reads turn each file into a PhotoInfo with a thumbnail whose longest
 * side is scaled to 300 px, cached by file name. Removal deletes a file outright or renames it
 * with the deleted mark so the backend copy can be removed later.
 */
package app.comments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.core.BitmapUtils;
import app.storage.StorageFile;
import app.util.FileUtils;

import com.telrerix.internals.backend.BackendHelper;
import com.parse.ParseFile;

import logging.AppLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Handles storing photos (on file system and remote) for each waypoint.
 */
public class WaypointPhotos {
    /**
     * Directory that every listing, lookup, rename and copy works on.
     */
    private StorageFile store;
    /**
     * Set only through openRoute, and null otherwise; copied into each PhotoInfo as its title and
     * description.
     */
    private String routeGlobalId;
    private String waypointGlobalId;

    /**
     * Thumbnails keyed by file name; a file renamed by flagForDeletion or updateRemote gets a new
     * key and is decoded again.
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * Last photo number handed out; starts at the file count for openRoute and at 0 for the temp
     * and existing stores, which skip countPhotos.
     */
    private int photoIndex;

    public static WaypointPhotos createTemp(Context ctx) {
        return new WaypointPhotos(ctx, true);
    }

    /**
     * Scale bitmap down, so it is not too big when displaying in the UI.
     *
     * @param bitmap to scale
     * @return scaled bitmap
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        // Example: 1200x800 gives maxDim 1200 and factor 0.25; a 150-pixel image gives factor 2.0,
        // so small images are enlarged as well.
        float maxDim = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();
        float factor = 300.0f / maxDim;
        return BitmapUtils.scaleBitmap(bitmap, factor);
    }

    /**
     * Check if there are any photos with a given index. Indexes are prefixed to photo filename.
     *
     * @param index index of a photo
     * @return true if a photo with the given index exists
     */
    private boolean hasPhotoIndex(int index) {
        ArrayList<StorageFile> list = store.listFiles(null);

        if(list != null) {
            for(StorageFile f : list) {
                // The dash keeps index 3 from matching a file such as 13-x.
                if(f.getName().startsWith(Integer.toString(index) + "-")) {
                    return true;
                }
            }
        }

        return false;
    }

    private int nextPhotoIndex() {
        // Find the next index that is not taken.
        while(hasPhotoIndex(++photoIndex));

        return photoIndex;
    }

    private PhotoInfo loadWaypoint(StorageFile f) {
        PhotoFileName photoName = new PhotoFileName(f.getName());
        PhotoInfo posted = new PhotoInfo(f.getAbsolutePath(), photoName, f.getSize());
        // A file whose bitmap cannot be loaded gives null, and getWaypoints and getAllWaypoints
        // drop it.
        Bitmap bmp = loadBitmap(f);

        if(bmp == null) {
            return null;
        }

        posted.setThumbnail(bmp);
        posted.setTitleAndDescription(routeGlobalId, waypointGlobalId);
        return posted;
    }

    private Bitmap loadBitmap(StorageFile f) {
        try {
            Bitmap bmp = bitmapCache.get(f.getName());
            if (bmp != null) {
                return bmp;
            }

            String file = f.getAbsolutePath();

            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes to 32-bit ARGB before scaling.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            bmp = BitmapFactory.decodeFile(file, options);
            bmp = scaleBitmap(bmp);
            bitmapCache.put(f.getName(), bmp);

            return bmp;
        } catch(Exception e) {
            AppLog.printException(e);
        }

        return null;
    }

    /**
     * Subtraction of photo numbers: ascending here, descending below.
     */
    private static int compareAscending(PhotoInfo lhs, PhotoInfo rhs) {
        return lhs.getPhotoNumber() - rhs.getPhotoNumber();
    }

    private static int compareDescending(PhotoInfo lhs, PhotoInfo rhs) {
        return rhs.getPhotoNumber() - lhs.getPhotoNumber();
    }

    private void flagForDeletion(PhotoInfo posted) {
        // The file is found under its current name before the deleted flag changes the name built
        // from the PhotoInfo.
        StorageFile orig = StorageFile.getChildFile(store, posted.getFileName());
        posted.setDeleted(true);
        PhotoFileName photoName = new PhotoFileName(posted);
        orig.rename(photoName.getFileName());
    }

    private void countPhotos() {
        ArrayList<StorageFile> t = store.listFiles(null);

        if(t != null) {
            // A null listing leaves photoIndex unchanged.
            photoIndex = t.size();
        }
    }

    private WaypointPhotos(Context ctx, String path, String routeGlobId, String waypGlobId) {
        store = StorageFile.fromDirectoryPath(ctx, path);
        this.routeGlobalId = routeGlobId;
        this.waypointGlobalId = waypGlobId;

        countPhotos();
    }

    public static WaypointPhotos openExisting(Context ctx) {
        return new WaypointPhotos(ctx, false);
    }

    public static WaypointPhotos openRoute(Context ctx, String key, String routeGlobalId, String waypGlobalId) {
        return new WaypointPhotos(ctx, key, routeGlobalId, waypGlobalId);
    }

    private WaypointPhotos(Context ctx, boolean reset) {
        File waypointPhotos = FileUtils.getCacheSubdir(ctx, "tempNewWaypointPhotos");
        // Reset empties the temp directory, so a new store starts with no photos.
        if(reset) {
            FileUtils.deleteRecursive(waypointPhotos);
            waypointPhotos.mkdirs();
        }

        store = StorageFile.fromDirectoryPath(ctx, waypointPhotos.getAbsolutePath());
    }

    /**
     * Saves the downloaded photo to a file and adds it to the waypoint
     * @param parseFile - the scaled photo download Parse file.
     * @param objectId - backend id of the photo, stored in the file name.
     */
    void uploadPhoto(ParseFile parseFile, String objectId) {
        int photoNumber = nextPhotoIndex();
        PhotoFileName photoName = new PhotoFileName(photoNumber, objectId);

        store.createDirectories();
        BackendHelper.downloadFile(parseFile, StorageFile.openChildFile(store, photoName.getFileName()));
    }

    public void importPhoto(Uri uri) {
        // The number is taken before the path check, so a null path still uses one up.
        PhotoFileName photoName = new PhotoFileName(nextPhotoIndex());

        store.createDirectories();
        if(uri.getPath() == null) {
            return;
        }

        File src = new File(uri.getPath());
        File dst = new File(store.toFile(), photoName.getFileName());

        try {
            // After a successful copy the thumbnail is decoded at once into the cache.
            if(FileUtils.copyFile(src, dst)) {
                loadBitmap(new StorageFile(dst));
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    public void saveWaypoint(PhotoInfo posted) {
        // A photo already flagged deleted, or one with no backend id, has its file removed; any
        // other photo is renamed with the deleted mark.
        if(posted.isDeleted() || posted.getVariant() == null) {
            StorageFile f = StorageFile.getChildFile(store, posted.getFileName());
            f.delete();
        } else {
            flagForDeletion(posted);
        }
    }

    /**
     * Returns the first file whose name holds the given backend id, including files marked
     * deleted, or null.
     */
    PhotoInfo findWaypoint(String photoGlobalId) {
        ArrayList<StorageFile> files = store.listFiles(null);
        if(files != null) {
            for(StorageFile f : files) {
                PhotoFileName pfName = new PhotoFileName(f.getName());
                if(photoGlobalId.equals(pfName.getVariant())) {
                    return loadWaypoint(f);
                }
            }
        }

        return null;
    }

    /**
     * Excludes photos marked deleted and sorts by photo number, lowest first.
     */
    public List<PhotoInfo> getWaypoints() {
        List<PhotoInfo> posted = new ArrayList<>();
        ArrayList<StorageFile> files = store.listFiles(null);
        if(files != null) {
            for(StorageFile f : files) {
                PhotoInfo waypoint = loadWaypoint(f);
                if(waypoint != null && !waypoint.isDeleted()) {
                    posted.add(waypoint);
                }
            }
        }

        Collections.sort(posted, WaypointPhotos::compareAscending);

        return posted;
    }

    /**
     * Includes photos marked deleted, sorted highest number first.
     */
    List<PhotoInfo> getAllWaypoints() {
        List<PhotoInfo> posted = new ArrayList<>();
        ArrayList<StorageFile> files = store.listFiles(null);
        if(files != null) {
            for(StorageFile f : files) {
                PhotoInfo waypoint = loadWaypoint(f);
                if(waypoint != null) {
                    posted.add(waypoint);
                }
            }
        }

        Collections.sort(posted, WaypointPhotos::compareDescending);

        return posted;
    }

    public String getWaypointGlobalId() {
        return waypointGlobalId;
    }

    public void removePhoto(StorageFile dst) {
        // Copies this store's directory to dst.
        store.copyTo(dst);
    }

    void updateRemote(PhotoInfo photo) {
        // Renames the file to the name built from the PhotoInfo's current fields, so a backend id
        // it now holds is stored in the file name.
        PhotoFileName photoName = new PhotoFileName(photo);
        StorageFile f = StorageFile.getChildFile(store, photo.getFileName());
        f.rename(photoName.getFileName());
    }
}
