package com.telrerix.ui.fragments.imagepicker;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import core.MediaScanner;
import app.dialog.DialogUtils;
import app.storage.StorageFile;
import app.util.DisplayUtils;
import app.util.FileUtils;

import com.telrerix.R;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logging.AppLog;

/**
 * A utility class to get/create proper intents to pick images from camera or gallery.
 */
public final class ImagePickerUtils
{
    private static void saveToGallery(Context context, Uri sourceUri)
    {
        // Copies go into a "Waypoints" folder under the public DCIM directory.
        File storage = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Waypoints");

        // Create the storage directory if it does not exist
        if (!storage.exists())
        {
            //noinspection ResultOfMethodCallIgnored
            storage.mkdirs();
        }

        // A null name means no free file name was found, and the copy is skipped.
        String fileName = nextPhotoFileName(storage);
        if (fileName == null)
            return;

        File outFile = new File(storage, fileName);
        ContentResolver cr = context.getContentResolver();
        // The stream is closed by try-with-resources. Failures are logged only, so the caller
        // never sees them.
        try (InputStream in = cr.openInputStream(sourceUri))
        {
            FileUtils.writeStreamToFile(in, outFile);
            // Scans the new file so it shows up in gallery apps.
            MediaScanner.scanFile(context, Uri.fromFile(outFile));
        } catch (Exception ex)
        {
            AppLog.printException(ex);
        }
    }

    private static List<Intent> buildCameraIntents(@NonNull Context context,
                                                   @NonNull PackageManager packageManager)
    {
        List<Intent> allIntents = new ArrayList<>();

        // Determine Uri of camera image to save.
        Uri outputFileUri = getTempImageUri(context);

        // Clear the out file if already exist
        StorageFile out = StorageFile.fromFileUri(context, outputFileUri);
        // Removes a previous capture so a stale image is not mistaken for a new one.
        out.delete();

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // one intent for each camera app
        for (ResolveInfo res : packageManager.queryIntentActivities(captureIntent, 0))
        {
            // One explicit intent per camera app. Each carries EXTRA_OUTPUT, so the photo lands in
            // the temp file.
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            if (outputFileUri != null)
            {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            }
            allIntents.add(intent);
        }

        // If there are no apps for the camera intent add the default
        if (allIntents.isEmpty())
        {
            // With no camera app found, the plain capture intent is still offered.
            allIntents.add(captureIntent);
        }

        return allIntents;
    }

    /**
     * Get the URI of the temporary file that receives the camera capture.
     *
     * @param context used to resolve the cache file and the file provider
     * @return URI of the temporary image file
     */
    public static Uri getTempImageUri(@NonNull Context context)
    {
        // Determine Uri of camera image to save.
        File imagePath = FileUtils.getCacheSubdir(context, "temp/imagePickerOrig.tmp");
        File root = imagePath.getParentFile();
        if (!root.exists())
            //noinspection ResultOfMethodCallIgnored
            root.mkdirs();

        // From Q on, a FileProvider content URI is returned. Its authority must match a provider
        // declared for the app.
        if (DisplayUtils.isQOrLater())
            return FileProvider.getUriForFile(context, "com.activewayz.cyclewayzans.fileProvider", imagePath);
        else
            return Uri.fromFile(imagePath);
    }

