/*
 * Records a walk by feeding simulated fixes to the shadow LocationManager, finalizes it, and works
 * with the details dialog the app shows under the tag ViewTrack. The rename and colour dialogs are
 * found by fragment tag. The export helper answers the folder picker with a temporary directory
 * and reads the written file back. The final checks compare the stored track with what was
 * entered, and the temporary folder and its files are deleted in finally whether or not the test
 * passes.
 */
package app.recording.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.di.AppContainer;
import app.track.RecordedTrack;
import app.track.RecordedTrackManager;
import app.track.TrackPoint;

/**
 * A finished track's details: after a short walk is recorded and finalized, the user renames the
 * track, picks a colour, and exports it to GPX and to KML in a folder picked in the document
 * picker; the files hold the walk and the stored track has the new name and colour.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackDetailsDialogTest {

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records a walk of about 50 m north and finalizes it; returns the saved track's details. */
    private static DialogFragment recordWalk(MainActivity activity) {
        // The same tools item starts tracking here and finalizes it below.
        MainScreen.tapToolsItem(activity, R.id.startFinalizeTrackingMenuItem);
        Context app = AppContainer.getInstance().getContext();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Five fixes 10 s apart: latitudes 46, 46.00015, 46.0003, 46.00045 and 46.00045 again,
        // since Math.min caps i at 3; 0.00045 degrees of latitude is about 50 m.
        for (int i = 0; i <= 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            shadowOf(manager).simulateLocation(MainScreen.fix(46 + Math.min(i, 3) * 0.00015));
            idle();
        }
        MainScreen.tapToolsItem(activity, R.id.startFinalizeTrackingMenuItem);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Finalizing was confirmed with the positive button; the details then exist as a
        // DialogFragment tagged ViewTrack.
        DialogFragment details = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ViewTrack");
        assertNotNull(details);
        return details;
    }

    /** Exports through the menu item, answering the document picker with the folder; returns the file's text. */
    private static String export(MainActivity activity, View dialog, String item, File folder, String file)
            throws Exception {
        // The dialog shown before exporting is kept, so the wait below ends when a new one, the
        // export's message, appears.
        Dialog shown = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.exportButton).performClick();
        idle();
        MainScreen.tapPopupItem(item);
        ShadowActivity shadow = shadowOf(activity);
        // The export asks for a folder through ACTION_OPEN_DOCUMENT_TREE; the result is delivered
        // back with the temporary folder's file URI.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(folder)));
        // the export ends with a message
        MainScreen.idleUntil(() -> ShadowDialog.getLatestDialog() != shown);
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // The file is named after the track with the format's extension and placed in the folder
        // given to the picker.
        File exported = new File(folder, file);
        return new String(Files.readAllBytes(exported.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void finishedTrackIsRenamedRecolouredAndExported() throws Exception {
        MainScreen.initializeWithGuide();
        MainScreen.signUp("exporter", new UserProfilePrivate());
        RecordedTrackManager tracks = AppContainer.getInstance().getTrackManager();
        File folder = Files.createTempDirectory("exports").toFile();
        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            MainScreen.allowRecording(activity);
            DialogFragment details = recordWalk(activity);
            // The details fragment carries the saved track's id in its arguments under track_id.
            long id = details.getArguments().getLong("track_id");
            // The root view of any view in the details dialog serves as the search root for its
            // buttons.
            View dialog = details.getDialog().findViewById(R.id.renameButton).getRootView();
            FragmentManager fragments = activity.getSupportFragmentManager();

            dialog.findViewById(R.id.renameButton).performClick();
            idle();
            // The rename dialog is reached through its fragment, tagged RenameTrack.
            AlertDialog rename = (AlertDialog) ((DialogFragment) fragments.findFragmentByTag("RenameTrack")).getDialog();
            ((EditText) rename.findViewById(R.id.edit_box)).setText("Morning walk");
            rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // The new name is stored at once, before the details dialog is closed.
            assertEquals("Morning walk", tracks.findTrackById(id).getTrackName());

            dialog.findViewById(R.id.changeColorButton).performClick();
            idle();
            // The colour picker's swatches are the children of a GridLayout found in its window.
            ViewGroup swatches = (ViewGroup) MainScreen.findView(((DialogFragment) fragments.findFragmentByTag("colorPicker"))
                    .getDialog().getWindow().getDecorView(), GridLayout.class);
            // Index 5 picks the sixth swatch; its colour is checked against the stored track at
            // the end.
            swatches.getChildAt(5).performClick();
            idle();

            // the files hold the track's stored points, up to the last one
            List<TrackPoint> points = AppContainer.getInstance().getDatabaseManager().getUserDao().getByTrackId(id);
            // The getY value of the last stored point, as text, must appear in both exports; in
            // the GPX it appears as a lat attribute.
            String last = String.valueOf(points.get(points.size() - 1).getY());
            String gpx = export(activity, dialog, "Export to GPX", folder, "Morning walk.gpx");
            // Splitting on "<trkpt " gives one more piece than there are occurrences, so length
            // minus one counts the track points written.
            assertTrue(gpx, gpx.contains("<gpx") && gpx.contains("<name>Morning walk</name>")
                    && gpx.split("<trkpt ").length - 1 == points.size() && gpx.contains("lat=\"" + last + "\""));
            String kml = export(activity, dialog, "Export to KML", folder, "Morning walk.kml");
            assertTrue(kml, kml.contains("<kml") && kml.contains("Morning walk") && kml.contains(last));

            ((AlertDialog) details.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // OK on the details dialog closes it; the name and colour are then read back from the
            // manager.
            idle();
            RecordedTrack track = tracks.findTrackById(id);
            assertEquals("Morning walk", track.getTrackName());
            assertEquals(0xFF1976D2, track.getRgbColor());
        } finally {
            // Exported files are deleted first, since File.delete does not remove a directory that
            // still holds files.
            for (File file : folder.listFiles()) {
                file.delete();
            }
            folder.delete();
        }
    }
}
