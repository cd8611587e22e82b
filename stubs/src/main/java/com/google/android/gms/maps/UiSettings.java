// Stand-in for play-services-maps' UiSettings (Google Play services is not available here): keeps
// the switches the code sets. The my-location button is the map view's child with id 2.
package com.google.android.gms.maps;

public final class UiSettings {
    private final GoogleMap map;
    boolean allGestures = true;
    boolean compass = true;
    boolean mapToolbar = true;
    boolean myLocationButton = true;
    boolean zoomControls;

    UiSettings(GoogleMap map) {
        this.map = map;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGestures = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
        map.updateMyLocationButton();
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }
}
