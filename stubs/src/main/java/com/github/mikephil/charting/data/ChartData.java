/*
 * Stand-in for MPAndroidChart 3 (com.github.PhilJay:MPAndroidChart, not served). Only the members
 * the app calls. The chart keeps its data, axes, viewport (scale and offset), highlight and
 * listeners, and calls the listeners when a tap or a drag asks it to; of the drawing it does only
 * what the app's own renderers do.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>>
{
    protected List<T> mDataSets = new ArrayList<>();

    public void addDataSet(T d)
    {
        if (d != null)
        {
            mDataSets.add(d);
        }
    }

    public int getDataSetCount()
    {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index)
    {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }

    public List<T> getDataSets()
    {
        return mDataSets;
    }

    public void clearValues()
    {
        mDataSets.clear();
    }

    /** The entry a highlight points at: same x, and same y unless the highlight's y is NaN. */
    public Entry getEntryForHighlight(com.github.mikephil.charting.highlight.Highlight highlight)
    {
        T set = getDataSetByIndex(highlight.getDataSetIndex());
        if (set == null)
        {
            return null;
        }
        for (Entry e : set.getEntriesForXValue(highlight.getX()))
        {
            if (e.getY() == highlight.getY() || Float.isNaN(highlight.getY()))
            {
                return e;
            }
        }
        return null;
    }
}
