package com.telrerix.ui.fragments.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.account.AccountManager;
import app.comments.UserNote;
import app.di.AppContainer;

/**
 * Writing a private note on a waypoint: a signed-in user taps the guide's hut on the map, opens the
 * Notes tab of its details, writes a note in the new-note dialog and adds it; the note is kept in
 * the app's note table for that waypoint and user, and shows in the notes list.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesFragmentTest {

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Test
    public void addedNoteIsStoredForTheWaypointAndListed() throws Exception {
        DefaultWaypoint hut = MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        AccountManager account = AppContainer.getInstance().getAccountManager();
        String name = MainScreen.signUp("noter", new UserProfilePrivate());

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            // the user opens the Notes tab of the hut's details and taps its add button
            NotesFragment notes = MainScreen.openHutDetails(activity, hut, 2, NotesFragment.class);
            notes.requireView().findViewById(R.id.note_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_new_note");
            ((EditText) dialog.requireView().findViewById(R.id.comment_edit_box)).setText("  Key under the stone ");
            dialog.requireView().findViewById(R.id.add_button).performClick();
            RecyclerView list = notes.requireView().findViewById(R.id.list);
            MainScreen.idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
            assertEquals("Key under the stone", ((TextView) list.getChildAt(0).findViewById(R.id.note_text)).getText().toString());
            assertEquals(View.GONE, notes.requireView().findViewById(R.id.no_notes_label).getVisibility());

            // the note table keeps it for this user and this waypoint
            List<UserNote> stored = AppContainer.getInstance().getDatabaseManager().getBoundsDao()
                    .getByWaypoint(account.getUserId(), hut.getWaypointGlobalId());
            assertEquals(1, stored.size());
            assertEquals("Key under the stone", stored.get(0).getText());
            assertEquals(name, stored.get(0).getUserName());
        }
    }
}
