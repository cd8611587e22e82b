/*
 * Tracks the device's storage volumes and the app's access to a removable, non-internal volume
 * across Android versions. Volume lists come from the StorageVolumes provider on the disk
 * executor, starting with a load from the constructor. getVolumes and the SD-card lookups read
 * that shared list. A picked document-tree URI is kept in treeUri and in preferences; on API 28
 * and below a tree URI is instead built from the SD card's volume name. Callers request permission
 * or tree access through a fragment, then pass the result to handleActivityResult, after which
 * canWrite, getDocumentFile and getFreeSpace use the URI.
 */
package app.storage;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.system.Os;
import android.system.StructStatVfs;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import com.telrerix.R;

import app.di.AppContainer;
import app.dialog.DialogUtils;
import app.prefs.AppPreferences;
import app.util.FileUtils;
import app.util.StringUtils;
import logging.AppLog;

import java.util.ArrayList;
import java.util.List;

public class StorageBrowser
{
    private static final String TAG = "StorageBrowser";
    /**
     * Request code sent with every open-tree intent and matched in handleActivityResult.
     */
    private static final int RC_OPEN_TREE = 110;
    private Context context;
    private StorageVolumes provider;
    private Uri treeUri;
    /**
     * Filled asynchronously by loadVolumes and null until the first load finishes. Callers of
     * getVolumes and the SD-card lookups must first let ensureVolumes or a load complete.
     */
    private List<StorageInfo> volumes;
    private AppPreferences prefs;

    public StorageBrowser(Context context, StorageVolumes provider)
    {
        this.context = context;
        this.provider = provider;

        prefs = AppContainer.getInstance().getPreferences();
        // The saved URI is read synchronously before the load is scheduled, so treeUri is ready
        // while the volumes arrive later.
        loadSavedUri();

        scheduleLoad(null, false);
    }

    private Long queryFreeSpace()
    {
        StorageInfo sdCard = null;
        // The first non-internal volume is taken as the SD card. With none, there is no free space
        // to report.
        for (StorageInfo vol : volumes)
        {
            if (!vol.internal)
            {
                sdCard = vol;
                break;
            }
        }

        if (sdCard == null)
        {
            return null;
        }

        try
        {
            Uri document = getTreeUri();
            if (document != null)
            {
                // try-with-resources closes the descriptor. Free bytes are free blocks times block
                // size, e.g. 1,000 blocks of 4096 bytes gives 4,096,000. Any exception falls
                // through to a null result.
                try (ParcelFileDescriptor spfd = context.getContentResolver().openFileDescriptor(document, "r"))
                {
                    StructStatVfs stats = Os.fstatvfs(spfd.getFileDescriptor());
                    return stats.f_bfree * stats.f_bsize;
                }
            }
        }
        catch (Exception e)
        {
        }

        return null;
    }

    private StorageInfo findSdCardVolume()
    {
        StorageInfo sdCard = null;
        for (StorageInfo vol : volumes)
        {
            if (!vol.internal)
            {
                sdCard = vol;
                break;
            }
        }
        return sdCard;
    }

    private Uri getTreeUri()
    {
        // Up to API 28 the URI is derived from the SD card volume, so the saved treeUri is used
        // only on later versions.
        if (Build.VERSION.SDK_INT <= 28)
        {
            StorageInfo sdCard = findSdCardVolume();
            if (sdCard == null)
            {
                return null;
            }

            // Build the document URI of the SD card root from its volume name.
            String rootUri = DocumentsContract.buildRootUri("com.android.externalstorage.documents", sdCard.getName()).toString();
            // Example: a volume named 1234-5678 gives a root URI ending /root/1234-5678. That
            // becomes /tree/1234-5678 plus an encoded colon. Its tree document id, 1234-5678:,
            // then yields the document URI of the volume root.
            rootUri = rootUri.replace("/root/", "/tree/");
            Uri tmpTreeUri = Uri.parse(!rootUri.endsWith("%3A") ? rootUri + "%3A" : rootUri);
            String docId = DocumentsContract.getTreeDocumentId(tmpTreeUri);
            return DocumentsContract.buildDocumentUriUsingTree(tmpTreeUri, docId);
        }

        return treeUri;
    }

    private void loadSavedUri()
    {
        String uriStr = prefs.getString("SDCARD_SELECTED_URI", null);
        if (!StringUtils.isNullOrEmpty(uriStr))
        {
            treeUri = Uri.parse(uriStr);
        }
    }

