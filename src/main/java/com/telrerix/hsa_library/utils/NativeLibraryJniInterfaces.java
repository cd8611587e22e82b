package com.telrerix.hsa_library.utils;

/**
 * Track helpers of the trail library, here in plain Java.
 */
public class NativeLibraryJniInterfaces {

    /**
     * Reads a trail's coordinates, points separated by single spaces, each one
     * "distance,latitude,longitude,elevation" (distance along the trail in meters). Each row is
     * [distance, latitude, longitude, elevation].
     */
    public static double[][] getAllCoords(String coordinates) {
        String[] points = coordinates.split(" ");
        double[][] rows = new double[points.length][];
        for (int i = 0; i < points.length; i++) {
            String[] parts = points[i].split(",");
            rows[i] = new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
                    Double.parseDouble(parts[2]), Double.parseDouble(parts[3])};
        }
        return rows;
    }
}
