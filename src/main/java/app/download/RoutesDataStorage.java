/*
 * Lays out a per-route folder tree ("<route>/photos", "<route>/customPhotos/<waypoint>/",
 * "<route>/maps/<map>") and picks the root it sits under. Custom waypoint photos and photo records
 * always live under an app-internal root, while downloaded photos and maps use currentRoot: a
 * user-granted document folder when external mode is selected and usable, otherwise the
 * app-specific external files directory. The mode is persisted in preferences; refreshRoots
 * rebuilds every root and falls back to internal mode when the external folder cannot be prepared.
 * Photo requests go through a per-route cached PhotoSource: a zip-backed one for downloaded
 * waypoints, a folder-backed one for custom and my-location waypoints.
 */
package app.download;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.widget.ImageView;

import com.telrerix.R;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.MyLocationWaypoint;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.WaypointBase;
import com.telrerix.internals.model.WaypointCustom;

import app.core.DelayedDispatcher;
import app.comments.PhotoFileName;
import app.comments.WaypointPhotos;
import app.core.MediaExclusion;
import events.DownloadCompletedEvent;
import app.files.FileStore;
import app.prefs.AppPreferences;
import app.storage.StorageBrowser;
import app.storage.StorageFile;
import logging.AppLog;

import java.io.File;

public class RoutesDataStorage {

    /**
     * Preference key holding the internal-storage flag; loadStoragePreference reads it with a
     * default of true.
     */
    private static final String STORE_PREFERENCE = "RoutesDataStorage";

    private StorageBrowser storageManager;
    /**
     * internalRoot is only assigned in refreshRoots, so loadStoragePreference or refresh must run
     * before any method that reads it.
     */
    private StorageFile externalRoot, internalRoot, selectedRoot;
    /**
     * Route whose photo sources are cached; set to null whenever the roots are rebuilt so the next
     * photo request recreates its sources.
     */
    private String routeId;

    private boolean internalStorage;

    private FileStore fileStore;

    private Drawable placeholder;
    private AppPreferences settings;

    private Context context;
    private DelayedDispatcher eventBus;

    /**
     * Cached sources for the route in routeId; storageSource serves custom and my-location
     * waypoints, archiveSource all others.
     */
    private PhotoSource storageSource, archiveSource;

    public RoutesDataStorage(Context context, FileStore fileStore, AppPreferences settings, StorageBrowser storageManager,
                             DelayedDispatcher bus) {
        this.context = context;
        this.fileStore = fileStore;
        this.storageManager = storageManager;
        this.settings = settings;
        this.eventBus = bus;

        try {
            // If the resource is missing, placeholder stays null and the photo sources then load
            // without one.
            placeholder = context.getResources().getDrawable(R.drawable.photo_placeholder);
        } catch (Resources.NotFoundException e) {
            AppLog.reportException(e);
        }
    }

    /**
     * Fails when permission or the granted document folder is missing; on success selectedRoot
     * points at the RoutesData folder inside that document folder.
     */
    private boolean prepareExternalRoot() {
        if (!storageManager.hasPermission()) {
            return false;
        }

        StorageFile documentFile = storageManager.getDocumentFile();
        if (documentFile == null || !documentFile.exists()) {
            return false;
        }

        // The .nomedia marker goes into the document folder itself, not into the RoutesData child.
        createNoMedia(documentFile);
        // below Android 11 the routes folder sits inside "files"
        String path = Build.VERSION.SDK_INT < Build.VERSION_CODES.R ?
                "files" + File.separator + "RoutesData" :
                "RoutesData";

        selectedRoot = StorageFile.getChildDirectory(documentFile, path);
        // openChildDirectory is the fallback used when the child folder does not exist yet.
        if (!selectedRoot.exists()) {
            selectedRoot = StorageFile.openChildDirectory(documentFile, path);
        }

        return selectedRoot != null;
    }

    private void initExternalRoot() {
        // App-specific external directory; the call can return null, which leaves externalRoot
        // unset and makes hasExternalRoot false.
        File dataDirectory = context.getExternalFilesDir("RoutesData");

        if (dataDirectory != null) {
            if (dataDirectory.exists()) {
                externalRoot = StorageFile.fromDirectoryPath(context, dataDirectory.getAbsolutePath());
            } else {
                externalRoot = StorageFile.openDirectoryPath(context, dataDirectory.getAbsolutePath());
            }
        }
    }

    /**
     * Runs as the reloadVolumes callback: rebuilds the roots, then posts DownloadCompletedEvent so
     * listeners see the new state.
     */
    private void resetAndNotify() {
        refreshRoots();
        eventBus.post(new DownloadCompletedEvent());
    }

