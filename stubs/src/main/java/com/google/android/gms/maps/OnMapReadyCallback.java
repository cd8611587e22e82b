// Stand-in for play-services-maps' OnMapReadyCallback (Google Play services is not available here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
