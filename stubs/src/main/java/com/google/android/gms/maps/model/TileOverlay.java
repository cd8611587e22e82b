// Stand-in for play-services-maps' TileOverlay (Google Play services is not available here): keeps
// its TileProvider, which nothing asks for tiles since nothing is drawn.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class TileOverlay {
    private final GoogleMap map;
    private final TileProvider tileProvider;

    public TileOverlay(GoogleMap map, TileOverlayOptions options) {
        this.map = map;
        tileProvider = options.tileProvider;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    /** No tile is ever fetched, so there is no cache to clear. */
    public void clearTileCache() {
    }

    public void remove() {
        map.getOverlays().remove(this);
    }
}
