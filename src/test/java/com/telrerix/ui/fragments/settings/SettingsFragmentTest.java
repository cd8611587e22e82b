/*
 * Drives the main activity under Robolectric through the MainScreen helpers. It shows the main
 * fragment's chart tab and waits for chart data, then records the default background color. It
 * opens settings from the drawer, clicks the chart-colors row in the settings list, and picks the
 * third radio option in the dialog that opens. It then idles the main looper and reads the chart's
 * background again to compare it with the night color. The @After method removes the stored color
 * scheme so that later tests in the same JVM read the default.
 */
package com.telrerix.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.telrerix.R;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;
import com.telrerix.ui.fragments.chart.CustomChart;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.di.AppContainer;
import app.prefs.AppPreferences;
import app.ui.main.MainFragment;

/**
 * Changing the chart colors in settings: with the main screen's chart shown, the user opens the
 * settings screen from the drawer, picks the night style under chart colors, and the chart below
 * turns to the night background.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @After
    public void restoreDefaultColors() {
        AppPreferences preferences = AppContainer.getInstance().getPreferences();
        // Removing the key, rather than writing a value, leaves the preference unset, so the next
        // reader falls back to the app's default scheme.
        preferences.remove("chart_color_scheme");
        preferences.commit();
    }

    @Test
    public void nightChartColorsPickedInSettingsRecolorTheChart() throws Exception {
        MainScreen.initializeWithGuide();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
            main.showChartTab();
            CustomChart chart = activity.findViewById(R.id.chart);
            // Checking getData() before getLineData() avoids calling a method on null while the
            // chart is still loading.
            MainScreen.idleUntil(() -> chart.getData() != null && chart.getData().getLineData() != null);
            // The night color is resolved from resources before the switch, so the final check
            // compares the chart with it and not with a value taken after the change.
            int night = ContextCompat.getColor(activity, R.color.elevation_background_night);
            // The cast requires the chart background to be a ColorDrawable; any other drawable
            // fails here with a ClassCastException.
            ColorDrawable background = (ColorDrawable) chart.getBackground();
            assertEquals(ContextCompat.getColor(activity, R.color.elevation_background_default), background.getColor());

            // the drawer's settings item
            MainScreen.tapDrawerItem(activity, R.string.settings);
            SettingsFragment settings = activity.getNavigator().findFragment(SettingsFragment.class);
            assertNotNull(settings);
            ViewGroup items = settings.getView().findViewById(R.id.settingsItems);
            // Each child that is an ItemChartColorsPref gets clicked; if there is none, no dialog
            // opens and the lookup of the latest dialog below fails.
            for (int i = 0; i < items.getChildCount(); i++) {
                if (items.getChildAt(i) instanceof ItemChartColorsPref) {
                    items.getChildAt(i).performClick();
                }
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            RadioGroup styles = dialog.findViewById(R.id.radio_group);
            // Index 2 is the third radio button; checking its label first means a reordered list
            // fails here, not at the color check.
            assertEquals(activity.getString(R.string.night_style), ((RadioButton) styles.getChildAt(2)).getText().toString());
            styles.getChildAt(2).performClick();
            // 500 ms of simulated main-looper time lets the work posted by the click run before
            // the background is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

            // The background is fetched again instead of reusing the earlier drawable, since the
            // chart may have been given a new one.
            assertEquals(night, ((ColorDrawable) chart.getBackground()).getColor());
        }
    }
}