    /**
     * Create a chooser intent to select the source to get image from.<br/>
     * The source can be camera's (ACTION_IMAGE_CAPTURE) or gallery's (ACTION_GET_CONTENT).
     *
     * @param context       used to access the package manager
     * @param chooserTitle  the title to use for the chooser UI
     * @param allowAllTypes if any file type may be picked instead of images only
     * @param includeCamera if camera apps are offered too
     * @return Android chooser intent for capture image
     */
    public static Intent createPickerChooser(@NonNull Context context,
                                             CharSequence chooserTitle,
                                             boolean allowAllTypes,
                                             boolean includeCamera)
    {
        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();

        // collect all camera intents (if capture is not disabled)
        if (!CropImage.isExplicitCameraPermissionRequired(context) && includeCamera)
        {
            allIntents.addAll(buildCameraIntents(context, packageManager));
        }

        // collect all gallery intents
        List<Intent> galleryIntents = buildGalleryIntents(packageManager, Intent.ACTION_GET_CONTENT, allowAllTypes);
        allIntents.addAll(galleryIntents);

        // Create a chooser from the last intent
        Intent chooserIntent = Intent.createChooser(allIntents.remove(allIntents.size() - 1), chooserTitle);

        // Add all other intents
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));

        return chooserIntent;
    }

    /**
     * Get the URI of the selected image from  {@link #createPickerChooser(Context, CharSequence, boolean, boolean)}.<br/>
     * Will return the correct URI for camera and gallery image.
     *
     * @param context used to resolve the temporary camera image
     * @param data    the returned data of the activity result
     */
    public static Uri getImageUri(@NonNull Context context, @Nullable Intent data)
    {
        // A result is treated as a camera capture unless it has a data URI and an action other
        // than ACTION_IMAGE_CAPTURE. A camera capture maps to the temp file URI.
        boolean isCamera = true;
        if (data != null && data.getData() != null)
        {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera || data.getData() == null ? getTempImageUri(context) : data.getData();
    }

    /**
     * Get all Gallery intents for getting image from one of the apps of the device that handle
     * images.
     */
    private static List<Intent> buildGalleryIntents(@NonNull PackageManager packageManager,
                                                    String action,
                                                    boolean allowAllTypes)
    {
        List<Intent> intents = new ArrayList<>();
        Intent galleryIntent = new Intent(action);
        galleryIntent.setType(allowAllTypes ? "*/*" : "image/*");
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);

        List<ResolveInfo> listGallery = packageManager.queryIntentActivities(galleryIntent, 0);

        // From Q on, with more than two handlers, the list is sorted and trimmed to the first two.
        if (DisplayUtils.isQOrLater() && listGallery.size() > 2)
        {
            listGallery.sort(ImagePickerUtils::compareGalleryPriority);
            listGallery = listGallery.subList(0, 2);
        }

        for (ResolveInfo res : listGallery)
        {
            Intent intent = new Intent(galleryIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            intents.add(intent);
        }

        if (intents.isEmpty())
        {
            // With no gallery app found, the plain intent is still offered.
            intents.add(galleryIntent);
        }

        return intents;
    }

    private static String nextPhotoFileName(File storage)
    {
        String[] list = storage.list();
        // binary search needs a sorted listing
        if (list != null)
        {
            // Arrays.binarySearch below only works on a sorted array.
            Arrays.sort(list);
        }
        // Tries photo00001.png up to photo99998.png and returns the first name not already
        // present. For example, with photo00001.png and photo00002.png present, it returns
        // photo00003.png. It returns null if the directory cannot be listed or every name is
        // taken.
        for (int i = 1; i < 99999; i++)
        {
            String tmp = String.format("photo%05d.png", i);
            if (list != null && Arrays.binarySearch(list, tmp) < 0)
            {
                return tmp;
            }
        }

        return null;
    }

    /**
     * Packages whose name contains photo, gallery, album or media are sorted toward the front.
     * Both arguments are examined the same way.
     */
    private static int compareGalleryPriority(ResolveInfo n1, ResolveInfo n2)
    {
        return Boolean.compare(isPreferredGallery(n2), isPreferredGallery(n1));
    }

    private static boolean isPreferredGallery(ResolveInfo n1)
    {
        String s1 = n1.activityInfo.packageName;
        if (s1.contains("photo"))
        {
            return true;
        }
        else if (s1.contains("gallery"))
        {
            return true;
        }
        else if (s1.contains("album"))
        {
            return true;
        }
        else if (s1.contains("media"))
        {
            return true;
        }

        return false;
    }

    /**
     * copy is the answer from the confirm dialog; the photo is saved only on yes.
     */
    private static void maybeSaveToGallery(Context context, Uri sourceUri, boolean copy)
    {
        if (copy)
        {
            saveToGallery(context, sourceUri);
        }
    }

    private static void showSaveDialog(Context context, Uri sourceUri)
    {
        DialogUtils.showConfirmDialog(context,
                null,
                context.getString(R.string.copy_camera_photos_to_gallery),
                context.getString(R.string.yes),
                context.getString(R.string.no),
                o -> maybeSaveToGallery(context, sourceUri, o));
    }

    /**
     * Uses the same camera test as getImageUri. The dialog is posted to the main looper so it is
     * shown on the UI thread.
     */
    static void handleCameraResult(Context context, Uri sourceUri, Intent data)
    {
        boolean isCamera = true;
        if (data != null && data.getData() != null)
        {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }

        if (isCamera)
        {
            new Handler(Looper.getMainLooper()).post(() ->
            {
                showSaveDialog(context, sourceUri);
            });
        }
    }

}
