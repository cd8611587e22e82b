// Stand-in for play-services-maps' Tile (Google Play services is not available here): one tile
// image as a TileProvider returns it.
package com.google.android.gms.maps.model;

public final class Tile {
    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
