/*
 * Draws check-in entries as the checked-in user's marker bitmap from the shared MarkerCache. The
 * boolean passed to the cache picks the plain or the selected variant.
 */
package com.telrerix.ui.fragments.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.di.AppContainer;
import logging.AppLog;
import ui.MarkerCache;

import com.telrerix.ui.fragments.social.checkins.CheckinItem;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CheckInShapeRenderer extends ShapeRenderer
{
    private MarkerCache iconCache = AppContainer.getInstance().getMarkerCache();

    CheckInShapeRenderer()
    {
    }

    @Override public void drawNormal(Canvas canvas, Entry point, ViewPortHandler vh, float cx, float cy)
    {
        // The entry's data must be a CheckinItem; the cast runs outside the try, so other data
        // throws.
        CheckinItem item = (CheckinItem)point.getData();

        MarkerCache.MarkerBitmap
                bitmapItem = null;
        // A failed lookup is logged and the entry is not drawn, so one bad marker does not abort
        // the chart's draw pass.
        try
        {
            bitmapItem = iconCache.getUserMarker(item.getUser(), false);
        }
        catch (Exception ex)
        {
            AppLog.errorWithException("ShapeRendererCheckIn", ex);
        }

        if (bitmapItem == null)
            return;

        Bitmap bitmap = bitmapItem.getBitmap();
        // Puts the bitmap's bottom centre on the point: a 40 by 60 bitmap at (100, 200) is drawn
        // from (80, 140).
        canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2.0F, cy - bitmap.getHeight(), null);
    }

    @Override public void drawSelected(Canvas canvas, Entry point, ViewPortHandler vh, float cx, float cy)
    {
        CheckinItem item = (CheckinItem)point.getData();

        MarkerCache.MarkerBitmap
                bitmapItem = null;

        try
        {
            bitmapItem = iconCache.getUserMarker(item.getUser(), true);
        }
        catch (Exception ex)
        {
            AppLog.errorWithException("ShapeRendererCheckIn", ex);
        }

        if (bitmapItem == null)
            return;

        Bitmap bitmap = bitmapItem.getBitmap();
        canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2.0F, cy - bitmap.getHeight(), null);
    }
}
