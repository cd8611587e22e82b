package app.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's preference store: the "where was I" position per route, and writes held until commit. */
@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void whereWasIIsKeptPerRouteAsFloats() {
        AppPreferences prefs = new AppPreferences(context);
        prefs.setWhereWasIWithSuffix("route-a", 46.123456789, 7.5);
        prefs.commit();

        AppPreferences reopened = new AppPreferences(context);
        LatLng a = reopened.getWhereWasI("route-a");
        assertEquals(46.123456789, a.latitude, 1e-5);
        assertEquals(7.5, a.longitude, 0);
        // a route with nothing stored gets the default position
        LatLng b = reopened.getWhereWasI("route-b");
        assertEquals(36.57864, b.latitude, 1e-5);
        assertEquals(-118.29171, b.longitude, 1e-5);
    }

    @Test
    public void writesAreReadOnlyAfterCommit() {
        AppPreferences prefs = new AppPreferences(context);
        prefs.putInt("counter", 3);
        assertEquals(0, prefs.getInt("counter", 0));
        prefs.commit();
        assertEquals(3, prefs.getInt("counter", 0));
        // the version code of this build is recorded on the first start
        assertEquals(96009, prefs.getInt("PREF_VERSION_CODE", 0));
    }
}
