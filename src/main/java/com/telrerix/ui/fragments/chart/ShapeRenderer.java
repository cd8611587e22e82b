package com.telrerix.ui.fragments.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.data.Entry;

/**
 * Per-entry marker drawing at pixel coordinates, with separate normal and selected looks.
 */
public abstract class ShapeRenderer implements n2.a_2
{
    public abstract void drawNormal(Canvas c, Entry e, o2.i_2 vh, float x, float y);
    public abstract void drawSelected(Canvas c, Entry e, o2.i_2 vh, float x, float y);

    // Shapes are drawn per entry through drawNormal and drawSelected instead
    @Override
    public void a(Canvas canvas, i2.i_2 dataSet, o2.i_2 vh, float x, float y, Paint paint)
    {

    }
}
