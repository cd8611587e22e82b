package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

/** The distance and direction rules that check-ins, share texts and the trail matching use. */
public class GeoUtilsTest {

    @Test
    public void haversineGivesMetersOnTheEarthSphere() {
        // One degree of latitude on a 6371 km sphere.
        assertEquals(111195, GeoUtils.haversineDistance(45, 46, 7, 7), 1);
        assertEquals(0, GeoUtils.haversineDistance(45, 45, 7, 7), 0);
    }

    @Test
    public void compassDirectionNamesTheSector() {
        // the sector that wraps round 180 degrees, and one west of north (a negative bearing)
        assertEquals("south", GeoUtils.compassDirection(46, 7, 45, 7));
        assertEquals("northwest", GeoUtils.compassDirection(0, 8, 1, 7));
    }

    @Test
    public void aDistanceOnTheRadiusCountsAsWithin() {
        LatLng start = new LatLng(45, 7);
        LatLng end = new LatLng(46, 7);
        double distance = GeoUtils.haversineDistance(45, 46, 7, 7);
        assertTrue(GeoUtils.isWithinDistance(distance, start, end));
        assertFalse(GeoUtils.isWithinDistance(distance - 1, start, end));
    }
}
