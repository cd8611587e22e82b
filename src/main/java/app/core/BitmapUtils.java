/*
 * Loads, downsamples, re-encodes and saves images, and resolves themed icon drawables by resource
 * name. The URI-based loaders decode in two passes. decodeBounds first reads only the dimensions.
 * computeScale then fits the requested size, and computeSampleSize fits the largest GL surface
 * size, which is queried once and cached. The larger of the two divisors is used for the real
 * decode. Streams are reopened from the ContentResolver for each pass. Icon lookup maps a name to
 * R fields by prefix through reflection and falls back to a fixed default name.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ContextThemeWrapper;

import androidx.core.content.res.ResourcesCompat;
import androidx.exifinterface.media.ExifInterface;

import com.telrerix.R;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import logging.AppLog;

public class BitmapUtils {

    /**
     * 0 means not yet queried. queryMaxTextureSize returns at least 2048, so the EGL query runs
     * only on the first sampled decode.
     */
    private static int maxTextureSize = 0;
    /**
     * Passed as the padding output of every decode call; its contents are not read here.
     */
    static final Rect emptyPadding = new Rect();

    /**
     * orientation holds a rotation in degrees (0, 90, 180 or 270) derived from EXIF, not the raw
     * EXIF constant. The bitmap itself is not rotated.
     */
    public static class OrientedBitmap {
        public final Bitmap bitmap;
        public final int orientation;

        OrientedBitmap(Bitmap bitmap, int orientation) {
            this.bitmap = bitmap;
            this.orientation = orientation;
        }
    }

    /**
     * Returns the smallest power of two that brings both dimensions within maxTextureSize. For
     * example, 5000x3000 with a limit of 2048: divider 1 leaves 5000, too big; divider 2 leaves
     * 2500, still too big; divider 4 leaves 1250, which fits, so it returns 4. Both dividers move
     * together, so the larger side decides the result.
     */
    private static int computeSampleSize(int outWidth, int outHeight) {
        if (maxTextureSize == 0){
            maxTextureSize = queryMaxTextureSize();
        }
        int dividerHeight = 1;
        int dividerWidth = 1;
        if(maxTextureSize > 0){
            while(outHeight / dividerHeight > maxTextureSize ||
                    (outWidth / dividerWidth) > maxTextureSize)
            {
                dividerWidth *= 2;
                dividerHeight = dividerWidth;
            }
        }
        return dividerWidth;
    }

    /**
     * Takes the rounded height ratio first, then switches to the rounded width ratio if the width
     * still exceeds the limit at that scale. For example, 4000x3000 to 1000x1000: the height gives
     * round(3.0)=3, and 4000/3=1333 is over 1000, so the width gives round(4.0)=4. Because of
     * rounding, the result need not be a power of two and can leave the image above the request: a
     * height of 1400 against 1000 rounds to 1.
     */
    private static int computeScale(int outWidth, int outHeight, int reqWidth, int reqHeight) {
        int scale = 1;
        if(outHeight > reqHeight){
            scale = Math.round((float)outHeight/(float)reqHeight);
        }
        if((outWidth / scale) > reqWidth){
            scale = Math.round((float)outWidth/(float)reqWidth);
        }
        return scale;
    }

    /**
     * Swallows IOException from close, so cleanup in finally blocks cannot replace the method's
     * real result or exception.
     */
    static private void closeQuietly(Closeable c) {
        try {
            if (c != null){
                c.close();
            }
        } catch (IOException t) {
            // do nothing
        }
    }

    /**
     * Wraps any Exception, including the not-a-picture case, in a RuntimeException that carries
     * the URI. An OutOfMemoryError from decodeSampled is an Error rather than an Exception, so it
     * propagates unwrapped.
     */
    public static Bitmap loadSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) {
        try{
            ContentResolver cr = context.getContentResolver();
            BitmapFactory.Options option = decodeBounds(cr, uri);
            // BitmapFactory leaves both dimensions at -1 when the stream is not a decodable image.
            if (option.outWidth == -1 && option.outHeight == -1){
                throw new RuntimeException("File is not a picture");
            }
            int scale = computeScale(option.outWidth, option.outHeight, reqWidth, reqHeight);
            int sampleSize = computeSampleSize(option.outWidth, option.outHeight);
            // The larger divisor satisfies both the requested size and the texture limit at once.
            option.inSampleSize = Math.max(scale, sampleSize);
            return decodeSampled(cr, uri, option);
        }catch(Exception e) {
            throw new RuntimeException("Failed to load sampled bitmap: " + uri + "\r\n" + e.getMessage(), e);
        }
    }

    /**
     * Reopens the stream on every attempt because a failed pass has consumed it, and doubles
     * inSampleSize after each OutOfMemoryError. Starting from 1, the sample size goes 2, 4 and so
     * on up to 512; once it passes 512, the loop gives up with a new OutOfMemoryError.
     */
    private static Bitmap decodeSampled(ContentResolver cr, Uri uri, BitmapFactory.Options option) throws FileNotFoundException {
        do{
            InputStream is = null;
            try{
                is = cr.openInputStream(uri);
                return BitmapFactory.decodeStream(is, emptyPadding, option);
            }
            catch (OutOfMemoryError e) {
                option.inSampleSize *= 2;
            }
            finally{
                closeQuietly(is);
            }
            if (option.inSampleSize > 512){
                throw new OutOfMemoryError();
            }
        }while (true);
    }

    /**
     * Makes a single attempt: an OutOfMemoryError yields null rather than a retry with a larger
     * sample size.
     */
    private static Bitmap decodeSafely(ContentResolver cr, Uri uri, BitmapFactory.Options option, int maxSize) throws FileNotFoundException {
        InputStream is = null;
        try{
            is = cr.openInputStream(uri);
            return BitmapFactory.decodeStream(is, emptyPadding, option);
        } catch (OutOfMemoryError e) {
        }finally{
            closeQuietly(is);
        }
        return null;
    }

    /**
     * inJustDecodeBounds fills only outWidth and outHeight without allocating pixels. It is reset
     * to false so the same Options object can be reused directly for the full decode.
     */
    private static BitmapFactory.Options decodeBounds(ContentResolver cr, Uri uri) throws FileNotFoundException {
        InputStream is = null;
        try {
            is = cr.openInputStream(uri);
            BitmapFactory.Options ret = new BitmapFactory.Options();
            ret.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(is, emptyPadding, ret);
            ret.inJustDecodeBounds = false;

            return ret;
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * This method takes an image as a resource and then converts it to a bitmap
     * @param resId = resource id of an image
     * @return bitmap
     */
    public static Bitmap drawableToBitmap(Context context, int resId) {
        // The intrinsic width and height must be positive, because createBitmap rejects zero or
        // negative dimensions.
        Drawable drawable = context.getResources().getDrawable(resId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Resolves the style "full_<icon>" and the drawable "type_<icon>" through reflection on R,
     * then inflates the drawable under that theme so its theme attributes resolve per icon. On any
     * failure it logs the error and retries with "water"; it returns null only if that also fails.
     */
    public static Drawable getIconDrawable(Context context, String icon){
        try {
            Class themeResClass = R.style.class;
            Field themeField = themeResClass.getField("full_" + icon);
            int themeResId = themeField.getInt(null);
            ContextThemeWrapper ctw = new ContextThemeWrapper(context, themeResId);
            Class drawResClass = R.drawable.class;
            Field imageField = drawResClass.getField("type_" + icon);
            int imageResId = imageField.getInt(null);
            Resources resources = context.getResources();
            Drawable drawable = ResourcesCompat.getDrawable(resources, imageResId, ctw.getTheme());
            return drawable;
        } catch (Exception e) {
            AppLog.errorWithThrowable("BitmapHelper", "icon=" + icon, e);
            try{
                Class themeResClass = R.style.class;
                Field themeField = themeResClass.getField("full_" + "water");
                int themeResId = themeField.getInt(null);
                ContextThemeWrapper ctw = new ContextThemeWrapper(context, themeResId);
                Class drawResClass = R.drawable.class;
                Field imageField = drawResClass.getField("type_" + "water");
                int imageResId = imageField.getInt(null);
                Resources resources = context.getResources();
                Drawable drawable = ResourcesCompat.getDrawable(resources, imageResId, ctw.getTheme());
                return drawable;
            } catch (Exception e1) {
            }
        }
        return null;
    }

    /**
     * Performs the same lookup as getIconDrawable, except that the style prefix is "full_des_" and
     * failures go to reportException.
     */
    public static Drawable getDesIconDrawable(Context context, String icon){
        try {
            Class themeResClass = R.style.class;
            Field themeField = themeResClass.getField("full_des_" + icon);
            int themeResId = themeField.getInt(null);
            ContextThemeWrapper ctw = new ContextThemeWrapper(context, themeResId);
            Class drawResClass = R.drawable.class;
            Field imageField = drawResClass.getField("type_" + icon);
            int imageResId = imageField.getInt(null);
            Resources resources = context.getResources();
            return ResourcesCompat.getDrawable(resources, imageResId, ctw.getTheme());
        } catch (Exception e) {
            AppLog.reportException(e);
            try {
                Class themeResClass = R.style.class;
                Field themeField = themeResClass.getField("full_des_" + "water");
                int themeResId = themeField.getInt(null);
                ContextThemeWrapper ctw = new ContextThemeWrapper(context, themeResId);
                Class drawResClass = R.drawable.class;
                Field imageField = drawResClass.getField("type_" + "water");
                int imageResId = imageField.getInt(null);
                Resources resources = context.getResources();
                return ResourcesCompat.getDrawable(resources, imageResId, ctw.getTheme());
            } catch (Exception e1) {
                return null;
            }
        }
    }

    /**
     * Looks up "mkr_<icon>" without a theme and falls back to "mkr_poi"; returns null if neither
     * field exists.
     */
    public static Drawable getMarkerDrawable(Context context, String icon){
        try {
            Class drawResClass = R.drawable.class;
            Field imageField = drawResClass.getField("mkr_" + icon);
            int imageResId = imageField.getInt(null);
            Resources resources = context.getResources();
            return resources.getDrawable(imageResId);
        } catch (Exception e) {
            AppLog.reportException(e);
            try {
                Class drawResClass = R.drawable.class;
                Field imageField = drawResClass.getField("mkr_poi");
                int imageResId = imageField.getInt(null);
                Resources resources = context.getResources();
                return resources.getDrawable(imageResId);
            } catch (Exception e1) {
                return null;
            }
        }
    }

    /**
     * @return max Texture size supported by this device
     */
    private static int queryMaxTextureSize(){
        // Initializes the default EGL display, checks every config and keeps the largest
        // EGL_MAX_PBUFFER_WIDTH, then terminates the display. The result is floored at 2048, and
        // any exception also yields 2048, so the cached value never stays 0.
        int MIN_MAX_SIZE = 2048;
        int maxSize = 0;
        try{
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            egl.eglInitialize(dpy, version);
            int[] totalConfigurations = new int[1];
            // The first call, made with a null array, only reports the config count, which sizes
            // the array filled by the second call.
            egl.eglGetConfigs(dpy, null, 0, totalConfigurations);
            EGLConfig[] configurationsList = new EGLConfig[totalConfigurations[0]];
            egl.eglGetConfigs(dpy, configurationsList, totalConfigurations[0], totalConfigurations);
            for (int i = 0; i < totalConfigurations[0]; i++){
                int[] textureSize = new int[1];
                egl.eglGetConfigAttrib(dpy, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);
                if (maxSize < textureSize[0])
                    maxSize = textureSize[0];
            }
            egl.eglTerminate(dpy);
            maxSize = Math.max(maxSize, MIN_MAX_SIZE);
        }
        catch (Exception e){
            maxSize = MIN_MAX_SIZE;
        }
        return maxSize;
    }

    /**
     * Compresses the image to JPEG and writes the result back to the same uri.
     * @param uri image to compress
     * @param maxSize maximum width and height used for sampling
     * @param maxKB target size in KB, 0 or less for no size limit
     * @return the compressed bytes, or null on failure
     */
    public static byte[] compressToFile(Context context, Uri uri, int maxSize, int maxKB) {
        byte[] array = null;
        Bitmap bitmap = null;
        try {
            ContentResolver cr = context.getContentResolver();
            // get image's metadata (image sizes etc.)
            BitmapFactory.Options option = decodeBounds(cr, uri);
            if (option.outWidth == -1 && option.outHeight == -1){
                AppLog.debug("BitmapHelper", "File is not a picture");
                return null;
            }
            int scale = computeScale(option.outWidth, option.outHeight, maxSize, maxSize);
            int sampleSize = computeSampleSize(option.outWidth, option.outHeight);
            option.inSampleSize = Math.max(scale, sampleSize);
            // If decoding runs out of memory, bitmap is null, compress below throws, and the catch
            // block makes the method return null.
            bitmap = decodeSafely(cr, uri, option, maxSize);
            // Starts at quality 70 and lowers it by 5 on each further pass while the output is at
            // least maxKB*1024 bytes. For example, with maxKB 200 the loop stops at the first
            // encoding under 204800 bytes. With maxKB of 0 or less, it encodes exactly once.
            int quality = 70;
            do{
                if (array != null){
                    quality -= 5;
                }
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                bos.close();
                array = bos.toByteArray();
            }while ((maxKB> 0) && (array.length >= maxKB * 1024));
            // Mode "wt" truncates the target, so a JPEG smaller than the original fully replaces
            // the old content at the same URI.
            OutputStream out = cr.openOutputStream(uri, "wt");
            try {
                out.write(array);
                out.flush();
            } finally {
                out.close();
            }
        }
        catch(Exception e){
            AppLog.printException(e);
            return null;
        }
        return array;
    }

    /**
     * Samples only by computeScale, with no texture cap and no out-of-memory retry. Any failure,
     * including bytes that are not an image, is logged and yields null.
     */
    public static byte[] compressBytes(byte[] sourceBytes, int maxSize){
        try {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(sourceBytes, 0, sourceBytes.length, option);
            option.inJustDecodeBounds = false;
            option.inSampleSize = computeScale(option.outWidth, option.outHeight, maxSize, maxSize);
            Bitmap bitmap = BitmapFactory.decodeByteArray(sourceBytes, 0, sourceBytes.length, option);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
            byte[] array = bos.toByteArray();
            return array;
        }
        catch(Exception e){
            AppLog.printException(e);
        }
        return null;
    }

    /**
     * Reads EXIF from a separate stream on the URI. Any read error leaves exif null, and the
     * result falls back to rotation 0 with the source bitmap returned unchanged.
     */
    public static OrientedBitmap readOrientedBitmap(Bitmap source, Context ctx, Uri uri){
        ExifInterface exif = null;
        InputStream in = null;
        try{
            in = ctx.getContentResolver().openInputStream(uri);
            if (in != null)
                exif = new ExifInterface(in);
        }
        catch(Exception e){
        }
        finally{
            try { if (in != null) in.close(); } catch (Exception e) {}
        }
        OrientedBitmap result = null;
        if (exif != null)
            result = applyOrientation(source, exif);
        if (result == null)
            result = new OrientedBitmap(source, 0);

        return result;
    }

    /**
     * Flipped or transposed orientations, and a missing tag, all fall through to rotation 0.
     */
    static OrientedBitmap applyOrientation(Bitmap bitmap, ExifInterface exif) {
        int rotation = 0;
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90: {
                rotation = 90;
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_180: {
                rotation = 180;
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_270: {
                rotation = 270;
                break;
            }
        }
        return new OrientedBitmap(bitmap, rotation);
    }

    public static Bitmap scaleBitmap(Bitmap source, float factor){
        // Each side is rounded on its own; for example, 801x600 at factor 0.5 gives 401x300. The
        // scaled copy is created without filtering.
        int width = Math.round(source.getWidth() * factor);
        int height = Math.round(source.getHeight() * factor);
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, false);
        return bitmap;
    }

    /**
     * Deletes an existing file first and returns silently if the deletion or the parent directory
     * creation fails. Otherwise it writes a JPEG at quality 100; an IOException is reported, and
     * the stream is closed in every case.
     */
    public static void saveBitmap(File file, Bitmap bitmap) {
        OutputStream fos = null;
        try{
            if(file.exists()){
                if(!file.delete())
                    return;
            }else{
                File path = file.getParentFile();
                if(!path.exists() && !path.mkdirs())
                    return;
            }
            fos = new FileOutputStream(file, false);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e){
            AppLog.reportException(e);
        } finally {
            if(fos != null){
                try{
                    fos.close();
                } catch (IOException ignored){
                }
            }
        }
    }
}
