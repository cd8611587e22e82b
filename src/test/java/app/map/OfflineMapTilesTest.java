package app.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.TileOverlay;
import com.telrerix.R;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;
import com.telrerix.ui.fragments.settings.ItemMapTypePref;
import com.telrerix.ui.fragments.settings.SettingsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.di.AppContainer;
import app.files.FileStore;
import app.storage.StorageFile;

/**
 * Offline map tiles: the guide's "Topo" map archive lies where a finished download puts it and is
 * indexed as the download indexes it; the user picks "Topo" under the settings' map type, and the
 * main map's tile overlay serves the archive's tiles. The choice is kept for the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapTilesTest {

    @After
    public void backToTheDefaultMap() {
        AppContainer.getInstance().getNavigationManager().setCurrentRouteColor(0);
    }

    @Test
    public void topoPickedInSettingsGivesTheMapTheArchivesTiles() throws Exception {
        MainScreen.initializeWithGuide();
        // the map archive of a finished download, extracted (indexed) as DownloadTask does
        StorageFile dir = AppContainer.getInstance().getRoutesDataStorage().getMapDir("g1", "Topo");
        File archive = new File(dir.getAbsolutePath(), "map.zip");
        byte[] tile = {1, 2, 3, 4};
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("12/5/9.png"));
            zip.write(tile);
            zip.closeEntry();
        }
        new FileStore(AppContainer.getInstance().getContext()).extract(StorageFile.getChildFile(dir, "map.zip"));

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            GoogleMap map = MainScreen.map(MainScreen.mapPage(activity));
            // the drawer's settings item, then the map type item
            MainScreen.tapDrawerItem(activity, R.string.settings);
            ViewGroup items = activity.getNavigator().findFragment(SettingsFragment.class).getView().findViewById(R.id.settingsItems);
            for (int i = 0; i < items.getChildCount(); i++) {
                if (items.getChildAt(i) instanceof ItemMapTypePref) {
                    assertEquals(View.VISIBLE, items.getChildAt(i).getVisibility());
                    items.getChildAt(i).performClick();
                }
            }
            RadioGroup types = ShadowDialog.getLatestDialog().findViewById(R.id.radio_group);
            RadioButton topo = (RadioButton) types.getChildAt(1);
            assertEquals("Topo", topo.getText().toString());
            topo.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // back to the map
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

            TileOverlay overlay = (TileOverlay) map.getOverlays().stream().filter(o -> o instanceof TileOverlay).findFirst().get();
            assertArrayEquals(tile, overlay.getTileProvider().getTile(5, 9, 12).data);
            assertEquals(5, AppContainer.getInstance().getDatabaseManager().getSortDao().get("g1").getSelectedMapType());
        }
    }
}
