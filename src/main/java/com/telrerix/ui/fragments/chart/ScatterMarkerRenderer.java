/*
 * Renders scatter entries through each data set's ShapeRenderer instead of the library's shapes.
 * The chart passes its current highlights to setHighlights. drawDataSet then skips the entry
 * matching the first highlight and draws the rest with drawNormal. drawHighlighted draws the
 * highlighted entries with drawSelected, so the selected marker is painted once.
 */
package com.telrerix.ui.fragments.chart;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.ScatterDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.renderer.ScatterChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import logging.AppLog;

/**
 * Scatter renderer that skips the highlighted entry while drawing a data set
 * and draws highlighted entries with the selected shape.
 */
class ScatterMarkerRenderer extends ScatterChartRenderer {
    /**
     * Set from outside before drawing; only the first element decides which entry drawDataSet
     * skips.
     */
    private Highlight[] highlights;
    private Entry highlightEntry;

    ScatterMarkerRenderer(ScatterDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * Finds the entry at the first highlight's x whose y equals the highlight's y, or the first
     * entry at that x when the highlight's y is NaN. Any exception yields null, so nothing is
     * skipped.
     */
    private Entry findHighlightEntry(IScatterDataSet set){

        try {
            if (highlights != null && highlights.length > 0) {
                for (Entry e : set.getEntriesForXValue(highlights[0].getX())) {
                    if (e.getY() == highlights[0].getY() || Float.isNaN(highlights[0].getY())) {
                        return e;
                    }
                }
            }
        }
        catch (Exception ex){

        }

        return null;
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] highlights) {
        ScatterData scatterData = mChart.getScatterData();

        for (Highlight high : highlights) {
            IScatterDataSet set = scatterData.getDataSetByIndex(high.getDataSetIndex());

            if (set == null || !set.isHighlightEnabled())
                continue;

            final Entry e = set.getEntryForXValue(high.getX(), high.getY());

            if (isInBoundsX(e, set)) {
                final Transformer trans = mChart.getTransformer(set.getAxisDependency());
                final float phaseY = mAnimator.getPhaseY();

                // y is scaled by the animation phase so the selected marker moves with the
                // animated normal markers.
                MPPointD pix = trans.getPixelForValues(e.getX(), e.getY() * phaseY);

                // Stores on the highlight the pixel position where it was drawn.
                high.setDraw((float)pix.x, (float)pix.y);

                drawHighlightLines(c, (float) pix.x, (float) pix.y,
                        set);

                // draw the marker
                ((ShapeRenderer)set.getShapeRenderer()).drawSelected(c, e, mViewPortHandler,
                        (float)pix.x, (float)pix.y);

                MPPointD.recycleInstance(pix);
            }
        }
    }

    @Override
    protected void drawDataSet(Canvas c, IScatterDataSet dataSet) {

        if (dataSet.getEntryCount() < 1)
            return;

        // entry that is selected at the moment
        highlightEntry = findHighlightEntry(dataSet);

        final ViewPortHandler viewPortHandler = this.mViewPortHandler;

        Transformer trans = mChart
                .getTransformer(dataSet.getAxisDependency());

        float phaseY = mAnimator.getPhaseY();

        ShapeRenderer renderer = (ShapeRenderer)dataSet.getShapeRenderer();

        if(null == renderer) {
            AppLog.debug("ChartRendererMarker", "There's no IShapeRenderer specified for ScatterDataSet");
            return;
        }

        // During an X animation only a leading share of entries is drawn: 10 entries at phase 0.35
        // give ceil(3.5) = 4.
        int max = (int) Math.min(Math.ceil((float) dataSet.getEntryCount() * mAnimator.getPhaseX()), (float) dataSet.getEntryCount());
        for (int j = 0; j < max; j++) {

            Entry e = dataSet.getEntryForIndex(j);

            // Compared by identity, so only the exact object found for the highlight is skipped.
            if(e == highlightEntry)
                continue;

            float[] pixelPts = new float[] { e.getX(), e.getY() * phaseY };

            trans.pointValuesToPixel(pixelPts);

            // Entries are walked in index order on the assumption that x increases, so the first
            // one past the right edge ends the loop. Entries left of the viewport or outside it in
            // y are only skipped.
            if (!viewPortHandler.isInBoundsRight(pixelPts[0]))
                break;

            if (!viewPortHandler.isInBoundsLeft(pixelPts[0])
                    || !viewPortHandler.isInBoundsY(pixelPts[1])) {
                continue;
            }

            renderer.drawNormal(c, e, viewPortHandler,
                    pixelPts[0], pixelPts[1]);
        }
    }

    void setHighlights(Highlight[] highlights) {
        this.highlights = highlights;
    }
}
