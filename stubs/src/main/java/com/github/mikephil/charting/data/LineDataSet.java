/*
 * Stand-in for MPAndroidChart 3 (com.github.PhilJay:MPAndroidChart, not served). Only the members
 * the app calls. The chart keeps its data, axes, viewport (scale and offset), highlight and
 * listeners, and calls the listeners when a tap or a drag asks it to; of the drawing it does only
 * what the app's own renderers do.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry>
{
    public enum Mode
    {
        CUBIC_BEZIER
    }

    private Mode mMode;
    private boolean mDrawFilled;
    private int mFillAlpha = 85;
    private int mFillColor = 0xFF8CEAFF;
    private float mLineWidth = 2.5f;
    private boolean mDrawCircles = true;

    public LineDataSet(List<Entry> yVals, String label)
    {
        super(yVals, label);
    }

    public void setMode(Mode mode)
    {
        mMode = mode;
    }

    public void setDrawFilled(boolean filled)
    {
        mDrawFilled = filled;
    }

    public void setFillAlpha(int alpha)
    {
        mFillAlpha = alpha;
    }

    public void setFillColor(int color)
    {
        mFillColor = color;
    }

    public void setLineWidth(float width)
    {
        mLineWidth = width;
    }

    public void setDrawCircles(boolean enabled)
    {
        mDrawCircles = enabled;
    }
}
