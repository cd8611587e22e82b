package com.telrerix.ui.fragments.chart;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;

import g2.d_2;
import h2.h_2;
import logging.AppLog;
import m2.n_2;
import o2.c_2;
import o2.f_2;

/**
 * Scatter renderer that skips the highlighted entry while drawing a data set
 * and draws highlighted entries with the selected shape.
 */
class ScatterMarkerRenderer extends n_2 {
    private d_2[] highlights;
    private Entry highlightEntry;

    ScatterMarkerRenderer(h_2 chart, b2.a_2 animator, o2.i_2 viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * Matches against the first highlight only. Any exception is swallowed and yields null, and
     * then no entry is skipped while drawing.
     */
    private Entry findHighlightEntry(i2.i_2 set){

        try {
            if (highlights != null && highlights.length > 0) {
                for (Entry e : set.z(highlights[0].h())) {
                    if (e.d() == highlights[0].j() || Float.isNaN(highlights[0].j())) {
                        return e;
                    }
                }
            }
        }
        catch (Exception ex){

        }

        return null;
    }

    /**
     * Draws each highlighted entry with drawSelected of its data set's renderer, which must be a
     * ShapeRenderer.
     */
    @Override
    public void d(Canvas c, d_2[] highlights) {
        e2.h_2 scatterData = h.getScatterData();

        for (d_2 high : highlights) {
            i2.i_2 set = (i2.i_2) scatterData.g(high.d());

            if (set == null || !set.c0())
                continue;

            final Entry e = set.t(high.h(), high.j());

            if (h(e, set)) {
                final f_2 trans = h.b(set.V());
                final float phaseY = b.b();

                c_2 pix = trans.c(e.g(), e.d() * phaseY);

                high.m((float)pix.o, (float)pix.p);

                j(c, (float) pix.o, (float) pix.p,
                        set);

                // draw the marker
                ((ShapeRenderer)set.D()).drawSelected(c, e, a_5,
                        (float)pix.o, (float)pix.p);

                c_2.c(pix);
            }
        }
    }

    /**
     * Draws every entry except the one currently highlighted, which is drawn above with the
     * selected shape.
     */
    @Override
    protected void k(Canvas c, i2.i_2 dataSet) {

        if (dataSet.Y() < 1)
            return;

        // entry that is selected at the moment
        highlightEntry = findHighlightEntry(dataSet);

        final o2.i_2 viewPortHandler = this.a_5;

        f_2 trans = h
                .b(dataSet.V());

        float phaseY = b.b();

        ShapeRenderer renderer = (ShapeRenderer)dataSet.D();

        if(null == renderer) {
            AppLog.debug("ChartRendererMarker", "There's no IShapeRenderer specified for ScatterDataSet");
            return;
        }

        // The count is rounded up and capped. With 10 entries, a factor of 0.55 gives ceil(5.5) =
        // 6, and factors above 1 still give 10.
        int max = (int) Math.min(Math.ceil((float) dataSet.Y() * b.a()), (float) dataSet.Y());
        for (int j = 0; j < max; j++) {

            Entry e = dataSet.f0(j);

            // Identity comparison: only the very object found above is skipped, not an equal
            // entry.
            if(e == highlightEntry)
                continue;

            float[] pixelPts = new float[] { e.g(), e.d() * phaseY };

            trans.i(pixelPts);

            // Unlike the checks below, failing this one ends the pass for all remaining entries.
            if (!viewPortHandler.D(pixelPts[0]))
                break;

            if (!viewPortHandler.C(pixelPts[0])
                    || !viewPortHandler.G(pixelPts[1])) {
                continue;
            }

            renderer.drawNormal(c, e, viewPortHandler,
                    pixelPts[0], pixelPts[1]);
        }
    }

    void setHighlights(d_2[] highlights) {
        this.highlights = highlights;
    }
}
