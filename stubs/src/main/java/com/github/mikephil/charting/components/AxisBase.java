/*
 * Stand-in for MPAndroidChart 3 (com.github.PhilJay:MPAndroidChart, not served). Only the members
 * the app calls. The chart keeps its data, axes, viewport (scale and offset), highlight and
 * listeners, and calls the listeners when a tap or a drag asks it to; of the drawing it does only
 * what the app's own renderers do.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase
{
    protected boolean mCustomAxisMin;
    protected boolean mCustomAxisMax;
    public float mAxisMinimum;
    public float mAxisMaximum;
    public float mAxisRange;
    protected boolean mDrawGridLines = true;
    protected ValueFormatter mAxisValueFormatter;

    public void setAxisMinimum(float min)
    {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    public void setAxisMaximum(float max)
    {
        mCustomAxisMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - mAxisMinimum);
    }

    public float getAxisMinimum()
    {
        return mAxisMinimum;
    }

    public float getAxisMaximum()
    {
        return mAxisMaximum;
    }

    public void setDrawGridLines(boolean enabled)
    {
        mDrawGridLines = enabled;
    }

    public void setValueFormatter(ValueFormatter f)
    {
        mAxisValueFormatter = f;
    }

    /** Takes the data's range unless the app fixed a limit; an empty range is widened by one. */
    public void calculate(float dataMin, float dataMax)
    {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        if (Math.abs(max - min) == 0f)
        {
            max = max + 1f;
            min = min - 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
    }
}
