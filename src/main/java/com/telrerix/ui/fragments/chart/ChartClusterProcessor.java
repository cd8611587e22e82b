/*
 * Groups chart markers into clusters as the horizontal zoom changes, and writes single markers and
 * clusters into two scatter data sets. setDataSets must be called first; it keeps an original copy
 * of the markers and a working list. updateClusters runs on each viewport change and returns early
 * while the x scale is the same as at the last run. When zoomed in far enough, the working list is
 * reset to the originals. Otherwise, zooming out (or the first run) merges the closest adjacent
 * pair until no pair is nearer than a threshold, and zooming in splits the widest clusters until
 * none exceeds it.
 */
package com.telrerix.ui.fragments.chart;

import logging.AppLog;

import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.data.ScatterDataSet;

import java.util.ArrayList;
import java.util.List;

import app.util.UnitFormatter;

class ChartClusterProcessor {

    private CustomChart chart;

    private List<ChartMarker> originalMarkers;
    private List<ChartMarker> markers;

    /**
     * The chart's x scale at the previous update. setDataSets sets it to -1 to mark that no update
     * has run, which selects the merge path.
     */
    private float lastScale;
    private boolean imperial;

    private ScatterDataSet primarySet;
    private ScatterDataSet secondarySet;


    ChartClusterProcessor(CustomChart c) {
        this.chart = c;
    }

    private void mergeClosestPairs(float maxDistance) {
        // Only neighbours in list order are compared, so a merge always joins adjacent entries and
        // keeps the left-to-right order.
        int idx1 = -1;
        int idx2 = -1;
        double minDistance = Double.MAX_VALUE;

        for (int c = 1; c < markers.size(); c++) {
            Entry previous = markers.get(c - 1);
            Entry next = markers.get(c);

            if (next == null || previous == null) continue;

            double distance = ((ChartMarker) previous).distanceTo((ChartMarker) next);

            if (minDistance > distance) {
                minDistance = distance;

                idx1 = c-1;
                idx2 = c;

                // A distance of zero cannot be beaten, so the scan stops early.
                if (minDistance == 0) break;
            }
         }

        // With fewer than two usable entries minDistance stays at Double.MAX_VALUE, which exceeds
        // any float threshold, so no merge happens. Example: with neighbour distances 5, 2 and 9
        // and maxDistance 3, the pair at distance 2 merges and the scan repeats on the shorter
        // list.
        if (minDistance < maxDistance) {
            mergeAt(idx1, idx2);
            mergeClosestPairs(maxDistance);
        } else {
            splitSmallClusters();
        }
    }

    private void mergeAt(int idx1, int idx2) {
        ChartMarker first = markers.get(idx1);
        ChartMarker second = markers.get(idx2);

        ChartCluster cluster = new ChartCluster(first, second, imperial);

        // The cluster takes the first slot and the second entry is removed, so the list shrinks by
        // one and later indices shift left.
        markers.set(idx1, cluster);
        markers.remove(idx2); //second becomes part of cluster
    }

    /**
     * Splits the cluster with the largest stored pair distance, one at a time, until no remaining
     * cluster's distance exceeds maxDistance.
     */
    private void expandClusters(float maxDistance) {
        AppLog.debug("ChartClusterProcessor", "expandClusters");

        int idx = -1;
        ChartCluster biggest = null;
        for (int c = 0; c < markers.size(); c++) {
            ChartMarker child = markers.get(c);

            if (child instanceof ChartCluster) {
                ChartCluster cluster = (ChartCluster) child;

                if (biggest == null) {
                    biggest = cluster;
                    idx = c;
                } else if (biggest.getDistance() < cluster.getDistance()) {
                    biggest = cluster;
                    idx = c;
                }
            }
        }

        if ((biggest == null) || (biggest.getDistance() <= maxDistance)) {
            splitSmallClusters();
        } else {
            replaceWithChildren(biggest, idx);
            expandClusters(maxDistance);
        }
    }

    private void splitSmallClusters() {

        int prevSize = markers.size();

        int c = 0;
        while (c < markers.size()) {
            ChartMarker marker = markers.get(c);

            if (marker instanceof ChartCluster) {
                ChartCluster cluster = (ChartCluster) marker;

                // A cluster always has at least two leaves, so this breaks up clusters of two or
                // three leaves into their halves.
                if (cluster.size() < 4) {
                    replaceWithChildren(cluster, c);
                    // Skips past both halves just inserted. A half that is itself a small cluster
                    // is handled on the next pass, and passes repeat while the list size keeps
                    // changing.
                    c += 2;
                    continue;
                }
            }

            c++;
        }

        if (prevSize != markers.size()) {
            splitSmallClusters();
        }
    }




