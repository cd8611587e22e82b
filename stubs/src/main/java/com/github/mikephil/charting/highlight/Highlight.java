/*
 * Stand-in for MPAndroidChart 3 (com.github.PhilJay:MPAndroidChart, not served). Only the members
 * the app calls. The chart keeps its data, axes, viewport (scale and offset), highlight and
 * listeners, and calls the listeners when a tap or a drag asks it to; of the drawing it does only
 * what the app's own renderers do.
 */
package com.github.mikephil.charting.highlight;

public class Highlight
{
    private final float mX;
    private final float mY;
    private final int mDataSetIndex;
    private int mDataIndex;
    private float mDrawX;
    private float mDrawY;

    public Highlight(float x, float y, int dataSetIndex)
    {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }

    public float getX()
    {
        return mX;
    }

    public float getY()
    {
        return mY;
    }

    public int getDataSetIndex()
    {
        return mDataSetIndex;
    }

    public int getDataIndex()
    {
        return mDataIndex;
    }

    public void setDataIndex(int mDataIndex)
    {
        this.mDataIndex = mDataIndex;
    }

    public void setDraw(float x, float y)
    {
        mDrawX = x;
        mDrawY = y;
    }

    public boolean equalTo(Highlight h)
    {
        return h != null && mDataSetIndex == h.mDataSetIndex && mX == h.mX && mDataIndex == h.mDataIndex;
    }
}