    private void loadVolumes(boolean force, Callback callback)
    {
        synchronized (this)
        {
            // A forced reload always replaces the list; otherwise the provider is asked only while
            // the list is null. The lock guards volumes against getVolumes and ensureVolumes. The
            // callback runs outside it on the executor thread.
            if (force || volumes == null)
            {
                volumes = provider.getVolumes(force);
            }
        }
        if (callback != null)
        {
            callback.onComplete();
        }
    }

    /**
     * Starts the picker from the activity with RC_OPEN_TREE. It is used from the hint dialog's
     * callback on API 30 and above.
     */
    private static void startActivityForResult(Activity activity, Intent intent)
    {
        activity.startActivityForResult(intent, RC_OPEN_TREE);
    }

    private static void launchOpenTree(Fragment fragment)
    {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // Fallback below API 24, where no per-volume intent is used. The result arrives at the
        // fragment with RC_OPEN_TREE.
        fragment.startActivityForResult(intent, RC_OPEN_TREE);

    }

    private void scheduleLoad(Callback callback, boolean force)
    {
        // Runs on the shared disk-I/O executor, so callbacks fire on that thread, not the
        // caller's.
        AppContainer.getInstance().getAppExecutors().getDiskIO().execute(
                () -> loadVolumes(force, callback));
    }