    /**
     * Replaces a cluster with its two direct halves, which may themselves be clusters, so the list
     * grows by one.
     */
    private void replaceWithChildren(ChartCluster biggest, int idx) {
        markers.set(idx, biggest.getFirst());
        markers.add(idx+1, biggest.getSecond());
    }

    /**
     * Returns the innermost cluster that holds a waypoint with the same id, descending only into
     * clusters whose x range contains it. A match at top level returns the cluster argument, which
     * is null on the first call.
     */
    private ChartCluster findClusterContaining(ChartCluster cluster, List<ChartMarker> markers, ChartMarkerWaypoint marker) {
        for (ChartMarker m : markers) {
            if (m instanceof ChartMarkerWaypoint) {
                ChartMarkerWaypoint wpm = (ChartMarkerWaypoint) m;
                if (wpm.getWaypoint().getId() == marker.getWaypoint().getId()) {
                    return cluster;
                }
            } else {
                ChartCluster childCluster = (ChartCluster) m;
                if (childCluster.contains(marker)) {
                    ChartCluster result = findClusterContaining(childCluster, childCluster.children, marker);
                    if (result != null) {
                        return result;
                    }
                }
            }
        }

        return null;
    }

    private void applyToCharts() {
        List<Entry> primary = new ArrayList<>();
        List<Entry> secondary = new ArrayList<>();

        // Clusters go to the secondary set and single markers to the primary set.
        for (Entry e : markers) {
            if (e instanceof ChartCluster) {
                secondary.add(e);
            } else {
                primary.add(e);
            }
        }

        primarySet.setValues(primary);
        secondarySet.setValues(secondary);

        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    public ChartCluster findCluster(ChartMarkerWaypoint marker) {
        return findClusterContaining(null, markers, marker);
    }

    void setDataSets(List<ChartMarker> markers, ScatterDataSet primarySet, ScatterDataSet secondarySet) {
        this.originalMarkers = new ArrayList<>(markers);
        this.markers = new ArrayList<>(originalMarkers);
        this.primarySet = primarySet;
        this.secondarySet = secondarySet;

        this.lastScale = -1f;
    }

    void updateClusters() {

        if (markers.size() < 1) return;
        // Only the x scale is compared, so panning without zooming changes nothing.
        if (lastScale == chart.getScaleX()) return;

        float visibleDistance = (chart.getXChartMax() - chart.getXChartMin()) ;
        float distanceRounded = (float) UnitFormatter.getDistanceRounded(200);
        // The full x range divided by the zoom factor is the width now in view. Example: a range
        // of 10 at scale 2 gives 5.
        float pixelDistance = visibleDistance / chart.getScaleX();

        // For that width of 5, the threshold is 5 * 1000 / 13 ≈ 384.6 in metric and 5 * 1610 / 13
        // ≈ 619.2 in imperial.
        float pixelDistanceDataformat = imperial ? (pixelDistance * 1610f / 13f) : (pixelDistance * 1000f / 13f);

        if (pixelDistance < 7 * distanceRounded) { //no clusters -restore originals
            // The originals are written straight to the primary set and applyToCharts is skipped;
            // the raw cast lets the marker list pass as entries.
            markers = new ArrayList<>(originalMarkers);

            //FAST disable clusters
            primarySet.setValues((List) markers);
            secondarySet.clear();

            chart.notifyDataSetChanged();

            lastScale = chart.getScaleX();
            return;
        }

        float maxDistance = pixelDistanceDataformat;

        // A smaller scale than last time means zooming out, so more merging is needed. The -1
        // sentinel also forces the merge path.
        if (lastScale > chart.getScaleX() || lastScale < 0) {
            mergeClosestPairs(maxDistance);
        } else {
            // Zooming in starts from the existing clusters and only splits them.
            expandClusters(maxDistance);
        }

        lastScale = chart.getScaleX();

        applyToCharts();

    }

    void setImperialUnits(boolean imperial) {
        this.imperial = imperial;
    }
}
