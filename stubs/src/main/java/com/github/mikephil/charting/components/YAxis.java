/*
 * Stand-in for MPAndroidChart 3 (com.github.PhilJay:MPAndroidChart, not served). Only the members
 * the app calls. The chart keeps its data, axes, viewport (scale and offset), highlight and
 * listeners, and calls the listeners when a tap or a drag asks it to; of the drawing it does only
 * what the app's own renderers do.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase
{
    public enum AxisDependency
    {
        LEFT,
        RIGHT
    }

    public enum YAxisLabelPosition
    {
        OUTSIDE_CHART
    }

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    protected float mSpacePercentTop = 10f;
    protected float mSpacePercentBottom = 10f;

    public YAxis(AxisDependency position)
    {
        mAxisDependency = position;
    }

    public void setPosition(YAxisLabelPosition pos)
    {
        mPosition = pos;
    }

    public void setSpaceTop(float percent)
    {
        mSpacePercentTop = percent;
    }

    public void setSpaceBottom(float percent)
    {
        mSpacePercentBottom = percent;
    }

    /** Data limits plus the top and bottom space, given in percent of the data range. */
    @Override
    public void calculate(float dataMin, float dataMax)
    {
        float range = Math.abs(dataMax - dataMin);
        super.calculate(mCustomAxisMin ? dataMin : dataMin - range / 100f * mSpacePercentBottom,
                mCustomAxisMax ? dataMax : dataMax + range / 100f * mSpacePercentTop);
    }
}
