package com.telrerix.ui.fragments.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.d_2;

import d2.h_2;

import java.util.List;

import k2.c_2;

import m2.f_2;
import m2.n_2;

/**
 * Chart subclass that reports viewport changes and draws scatter markers with its own renderer.
 */
public class CustomChart extends d_2  {
    interface ViewPortListener {
        void onViewPortChanged();
    }

    private ViewPortListener viewPortListener;
    private ScatterMarkerRenderer gestureHandler;

    public CustomChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void notifyViewPortChanged() {
        if (viewPortListener != null) {
            viewPortListener.onViewPortChanged();
        }
    }

    @Override
    public void D(float x, float y, d2.i_2.a_2 direction) {
        super.D(x, y, direction);
        // Passes the notification as a Runnable after the superclass handling has run.
        f(this::notifyViewPortChanged);
    }

    @Override
    public void c0(float x, float y) {
        // The current highlight is cleared before the superclass handling runs.
        resetHighlight();
        super.c0(x, y);
    }

    public void resetHighlight() {
        ((k2.a_2) z).q();
    }

    @Override
    public g2.d_2 m(float x, float y) {
        return super.m(x, y);
    }

    @Override
    protected void r() {
        super.r();

        // LINE is listed before SCATTER, so scatter markers are drawn after the line.
        d_2.a_2[] order = {
                d_2.a_2.LINE,
                d_2.a_2.SCATTER
        };

        setDrawOrder(order);
        setMaxHighlightDistance(60);

        setBackgroundColor(ContextCompat.getColor(getContext(), com.telrerix.R.color.commonBackground));
        setDragDecelerationFrictionCoef(0.2f);

        x.g(false);
        setDrawGridBackground(false);


        getDescription().g(false);
        setDrawBorders(true);

        // enable touch gestures
        setTouchEnabled(true);
        // enable scaling and dragging
        setDragEnabled(true);
        setScaleEnabled(true);
        setPinchZoom(false);

        getAxisRight().g(false);

        app.image.H(true);
        app.image.O(h_2.a_2.BOTTOM);
        app.dialog.H(true);

        m0.c0(15f);
        m0.b0(10f);
        m0.a0(d2.i_2.b_2.OUTSIDE_CHART);

        // Of the gesture callbacks, only c, d and f report a viewport change; the others do
        // nothing.
        setOnChartGestureListener(new c_2() {
            @Override
            public void a(MotionEvent me) {

            }

            @Override
            public void b(MotionEvent me, k2.b_2.a_2 lastPerformedGesture) {

            }

            @Override
            public void c(MotionEvent me, float dX, float dY) {
                if (viewPortListener != null) viewPortListener.onViewPortChanged();
            }

            @Override
            public void d(MotionEvent me, float dX, float dY) {
                if (viewPortListener != null) viewPortListener.onViewPortChanged();
            }

            @Override
            public void e(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void f(MotionEvent me, k2.b_2.a_2 lastPerformedGesture) {
                if (viewPortListener != null) viewPortListener.onViewPortChanged();
            }

            @Override
            public void g(MotionEvent me) {

            }

            @Override
            public void h(MotionEvent me) {

            }

        });

        // setLastHighlighted and setData use gestureHandler, so it must exist before either is
        // called.
        gestureHandler = new ScatterMarkerRenderer(this, G, F);


    }

    @Override
    protected void setLastHighlighted(g2.d_2[] highs) {
        super.setLastHighlighted(highs);
        // Forwarded so the replacement renderer draws the same highlights the chart keeps.
        gestureHandler.setHighlights(highs);
    }

    public void setViewPortChangedListener(ViewPortListener listener) {
        this.viewPortListener = listener;
    }

    @Override
    public void setData(e2.i_2 data) {
        // The swap has to repeat on every setData call. Only the first n_2 renderer is replaced;
        // any later one stays.
        super.setData(data);

        //replace the matching renderer with our implementation
        List<m2.g_2> rendererList = ((f_2)D).i();

        for (int c = 0; c < rendererList.size(); c++) {
            if (rendererList.get(c) instanceof n_2) {
                rendererList.set(c, gestureHandler);
                break;
            }
        }
    }

}
