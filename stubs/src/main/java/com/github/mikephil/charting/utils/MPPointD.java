/*
 * Stand-in for MPAndroidChart 3 (com.github.PhilJay:MPAndroidChart, not served). Only the members
 * the app calls. The chart keeps its data, axes, viewport (scale and offset), highlight and
 * listeners, and calls the listeners when a tap or a drag asks it to; of the drawing it does only
 * what the app's own renderers do.
 */
package com.github.mikephil.charting.utils;

public class MPPointD
{
    public double x;
    public double y;

    private MPPointD(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    public static MPPointD getInstance(double x, double y)
    {
        return new MPPointD(x, y);
    }

    /** Points are not pooled here, so there is nothing to give back. */
    public static void recycleInstance(MPPointD instance)
    {
    }
}
