package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.telrerix.R;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.di.AppContainer;
import app.files.FileStore;
import app.storage.StorageFile;

/**
 * Waypoint photos from the guide's photo archive: with the archive placed where a finished photo
 * download puts it and indexed as the download indexes it, the user taps the hut's marker and its
 * details show the hut's photo, loaded through the app's Picasso zip handler.
 */
@RunWith(RobolectricTestRunner.class)
public class WaypointArchivePhotoTest {

    @After
    public void removeTheArchive() {
        RoutesDataStorage storage = AppContainer.getInstance().getRoutesDataStorage();
        new File(storage.getPhotosDir("g1").getAbsolutePath(), "photos.zip").delete();
        storage.clearSources();
    }

    @Test
    public void hutDetailsShowTheHutsPhotoFromTheArchive() throws Exception {
        DefaultWaypoint hut = MainScreen.initializeWithGuide();
        RoutesDataStorage storage = AppContainer.getInstance().getRoutesDataStorage();
        StorageFile dir = storage.getPhotosDir("g1");
        Bitmap photo = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir.getAbsolutePath(), "photos.zip")))) {
            zip.putNextEntry(new ZipEntry("hut1/front.png"));
            photo.compress(Bitmap.CompressFormat.PNG, 100, zip);
            zip.closeEntry();
        }
        new FileStore(AppContainer.getInstance().getContext()).extract(StorageFile.getChildFile(dir, "photos.zip"));
        // as DownloadManager does when a photo download of the current guide finishes
        storage.clearSources();

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            GoogleMap map = MainScreen.map(MainScreen.mapPage(activity));
            Marker marker = (Marker) map.getOverlays().stream().filter(o -> o instanceof Marker
                    && ((Marker) o).getPosition().latitude == hut.getLatitude()).findFirst().get();
            assertTrue(map.performMarkerClick(marker));

            // Picasso hands its results over in batches, 200 ms apart on the looper clock
            MainScreen.idleUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                ImageView shown = activity.findViewById(R.id.photo);
                return shown != null && shown.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 6;
            });
            Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.photo)).getDrawable()).getBitmap();
            assertEquals(Color.GREEN, shown.getPixel(2, 2));
        }
    }
}
