/*
 * Checks the main map's type through two clicks on the toolbar's selector button under
 * Robolectric. A guide is set up and the main activity opened. After each click the main looper is
 * idled, so the click's posted work has run before the map and the stored type are read. The
 * @After hook sets the navigation manager's route colour to 0 once the test is done.
 */
package com.telrerix.ui.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.telrerix.R;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.di.AppContainer;

/**
 * The main toolbar's map-type button: a tap turns the main map to satellite and keeps the type
 * for the guide; a second tap turns it back to the normal map.
 */
@RunWith(RobolectricTestRunner.class)
public class MainToolbarMapTypeTest {

    @After
    public void backToTheDefaultMap() {
        AppContainer.getInstance().getNavigationManager().setCurrentRouteColor(0);
    }

    @Test
    public void mapTypeButtonSwitchesTheMapAndKeepsTheTypeForTheGuide() throws Exception {
        MainScreen.initializeWithGuide();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            GoogleMap map = MainScreen.map(MainScreen.mapPage(activity));

            activity.findViewById(R.id.selector_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // 2 is the value of GoogleMap.MAP_TYPE_SATELLITE.
            assertEquals(2, map.getMapType());
            // The type is also read back from the database record under "g1", not only from the
            // map.
            assertEquals(2, AppContainer.getInstance().getDatabaseManager().getSortDao().get("g1").getSelectedMapType());

            activity.findViewById(R.id.selector_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        }
    }
}
