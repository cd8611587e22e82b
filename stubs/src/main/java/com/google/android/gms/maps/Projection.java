// Stand-in for play-services-maps' Projection (Google Play services is not available here): the
// visible region follows from the camera and the map's size (Web Mercator, 256-pixel tiles).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final VisibleRegion visibleRegion;

    Projection(CameraPosition camera, int width, int height) {
        double scale = 256 * Math.pow(2, camera.zoom);
        double x = GoogleMap.worldX(camera.target.longitude);
        double y = GoogleMap.worldY(camera.target.latitude);
        double halfWidth = Math.min(0.4999, width / scale / 2);
        double halfHeight = height / scale / 2;
        LatLng southwest = new LatLng(GoogleMap.latitude(Math.min(1, y + halfHeight)), GoogleMap.longitude(x - halfWidth));
        LatLng northeast = new LatLng(GoogleMap.latitude(Math.max(0, y - halfHeight)), GoogleMap.longitude(x + halfWidth));
        visibleRegion = new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
