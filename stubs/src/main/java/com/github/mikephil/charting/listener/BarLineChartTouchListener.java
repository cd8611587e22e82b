/*
 * Stand-in for MPAndroidChart 3 (com.github.PhilJay:MPAndroidChart, not served). Only the members
 * the app calls. The chart keeps its data, axes, viewport (scale and offset), highlight and
 * listeners, and calls the listeners when a tap or a drag asks it to; of the drawing it does only
 * what the app's own renderers do.
 */
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * A tap highlights the entry under it (a second tap on it, or a tap on nothing, clears it) and a
 * drag moves the viewport; the chart's gesture listener hears each step. No fling, no pinch.
 */
public class BarLineChartTouchListener extends ChartTouchListener
{
    private final CombinedChart mChart;
    private float mLastX;
    private float mLastY;
    private float mStartX;
    private float mStartY;

    public BarLineChartTouchListener(CombinedChart chart)
    {
        mChart = chart;
    }

    /** Nothing glides on after a drag here, so there is nothing to stop. */
    public void stopDeceleration()
    {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        OnChartGestureListener gestures = mChart.getOnChartGestureListener();
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                mLastGesture = ChartGesture.NONE;
                mStartX = mLastX = event.getX();
                mStartY = mLastY = event.getY();
                if (gestures != null)
                {
                    gestures.onChartGestureStart(event, mLastGesture);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (mLastGesture == ChartGesture.NONE
                        && Math.hypot(event.getX() - mStartX, event.getY() - mStartY) > slop)
                {
                    mLastGesture = ChartGesture.DRAG;
                }
                if (mLastGesture == ChartGesture.DRAG && mChart.isDragEnabled())
                {
                    float dX = event.getX() - mLastX;
                    float dY = event.getY() - mLastY;
                    mChart.getViewPortHandler().translate(dX, dY);
                    mChart.invalidate();
                    if (gestures != null)
                    {
                        gestures.onChartTranslate(event, dX, dY);
                    }
                }
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (mLastGesture == ChartGesture.NONE)
                {
                    mLastGesture = ChartGesture.SINGLE_TAP;
                    if (gestures != null)
                    {
                        gestures.onChartSingleTapped(event);
                    }
                    performHighlight(mChart.getHighlightByTouchPoint(event.getX(), event.getY()));
                }
                if (gestures != null)
                {
                    gestures.onChartGestureEnd(event, mLastGesture);
                }
                return true;
            default:
                return false;
        }
    }

    private void performHighlight(Highlight h)
    {
        if (h == null || h.equalTo(mLastHighlighted))
        {
            mChart.highlightValue(null, true);
            mLastHighlighted = null;
        }
        else
        {
            mChart.highlightValue(h, true);
            mLastHighlighted = h;
        }
    }
}
