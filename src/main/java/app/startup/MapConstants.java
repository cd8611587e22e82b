/*
 * Groups shared map-related values: an empty byte array, latitude and longitude bounds, a default
 * zoom and a boolean flag.
 */
package app.startup;

import app.util.StringUtils;

public class MapConstants {
    public static final byte[] emptyBytes = new byte[0];

    /**
     * Latitude runs from -90 to 90 and longitude from -180 to 180; these four bounds are not
     * final, so any assignment changes them for every reader.
     */
    public static float maxLatitude = 90.0f;
    public static float minLatitude = -90.0f;
    public static float maxLongitude = 180.0f;
    public static float minLongitude = -180.0f;
    public static final Integer defaultZoom = 15;
    public static final boolean checkResult = !StringUtils.isNullOrEmpty("");
}