    private void saveUri(Uri uri)
    {
        treeUri = uri;
        if (uri == null)
        {
            prefs.remove("SDCARD_SELECTED_URI");
        }
        else
        {
            prefs.putString("SDCARD_SELECTED_URI", uri.toString());
        }
        // A null URI removes the key, so the next loadSavedUri leaves treeUri null.
        prefs.commit();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestAccess(StorageInfo info, Fragment fragment)
    {
        Activity activity = fragment.getActivity();
        if (activity == null)
        {
            return;
        }

        // From API 24 the StorageVolume whose UUID equals the volume name, its last path segment,
        // is the one asked for access. A missing manager, volume or intent does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            StorageManager manager = context.getSystemService(StorageManager.class);
            if (manager == null)
            {
                return;
            }
            StorageVolume volume = null;
            for (StorageVolume v : manager.getStorageVolumes())
            {
                if (v.getUuid() != null && v.getUuid().equals(info.getName()))
                {
                    volume = v;
                    break;
                }
            }
            if (volume == null)
            {
                return;
            }
            final Intent intent;
            // Below API 29 the volume's scoped access intent is used, and from 29 its
            // open-document-tree intent. From API 30 a hint dialog comes first and launches the
            // intent from its callback.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            {
                intent = volume.createAccessIntent(null);
            }
            else
            {
                intent = volume.createOpenDocumentTreeIntent();
            }
            if (intent == null)
            {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                DialogUtils.showMessage(activity, context.getString(R.string.hint),
                              context.getString(R.string.select_sdcard_tip_new, context.getString(R.string.app_name)),
                              () -> startActivityForResult(activity, intent));
            }
            else
            {
                activity.startActivityForResult(intent, RC_OPEN_TREE);
            }
        }
        else
        {
            DialogUtils.showMessage(activity, context.getString(R.string.hint),
                          context.getString(R.string.select_sdcard_tip, context.getString(R.string.app_name)),
                          () -> launchOpenTree(fragment)
            );
        }
    }

    public boolean hasPermission()
    {
        // Below API 23 no runtime check is made; later versions need WRITE_EXTERNAL_STORAGE
        // granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
               context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void ensureVolumes(Callback callback)
    {
        synchronized (this)
        {
            // The check and the scheduling happen under the lock. If volumes already exist, the
            // callback runs at once on the calling thread. A call made while the first load is
            // running schedules another, which skips the provider if the list is filled by then.
            if (volumes == null)
            {
                scheduleLoad(callback, false);
            }
            else if (callback != null)
            {
                callback.onComplete();
            }
        }
    }

    public boolean canWrite(StorageInfo info)
    {
        if (!hasPermission())
        {
            return false;
        }
        // Internal storage needs only the permission. For the SD card, API 23+ asks DocumentFile
        // about the tree URI, while older versions check the volume's path directly.
        if (!info.internal)
        {
            if (Build.VERSION.SDK_INT >= 23)
            {
                Uri documentUri = getTreeUri();
                if (documentUri != null)
                {
                    DocumentFile docFile = DocumentFile.fromTreeUri(context, documentUri);
                    if (docFile != null)
                    {
                        return docFile.canWrite();
                    }
                }
                return false;
            }
            else
            {
                StorageInfo sdCard = findSdCardVolume();
                if (sdCard == null)
                {
                    return false;
                }
                return sdCard.getFile().canWrite();
            }
        }
        return true;
    }

    public StorageFile getDocumentFile()
    {
        // Three paths by API level: below 23 a path under the SD card's directory; 23 to 29 a
        // directory opened through getTreeUri; 30 and above the saved tree URI as is. Null means
        // no SD card or no URI yet.
        if (Build.VERSION.SDK_INT < 23)
        {
            StorageInfo sdCard = findSdCardVolume();
            if (sdCard == null)
            {
                return null;
            }
            String path = CacheUtils.getExternalDataPath(context);
            return StorageFile.openPath(context, sdCard.getFile().getAbsolutePath(), path);
        }
        else if (Build.VERSION.SDK_INT <= 29)
        {
            Uri u = getTreeUri();
            if (u != null)
            {
                String path = CacheUtils.getExternalDataPath(context);
                return StorageFile.openDirectory(context, u,  path);
            }
        }
        else
        {
            Uri u = treeUri;
            if (u != null)
            {
                return StorageFile.fromDirectoryUri(context, u);
            }
        }
        return null;
    }

    public Long getFreeSpace(StorageInfo info)
    {
        // Null means the free space is unknown: before API 21, or when the SD card or its URI
        // cannot be queried.
        if (info.internal)
        {
            return FileUtils.getAvailableStorageBytes();
        }
        else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                return queryFreeSpace();
            }
            else
            {
                return null;
            }
        }
    }

    public synchronized List<StorageInfo> getVolumes()
    {
        // Returns a copy, so callers iterate a snapshot that later reloads do not change.
        return new ArrayList<>(volumes);
    }

    public boolean isPermissionGranted(int requestCode, @NonNull int[] grantResults)
    {
        // 107 is the code requestPermission uses. Exactly one result is expected because one
        // permission is requested.
        if (requestCode == 107 && grantResults.length == 1 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            return true;
        }
        return false;
    }

    public final boolean handleActivityResult(int requestCode, int resultCode, Intent resultData)
    {
        // On success the tree is saved and its read and write grants are made persistable.
        // Canceled results and other codes return false and leave the saved URI unchanged.
        if (requestCode == RC_OPEN_TREE && resultCode == Activity.RESULT_OK)
        {
            Uri treeUri = resultData.getData();
            saveUri(treeUri);
            AppLog.debug(TAG, "onActivityResult(): treeUri = " + treeUri.toString());

            ContentResolver r = context.getContentResolver();
            int flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                    Intent.FLAG_GRANT_READ_URI_PERMISSION;
            r.takePersistableUriPermission(treeUri, flags);
            AppLog.debug(TAG, "onActivityResult(): takePersistableUriPermission(" +
                    treeUri.toString() + ")");
            return true;
        }
        return false;
    }

    public void reloadVolumes(Callback callback)
    {
        // force makes loadVolumes ask the provider again even when a list exists.
        scheduleLoad(callback, true);
    }

    public void requestPermission(Fragment fragment)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // The result comes back through the fragment's permission callback with code 107,
            // checked by isPermissionGranted.
            if (!hasPermission())
            {
                String[] permission = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
                fragment.requestPermissions(permission, 107);
            }
        }
    }

    public void requestWriteAccess(StorageInfo info, Fragment fragment)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (!hasPermission())
            {
                requestPermission(fragment);
                return;
            }
        }

        // For the SD card, access is requested when there is no tree URI or the tree cannot be
        // written; a null DocumentFile requests nothing. Internal storage needs only the
        // permission.
        if (!info.internal)
        {
            Uri treeUri = getTreeUri();
            if (treeUri == null)
            {
                requestAccess(info, fragment);
                return;
            }
            DocumentFile docFile = DocumentFile.fromTreeUri(context, treeUri);
            if (docFile != null && !docFile.canWrite())
            {
                requestAccess(info, fragment);
                return;
            }
        }
    }

    public interface Callback {
        void onComplete();
    }
}
