/*
 * A chart entry at a time and distance point that also carries a map position. distanceTo compares
 * markers by their pixelX and pixelY pair, which is computed from the chart coordinates with
 * factors that depend on the unit system. ChartCluster reuses computePosition for its median
 * point.
 */
package com.telrerix.ui.fragments.chart;

import com.telrerix.ui.fragments.clusters.ClusterItem;
import com.github.mikephil.charting.data.Entry;
import com.google.android.gms.maps.model.LatLng;

public class ChartMarker extends Entry implements ClusterItem {
    protected double latitude;
    protected double longitude;

    //chart position scaled for distance comparisons between markers
    public double pixelX;
    public double pixelY;

    /**
     * Used by ChartCluster, which sets its position and data itself.
     */
    ChartMarker() {
        //empty
    }

    ChartMarker(float time, float distance, Object data, double latitude, double longitude, boolean imperial) {
        super(time, distance, data);
        this.latitude = latitude;
        this.longitude = longitude;

        computePosition(time, distance, imperial);
    }

    protected void computePosition(float time, float distance, boolean imperial) {
        if (imperial) {
            float alpha = 161f;

            // Example: time 2 gives pixelX 3220 in imperial mode and 2000 in metric.
            pixelX =  time * alpha * 10;
            pixelY =  distance * 0.3048;
        } else {
            pixelX =  time * 1000;
            pixelY =  distance;
        }
    }

    @Override
    public Object getData() {
        return super.getData();
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }

    public double distanceTo(ChartMarker previous) {
        double a = previous.pixelX - pixelX;
        double b = previous.pixelY - pixelY;

        // Plain Euclidean distance in the scaled space, so both axes count equally once scaled.
        double distance = Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2));

        return distance;
    }
}
