/*
 * Imports a GPX and a KML track through the recorded tracks screen by faking the document picker's
 * result, then checks what was stored. Each import writes the file into the activity's cache, taps
 * the toolbar item, answers the recorded picker intent with a file Uri and waits for the
 * "ViewTrack" fragment. The stored track is then looked up by name through the database manager
 * and its points counted through a second DAO. The after-hook removes the imported tracks by name
 * so they do not carry into later tests.
 */
package com.telrerix.ui.fragments.userprofile;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.convert.AppDatabaseManager;
import app.di.AppContainer;
import app.track.RecordedTrack;
import app.track.RecordedTrackManager;

/**
 * Importing tracks: a signed-up user opens "my profile" from the drawer, then recorded tracks,
 * taps "Import file" and picks a GPX file, then a KML file; each becomes an imported recorded
 * track with its points and length, and its details dialog opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportTrackFileTest {

    /**
     * Three points on one meridian, each 0.001 degrees of latitude and one minute after the
     * previous, which gives the length and duration asserted below.
     */
    private static final String GPX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<gpx version=\"1.1\" creator=\"test\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n"
            + "<trk><name>Ridge walk</name><trkseg>\n"
            + "<trkpt lat=\"46.000\" lon=\"8.000\"><ele>1000</ele><time>2026-06-01T08:00:00Z</time></trkpt>\n"
            + "<trkpt lat=\"46.001\" lon=\"8.000\"><ele>1010</ele><time>2026-06-01T08:01:00Z</time></trkpt>\n"
            + "<trkpt lat=\"46.002\" lon=\"8.000\"><ele>1020</ele><time>2026-06-01T08:02:00Z</time></trkpt>\n"
            + "</trkseg></trk></gpx>\n";

    /**
     * KML lists longitude,latitude,altitude triples separated by spaces and a newline, so both
     * separators must be read for three points to come out.
     */
    private static final String KML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><name>Lake loop</name>\n"
            + "<Placemark><LineString><coordinates>\n"
            + "8.000,46.000,1000 8.001,46.000,1001\n8.002,46.000,1002\n"
            + "</coordinates></LineString></Placemark></Document></kml>\n";

    /**
     * Deletes only tracks that are imported and carry one of the two test names, leaving every
     * other track in place.
     */
    @After
    public void logOutAndDropTracks() {
        ParseUser.logOut();
        // later tests' maps show no imported tracks
        RecordedTrackManager tracks = AppContainer.getInstance().getTrackManager();
        for (RecordedTrack track : tracks.getTracksCopy()) {
            if (track.isImported() && ("Ridge walk".equals(track.getTrackName()) || "Lake loop".equals(track.getTrackName()))) {
                tracks.deleteTrack(track);
            }
        }
    }

    @Test
    public void pickedGpxAndKmlFilesBecomeRecordedTracks() throws Exception {
        MainScreen.initializeWithGuide();
        MainScreen.signUp("importer", new UserProfilePrivate());
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            // the drawer's "my profile" item, then its recorded tracks row
            MainScreen.tapDrawerItem(activity, R.string.my_profile);
            UserProfileRootFragment root = activity.getNavigator().findFragment(UserProfileRootFragment.class);
            root.getFragmentNavigator().findFragment(PrivateProfileFragment.class).getView()
                    .findViewById(R.id.recordedTracksItem).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(root.getFragmentNavigator().findFragment(RecordedTracksFragment.class));

            RecordedTrack gpx = importFile(activity, "ridge.gpx", GPX, "Ridge walk");
            // points counts the rows that getUserDao().getByTrackId returns for the track's id.
            assertEquals(3, points(gpx));
            // 0.002 degrees of latitude, about 222 m, walked in two minutes
            assertEquals(222, gpx.getLengthMeters(), 1);
            // 120 000 ms is 2 × 60 000, the span from the first to the last point's time.
            assertEquals(120_000L, gpx.getDurationMillis());

            RecordedTrack kml = importFile(activity, "lake.kml", KML, "Lake loop");
            assertEquals(3, points(kml));
            // Same 0.002-degree step but along longitude at 46° latitude: about 222 m × cos 46° ≈
            // 222 × 0.695 ≈ 154.5 m, within the 1 m tolerance of 155.
            assertEquals(155, kml.getLengthMeters(), 1);
        }
    }

    /** Taps "Import file", picks the file and waits for the imported track's details dialog. */
    private static RecordedTrack importFile(MainActivity activity, String name, String content, String trackName)
            throws Exception {
        // The file is handed back as a file Uri, so the import reads it straight from the cache
        // directory.
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(UTF_8));
        MainScreen.tapToolbarItem(activity, R.string.import_file);
        // Robolectric records the intent started for a result; checking its action confirms the
        // document picker was asked for.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());

        // Feeds RESULT_OK with the file Uri back to the activity as if the picker had returned it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        MainScreen.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("ViewTrack") != null);
        // Finds the track by name; get throws if none was stored, which fails the test.
        RecordedTrack track = AppContainer.getInstance().getDatabaseManager().getNoteDao().getAllTracks().stream()
                .filter(t -> trackName.equals(t.getTrackName())).findFirst().get();
        assertTrue(track.isImported());
        // Removing the details fragment at once stops the next import's wait on "ViewTrack" from
        // passing on this one.
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().findFragmentByTag("ViewTrack")).commitNow();
        return track;
    }

    private static int points(RecordedTrack track) {
        AppDatabaseManager db = AppContainer.getInstance().getDatabaseManager();
        return db.getUserDao().getByTrackId(track.getTrackId()).size();
    }
}
