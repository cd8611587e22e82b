package app.recording.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;

import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.di.AppContainer;
import app.track.RecordedTrack;
import app.track.RecordedTrackManager;
import app.track.TrackPoint;

/**
 * A signed-in user starts tracking from the map's tools sheet, walks 100 m north while the
 * device reports a position each 20 m, stands a while, then finalizes tracking from the same
 * sheet, confirms, and closes the saved track's details with OK: the track is stored finished,
 * with its points up to where the walk ended and a length of about 100 m, and is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackRecordingControllerTest {

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Test
    public void recordedWalkIsStoredWithItsPoints() throws Exception {
        MainScreen.initializeWithGuide();
        Context app = AppContainer.getInstance().getContext();
        MainScreen.signUp("walker", new UserProfilePrivate());
        RecordedTrackManager tracks = AppContainer.getInstance().getTrackManager();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MainScreen.allowRecording(activity);
            MainScreen.tapToolsItem(activity, R.id.startFinalizeTrackingMenuItem);
            assertTrue(tracks.isRecording());

            LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            for (int i = 0; i <= 7; i++) {
                // a fix each 10 s, as the app's request asks at most one each 5 s
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                shadowOf(manager).simulateLocation(MainScreen.fix(46 + Math.min(i, 5) * 0.00018));
                shadowOf(Looper.getMainLooper()).idle();
            }

            MainScreen.tapToolsItem(activity, R.id.startFinalizeTrackingMenuItem);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment details = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ViewTrack");
            assertNotNull("the saved track's details are not shown", details);
            ((AlertDialog) details.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse(tracks.hasActiveTrack());
            long id = details.getArguments().getLong("track_id");
            RecordedTrack track = tracks.findTrackById(id);
            assertEquals(0, track.getState());
            assertEquals(100, track.getLengthMeters(), 10);
            List<TrackPoint> points = AppContainer.getInstance().getDatabaseManager().getUserDao().getByTrackId(id);
            assertTrue(points.size() >= 5);
            assertEquals(46.0009, points.get(points.size() - 1).getY(), 0.0001);
            // closing the details uploads the new track of a signed-in user
            MainScreen.idleUntil(() -> tracks.findTrackById(id).getParseId() != null);
        }
    }

    /**
     * A sync that runs while the walk is recorded (the app syncs tracks on its own, as the
     * recorded tracks list's sync does) leaves the recording whole: the saved track has the
     * length of all its points, is listed once, and is shared as the default setting asks.
     */
    @Test
    public void walkSyncedMidwayIsSavedWholeOnceAndShared() throws Exception {
        MainScreen.initializeWithGuide();
        Context app = AppContainer.getInstance().getContext();
        MainScreen.signUp("syncwalker", new UserProfilePrivate());
        RecordedTrackManager tracks = AppContainer.getInstance().getTrackManager();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MainScreen.allowRecording(activity);
            MainScreen.tapToolsItem(activity, R.id.startFinalizeTrackingMenuItem);
            assertTrue(tracks.isRecording());

            LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            for (int i = 0; i <= 7; i++) {
                if (i == 3) {
                    LiveData<Boolean> sync = tracks.syncRecordedTracks();
                    sync.observeForever(result -> { });
                    MainScreen.idleUntil(() -> sync.getValue() != null);
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                shadowOf(manager).simulateLocation(MainScreen.fix(46 + Math.min(i, 5) * 0.00018));
                shadowOf(Looper.getMainLooper()).idle();
            }

            MainScreen.tapToolsItem(activity, R.id.startFinalizeTrackingMenuItem);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment details = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ViewTrack");
            assertNotNull("the saved track's details are not shown", details);
            long id = details.getArguments().getLong("track_id");
            ((AlertDialog) details.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            RecordedTrack track = tracks.findTrackById(id);
            List<TrackPoint> points = AppContainer.getInstance().getDatabaseManager().getUserDao().getByTrackId(id);
            assertEquals(points.get(points.size() - 1).getDistance(), track.getLengthMeters(), 1);
            assertEquals(1, tracks.getTracksCopy().stream().filter(t -> t.getTrackId() == id).count());
            assertFalse("a shared track is hidden", track.isHideFromAdmin());
            MainScreen.idleUntil(() -> tracks.findTrackById(id).getParseId() != null);
        }
    }
}
