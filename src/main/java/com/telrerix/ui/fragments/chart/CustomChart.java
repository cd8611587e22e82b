/*
 * A combined line and scatter chart with fixed styling, which reports viewport changes to one
 * listener and draws scatter points through its own ScatterMarkerRenderer. The listener hears
 * about pinch scaling, dragging, gesture ends and centering done from code; for centering, it is
 * told only after the move queued by the superclass has run. After every setData call, the first
 * scatter sub-renderer is swapped for the custom one. Each set of highlights the chart stores is
 * also handed to that renderer.
 */
package com.telrerix.ui.fragments.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.ScatterChartRenderer;

import java.util.List;

public class CustomChart extends CombinedChart  {
    interface ViewPortListener {
        void onViewPortChanged();
    }

    private ViewPortListener viewPortListener;
    /**
     * The scatter renderer swapped in by setData. It is created once in init and reused across
     * data changes.
     */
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
    public void centerViewTo(float x, float y, YAxis.AxisDependency direction) {
        super.centerViewTo(x, y, direction);
        // Added after the move job queued by the superclass, so the listener runs once the view
        // has moved.
        addViewportJob(this::notifyViewPortChanged);
    }

    @Override
    public void zoomToCenter(float x, float y) {
        // Stops any fling in progress before zooming, so leftover momentum does not shift the
        // zoomed view.
        resetHighlight();
        super.zoomToCenter(x, y);
    }

    /**
     * Only stops drag deceleration; highlights are left as they are. Relies on the chart's touch
     * listener being a BarLineChartTouchListener.
     */
    public void resetHighlight() {
        ((BarLineChartTouchListener) mChartTouchListener).stopDeceleration();
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        return super.getHighlightByTouchPoint(x, y);
    }

    @Override
    protected void init() {
        super.init();

        // Lines are drawn before scatter points, so markers appear on top of the lines.
        DrawOrder[] order = {
                DrawOrder.LINE,
                DrawOrder.SCATTER
        };

        setDrawOrder(order);
        // A touch selects a point only within 60 dp of it.
        setMaxHighlightDistance(60);

        setBackgroundColor(ContextCompat.getColor(getContext(), com.telrerix.R.color.commonBackground));
        // A low friction coefficient makes flings come to rest quickly.
        setDragDecelerationFrictionCoef(0.2f);

        mLegend.setEnabled(false);
        setDrawGridBackground(false);


        getDescription().setEnabled(false);
        setDrawBorders(true);

        // enable touch gestures
        setTouchEnabled(true);
        // enable scaling and dragging
        setDragEnabled(true);
        setScaleEnabled(true);
        // With pinch zoom off, the x and y axes scale separately.
        setPinchZoom(false);

        getAxisRight().setEnabled(false);

        mXAxis.setDrawGridLines(true);
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mAxisRight.setDrawGridLines(true);

        // Leaves 15% of the range as space above the data on the left axis and 10% below it.
        mAxisLeft.setSpaceTop(15f);
        mAxisLeft.setSpaceBottom(10f);
        mAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        // Of the gesture callbacks, only scale, translate and gesture end report a viewport change; the others do
        // nothing.
        setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartScale(MotionEvent me, float dX, float dY) {
                // Fired for each scale step and each drag step, not just once per gesture.
                if (viewPortListener != null) viewPortListener.onViewPortChanged();
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                if (viewPortListener != null) viewPortListener.onViewPortChanged();
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                if (viewPortListener != null) viewPortListener.onViewPortChanged();
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

        });

        gestureHandler = new ScatterMarkerRenderer(this, mAnimator, mViewPortHandler);


    }

    @Override
    protected void setLastHighlighted(Highlight[] highs) {
        super.setLastHighlighted(highs);
        // Keeps the custom renderer's copy of the highlights in step with the chart's own.
        gestureHandler.setHighlights(highs);
    }

    public void setViewPortChangedListener(ViewPortListener listener) {
        this.viewPortListener = listener;
    }

    @Override
    public void setData(CombinedData data) {
        // The swap has to repeat on every setData call. Only the first ScatterChartRenderer is replaced;
        // any later one stays.
        super.setData(data);

        //replace the matching renderer with our implementation
        List<DataRenderer> rendererList = ((CombinedChartRenderer) mRenderer).getSubRenderers();

        for (int c = 0; c < rendererList.size(); c++) {
            if (rendererList.get(c) instanceof ScatterChartRenderer) {
                rendererList.set(c, gestureHandler);
                break;
            }
        }
    }

}
