/*
 * Base type for the chart's marker renderers: ScatterMarkerRenderer casts each data set's shape
 * renderer to it and calls drawNormal or drawSelected for one entry at its pixel position.
 */
package com.telrerix.ui.fragments.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.renderer.scatter.IShapeRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class ShapeRenderer implements IShapeRenderer
{
    /**
     * x and y are pixel coordinates, already transformed and scaled by the animation phase.
     */
    public abstract void drawNormal(Canvas c, Entry e, ViewPortHandler vh, float x, float y);
    public abstract void drawSelected(Canvas c, Entry e, ViewPortHandler vh, float x, float y);

    // Shapes are drawn per entry through drawNormal and drawSelected instead
    @Override
    public void renderShape(Canvas canvas, IScatterDataSet dataSet, ViewPortHandler vh, float x, float y, Paint paint)
    {

    }
}
