package app.map;

import logging.AppLog;

import com.google.android.gms.maps.model.LatLng;

import g4.a_2;
import g4.d_2;

import i6.b_2;

import com.telrerix.ui.fragments.clusters.ClusterItem;

/**
 * The coordinate constructor leaves marker null, so removeMarker() and setIcon() then only update
 * fields.
 */
public class MapMarkerItem implements b_2, ClusterItem {

    private LatLng position;
    private String title;
    private a_2 icon;
    private d_2 marker;
    private MarkerItem item;

    public MapMarkerItem(double lat, double lng, String title, a_2 icon, MarkerItem item) {
        position = new LatLng(lat, lng);
        this.title = title;
        this.icon = icon;
        this.item = item;
    }

    public d_2 getMarker() {
        return marker;
    }

    public a_2 getIcon() {
        return icon;
    }

    public MarkerItem getItem() {
        return item;
    }

    public void removeMarker() {
        if (marker != null) {
            marker.h();
        }
    }

    void addToMap(ClusterMarkerRenderer clusterMarkerRenderer) {
        d_2 clusterItem = clusterMarkerRenderer.L(this);
        if (clusterItem != null) {
            clusterItem.h();
        }
    }

    /**
     * The icon is stored even when applying it throws; the exception is reported, not rethrown.
     */
    public void setIcon(a_2 icon) {
        if (marker != null) {
            try {
                marker.i(icon);
            } catch (Exception e) {
                AppLog.reportException(e);
            }
        }
        this.icon = icon;
    }

    @Override
    public String a() {
        return null;
    }

    @Override
    public Object getData() {
        // Requires a non-null item; otherwise this throws NullPointerException.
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

    /**
     * m must be non-null; title and position are read from it once.
     */
    public MapMarkerItem(d_2 m, MarkerItem mi) {
        marker = m;
        item = mi;
        title = marker.d();
        position = marker.a();
    }

    void updateIcon(ClusterMarkerRenderer clusterMarkerRenderer, a_2 descriptor) {
        d_2 clusterItem = clusterMarkerRenderer.L(this);
        if (clusterItem != null) {
            try {
                clusterItem.i(descriptor);
            } catch (Exception e) {
                AppLog.reportException(e);
            }
        }
        this.icon = descriptor;
    }
}
