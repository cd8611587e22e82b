package com.telrerix.hsa_library.utils;

import app.util.GeoUtils;

/**
 * Track helpers of the trail library, here in plain Java.
 */
public class NativeLibraryJniInterfaces {

    /**
     * Reads a trail's coordinates, points separated by single spaces, each one
     * "longitude,latitude[,elevation]" as in KML. Each row is [distance along the trail in meters
     * from the first point, latitude, longitude, elevation (0 when absent)].
     */
    public static double[][] getAllCoords(String coordinates) {
        String[] points = coordinates.split(" ");
        double[][] rows = new double[points.length][];
        double distance = 0;
        for (int i = 0; i < points.length; i++) {
            String[] parts = points[i].split(",");
            double x = Double.parseDouble(parts[0]);
            double y = Double.parseDouble(parts[1]);
            double elevation = parts.length > 2 ? Double.parseDouble(parts[2]) : 0;
            if (i > 0) {
                distance += GeoUtils.haversineDistance(rows[i - 1][1], y, rows[i - 1][2], x);
            }
            rows[i] = new double[] {distance, y, x, elevation};
        }
        return rows;
    }
}
