/*
 * Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper,
 * not served). Only the members the app calls. It keeps the image, the crop settings and a crop
 * window (the largest centred one of the fixed aspect ratio, or the whole image), rotates and flips
 * the image, and crops and saves it for real as JPEG. It has no touch handles to move the window.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends FrameLayout
{
    public enum Guidelines
    {
        ON
    }

    public enum CropShape
    {
        RECTANGLE,
        OVAL
    }

    public interface OnCropImageCompleteListener
    {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    private final ImageView imageView;
    private Bitmap original;
    private Bitmap bitmap;
    private Rect cropRect;
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private Guidelines guidelines;
    private CropShape cropShape = CropShape.RECTANGLE;
    private OnCropImageCompleteListener completeListener;

    public CropImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The image is decoded here, on the calling thread, before this returns, whereas the library
     * loads it in the background; a decode failure only leaves no image and no crop window.
     */
    public void setImageUriAsync(Uri uri)
    {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri))
        {
            original = BitmapFactory.decodeStream(in);
        }
        catch (Exception e)
        {
            original = null;
        }
        setBitmap(original);
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio)
    {
        this.fixedAspectRatio = fixedAspectRatio;
        resetWindow();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY)
    {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        fixedAspectRatio = true;
        resetWindow();
    }

    /**
     * The guidelines and the crop shape are only stored: this stub never draws guidelines or an
     * oval overlay, and an oval shape still saves a rectangular crop.
     */
    public void setGuidelines(Guidelines guidelines)
    {
        this.guidelines = guidelines;
    }

    public void setCropShape(CropShape cropShape)
    {
        this.cropShape = cropShape;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener)
    {
        completeListener = listener;
    }

    /** Back to the image as it was set, with a fresh crop window. */
    public void resetCropRect()
    {
        setBitmap(original);
    }

    public void rotateImage(int degrees)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        transform(matrix);
    }

    public void flipImageHorizontally()
    {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        transform(matrix);
    }

    /** Crops the image to the window, writes it to the uri and reports to the listener. */
    public void saveCroppedImageAsync(Uri saveUri)
    {
        // The crop, the JPEG write and the listener call all happen on the calling thread before
        // this returns, whereas the library works in the background and reports later.
        CropResult result;
        try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri))
        {
            Bitmap cropped = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top,
                    cropRect.width(), cropRect.height());
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            result = new CropResult(saveUri, null);
        }
        catch (Exception e)
        {
            result = new CropResult(null, e);
        }
        if (completeListener != null)
        {
            completeListener.onCropImageComplete(this, result);
        }
    }

    private void transform(Matrix matrix)
    {
        if (bitmap != null)
        {
            setBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
    }

    private void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        resetWindow();
    }

    private void resetWindow()
    {
        if (bitmap == null)
        {
            cropRect = null;
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (fixedAspectRatio && aspectRatioX > 0 && aspectRatioY > 0)
        {
            if ((long) width * aspectRatioY > (long) height * aspectRatioX)
            {
                width = height * aspectRatioX / aspectRatioY;
            }
            else
            {
                height = width * aspectRatioY / aspectRatioX;
            }
        }
        int left = (bitmap.getWidth() - width) / 2;
        int top = (bitmap.getHeight() - height) / 2;
        cropRect = new Rect(left, top, left + Math.max(width, 1), top + Math.max(height, 1));
    }

    public static class CropResult
    {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error)
        {
            this.uri = uri;
            this.error = error;
        }

        public boolean isSuccessful()
        {
            return error == null;
        }

        public Uri getUri()
        {
            return uri;
        }
    }
}
