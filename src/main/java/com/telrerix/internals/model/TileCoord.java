package com.telrerix.internals.model;

/**
 * A point in degrees, x the latitude and y the longitude, as the quad tree's nearest-point search
 * uses it to build its search box.
 */
public class TileCoord {
    private final double x;
    private final double y;

    public TileCoord(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static TileCoord fromLatLng(double latitude, double longitude) {
        return new TileCoord(latitude, longitude);
    }

    /**
     * The lower and upper corners of a square box of the given span in meters around this point;
     * a span equal to the circumference (in km) covers 360 degrees.
     */
    public TileCoord[] spanAround(double spanMeters, double circumferenceKm) {
        double half = spanMeters / (circumferenceKm * 1000.0) * 360.0 / 2;
        return new TileCoord[]{new TileCoord(x - half, y - half), new TileCoord(x + half, y + half)};
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
