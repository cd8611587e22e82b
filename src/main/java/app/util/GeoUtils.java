package app.util;

import com.google.android.gms.maps.model.LatLng;

public class GeoUtils {
    /**
     * Calculate the initial bearing from the first point to the second
     * along a great circle arc.
     *
     * @param startLat latitude at the first point
     * @param startLng longitude at the first point
     * @param endLat latitude at the second point
     * @param endLng longitude at the second point
     * @return direction from the first point to the second in degrees
     */
    private static double initialBearing(double startLat, double startLng, double endLat, double endLng) {
        //convert degrees to radians
        double sLatRad = Math.toRadians(startLat);
        double sLngRad = Math.toRadians(startLng);
        double eLatRad = Math.toRadians(endLat);
        double eLngRad = Math.toRadians(endLng);

        //initial bearing
        double bearing = Math.atan2(Math.sin(eLngRad - sLngRad) * Math.cos(eLatRad),
                Math.cos(sLatRad) * Math.sin(eLatRad) - Math.sin(sLatRad) * Math.cos(eLatRad) * Math.cos(eLngRad - sLngRad));
        bearing = Math.toDegrees(bearing);

        return bearing;
    }

    /**
     * The haversine formula determines the shortest distance between two points
     * on a sphere using their latitudes and longitudes measured along the surface.
     * @param startLat - Start Latitude
     * @param endLat - End Latitude
     * @param startLng - Start Longitude
     * @param endLng - End Longitude
     * @return distance in Meters
     */
    public static double haversineDistance(double startLat, double endLat, double startLng, double endLng) {
        double dLat  = Math.toRadians((endLat - startLat));
        double dLong = Math.toRadians((endLng - startLng));

        startLat = Math.toRadians(startLat);
        endLat   = Math.toRadians(endLat);

        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.pow(Math.sin(dLong / 2),2) * Math.cos(startLat) * Math.cos(endLat);
        double c = 2 * Math.asin(Math.sqrt(a));

        return 6371000 * c; //(Earth radius in meters) * c
    }

    /**
     * Eight 45-degree sectors centred on each direction; south takes both ends of the range. A
     * bearing of 30 gives "northeast".
     */
    public static String compassDirection(double startLat, double startLng, double endLat, double endLng) {
        double bearing = initialBearing(startLat, startLng, endLat, endLng);

        if (bearing>=-22.5 && bearing<22.5) {
            return "north";
        }
        else if (bearing>=22.5 && bearing<67.5){
            return "northeast";
        }
        else if (bearing>=67.5 && bearing<112.5) {
            return "east";
        }
        else if (bearing>=112.5 && bearing<157.5) {
            return "southeast";
        }
        else if (bearing>=157.5 || bearing<-157.5) {
            return "south";
        }
        else if (bearing>=-157.5 && bearing<-112.5) {
            return "southwest";
        }
        else if (bearing>=-112.5 && bearing<-67.5) {
            return "west";
        }
        else if (bearing>=-67.5 && bearing<-22.5) {
            return "northwest";
        }
        // Reached only when the bearing is NaN, e.g. from NaN coordinates.
        return null;
    }


    public static boolean isWithinDistance(double radiusMeters, LatLng start, LatLng end) {
        // A distance exactly on the radius counts as within.
        return (haversineDistance(start.latitude, end.latitude, start.longitude, end.longitude) <= radiusMeters);
    }
}
