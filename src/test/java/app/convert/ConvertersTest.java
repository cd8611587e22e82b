package app.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The JSON text columns that Room stores through the app's type converters. */
public class ConvertersTest {

    @Test
    public void columnsReadBackAsTheTypesTheyWereWrittenFrom() {
        List<LatLng> border = Arrays.asList(new LatLng(-33.86, 151.2), new LatLng(-33.87, 151.21));
        List<LatLng> readBorder = Converters.stringToLatLngList(Converters.latLngListToString(border));
        assertEquals(border, readBorder);
        assertEquals(151.21, readBorder.get(1).longitude, 0);

        List<List<String>> nested = Arrays.asList(Arrays.asList("a", "b"), Collections.singletonList("c"));
        assertEquals(nested, Converters.stringToNestedStringList(Converters.nestedStringListToString(nested)));

        Map<String, String> names = new HashMap<>();
        names.put("en", "Summit");
        assertEquals(names, Converters.stringToStringMap(Converters.stringMapToString(names)));
    }

    @Test
    public void nullEmptyAndTheTextNullReadBackAsNull() {
        assertEquals("null", Converters.stringListToString(null));
        assertNull(Converters.stringToStringList("null"));
        assertNull(Converters.stringToStringList(""));
        assertNull(Converters.stringToStringList(null));
    }
}
