package app.trail;

import android.content.Context;

import com.telrerix.R;

/**
 * Map type codes of a route: 0 is none, 1 to 4 are the online street, satellite, terrain and
 * hybrid maps, and an offline map download gets OFFLINE_BASE plus the position of its data type
 * in OFFLINE_TYPES.
 */
public class MapTypeValidator {

    public static final int NONE = 0;
    public static final int STREET = 1;
    public static final int SATELLITE = 2;
    public static final int TERRAIN = 3;
    public static final int HYBRID = 4;

    static final int OFFLINE_BASE = 5;

    // Data types of the offline map downloads, as the downloads name them.
    static final String[] OFFLINE_TYPES = {"Topo"};

    private MapTypeValidator() {
    }

    /**
     * Code of an offline map data type, or NONE for a data type that is no offline map.
     */
    public static int getTypeIndex(String dataType) {
        for (int i = 0; i < OFFLINE_TYPES.length; i++) {
            if (OFFLINE_TYPES[i].equals(dataType)) {
                return OFFLINE_BASE + i;
            }
        }
        return NONE;
    }

    /**
     * True for the code of an offline map.
     */
    public static boolean isValid(int typeIndex) {
        return typeIndex >= OFFLINE_BASE && typeIndex < OFFLINE_BASE + OFFLINE_TYPES.length;
    }

    public static String getDisplayName(Context context, String dataType) {
        return dataType;
    }

    /**
     * Name of a map type code, or null when the code names no map.
     */
    public static String getMapTypeName(Context context, int typeIndex) {
        switch (typeIndex) {
            case STREET:
                return context.getString(R.string.google_street_map);
            case SATELLITE:
                return context.getString(R.string.google_satellite_map);
            case TERRAIN:
                return context.getString(R.string.google_terrain_map);
            case HYBRID:
                return context.getString(R.string.google_hybrid_map);
        }
        if (isValid(typeIndex)) {
            return getDisplayName(context, OFFLINE_TYPES[typeIndex - OFFLINE_BASE]);
        }
        return null;
    }

    /**
     * A route names its directions itself; the name is shown as given.
     */
    public static String getDirectionName(Context context, String direction) {
        return direction;
    }
}
