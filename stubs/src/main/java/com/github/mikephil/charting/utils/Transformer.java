/*
 * Stand-in for MPAndroidChart 3 (com.github.PhilJay:MPAndroidChart, not served). Only the members
 * the app calls. The chart keeps its data, axes, viewport (scale and offset), highlight and
 * listeners, and calls the listeners when a tap or a drag asks it to; of the drawing it does only
 * what the app's own renderers do.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** Turns values into pixels of the current viewport and back. */
public class Transformer
{
    private final ViewPortHandler mViewPortHandler;
    private float mXMin;
    private float mXRange = 1f;
    private float mYMin;
    private float mYRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler)
    {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin)
    {
        mXMin = xChartMin;
        mXRange = deltaX == 0f ? 1f : deltaX;
        mYMin = yChartMin;
        mYRange = deltaY == 0f ? 1f : deltaY;
    }

    public void pointValuesToPixel(float[] pts)
    {
        RectF content = mViewPortHandler.getContentRect();
        for (int i = 0; i + 1 < pts.length; i += 2)
        {
            pts[i] = content.left + (pts[i] - mXMin) / mXRange * content.width() * mViewPortHandler.mScaleX
                    + mViewPortHandler.mTransX;
            pts[i + 1] = content.top + (1f - (pts[i + 1] - mYMin) / mYRange) * content.height()
                    * mViewPortHandler.mScaleY + mViewPortHandler.mTransY;
        }
    }

    public MPPointD getPixelForValues(float x, float y)
    {
        float[] pts = {x, y};
        pointValuesToPixel(pts);
        return MPPointD.getInstance(pts[0], pts[1]);
    }

    public MPPointD getValuesByTouchPoint(float x, float y)
    {
        RectF content = mViewPortHandler.getContentRect();
        double xValue = mXMin + (x - content.left - mViewPortHandler.mTransX)
                / (content.width() * mViewPortHandler.mScaleX) * mXRange;
        double yValue = mYMin + (1.0 - (y - content.top - mViewPortHandler.mTransY)
                / (content.height() * mViewPortHandler.mScaleY)) * mYRange;
        return MPPointD.getInstance(xValue, yValue);
    }
}
