/*
 * Draws cluster entries as generated icons: the normal state uses a StackedCirclesIconFactory and
 * the selected state a CountLabelIconFactory. The icon's type comes from the member waypoint with
 * the lowest priority value. Each rendered bitmap is kept in a SparseArray keyed by cluster size,
 * type and state, so later draws of an equal cluster reuse it.
 */
package com.telrerix.ui.fragments.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.SparseArray;

import app.di.AppContainer;
import app.trail.WaypointManager;

import com.telrerix.internals.model.WaypointBase;
import com.telrerix.ui.fragments.clusters.CountLabelIconFactory;
import com.telrerix.ui.fragments.clusters.MarkerIconFactory;
import com.telrerix.ui.fragments.clusters.StackedCirclesIconFactory;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class ClusterShapeRenderer extends ShapeRenderer
{
    private final MarkerIconFactory pinRenderer;
    private final MarkerIconFactory groupRenderer;
    private final WaypointManager priorityProvider = AppContainer.getInstance().getWaypointManager();
    private SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>();

    // Picks the type of the cluster marker with the best (lowest) priority.
    private String pickTopType(ChartCluster cluster)
    {
        String topType = null;
        int topTypePriority = Integer.MAX_VALUE;

        // Members without a priority are skipped, and ties keep the earlier member. If no member
        // has a priority, the result is null and the cluster is not drawn.
        for (ChartMarker m : cluster.getItems())
        {
            WaypointBase point = (WaypointBase)m.getData();
            final Integer priority = priorityProvider.getPriorityFor(point);
            if (priority != null && topTypePriority > priority)
            {
                topTypePriority = priority;
                topType = point.getTypes().get(0);
            }
        }

        return topType;
    }

    private int cacheKey(int size, String type, boolean mode)
    {
        // Size 3 with a type hash of 1 gives (31 + 3) * 2 = 68, or 69 when selected. The low bit
        // keeps the two modes apart.
        int key = (type.hashCode() * 31 + size) * 2;
        if (mode)
            key += 1;
        return key;
    }

    /**
     * group is true for the selected state. It picks the factory and sets the low bit of the key,
     * so the two states never share a cached bitmap.
     */
    private Bitmap renderCluster(ChartCluster cluster, Boolean group)
    {
        String type = pickTopType(cluster);
        if (type == null)
            return null;

        int key = cacheKey(cluster.size(), type, group);
        MarkerIconFactory renderer = pinRenderer;
        if (group)
            renderer = groupRenderer;

        Bitmap bitmap = bitmapCache.get(key);
        if (bitmap != null)
            return bitmap;

        // The third createIcon argument is always false here; the state shows only through the
        // choice of factory.
        bitmap = renderer.createIcon(type, cluster.size(), false);
        bitmapCache.put(key, bitmap);

        return bitmap;
    }

    ClusterShapeRenderer(Context context)
    {
        pinRenderer = new StackedCirclesIconFactory(context);
        groupRenderer = new CountLabelIconFactory(context);
    }

    private void drawCluster(Canvas canvas, Entry entry, float cx, float cy, boolean mode)
    {
        // Unlike the other renderers, this one requires the entry itself, not its data, to be a
        // ChartCluster.
        ChartCluster item = (ChartCluster)entry;
        Bitmap bitmap = renderCluster(item, mode);
        if (bitmap == null)
            return;

        canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2.0F, cy - bitmap.getHeight(), null);
    }

    @Override
    public void drawNormal(Canvas canvas, Entry entry, ViewPortHandler vh, float cx, float cy)
    {
        drawCluster(canvas, entry, cx, cy, false);
    }

    @Override
    public void drawSelected(Canvas canvas, Entry entry, ViewPortHandler vh, float cx, float cy)
    {
        drawCluster(canvas, entry, cx, cy, true);
    }
}
