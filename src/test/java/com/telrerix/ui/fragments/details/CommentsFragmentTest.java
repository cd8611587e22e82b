package com.telrerix.ui.fragments.details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.backend.CommentBackend;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.MainActivity;
import com.telrerix.ui.MainScreen;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.account.AccountManager;
import app.comments.Comment;
import app.di.AppContainer;

/**
 * Commenting on a waypoint: a signed-in user taps the guide's hut on the map, opens the Comments
 * tab of its details, writes a comment in the new-comment dialog and adds it; the comment shows in
 * the list, and the update check the user starts from the download manager sends it to the
 * backend under the user's name.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsFragmentTest {

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Test
    public void addedCommentIsListedAndReachesTheBackend() throws Exception {
        DefaultWaypoint hut = MainScreen.initializeWithGuide();
        MainScreen.selectGuide();
        AccountManager account = AppContainer.getInstance().getAccountManager();
        String name = MainScreen.signUp("commenter", new UserProfilePrivate());

        try (ActivityController<MainActivity> controller = MainScreen.open()) {
            MainActivity activity = controller.get();
            // the user opens the Comments tab of the hut's details and taps its add button
            CommentsFragment comments = MainScreen.openHutDetails(activity, hut, 1, CommentsFragment.class);
            comments.requireView().findViewById(R.id.comment_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            DialogFragment dialog = (DialogFragment) comments.getParentFragmentManager().findFragmentByTag("dialog_new_comment");
            ((EditText) dialog.requireView().findViewById(R.id.comment_edit_box)).setText("  Water at the hut ");
            dialog.requireView().findViewById(R.id.add_button).performClick();
            RecyclerView list = comments.requireView().findViewById(R.id.list);
            MainScreen.idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
            assertEquals("Water at the hut", ((TextView) list.getChildAt(0).findViewById(R.id.comment_text)).getText().toString());

            // the user checks for updates on the drawer's download manager, whose full check syncs comments
            MainScreen.checkForUpdates(activity);
            // the shared backend keeps earlier runs' comments on the hut; this user's is the new one
            List<Comment> stored = CommentBackend.getWaypointComments(hut, 0).guides.stream()
                    .filter(c -> account.getUserId().equals(c.getUserId())).collect(Collectors.toList());
            assertEquals(1, stored.size());
            assertEquals("Water at the hut", stored.get(0).getText());
            assertEquals(name, stored.get(0).getUserName());
        }
    }
}
