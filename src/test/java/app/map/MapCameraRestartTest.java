package app.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.di.AppContainer;
import app.prefs.AppPreferences;

/**
 * The map's camera per guide: with a guide open, the user moves the map to another place and
 * zoom, closes the app and starts it again; the map opens where it was left for that guide.
 */
@RunWith(RobolectricTestRunner.class)
public class MapCameraRestartTest {

    @After
    public void forgetCamera() {
        // later tests open the guide's map as on a first start
        AppPreferences preferences = AppContainer.getInstance().getPreferences();
        preferences.remove("where_was_i_latitude_g1");
        preferences.remove("where_was_i_longitude_g1");
        preferences.remove("f_zoom_level_g1");
        preferences.commit();
    }

    @Test
    public void cameraLeftOnAGuideIsWhereTheMapOpensAfterARestart() throws Exception {
        MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        // a place inside the guide's box
        LatLng place = new LatLng(46.015, 8.0005);
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            GoogleMap map = MainScreen.map(MainScreen.mapPage(controller.get()));
            // as the user's drag and pinch move the camera
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 11));
            shadowOf(Looper.getMainLooper()).idle();
        }

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            CameraPosition camera = MainScreen.map(MainScreen.mapPage(controller.get())).getCameraPosition();
            assertEquals(place.latitude, camera.target.latitude, 1e-4);
            assertEquals(place.longitude, camera.target.longitude, 1e-4);
            assertEquals(11f, camera.zoom, 1e-3);
        }
    }
}
