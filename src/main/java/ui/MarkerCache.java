/*
 * Draws map marker bitmaps and keeps them in one LRU cache keyed by string and sized in kilobytes.
 * The markers are drawable resources, named icons, custom-waypoint icons with a star overlay, and
 * round user avatars. Each getter looks up its key, draws the bitmap on a miss and stores it. Keys
 * from different getters share one key space: "hiker-" and "hiker-sel-" plus a user id,
 * "active_marker", a decimal resource id, a raw icon name, and an icon name plus "-custom".
 * MarkerBitmap carries the bitmap, its size for the cache and a map descriptor made on first
 * request.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.collection.LruCache;
import androidx.core.content.res.ResourcesCompat;

import com.telrerix.R;
import com.telrerix.internals.model.CheckinsSettings;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.UserSource;
import com.telrerix.internals.model.WaypointBase;
import com.telrerix.internals.model.WaypointCustom;

import app.command.UserProfileHelper;
import app.core.BitmapUtils;
import app.di.AppContainer;
import app.util.BitmapUtil;
import app.util.DisplayUtils;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public class MarkerCache {
    /**
     * Maps the string keys above to marker bitmaps, with entries weighed by MarkerBitmap.size.
     */
    private LruCache<String, MarkerBitmap> cache;
    private Context context;


    public MarkerCache(Context context) {
        this.context = context;

        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;

        // The limit is an eighth of the maximum heap in KB; a 256 MB heap gives 262144 KB and a
        // 32768 KB cache. Entries weigh their size in whole KB, so a bitmap under 1 KB counts as
        // 0.
        cache = new LruCache<String, MarkerBitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, MarkerBitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.size;
            }
        };
    }

    /**
     * Uses the user's photo, or an avatar drawable made from the user name, clips it to a circle
     * and adds a ring. Example: with imageSizePx 90 and borderSizePx 4 the radius is 43, the photo
     * is drawn into 2 to 88, and the 4-pixel stroke centered on radius 43 covers 41 to 45, out to
     * the bitmap's edge.
     */
    private Bitmap createUserMarker(UserSource user, boolean selected) {
        // 1. Bitmap
        Bitmap bitmap = user.getUserInfo().getPhotoBitmap();
        if (bitmap == null) {
            Drawable avatarDrawable = UserProfileHelper.getAvatarDrawable(context, user.getUserInfo().getUserName());
            bitmap = BitmapUtil.drawableToBitmap(avatarDrawable);
        }

        // 2. Background
        int sizeDp = 45;
        int borderDp = 2;

        // convert to pixels
        int imageSizePx = DisplayUtils.dpToPx(context, sizeDp);
        // border
        int borderSizePx = DisplayUtils.dpToPx(context, borderDp);
        // radius, without the border
        int radiusPx = (imageSizePx - borderSizePx) / 2;

        // paint used to draw avatar on canvas
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dst = new RectF(0, 0, imageSizePx, imageSizePx);

        Bitmap outlineBitmap = Bitmap.createBitmap(imageSizePx, imageSizePx, bitmap.getConfig());
        Canvas canvas = new Canvas(outlineBitmap);

        // set clear background
        int transparent = 0x00000000;
        canvas.drawARGB(transparent, 0, 0, 0);

        // draw background and avatar
        canvas.drawCircle(imageSizePx / 2, imageSizePx / 2, radiusPx, paint);
        // The filled circle just drawn acts as a mask; with SRC_IN the photo is kept only where
        // that circle has pixels, which makes it round.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // draw image with slightly inset dest rect
        RectF insetDest = new RectF(dst);
        insetDest.inset(borderSizePx / 2.0F, borderSizePx / 2.0F);
        // The whole source is scaled into the inset rectangle, whatever its size or aspect.
        canvas.drawBitmap(bitmap, src, insetDest, paint);

        // 3. Outline
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.STROKE);

        Context appContext = AppContainer.getInstance().getContext();

        int color;
        // Selected markers get a black ring and others the theme color; each version has its own
        // key, so both can be cached at once.
        if (selected)
            color = Color.BLACK;
        else
            color = ResourcesCompat.getColor(appContext.getResources(), R.color.themeColor, null);

        paint.setColor(color);
        paint.setStrokeWidth(borderSizePx);

        // draw circle
        canvas.drawCircle(imageSizePx / 2, imageSizePx / 2, radiusPx, paint);

        return outlineBitmap;
    }

    /**
     * Drops both variants, so the next getUserMarker for this id draws them again.
     */
    public void removeUserMarker(String userId) {
        String markerKey = "hiker-" + userId;
        String selectedMarkerKey = "hiker-sel-" + userId;

        cache.remove(markerKey);
        cache.remove(selectedMarkerKey);
    }

    /**
     * Drawn at the drawable's intrinsic size into an ARGB_8888 bitmap, once per cache lifetime.
     */
    public MarkerBitmap getActiveMarker() {
        String markerKey = "active_marker";

        MarkerBitmap markerBitmap = cache.get(markerKey);
        if (markerBitmap == null) {
            Drawable markerDrawable = context.getResources().getDrawable(R.drawable.mkr_selected);

            Canvas canvas = new Canvas();
            Bitmap canvasBitmap = Bitmap.createBitmap(markerDrawable.getIntrinsicWidth(), markerDrawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            canvas.setBitmap(canvasBitmap);
            markerDrawable.setBounds(0, 0, markerDrawable.getIntrinsicWidth(), markerDrawable.getIntrinsicHeight());
            markerDrawable.draw(canvas);

            markerBitmap = new MarkerBitmap(canvasBitmap);
            cache.put(markerKey, markerBitmap);
        }

        return markerBitmap;
    }

    public MarkerBitmap getUserMarker(CheckinsSettings user, boolean selected) {
        // For user id "42" a selected marker is "hiker-sel-42", the same keys removeUserMarker
        // clears.
        String markerKey = "hiker-" + (selected ? "sel-" : "") + user.getUserId();

        MarkerBitmap markerBitmap = cache.get(markerKey);
        if (markerBitmap == null) {
            markerBitmap = new MarkerBitmap(createUserMarker(user, selected));

            cache.put(markerKey, markerBitmap);
        }

        return markerBitmap;
    }

    /**
     * Not cached; the name is resolved through MarkerIcons, so an unknown name gives its fallback
     * drawable. The getters that call this store the result themselves.
     */
    public Bitmap loadIconBitmap(String markerName) {
        int resId = MarkerIcons.getMarkerResId(context, markerName);
        Drawable markerDrawable = context.getResources().getDrawable(resId);

        Bitmap bitmap = Bitmap.createBitmap(markerDrawable.getIntrinsicWidth(), markerDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        markerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        markerDrawable.draw(canvas);

        return bitmap;
    }

    /**** drawable ******/

    public MarkerBitmap getDrawableMarker(@DrawableRes int resId) {
        // The decimal resource id is the key, so each drawable is drawn once.
        String markerKey = Integer.toString(resId);

        MarkerBitmap markerBitmap = cache.get(markerKey);
        if (markerBitmap == null) {
            Drawable markerDrawable = context.getResources().getDrawable(resId);

            Canvas canvas = new Canvas();
            Bitmap canvasBitmap = Bitmap.createBitmap(markerDrawable.getIntrinsicWidth(), markerDrawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            canvas.setBitmap(canvasBitmap);
            markerDrawable.setBounds(0, 0, markerDrawable.getIntrinsicWidth(), markerDrawable.getIntrinsicHeight());
            markerDrawable.draw(canvas);

            markerBitmap = new MarkerBitmap(canvasBitmap);
            cache.put(markerKey, markerBitmap);
        }

        return markerBitmap;
    }


    /*** WP icons */

    public MarkerBitmap getWaypointMarker(WaypointBase waypoint) {
        // Default waypoints use their first type as an icon name through getMarkerByName.
        if (waypoint instanceof DefaultWaypoint) {
            DefaultWaypoint defaultWayPoint = (DefaultWaypoint) waypoint;

            // marker icon
            String markerName = defaultWayPoint.getTypes().get(0);
            MarkerBitmap bitmap = getMarkerByName(markerName);
            return bitmap;
        } else if (waypoint instanceof WaypointCustom) {
            Bitmap destinationBitmap;

            String iconName;
            String bitmapKey = null;

            MarkerBitmap bitmapCached = null;
            // Without a type the icon name is "", bitmapKey stays null, and the marker is drawn
            // again on every call instead of cached.
            if (waypoint.getTypes().size() > 0) {
                iconName = waypoint.getTypes().get(0);
                bitmapKey = iconName + "-custom";

                bitmapCached = cache.get(bitmapKey);
            } else {
                iconName = "";
            }

            if (bitmapCached != null) {
                return bitmapCached;
            } else {
                // 1. source icon
                Bitmap iconBitmap = loadIconBitmap(iconName);
                // 2. 'star' icon
                Bitmap starBitmap = BitmapUtils.drawableToBitmap(context, R.drawable.ic_custom_wpt_star);
                // 3. compose

                // draw
                destinationBitmap = Bitmap.createBitmap(iconBitmap.getWidth(), iconBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(destinationBitmap);
                canvas.drawBitmap(iconBitmap, new Matrix(), null);
                // The star's top-left sits at half the icon's width across and a twentieth of the
                // width down; a 64-pixel-wide icon puts it at (32, 3). Any part past the icon's
                // bounds is cut off.
                canvas.drawBitmap(starBitmap, iconBitmap.getWidth() / 2, iconBitmap.getWidth() / 20, null);

                MarkerBitmap markerBitmap = new MarkerBitmap(destinationBitmap);
                // cache
                if (bitmapKey != null) {
                    cache.put(bitmapKey, markerBitmap);
                }
                return markerBitmap;
            }
        }

        // Waypoint types other than these two give null.
        return null;
    }

    /*** generic icons */
    public MarkerBitmap getMarkerByName(String markerName) {
        // The raw name is the key, in the same cache as the other getters' keys.
        String markerKey = markerName;

        MarkerBitmap markerBitmap = cache.get(markerKey);
        if (markerBitmap == null) {
            Bitmap canvasBitmap = loadIconBitmap(markerName);

            markerBitmap = new MarkerBitmap(canvasBitmap);
            // cache
            cache.put(markerKey, markerBitmap);
        }

        return markerBitmap;
    }


    /**
     * The bitmap plus its size in whole KB (a 90 by 90 ARGB_8888 bitmap is 32400 bytes, or 31 KB)
     * and a descriptor made on first use.
     */
    public static class MarkerBitmap {
        BitmapDescriptor descriptor;
        Bitmap bitmap;
        int size;

        public MarkerBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;

            // kb
            size = bitmap.getByteCount() / 1024;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public BitmapDescriptor getDescriptor() {
            // Created on the first call and reused after that.
            if (descriptor == null) {
                descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            }

            return descriptor;
        }
    }
}
