/*
 * Stand-in for MPAndroidChart 3 (com.github.PhilJay:MPAndroidChart, not served). Only the members
 * the app calls. The chart keeps its data, axes, viewport (scale and offset), highlight and
 * listeners, and calls the listeners when a tap or a drag asks it to; of the drawing it does only
 * what the app's own renderers do.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.ScatterDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.ScatterChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart of line and scatter data (the members of Chart and BarLineChartBase that the app calls
 * are here too). Values map onto the view through the x axis and the left axis; a scatter renderer
 * is made for the scatter data, the line is not drawn.
 */
public class CombinedChart extends ViewGroup implements ScatterDataProvider
{
    /**
     * Only LINE and SCATTER exist here, whereas MPAndroidChart's DrawOrder also has BAR, BUBBLE
     * and CANDLE.
     */
    public enum DrawOrder
    {
        LINE,
        SCATTER
    }

    protected CombinedData mData;
    protected XAxis mXAxis;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Legend mLegend;
    protected Description mDescription;
    protected ChartTouchListener mChartTouchListener;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected DataRenderer mRenderer;
    protected Highlight[] mIndicesToHighlight;
    private Transformer mLeftAxisTransformer;
    private DrawOrder[] mDrawOrder = {DrawOrder.LINE, DrawOrder.SCATTER};
    private float mMaxHighlightDistance;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private boolean mDrawGridBackground;
    private boolean mDrawBorders;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoomEnabled;
    private OnChartGestureListener mGestureListener;
    private OnChartValueSelectedListener mSelectionListener;
    private final List<Runnable> mJobs = new ArrayList<>();

    public CombinedChart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    protected void init()
    {
        setWillNotDraw(false);
        mAnimator = new ChartAnimator();
        mViewPortHandler = new ViewPortHandler();
        mXAxis = new XAxis();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLegend = new Legend();
        mDescription = new Description();
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mChartTouchListener = new BarLineChartTouchListener(this);
        mRenderer = new CombinedChartRenderer(mAnimator, mViewPortHandler);
        mMaxHighlightDistance = 500f * getResources().getDisplayMetrics().density;
    }

    public void setData(CombinedData data)
    {
        mData = data;
        List<DataRenderer> renderers = ((CombinedChartRenderer) mRenderer).getSubRenderers();
        renderers.clear();
        for (DrawOrder order : mDrawOrder)
        {
            if (order == DrawOrder.SCATTER && data != null && data.getScatterData() != null)
            {
                renderers.add(new ScatterChartRenderer(this, mAnimator, mViewPortHandler));
            }
        }
        notifyDataSetChanged();
    }

    public CombinedData getData()
    {
        return mData;
    }

    @Override
    public ScatterData getScatterData()
    {
        return mData == null ? null : mData.getScatterData();
    }

