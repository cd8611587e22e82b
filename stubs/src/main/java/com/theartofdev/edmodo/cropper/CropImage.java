/*
 * Stand-in for Android-Image-Cropper's CropImage helper (not served). Only the members the app
 * calls.
 */
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class CropImage
{
    /**
     * True when the app declares the camera permission but does not hold it: then a camera intent
     * would be refused, so it must be asked for first.
     */
    public static boolean isExplicitCameraPermissionRequired(Context context)
    {
        return hasPermissionInManifest(context, Manifest.permission.CAMERA)
                && context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    private static boolean hasPermissionInManifest(Context context, String permission)
    {
        try
        {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null)
            {
                for (String requested : info.requestedPermissions)
                {
                    if (requested.equalsIgnoreCase(permission))
                    {
                        return true;
                    }
                }
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
        return false;
    }
}
