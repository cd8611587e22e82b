/*
 * Stand-in for MPAndroidChart 3 (com.github.PhilJay:MPAndroidChart, not served). Only the members
 * the app calls. The chart keeps its data, axes, viewport (scale and offset), highlight and
 * listeners, and calls the listeners when a tap or a drag asks it to; of the drawing it does only
 * what the app's own renderers do.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

/** The line data and the scatter data of one chart; a highlight's data index picks one of them. */
public class CombinedData
{
    private LineData mLineData;
    private ScatterData mScatterData;

    public void setData(LineData data)
    {
        mLineData = data;
    }

    public void setData(ScatterData data)
    {
        mScatterData = data;
    }

    public LineData getLineData()
    {
        return mLineData;
    }

    public ScatterData getScatterData()
    {
        return mScatterData;
    }

    /** The data present, line before scatter: a data index is a position in this list. */
    public List<ChartData<?>> getAllData()
    {
        List<ChartData<?>> data = new ArrayList<>();
        if (mLineData != null)
        {
            data.add(mLineData);
        }
        if (mScatterData != null)
        {
            data.add(mScatterData);
        }
        return data;
    }

    public void clearValues()
    {
        for (ChartData<?> data : getAllData())
        {
            data.clearValues();
        }
    }

    public Entry getEntryForHighlight(Highlight highlight)
    {
        List<ChartData<?>> data = getAllData();
        if (highlight.getDataIndex() >= data.size())
        {
            return null;
        }
        return data.get(highlight.getDataIndex()).getEntryForHighlight(highlight);
    }
}
