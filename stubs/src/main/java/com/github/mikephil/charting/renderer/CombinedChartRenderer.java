/*
 * Stand-in for MPAndroidChart 3 (com.github.PhilJay:MPAndroidChart, not served). Only the members
 * the app calls. The chart keeps its data, axes, viewport (scale and offset), highlight and
 * listeners, and calls the listeners when a tap or a drag asks it to; of the drawing it does only
 * what the app's own renderers do.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/** Runs its sub-renderers in the chart's draw order; the list can be changed in place. */
public class CombinedChartRenderer extends DataRenderer
{
    protected List<DataRenderer> mRenderers = new ArrayList<>();

    public CombinedChartRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler)
    {
        super(animator, viewPortHandler);
    }

    public List<DataRenderer> getSubRenderers()
    {
        return mRenderers;
    }

    @Override
    public void drawData(Canvas c)
    {
        for (DataRenderer renderer : mRenderers)
        {
            renderer.drawData(c);
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices)
    {
        for (DataRenderer renderer : mRenderers)
        {
            renderer.drawHighlighted(c, indices);
        }
    }
}
