// Stand-in for play-services-maps' CameraUpdateFactory (Google Play services is not available
// here). Fitting bounds uses the Web Mercator projection of 256-pixel tiles, zoom kept in [2, 21].
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((current, w, h) -> CameraPosition.fromLatLngZoom(latLng, current.zoom));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, w, h) -> CameraPosition.fromLatLngZoom(latLng, zoom));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((current, w, h) -> CameraPosition.fromLatLngZoom(current.target, zoom));
    }

    /** Fits the bounds into the map's size less the padding on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // Before the map is laid out, this fits into the map's fallback size of 1080 by 1920
        // pixels; the library instead throws IllegalStateException when such an update is applied
        // to a map that has no size yet.
        return new CameraUpdate((current, w, h) -> fit(bounds, w, h, padding));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((current, w, h) -> fit(bounds, width, height, padding));
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding) {
        double west = GoogleMap.worldX(bounds.southwest.longitude);
        double east = GoogleMap.worldX(bounds.northeast.longitude);
        if (east < west) {
            east += 1;
        }
        double north = GoogleMap.worldY(bounds.northeast.latitude);
        double south = GoogleMap.worldY(bounds.southwest.latitude);
        double zoomX = Math.log(Math.max(1, width - 2 * padding) / (256 * Math.max(east - west, 1e-9))) / Math.log(2);
        double zoomY = Math.log(Math.max(1, height - 2 * padding) / (256 * Math.max(south - north, 1e-9))) / Math.log(2);
        float zoom = (float) Math.max(2, Math.min(21, Math.min(zoomX, zoomY)));
        LatLng center = new LatLng(GoogleMap.latitude((north + south) / 2), GoogleMap.longitude((west + east) / 2));
        return CameraPosition.fromLatLngZoom(center, zoom);
    }
}