    /**
     * The axis argument is ignored: every call returns the left-axis transformer, unlike
     * MPAndroidChart, which gives the right axis a transformer of its own.
     */
    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis)
    {
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange,
                mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        return mLeftAxisTransformer;
    }

    /** Takes the axis ranges from the data again (limits the app fixed stay). */
    public void notifyDataSetChanged()
    {
        if (mData == null)
        {
            return;
        }
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ChartData<?> data : mData.getAllData())
        {
            for (IDataSet<? extends Entry> set : data.getDataSets())
            {
                for (int i = 0; i < set.getEntryCount(); i++)
                {
                    Entry e = set.getEntryForIndex(i);
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        if (xMin > xMax)
        {
            xMin = xMax = yMin = yMax = 0f;
        }
        mXAxis.calculate(xMin, xMax);
        mAxisLeft.calculate(yMin, yMax);
        mAxisRight.calculate(yMin, yMax);
        invalidate();
    }

    public void clear()
    {
        mData = null;
        mIndicesToHighlight = null;
        mChartTouchListener.setLastHighlighted(null);
        invalidate();
    }

    public void setDrawOrder(DrawOrder[] order)
    {
        if (order != null && order.length > 0)
        {
            mDrawOrder = order;
        }
    }

    public void setMaxHighlightDistance(float distDp)
    {
        mMaxHighlightDistance = distDp * getResources().getDisplayMetrics().density;
    }

    public void setDragDecelerationFrictionCoef(float newValue)
    {
        mDragDecelerationFrictionCoef = newValue;
    }

    /**
     * Only stored; nothing in this stub reads it, whereas MPAndroidChart fills the grid background
     * when it is set.
     */
    public void setDrawGridBackground(boolean enabled)
    {
        mDrawGridBackground = enabled;
    }

    /**
     * Only stored; nothing in this stub reads it, whereas MPAndroidChart draws a border around the
     * content area when it is set.
     */
    public void setDrawBorders(boolean enabled)
    {
        mDrawBorders = enabled;
    }

    public void setTouchEnabled(boolean enabled)
    {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled)
    {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled()
    {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled)
    {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled)
    {
        mPinchZoomEnabled = enabled;
    }

    public void setOnChartGestureListener(OnChartGestureListener l)
    {
        mGestureListener = l;
    }

    public OnChartGestureListener getOnChartGestureListener()
    {
        return mGestureListener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l)
    {
        mSelectionListener = l;
    }

    public Description getDescription()
    {
        return mDescription;
    }

    public Legend getLegend()
    {
        return mLegend;
    }

    public XAxis getXAxis()
    {
        return mXAxis;
    }

    public YAxis getAxisLeft()
    {
        return mAxisLeft;
    }

    public YAxis getAxisRight()
    {
        return mAxisRight;
    }

    public ViewPortHandler getViewPortHandler()
    {
        return mViewPortHandler;
    }

    @Override
    public float getScaleX()
    {
        return mViewPortHandler == null ? 1f : mViewPortHandler.getScaleX();
    }

    @Override
    public float getScaleY()
    {
        return mViewPortHandler == null ? 1f : mViewPortHandler.getScaleY();
    }

    public float getXChartMin()
    {
        return mXAxis.mAxisMinimum;
    }

    public float getXChartMax()
    {
        return mXAxis.mAxisMaximum;
    }

    public float getLowestVisibleX()
    {
        RectF content = mViewPortHandler.getContentRect();
        MPPointD p = getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(content.left, content.bottom);
        return (float) Math.max(mXAxis.mAxisMinimum, p.x);
    }

    public float getHighestVisibleX()
    {
        RectF content = mViewPortHandler.getContentRect();
        MPPointD p = getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(content.right, content.bottom);
        return (float) Math.min(mXAxis.mAxisMaximum, p.x);
    }

    public MPPointD getValuesByTouchPoint(float x, float y, YAxis.AxisDependency axis)
    {
        return getTransformer(axis).getValuesByTouchPoint(x, y);
    }

    public void setVisibleXRangeMinimum(float minXRange)
    {
        mViewPortHandler.setMaximumScaleX(mXAxis.mAxisRange / minXRange);
    }

    /**
     * The axis argument is ignored and the left axis range is always used, unlike MPAndroidChart,
     * which uses the range of the given axis.
     */
    public void setVisibleYRangeMinimum(float minYRange, YAxis.AxisDependency axis)
    {
        mViewPortHandler.setMaximumScaleY(mAxisLeft.mAxisRange / minYRange);
    }

    /** Multiplies the zoom around the middle of the chart. */
    public void zoomToCenter(float scaleX, float scaleY)
    {
        MPPointF center = mViewPortHandler.getContentCenter();
        mViewPortHandler.zoom(scaleX, scaleY, center.x, center.y);
        invalidate();
    }

    public void fitScreen()
    {
        mViewPortHandler.fitScreen();
        invalidate();
    }

    public void resetZoom()
    {
        mViewPortHandler.fitScreen();
        invalidate();
    }

    /** Moves the viewport so the value is in its middle, once the chart has a size. */
    public void centerViewTo(float xValue, float yValue, YAxis.AxisDependency axis)
    {
        addViewportJob(() -> {
            MPPointD pixel = getTransformer(axis).getPixelForValues(xValue, yValue);
            MPPointF center = mViewPortHandler.getContentCenter();
            mViewPortHandler.translate((float) (center.x - pixel.x), (float) (center.y - pixel.y));
            invalidate();
        });
    }

    /** No animation runs here: the viewport moves at once. */
    public void centerViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration)
    {
        centerViewTo(xValue, yValue, axis);
    }

    /** Runs the job after the chart has been given a size (posted at once when it has one). */
    public void addViewportJob(Runnable job)
    {
        if (mViewPortHandler.hasChartDimens())
        {
            post(job);
        }
        else
        {
            mJobs.add(job);
        }
    }

    /** The nearest entry of a highlightable data set within the highlight distance, or null. */
    public Highlight getHighlightByTouchPoint(float x, float y)
    {
        if (mData == null)
        {
            return null;
        }
        Transformer transformer = getTransformer(YAxis.AxisDependency.LEFT);
        Highlight nearest = null;
        double nearestDistance = mMaxHighlightDistance;
        List<ChartData<?>> allData = mData.getAllData();
        for (int dataIndex = 0; dataIndex < allData.size(); dataIndex++)
        {
            ChartData<?> data = allData.get(dataIndex);
            for (int setIndex = 0; setIndex < data.getDataSetCount(); setIndex++)
            {
                IDataSet<? extends Entry> set = data.getDataSetByIndex(setIndex);
                if (!set.isHighlightEnabled())
                {
                    continue;
                }
                for (int i = 0; i < set.getEntryCount(); i++)
                {
                    Entry e = set.getEntryForIndex(i);
                    MPPointD pixel = transformer.getPixelForValues(e.getX(), e.getY());
                    double distance = Math.hypot(pixel.x - x, pixel.y - y);
                    if (distance <= nearestDistance)
                    {
                        nearestDistance = distance;
                        nearest = new Highlight(e.getX(), e.getY(), setIndex);
                        nearest.setDataIndex(dataIndex);
                    }
                }
            }
        }
        return nearest;
    }

    public void highlightValue(Highlight high)
    {
        highlightValue(high, false);
    }

    /** Keeps the highlight if it points at an entry; tells the selection listener if asked to. */
    public void highlightValue(Highlight high, boolean callListener)
    {
        Entry e = null;
        if (high == null)
        {
            mIndicesToHighlight = null;
        }
        else
        {
            e = mData == null ? null : mData.getEntryForHighlight(high);
            if (e == null)
            {
                mIndicesToHighlight = null;
                high = null;
            }
            else
            {
                mIndicesToHighlight = new Highlight[]{high};
            }
        }
        setLastHighlighted(mIndicesToHighlight);
        if (callListener && mSelectionListener != null)
        {
            if (high == null)
            {
                mSelectionListener.onNothingSelected();
            }
            else
            {
                mSelectionListener.onValueSelected(e, high);
            }
        }
        invalidate();
    }

    public void highlightValues(Highlight[] highs)
    {
        mIndicesToHighlight = highs;
        setLastHighlighted(highs);
        invalidate();
    }

    protected void setLastHighlighted(Highlight[] highs)
    {
        if (highs == null || highs.length <= 0 || highs[0] == null)
        {
            mChartTouchListener.setLastHighlighted(null);
        }
        else
        {
            mChartTouchListener.setLastHighlighted(highs[0]);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        for (Runnable job : mJobs)
        {
            post(job);
        }
        mJobs.clear();
    }

    /**
     * Empty in this stub, so child views are never laid out, whereas MPAndroidChart's Chart lays
     * each child over the whole chart.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (mData == null)
        {
            return;
        }
        mRenderer.drawData(canvas);
        if (mIndicesToHighlight != null)
        {
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (mTouchEnabled && mChartTouchListener != null)
        {
            return mChartTouchListener.onTouch(this, event);
        }
        return super.onTouchEvent(event);
    }
}
