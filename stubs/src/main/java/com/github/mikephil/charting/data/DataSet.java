/*
 * Stand-in for MPAndroidChart 3 (com.github.PhilJay:MPAndroidChart, not served). Only the members
 * the app calls. The chart keeps its data, axes, viewport (scale and offset), highlight and
 * listeners, and calls the listeners when a tap or a drag asks it to; of the drawing it does only
 * what the app's own renderers do.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** Entries kept in the list given (the app adds them in x order), with their style flags. */
public abstract class DataSet<T extends Entry> implements IDataSet<T>
{
    protected List<T> mValues;
    private final String mLabel;
    private int mColor = 0xFF8CEAFF;
    private boolean mDrawIcons;
    private boolean mDrawValues = true;
    private boolean mHighlightEnabled = true;

    @SuppressWarnings("unchecked")
    public DataSet(List<? extends T> values, String label)
    {
        mValues = values == null ? new ArrayList<>() : (List<T>) values;
        mLabel = label;
    }

    @SuppressWarnings("unchecked")
    public void setValues(List<? extends T> values)
    {
        mValues = (List<T>) values;
    }

    public boolean addEntry(T e)
    {
        return mValues.add(e);
    }

    public boolean removeEntry(T e)
    {
        return mValues.remove(e);
    }

    public void clear()
    {
        mValues.clear();
    }

    public void setColor(int color)
    {
        mColor = color;
    }

    public void setDrawIcons(boolean enabled)
    {
        mDrawIcons = enabled;
    }

    public void setDrawValues(boolean enabled)
    {
        mDrawValues = enabled;
    }

    public void setHighlightEnabled(boolean enabled)
    {
        mHighlightEnabled = enabled;
    }

    @Override
    public boolean isHighlightEnabled()
    {
        return mHighlightEnabled;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency()
    {
        return YAxis.AxisDependency.LEFT;
    }

    @Override
    public int getEntryCount()
    {
        return mValues.size();
    }

    @Override
    public T getEntryForIndex(int index)
    {
        return mValues.get(index);
    }

    /** The entry nearest to xValue; of several at that x, the one nearest to closestToY. */
    @Override
    public T getEntryForXValue(float xValue, float closestToY)
    {
        T best = null;
        for (T e : mValues)
        {
            if (best == null || Math.abs(e.getX() - xValue) < Math.abs(best.getX() - xValue)
                    || (e.getX() == best.getX() && !Float.isNaN(closestToY)
                    && Math.abs(e.getY() - closestToY) < Math.abs(best.getY() - closestToY)))
            {
                best = e;
            }
        }
        return best;
    }

    @Override
    public List<T> getEntriesForXValue(float xValue)
    {
        List<T> entries = new ArrayList<>();
        for (T e : mValues)
        {
            if (e.getX() == xValue)
            {
                entries.add(e);
            }
        }
        return entries;
    }
}
