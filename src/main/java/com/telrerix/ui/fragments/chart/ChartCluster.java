/*
 * A chart marker that stands for two merged markers, each of them a single marker or another
 * cluster, so clusters nest as a binary tree. The constructor flattens both halves into children,
 * which holds the leaf markers in left-to-right order. It then takes the position and data of the
 * middle leaf and computes its comparison coordinates from that position. The distance between the
 * halves is fixed at construction, and the processor uses it to choose which cluster to split
 * first.
 */
package com.telrerix.ui.fragments.chart;

import com.telrerix.ui.fragments.clusters.Cluster;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChartCluster extends ChartMarker implements Cluster<ChartMarker> {

    private ChartMarker first;
    private ChartMarker second;
    private double distance;

    /**
     * Holds leaves only, never nested clusters; collectLeaves descends into cluster children.
     */
    protected List<ChartMarker> children = new ArrayList<>();

    ChartCluster(ChartMarker first, ChartMarker second, boolean imperial) {
        this.first = first;
        this.second = second;
        // Measured between the two halves' own positions, each of which is a median leaf for a
        // cluster, not between their nearest leaves.
        this.distance = second.distanceTo(first);

        collectLeaves(first);
        collectLeaves(second);

        // With 5 leaves this picks index 2. With 4 it also picks index 2, the upper of the two
        // middle leaves.
        ChartMarker median = this.children.get(this.children.size() / 2);

        setX(median.getX());
        setY(median.getY());
        setData(median.getData());

        float xMin = getX();
        float yMin = getY();

        // The median's chart position becomes the cluster's pixelX and pixelY, so later distanceTo
        // calls treat the cluster as that point.
        computePosition(xMin, yMin, imperial);
    }

    private void collectLeaves(ChartMarker child) {
        if (child instanceof ChartCluster) {
            //add children of child
            ChartCluster childCluster = (ChartCluster) child;
            for (ChartMarker childsChild : childCluster.children ) {
                collectLeaves(childsChild);
            }
        }  else {
            children.add(child);
        }
    }

    private static ChartMarkerWaypoint firstLeaf(ChartCluster cluster) {
        if (cluster.first instanceof ChartCluster) {
            return firstLeaf((ChartCluster) cluster.first);
        }
        return ((ChartMarkerWaypoint) cluster.first);
    }

    private static ChartMarkerWaypoint lastLeaf(ChartCluster cluster) {
        if (cluster.second instanceof ChartCluster) {
            return lastLeaf((ChartCluster) cluster.second);
        }
        return ((ChartMarkerWaypoint) cluster.second);
    }

    @Override
    public int size() {
        return children.size();
    }

    @Override
    public Collection<ChartMarker> getItems() {
        return new ArrayList<>(children);
    }

    public double getDistance() {
        return distance;
    }

    public ChartMarker getFirst() {
        return first;
    }

    public ChartMarker getSecond() {
        return second;
    }

    public boolean contains(ChartMarkerWaypoint waypoint) {
        Entry first = firstLeaf(this);
        Entry second = lastLeaf(this);

        // Range test on getX(); it holds only while leaves are ordered by getX() from first to last.
        return first.getX() <= waypoint.getX() && waypoint.getX() <= second.getX();
    }
}
