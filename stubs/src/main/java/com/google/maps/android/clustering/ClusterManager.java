// Stand-in for android-maps-utils' ClusterManager (it needs Google Play services, not available
// here). It keeps the items, and cluster() groups them for the camera's zoom: going through the
// items in the order they were added, each item not yet taken gathers the untaken items within a
// square of 100 dp around it on the map, and the renderer gets the groups. Clicks on the renderer's
// markers reach the cluster and item click listeners.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.collections.MarkerManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final GoogleMap map;
    private final float density;
    private final MarkerManager markerManager;
    private final MarkerManager.Collection markers;
    private final MarkerManager.Collection clusterMarkers;
    private final Set<T> items = new LinkedHashSet<>();
    private DefaultClusterRenderer<T> renderer;
    private Float clusteredZoom;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        density = context.getResources().getDisplayMetrics().density;
        markerManager = new MarkerManager(map);
        markers = markerManager.newCollection();
        clusterMarkers = markerManager.newCollection();
        markers.setOnMarkerClickListener(marker -> itemClickListener != null
                && itemClickListener.onClusterItemClick(renderer.getClusterItem(marker)));
        clusterMarkers.setOnMarkerClickListener(marker -> clusterClickListener != null
                && clusterClickListener.onClusterClick(renderer.getCluster(marker)));
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public MarkerManager getMarkerManager() {
        return markerManager;
    }

    public MarkerManager.Collection getMarkerCollection() {
        return markers;
    }

    public MarkerManager.Collection getClusterMarkerCollection() {
        return clusterMarkers;
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        markers.clear();
        clusterMarkers.clear();
        this.renderer = renderer;
        cluster();
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public boolean addItem(T item) {
        return items.add(item);
    }

    public boolean removeItem(T item) {
        return items.remove(item);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Clustering runs at once on the calling thread, and the renderer has its new groups before
     * this returns. The library's ClusterManager instead clusters on a background executor and
     * renders afterwards, with animation.
     */
    public void cluster() {
        clusteredZoom = map.getCameraPosition().zoom;
        double span = 100 * density / (256 * Math.pow(2, clusteredZoom));
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        Set<T> taken = new HashSet<>();
        for (T item : items) {
            if (taken.contains(item)) {
                continue;
            }
            List<T> members = new ArrayList<>();
            for (T other : items) {
                // Once an item is taken, it stays with the first group that took it. The library's
                // distance-based algorithm moves an already clustered item into a later cluster
                // whose centre is nearer to it.
                if (!taken.contains(other)
                        && Math.abs(worldX(other.getPosition()) - worldX(item.getPosition())) <= span / 2
                        && Math.abs(worldY(other.getPosition()) - worldY(item.getPosition())) <= span / 2) {
                    members.add(other);
                }
            }
            taken.addAll(members);
            clusters.add(new StaticCluster<>(item.getPosition(), members));
        }
        renderer.onClustersChanged(clusters);
    }

    /** Clusters again when the zoom has changed since the last clustering. */
    @Override
    public void onCameraIdle() {
        if (clusteredZoom == null || clusteredZoom != map.getCameraPosition().zoom) {
            cluster();
        }
    }

    private static double worldX(LatLng position) {
        return (position.longitude + 180) / 360;
    }

    private static double worldY(LatLng position) {
        double sin = Math.sin(Math.toRadians(position.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final LatLng position;
        private final Set<T> members;

        StaticCluster(LatLng position, List<T> members) {
            this.position = position;
            this.members = new LinkedHashSet<>(members);
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return members;
        }

        @Override
        public int getSize() {
            return members.size();
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof StaticCluster && position.equals(((StaticCluster<?>) o).position)
                    && members.equals(((StaticCluster<?>) o).members);
        }

        @Override
        public int hashCode() {
            return position.hashCode() * 31 + members.hashCode();
        }
    }
}
