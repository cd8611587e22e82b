// Stand-in for play-services-maps' Polyline (Google Play services is not available here): keeps
// its points and style; nothing is drawn.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final GoogleMap map;
    private List<LatLng> points;
    private int color;
    private final boolean clickable;

    /**
     * Drops width, zIndex and geodesic, which play-services' Polyline returns through getWidth,
     * getZIndex and isGeodesic.
     */
    public Polyline(GoogleMap map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<>(options.points);
        color = options.color;
        clickable = options.clickable;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void remove() {
        map.getOverlays().remove(this);
    }
}
