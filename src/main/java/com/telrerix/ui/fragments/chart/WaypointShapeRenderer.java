/*
 * Draws waypoint entries. The normal state uses the waypoint's own marker from the shared
 * MarkerCache. The selected state draws the cache's single active marker, so every selected
 * waypoint looks the same.
 */
package com.telrerix.ui.fragments.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.di.AppContainer;
import logging.AppLog;
import ui.MarkerCache;

import com.telrerix.internals.model.WaypointBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class WaypointShapeRenderer extends ShapeRenderer
{
    private MarkerCache iconCache = AppContainer.getInstance().getMarkerCache();

    WaypointShapeRenderer()
    {
    }

    @Override public void drawNormal(Canvas canvas, Entry point, ViewPortHandler vh, float cx, float cy)
    {
        // The entry's data must be a WaypointBase; the cast runs outside the try.
        WaypointBase waypoint = (WaypointBase)point.getData();
        MarkerCache.MarkerBitmap
                bitmapItem = null;
        try
        {
            bitmapItem = iconCache.getWaypointMarker(waypoint);
        }
        catch (Exception ex)
        {
            AppLog.errorWithException("WaypointShapeRenderer", ex);
        }

        if (bitmapItem == null)
            return;

        Bitmap bitmap = bitmapItem.getBitmap();
        // The bitmap's bottom centre sits on the point.
        canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2.0F, cy - bitmap.getHeight(), null);
    }

    @Override public void drawSelected(Canvas canvas, Entry point, ViewPortHandler vh, float cx, float cy)
    {
        // The entry is not read here; the active marker does not depend on which waypoint is
        // selected.
        MarkerCache.MarkerBitmap
                bitmapItem = null;

        try
        {
            bitmapItem = iconCache.getActiveMarker();
        }
        catch (Exception ex)
        {
            AppLog.errorWithException("WaypointShapeRenderer", ex);
        }

        if (bitmapItem == null)
            return;

        Bitmap bitmap = bitmapItem.getBitmap();
        canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2.0F, cy - bitmap.getHeight(), null);
    }
}
