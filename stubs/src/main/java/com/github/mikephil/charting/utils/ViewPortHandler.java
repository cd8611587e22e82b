/*
 * Stand-in for MPAndroidChart 3 (com.github.PhilJay:MPAndroidChart, not served). Only the members
 * the app calls. The chart keeps its data, axes, viewport (scale and offset), highlight and
 * listeners, and calls the listeners when a tap or a drag asks it to; of the drawing it does only
 * what the app's own renderers do.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * The drawing area and the viewport over it: the content is scaled by scaleX/scaleY (at least 1,
 * at most the maximum the visible-range minimums allow) and shifted by transX/transY (pixels, never
 * past an edge of the content).
 */
public class ViewPortHandler
{
    private final RectF mContentRect = new RectF();
    float mScaleX = 1f;
    float mScaleY = 1f;
    float mTransX;
    float mTransY;
    private float mMaxScaleX = Float.MAX_VALUE;
    private float mMaxScaleY = Float.MAX_VALUE;

    public void setChartDimens(float width, float height)
    {
        mContentRect.set(0, 0, width, height);
        limitTransAndScale();
    }

    public boolean hasChartDimens()
    {
        return mContentRect.width() > 0 && mContentRect.height() > 0;
    }

    public RectF getContentRect()
    {
        return mContentRect;
    }

    public MPPointF getContentCenter()
    {
        return new MPPointF(mContentRect.centerX(), mContentRect.centerY());
    }

    public float getScaleX()
    {
        return mScaleX;
    }

    public float getScaleY()
    {
        return mScaleY;
    }

    public void setMaximumScaleX(float xScale)
    {
        mMaxScaleX = Math.max(1f, xScale);
        limitTransAndScale();
    }

    public void setMaximumScaleY(float yScale)
    {
        mMaxScaleY = Math.max(1f, yScale);
        limitTransAndScale();
    }

    /** Multiplies the scale, keeping the content under the pixel (x, y) in place. */
    public void zoom(float scaleX, float scaleY, float x, float y)
    {
        float newScaleX = clamp(mScaleX * scaleX, 1f, mMaxScaleX);
        float newScaleY = clamp(mScaleY * scaleY, 1f, mMaxScaleY);
        mTransX = x - mContentRect.left - (x - mContentRect.left - mTransX) * newScaleX / mScaleX;
        mTransY = y - mContentRect.top - (y - mContentRect.top - mTransY) * newScaleY / mScaleY;
        mScaleX = newScaleX;
        mScaleY = newScaleY;
        limitTransAndScale();
    }

    public void translate(float dX, float dY)
    {
        mTransX += dX;
        mTransY += dY;
        limitTransAndScale();
    }

    public void fitScreen()
    {
        mScaleX = 1f;
        mScaleY = 1f;
        mTransX = 0f;
        mTransY = 0f;
    }

    public boolean isInBoundsLeft(float x)
    {
        return mContentRect.left <= x + 1;
    }

    public boolean isInBoundsRight(float x)
    {
        x = (float) ((int) (x * 100.f)) / 100.f;
        return mContentRect.right >= x - 1;
    }

    public boolean isInBoundsY(float y)
    {
        return mContentRect.top <= y && mContentRect.bottom >= y;
    }

    private void limitTransAndScale()
    {
        mScaleX = clamp(mScaleX, 1f, mMaxScaleX);
        mScaleY = clamp(mScaleY, 1f, mMaxScaleY);
        mTransX = clamp(mTransX, -mContentRect.width() * (mScaleX - 1f), 0f);
        mTransY = clamp(mTransY, -mContentRect.height() * (mScaleY - 1f), 0f);
    }

    private static float clamp(float value, float min, float max)
    {
        return Math.max(min, Math.min(max, value));
    }
}
