/*
 * Round-trips values through the static Converters methods that Room uses for JSON text columns.
 */
package app.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The JSON text columns that Room stores through the app's type converters. */
public class ConvertersTest {

    @Test
    public void aColumnReadsBackAsTheTypeItWasWrittenFrom() {
        List<LatLng> border = Arrays.asList(new LatLng(-33.86, 151.2), new LatLng(-33.87, 151.21));
        List<LatLng> readBorder = Converters.stringToLatLngList(Converters.latLngListToString(border));
        assertEquals(border, readBorder);
        // The longitude is compared with tolerance 0, so the text keeps every digit.
        assertEquals(151.21, readBorder.get(1).longitude, 0);
    }

    @Test
    public void nullEmptyAndTheTextNullReadBackAsNull() {
        // A null list is written as the text "null", and "null", the empty string and null all
        // read back as null.
        assertEquals("null", Converters.stringListToString(null));
        assertNull(Converters.stringToStringList("null"));
        assertNull(Converters.stringToStringList(""));
        assertNull(Converters.stringToStringList(null));
    }
}
