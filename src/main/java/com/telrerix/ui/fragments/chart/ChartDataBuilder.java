/*
 * Turns chart points into line-chart entries at a chosen level of detail. Points arrive through
 * onGuideChanged. onTrailChanged then sorts them by x, stores the trail and groups them into
 * top-level segments, each holding the average of its points. buildEntries walks these segments
 * down to depth lastBucket, which updateBucket sets, and splits a segment into averaged children
 * the first time a deeper level is asked for. Points must be added before onTrailChanged, and
 * toChartData needs the trail that onTrailChanged stores.
 */
package com.telrerix.ui.fragments.chart;

import com.telrerix.internals.model.Trail;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.trail.ChartPoint;
import app.trail.WaypointListener;

public class ChartDataBuilder implements WaypointListener
{
    /**
     * Node covering points start..end inclusive. Its entry is the average of those points, and its
     * level is the depth below the top-level segments. Children stay null until splitSegment runs,
     * and are empty for runs too short to split.
     */
    private static class Segment
    {
        Entry entry;
        int level;
        int start;
        int end;
        List<Segment> children;
    }

    private float interval;
    private List<ChartPoint> points = new ArrayList<>();
    private List<Segment> segments = new ArrayList<>();
    private Trail settings;
    private int bucketCount;
    private int lastBucket;

    public ChartDataBuilder(int maxResolution)
    {
        this.bucketCount = maxResolution;
    }

    private void addSegment(List<Segment> segments, int level, float x, float y, int start, int end)
    {
        Segment s = new Segment();
        s.level = level;
        s.entry = new Entry(x, y);
        s.start = start;
        s.end = end;

        segments.add(s);
    }

    /**
     * Splits a segment into consecutive chunks of at least a fifth of its points, each averaged
     * into a child one level deeper. For 10 points, minPoints is 2 and five children of 2 points
     * are made; segments of five points or fewer get no children.
     */
    private void splitSegment(Segment segment)
    {
        int length = segment.end - segment.start + 1;
        int minPoints = length / 5;

        if (length <= 5)
        {
            segment.children = new ArrayList<>(0);
            return;
        }

        segment.children = new ArrayList<>(5);

        int start = segment.start;
        float x = 0;
        float y = 0;
        for (int i = segment.start; i <= segment.end; ++i)
        {
            ChartPoint p = points.get(i);

            x += p.x;
            y += p.y;

            int count = i - start + 1;
            if (count >= minPoints)
            {
                // adjust nominal segment size to avoid
                // unbalanced subdivision
                int remainingPoints = segment.end - start + 1;
                // When fewer than two chunks' worth of points remain, the current chunk is
                // stretched to take them all, so no tiny chunk is left at the end: with 11 points
                // the last child covers 3.
                if (remainingPoints < minPoints * 2 && i < segment.end)
                {
                    // do not reach the end yet to avoid unbalanced curve:
                    // keep total dots in the same proportion
                    minPoints = remainingPoints;
                    continue;
                }

                count = i - start + 1;
                x /= count;
                y /= count;

                addSegment(segment.children, segment.level + 1, x, y, start, i);

                start = i + 1;
                x = 0;
                y = 0;
            }
        }
    }

    /**
     * Returns the entries for segment s at depth maxLevel. That is its own average when it is at
     * that level or holds one point; otherwise the entries of its children, built on first use, or
     * its raw points when it was too short to split.
     */
    private ArrayList<Entry> collectEntries(Segment s, int maxLevel)
    {
        if (maxLevel == s.level || s.start == s.end)
        {
            // reached the desired segment
            // it is approximated enough with just one segment
            ArrayList<Entry> entries = new ArrayList<>(1);
            entries.add(s.entry);
            return entries;
        }

        if (s.children == null)
            splitSegment(s);

        ArrayList<Entry> entries = new ArrayList<>(1);
        if (s.children.size() > 0)
        {
            for (Segment c : s.children)
            {
                entries.addAll(collectEntries(c, maxLevel));
            }
        }
        else
        {
            // take all points
            for (int i = s.start; i <= s.end; ++i)
            {
                ChartPoint chartPoint = points.get(i);
                entries.add(new Entry(chartPoint.x, chartPoint.y));
            }
        }

        return entries;
    }

    private static int compareByX(ChartPoint pt1, ChartPoint pt2)
    {
        return Float.compare(pt1.x, pt2.x);
    }

    @Override
    public void onGuideChanged(ChartPoint chartPoint)
    {
        points.add(chartPoint);
    }

    @Override
    public void onTrailChanged(Trail s)
    {
        settings = s;

        Collections.sort(points, (chartPoint, t1) -> compareByX(chartPoint, t1));

        int listSize = points.size();

        if (points.size() == 0)
            return;

        ChartPoint last = points.get(points.size() - 1);
        // Each interior group spans less than interval in x: with x from 0 to 100 and bucketCount
        // 4, a group takes points less than 25 past its first point.
        interval = (points.get(points.size() - 1).x - points.get(0).x) / bucketCount;

        // The first point gets its own segment, as does the last when there are two or more
        // points; only the points between them are averaged into groups.
        addSegment(segments, 0, points.get(0).x, points.get(0).y, 0, 0);

        if (points.size() > 1)
        {
            int start = 1;
            float x = 0;
            float y = 0;
            ChartPoint first = points.get(start);
            int last_index = 1;
            for (int i = 1; i < listSize - 1; ++i)
            {
                ChartPoint p = points.get(i);
                if (first.x + interval > p.x && i != listSize - 1)
                {
                    x += p.x;
                    y += p.y;
                    last_index = i;
                    continue;
                }

                // A point beyond the group's reach closes the group start..last_index with its
                // average, then starts a new group seeded with that point.
                float count = last_index - start + 1;
                x /= count;
                y /= count;

                addSegment(segments, 0, x, y, start, last_index);

                start = i;
                first = p;

                x = p.x;
                y = p.y;
                last_index = i;
            }

            if (listSize > 2)
            {
                float count = last_index - start + 1;
                addSegment(segments, 0, x / count, y / count, start, last_index);
            }

            addSegment(segments, 0, last.x, last.y, listSize - 1, listSize - 1);
        }
    }

    /**
     * lastBucket is 0 until updateBucket changes it, so by default the output is one averaged
     * entry per top-level segment.
     */
    ArrayList<Entry> buildEntries()
    {
        ArrayList<Entry> entries = new ArrayList<>();
        for (Segment s : segments)
            entries.addAll(collectEntries(s, lastBucket));

        return entries;
    }

    com.github.mikephil.charting.data.LineDataSet toChartData()
    {
        return new com.github.mikephil.charting.data.LineDataSet(buildEntries(), settings.getName());
    }

    /**
     * Returns true only when x maps to a different depth than before, telling the caller to
     * rebuild the entries.
     */
    boolean updateBucket(float x)
    {
        int bucket = bucketOf(x);

        if (bucket == lastBucket)
            return false;

        lastBucket = bucket;
        return true;
    }

    private int bucketOf(float x)
    {
        // Truncates x / 5 toward zero, so 12.7 gives depth 2.
        return (int)(x / 5.0F);
    }
}
