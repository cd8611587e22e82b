/*
 * Wraps a MarkerItem as a clusterable map item with a position, a title and an icon. It is built
 * either from coordinates, which leaves marker null, or from an existing Marker, whose title and
 * position are copied. Icon changes go to the attached marker or to the renderer's marker for this
 * item, and the stored icon is updated even if that call throws.
 */
package app.map;

import logging.AppLog;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;

import com.telrerix.ui.fragments.clusters.ClusterItem;

public class MapMarkerItem implements com.google.maps.android.clustering.ClusterItem, ClusterItem {

    private LatLng position;
    private String title;
    private BitmapDescriptor icon;
    /**
     * Set only by the Marker constructor; for items built from coordinates, removeMarker and
     * setIcon do not touch a map object.
     */
    private Marker marker;
    private MarkerItem item;

    public MapMarkerItem(double lat, double lng, String title, BitmapDescriptor icon, MarkerItem item) {
        position = new LatLng(lat, lng);
        this.title = title;
        this.icon = icon;
        this.item = item;
    }

    public Marker getMarker() {
        return marker;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public MarkerItem getItem() {
        return item;
    }

    public void removeMarker() {
        if (marker != null) {
            marker.remove();
        }
    }

    void addToMap(ClusterMarkerRenderer clusterMarkerRenderer) {
        // Removes the renderer's current marker for this item, if it has one.
        Marker clusterItem = clusterMarkerRenderer.getMarker(this);
        if (clusterItem != null) {
            clusterItem.remove();
        }
    }

    public void setIcon(BitmapDescriptor icon) {
        if (marker != null) {
            try {
                marker.setIcon(icon);
            } catch (Exception e) {
                AppLog.reportException(e);
            }
        }
        this.icon = icon;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    @Override
    public Object getData() {
        // Requires item to be non-null; both constructors store it as given.
        return item.getItem();
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public MapMarkerItem(Marker m, MarkerItem mi) {
        marker = m;
        item = mi;
        // m must be non-null here, and the icon stays null.
        title = marker.getTitle();
        position = marker.getPosition();
    }

    void updateIcon(ClusterMarkerRenderer clusterMarkerRenderer, BitmapDescriptor descriptor) {
        Marker clusterItem = clusterMarkerRenderer.getMarker(this);
        if (clusterItem != null) {
            try {
                clusterItem.setIcon(descriptor);
            } catch (Exception e) {
                AppLog.reportException(e);
            }
        }
        this.icon = descriptor;
    }
}