    private void refreshRoots() {
        // Clearing routeId makes the next photoSource call see a different route and rebuild both
        // sources against the new roots.
        routeId = null;

        internalRoot = StorageFile.openPath(context, context.getFilesDir().getAbsolutePath(), "RoutesData");

        initExternalRoot();
        if (!internalStorage) {
            // When external preparation fails, the mode drops to internal and is saved at once, so
            // the next launch starts internal too.
            if (!prepareExternalRoot()) {
                internalStorage = true;
                selectedRoot = null;
                settings.putBoolean(STORE_PREFERENCE, internalStorage);
                settings.commit();
                initExternalRoot();
            }
        }

        // MediaExclusion gets the parent of the internal files dir and, only when external storage
        // is mounted, the parent of the external files dir.
        MediaExclusion.exclude(context.getFilesDir().getParentFile().getAbsolutePath());

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File dir = context.getExternalFilesDir(null);
            if (dir != null) {
                MediaExclusion.exclude(dir.getParentFile().getAbsolutePath());
            }
        }
    }

    /**
     * Already internal returns true with no change; otherwise the switch requires the storage
     * permission, and the mode is saved before the roots are rebuilt.
     */
    private boolean switchToInternal() {
        if (internalStorage) {
            return true;
        }

        if (!storageManager.hasPermission()) {
            return false;
        }

        internalStorage = true;
        selectedRoot = null;
        settings.putBoolean(STORE_PREFERENCE, internalStorage);
        settings.commit();
        refreshRoots();
        return true;
    }

    /**
     * Requires a granted document folder to exist; refreshRoots can still fall back to internal if
     * that folder then cannot be prepared.
     */
    private boolean switchToExternal() {
        if (!internalStorage) {
            return true;
        }

        if (storageManager.getDocumentFile() == null) {
            return false;
        }

        internalStorage = false;
        settings.putBoolean(STORE_PREFERENCE, internalStorage);
        settings.commit();
        refreshRoots();
        return true;
    }

    /**
     * getChildFile looks the marker up; openChildFile is only reached when the lookup found a
     * handle for a missing file.
     */
    private void createNoMedia(StorageFile root) {
        StorageFile noMedia = StorageFile.getChildFile(root, ".nomedia");
        if (noMedia != null && !noMedia.exists()) {
            StorageFile.openChildFile(root, ".nomedia");
        }
    }

    /**
     * The record file's parent path, minus the internal root, is split on the separator:
     * "/r1/customPhotos/w2" gives ["", "r1", "customPhotos", "w2"], so index 1 is the route key
     * and index 3 the waypoint id.
     */
    private WaypointPhotos recordFromPath(StorageFile file) {
        String path = internalRoot.getAbsolutePath();
        String dirPathLeaf = file.getParentPath().replace(path, "");
        String[] tokens = dirPathLeaf.split(File.separator);

        String routeKey = tokens[1];
        String waypointId = tokens[3];

        return recordFor(routeKey, waypointId);
    }

    /**
     * In internal mode selectedRoot is null, so downloads land under the app-specific external
     * files directory.
     */
    private StorageFile currentRoot() {
        return selectedRoot != null ? selectedRoot : externalRoot;
    }

    private String mapDir(String routeKey, String mapId) {
        return routeKey + File.separator + "maps" + File.separator + mapId;
    }

    /**
     * Sources are cached per route: a request for a different route key drops both cached sources
     * first.
     */
    private PhotoSource photoSource(String routeKey, WaypointBase waypoint) {
        if (!routeKey.equals(routeId)) {
            archiveSource = storageSource = null;
            routeId = routeKey;
        }

        if (!(waypoint instanceof WaypointCustom) && !(waypoint instanceof MyLocationWaypoint)) {
            if (archiveSource == null) {
                StorageFile archiveFile = photosArchive(routeKey);
                archiveSource = new ArchivePhotoSource(context, fileStore, archiveFile);
            }
            return archiveSource;
        }

        if (storageSource == null) {
            storageSource = new StoragePhotoSource(context, this);
        }
        return storageSource;
    }

    /**
     * Custom waypoints resolve under internalRoot; every other type, my-location included,
     * resolves under currentRoot's photos path.
     */
    public StorageFile getWaypointPhotoFile(String routeKey, WaypointBase waypoint) {
        if (waypoint instanceof WaypointCustom) {
            String customPhotoPath = customWaypointPath(routeKey, waypoint.getWaypointGlobalId());
            return StorageFile.getChildDirectory(internalRoot, customPhotoPath);
        }
        String photosPath = waypointPhotosPath(routeKey, waypoint.getWaypointGlobalId());
        return StorageFile.getChildDirectory(currentRoot(), photosPath);
    }

    /**
     * True when the internal root holds a child with the deleted-record or the photo-record
     * suffix, checked in that order.
     */
    public boolean hasStoredRoutes() {
        StorageFile deletedRecord = internalRoot.findChild(PhotoFileName.getDeletedSuffix());
        if (deletedRecord != null) {
            return true;
        }
        return internalRoot.findChild(PhotoFileName.getPhotoSuffix()) != null;
    }

    public void loadStoragePreference() {
        internalStorage = settings.getBoolean(STORE_PREFERENCE, true);
        refreshRoots();
    }

    public boolean hasExternalRoot() {
        return externalRoot != null;
    }

    boolean isInternalStorageSelected() {
        return internalStorage;
    }

    public void loadWaypointPhoto(String routeKey, WaypointBase waypoint, ImageView imageView, int index) {
        try {
            PhotoSource photoSource = photoSource(routeKey, waypoint);
            photoSource.load(routeKey, waypoint, imageView, index, placeholder);
        } catch (Exception e) {
            AppLog.errorWithThrowable("RoutesDataStorage",
                    "loadWaypointPhoto(): isInternalStorageSelected=" + internalStorage, e);
        }
    }

    public void refresh() {
        refreshRoots();
    }

    public void refreshAsync() {
        // Volume reload runs first; roots are rebuilt and the event posted only from its callback.
        storageManager.reloadVolumes(() -> resetAndNotify());
    }

    public void importMap(String routeKey, String mapId) {
        StorageFile mapZipFile = null;
        // The map.zip handle is taken before the map folder is deleted, and that handle is then
        // given to importArchive; failures are logged and swallowed.
        StorageFile mapDir = StorageFile.getChildDirectory(currentRoot(), mapDir(routeKey, mapId));
        if (mapDir != null) {
            try {
                mapZipFile = StorageFile.getChildFile(mapDir, "map.zip");
                mapDir.deleteRecursively();
                fileStore.importArchive(mapZipFile);
            } catch (Exception e) {
                AppLog.printException(e);
            }
        }
    }

    /**
     * Forces the next photo request to rebuild its source even for the same route.
     */
    public void clearSources() {
        storageSource = archiveSource = null;
    }

    /**
     * Returns whether the switch took place; the persisted flag changes only on success.
     */
    public boolean toggleStorage() {
        return internalStorage ? switchToExternal() : switchToInternal();
    }

    public void attachWaypointFile(String routeKey, String waypointId, WaypointPhotos record) {
        // The custom waypoint folder is opened, not merely looked up, before being handed to
        // removePhoto.
        StorageFile customWaypointPathFile = StorageFile.openChildDirectory(internalRoot, customWaypointPath(routeKey, waypointId));

        record.removePhoto(customWaypointPathFile);
    }

    public void deleteCustomPhotos(String routeKey) {
        StorageFile photoFile = StorageFile.getChildDirectory(internalRoot, customPhotosPath(routeKey));
        photoFile.deleteRecursively();
    }

    public void importPhotos(String routeKey) {
        StorageFile zipFile = null;
        // Same order as importMap: photos.zip handle first, then the photos folder is deleted,
        // then the handle goes to importArchive.
        StorageFile photoDir = StorageFile.getChildDirectory(currentRoot(), photosPath(routeKey));
        if (photoDir != null) {
            try {
                zipFile = StorageFile.getChildFile(photoDir, "photos.zip");
                photoDir.deleteRecursively();
                fileStore.importArchive(zipFile);
            } catch (Exception e) {
                AppLog.printException(e);
            }
        }
    }

    public StorageFile getPhotosDir(String routeKey) {
        String path = photosPath(routeKey);
        return StorageFile.openChildDirectory(currentRoot(), path);
    }

    public StorageFile getMapDir(String routeKey, String mapId) {
        return StorageFile.openChildDirectory(currentRoot(), mapDir(routeKey, mapId));
    }

    public void deleteCustomWaypoint(WaypointCustom waypoint) {
        String path = customWaypointPath(waypoint.getRouteGlobalId(), waypoint.getWaypointGlobalId());
        StorageFile waypointDir = StorageFile.getChildDirectory(internalRoot, path);
        waypointDir.deleteRecursively();
    }

    public WaypointPhotos recordForWaypoint(TrailGuideRoute route, WaypointBase waypoint) {
        return recordFor(route.getUniqueKey(), waypoint.getWaypointGlobalId());
    }

    public WaypointPhotos recordFor(String routeKey, String waypointId) {
        // For route "r1" and waypoint "w2" this gives "<internal root>/r1/customPhotos/w2/", the
        // same folder that recordFromPath parses back.
        String path = internalRoot.getAbsolutePath() + File.separator + customWaypointPath(routeKey, waypointId);
        return WaypointPhotos.openRoute(context, path, routeKey, waypointId);
    }

    public String customWaypointPath(String routeKey, String waypointId) {
        // Ends with a separator, so callers can append a file name directly.
        return customPhotosPath(routeKey) + File.separator + waypointId + File.separator;
    }

    public String customPhotosPath(String routeKey) {
        return routeKey + File.separator + "customPhotos";
    }

    public StorageFile getRoot() {
        return currentRoot();
    }

    public String waypointPhotosPath(String routeKey, String waypointId) {
        return photosPath(routeKey) + File.separator + waypointId + File.separator;
    }

    public String photosPath(String routeKey) {
        return routeKey + File.separator + "photos";
    }

    /**
     * Returns null when the map folder is absent; the map.zip handle itself is not checked for
     * existence here.
     */
    public StorageFile mapArchive(String routeKey, String mapId) {
        StorageFile map = null;
        StorageFile mapDir = StorageFile.getChildDirectory(currentRoot(), mapDir(routeKey, mapId));
        if (mapDir != null && mapDir.exists()) {
            map = StorageFile.getChildFile(mapDir, "map.zip");
        }
        return map;
    }

    /**
     * Null when the map folder is absent, so a download temp file exists only inside an existing
     * map folder.
     */
    public StorageFile downloadTempFile(String routeKey, String mapId) {
        StorageFile temp = null;
        StorageFile mapDir = StorageFile.getChildDirectory(currentRoot(), mapDir(routeKey, mapId));
        if (mapDir != null && mapDir.exists()) {
            temp = StorageFile.getChildFile(mapDir, "downloading.tmp");
        }
        return temp;
    }

    /**
     * Unlike mapArchive, the photos folder is not checked for existence; ArchivePhotoSource checks
     * the zip's existence itself.
     */
    public StorageFile photosArchive(String routeKey) {
        StorageFile routeDir = StorageFile.getChildDirectory(currentRoot(), photosPath(routeKey));
        return StorageFile.getChildFile(routeDir, "photos.zip");
    }

    public StorageFile photosDownloadTemp(String routeKey) {
        StorageFile routeDir = StorageFile.getChildDirectory(currentRoot(), photosPath(routeKey));
        return StorageFile.getChildFile(routeDir, "downloading.tmp");
    }

    /**
     * Map folders are named by the selected map type under the guide id. Null when any step is
     * missing.
     */
    TileSource createMapPhotoSource(Guide guide) {
        if (guide == null || guide.getTrackFile() == null) {
            return null;
        }

        Download b = guide.getTrackFile().getMapType();
        if (b == null) {
            return null;
        }

        StorageFile mapDir = StorageFile.getChildDirectory(currentRoot(), mapDir(guide.getGuideId(), b.getName()));
        if (mapDir == null || !mapDir.exists()) {
            return null;
        }

        TileSource mapTileSource = null;
        StorageFile map = mapArchive(guide.getGuideId(), b.getName());

        // A map.zip in the folder is served through the file store; otherwise tiles are read from
        // the folder directly.
        if (map != null && map.exists()) {
            mapTileSource = new FileCacheTileSource(fileStore, map);
        } else {
            mapTileSource = new DocumentTileSource(mapDir);
        }
        return mapTileSource;
    }

    /**
     * A deleted-suffix record takes precedence over a photo-suffix record; null when the internal
     * root has neither.
     */
    public WaypointPhotos getCurrentRecord() {
        StorageFile deletedRecordFile = internalRoot.findChild(PhotoFileName.getDeletedSuffix());
        if (deletedRecordFile != null) {
            return recordFromPath(deletedRecordFile);
        }

        StorageFile recordFile = internalRoot.findChild(PhotoFileName.getPhotoSuffix());
        if (recordFile != null) {
            return recordFromPath(recordFile);
        }
        return null;
    }

    /**
     * Errors from building or querying the source are logged and reported as 0 photos.
     */
    public int getWaypointPhotoCount(String routeKey, WaypointBase waypoint) {
        try {
            PhotoSource photoSource = photoSource(routeKey, waypoint);
            return photoSource.count(routeKey, waypoint);
        } catch (Exception e) {
            AppLog.errorWithThrowable("RoutesDataStorage",
                    "getWaypointPhotoCount(): isInternalStorageSelected=" + internalStorage, e);
        }

        return 0;
    }
}
