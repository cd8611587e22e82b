package com.telrerix.ui.fragments.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import app.core.BitmapUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Loads a downsampled, correctly oriented preview bitmap from a URI, saves it to the output
 * file and shows it in the given ImageView.
 */
final class ImageLoadTask extends AsyncTask<Void, Void, Bitmap>
{
    /**
     * Held weakly so a running task does not keep the view alive. A cleared reference means no
     * preview is loaded or shown.
     */
    private WeakReference<ImageView> viewRef;

    /**
     * Original image Uri to load.
     */
    private Uri imageUri;

    /**
     * Output file to save the preview image.
     */
    private File outputFile;

    /**
     * Maximum width requested for the loaded bitmap.
     */
    private int maxWidth;

    /**
     * Maximum height requested for the loaded bitmap.
     */
    private int maxHeight;

    ImageLoadTask(ImageView view, Uri imageUri, File outputFile)
    {
        this.imageUri = imageUri;
        this.outputFile = outputFile;
        viewRef = new WeakReference<>(view);

        // use a smaller size on screens with a density above 1
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        // The target size is the screen size divided by density when density is above 1. For
        // example, 1080x1920 at density 3 gives 360x640.
        double densityFactor = dm.density > 1 ? 1 / dm.density : 1;

        maxWidth = (int)(dm.widthPixels * densityFactor);
        maxHeight = (int)(dm.heightPixels * densityFactor);
    }

    @Override
    protected android.graphics.Bitmap doInBackground(Void... params)
    {
        Bitmap result = null;
        try
        {
            // Cancellation is checked before decoding and again before orienting and saving, so a
            // cancelled task stops between the expensive steps.
            if (!isCancelled())
            {
                ImageView view = viewRef.get();
                if (view == null)
                    return null;

                Context context = view.getContext();
                Bitmap loadedBitmap = BitmapUtils
                        .loadSampledBitmap(context, imageUri, maxWidth, maxHeight);

                if (!isCancelled())
                {
                    BitmapUtils.OrientedBitmap oriented = BitmapUtils
                            .readOrientedBitmap(loadedBitmap, context, imageUri);

                    // The output file is written only when orienting produced a bitmap. A null
                    // bitmap leaves the file untouched and nothing is shown.
                    if (oriented.bitmap != null)
                    {
                        BitmapUtils.saveBitmap(outputFile, oriented.bitmap);
                    }

                    result = oriented.bitmap;
                }
            }
        } catch (Exception e)
        {
            // Log the error; no preview is shown
            Log.e("ImageLoadTask", "Failed to load preview image", e);
        }

        return result;
    }

    @Override
    protected void onPostExecute(Bitmap bmp)
    {
        if (bmp != null)
        {
            boolean set = false;
            if (!isCancelled())
            {
                // the task may have been cancelled while already in onPostExecute(),
                // so isCancelled() is checked again before setting the bitmap
                ImageView view = viewRef.get();
                if (view != null)
                {
                    view.setImageBitmap(bmp);
                    set = true;
                }
            }

            // A bitmap that was not handed to the view is recycled here, because nothing else
            // holds it.
            if (!set)
            {
                bmp.recycle();
            }
        }
    }
}
