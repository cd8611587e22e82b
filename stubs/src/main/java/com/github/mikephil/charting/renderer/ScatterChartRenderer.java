/*
 * Stand-in for MPAndroidChart 3 (com.github.PhilJay:MPAndroidChart, not served). Only the members
 * the app calls. The chart keeps its data, axes, viewport (scale and offset), highlight and
 * listeners, and calls the listeners when a tap or a drag asks it to; of the drawing it does only
 * what the app's own renderers do.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.ScatterDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws each entry of each scatter set with the set's shape renderer. */
public class ScatterChartRenderer extends DataRenderer
{
    protected ScatterDataProvider mChart;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScatterChartRenderer(ScatterDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler)
    {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c)
    {
        if (mChart.getScatterData() == null)
        {
            return;
        }
        for (IScatterDataSet set : mChart.getScatterData().getDataSets())
        {
            drawDataSet(c, set);
        }
    }

    protected void drawDataSet(Canvas c, IScatterDataSet dataSet)
    {
        if (dataSet.getShapeRenderer() == null)
        {
            return;
        }
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        for (int i = 0; i < dataSet.getEntryCount(); i++)
        {
            Entry e = dataSet.getEntryForIndex(i);
            float[] pts = {e.getX(), e.getY() * mAnimator.getPhaseY()};
            trans.pointValuesToPixel(pts);
            if (mViewPortHandler.isInBoundsLeft(pts[0]) && mViewPortHandler.isInBoundsRight(pts[0])
                    && mViewPortHandler.isInBoundsY(pts[1]))
            {
                dataSet.getShapeRenderer().renderShape(c, dataSet, mViewPortHandler, pts[0], pts[1], mRenderPaint);
            }
        }
    }

    /** Highlight lines are not drawn here; the app's renderer draws its own selected marker. */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices)
    {
    }

    protected void drawHighlightLines(Canvas c, float x, float y, IScatterDataSet set)
    {
    }

    /** Whether the entry lies within the x range the data set covers. */
    protected boolean isInBoundsX(Entry e, IScatterDataSet set)
    {
        if (e == null || set.getEntryCount() == 0)
        {
            return false;
        }
        float first = set.getEntryForIndex(0).getX();
        float last = set.getEntryForIndex(set.getEntryCount() - 1).getX();
        return e.getX() >= Math.min(first, last) && e.getX() <= Math.max(first, last);
    }
}
