/*
 * Shows the user's notes for the selected waypoint, using the repository's backend-comment calls.
 * Loading runs loadNotes, then fetchNotes, then applyNotes, and applyNotes discards results whose
 * waypoint is no longer selected. Dialogs go through the host activity's fragment manager. The
 * waypoint current when a dialog opens is kept in selectedWaypoint for onSubmit. Edited text comes
 * back through onCommentSubmitted, new notes through onSubmit, and list buttons through
 * onNoteAction.
 */
package com.telrerix.ui.fragments.details;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrerix.R;
import app.comments.CommentBase;
import app.comments.CommentRepository;
import app.comments.UserNote;
import app.databinding.DetailsSliderNotesBinding;
import app.di.AppContainer;
import app.account.AccountManager;
import app.onboarding.SocialContainerFragment;
import app.dialog.CommentNoteDialog;
import app.dialog.DialogUtils;
import app.dialog.EditCommentDialog;
import com.telrerix.internals.model.WaypointBase;
import base.BaseFragment;

import java.util.List;

public class NotesFragment extends DetailsPageFragmentBase  implements NotesAdapter.NoteActionListener, CommentNoteDialog.SubmitListener, EditCommentDialog.SubmitListener {

    private DetailsSliderNotesBinding binding;
    private NotesAdapter notesAdapter;
    private LinearLayoutManager layoutManager;
    private CommentRepository noteStore;
    private AccountManager session;
    private WaypointBase selectedWaypoint;

    public NotesFragment() {
        super();
        setLayoutResource(R.layout.details_slider_notes_layout);
        noteStore = AppContainer.getInstance().getCommentRepository();
        session = AppContainer.getInstance().getAccountManager();
    }

    /**
     * Steps back by one only when the position is at or past the item count and above 0. For
     * example, with 4 rows reduced to 3, a saved position of 3 becomes 2.
     */
    private void scrollToPosition(int position) {
        controller.updateLayout();
        if (position >= notesAdapter.getItemCount() && position > 0) {
            position--;
        }
        binding.list.smoothScrollToPosition(position);
    }

    /**
     * Captures the first visible row before reloading, then scrolls back near it once the new rows
     * are applied.
     */
    private void onNoteDeleted(Boolean success) {
        hideProgress();
        int pos = layoutManager.findFirstVisibleItemPosition();
        loadNotes(() -> scrollToPosition(pos));
    }

    /**
     * Does nothing on a no; on a yes it calls saveBackendComment and handles the result in
     * onNoteDeleted.
     */
    private void confirmDelete(UserNote note, boolean delete) {
        if (delete) {
            showProgress();
            noteStore.saveBackendComment(note).observe(this, this::onNoteDeleted);
        }
    }

    /**
     * Signed-out users get the social container fragment instead of the dialog.
     */
    private void onAddClick(View view) {
        if (session.isSignedIn()) {
            showNewDialog();
        } else {
            getNavigator().push(SocialContainerFragment.newInstance(6));
        }
    }

    private void runAfterLayout(Runnable runAfter) {
        binding.list.requestLayout();
        controller.updateLayout();
        if (runAfter != null) runAfter.run();
    }

    private void runAfterRefresh(Runnable runAfter) {
        // Used when the view did not exist yet; fetchNotes still returns early if the view is
        // still missing.
        fetchNotes(runAfter);
    }

    /**
     * Progress is hidden even when the result is discarded for a changed selection. setNotes
     * reverses the list, and notifyDataSetChanged is needed because the adapter does not notify
     * itself.
     */
    private void applyNotes(WaypointBase start, Runnable onDone, List<UserNote> notes) {
        hideProgress();
        if (start != controller.getSelectedItem()) return;
        notesAdapter.setNotes(notes);
        notesAdapter.notifyDataSetChanged();
        if (notesAdapter.getItemCount() == 0) {
            binding.noNotesLabel.setVisibility(View.VISIBLE);
        } else {
            binding.noNotesLabel.setVisibility(View.GONE);
        }
        if (onDone != null) onDone.run();
    }

    private void postLayoutAction(Runnable runAfter) {
        // Waits 50 ms so the list has had a layout pass with the new rows before the controller
        // relayout and the follow-up run.
        requireView().postDelayed(() -> runAfterLayout(runAfter), 50);
    }

    private void showEditDialog(UserNote comment) {
        // Removes an existing dialog with this tag in a separate commitNow, because commitNow
        // cannot be used with addToBackStack. The selected waypoint is remembered here for later
        // submits.
        if (getHostActivity() == null) return;
        FragmentManager manager = getHostActivity().getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag("dialog_edit_note");
        if (prev != null) {
            ft.remove(prev);
            ft.commitNow();
            ft = manager.beginTransaction();
        }
        ft.addToBackStack(null);
        selectedWaypoint = controller.getSelectedItem();
        EditCommentDialog newFragment = EditCommentDialog.newInstance(selectedWaypoint.getWaypointName());
        newFragment.setWaypoint(comment);
        newFragment.setSubmitListener(this);
        newFragment.show(ft, "dialog_edit_note");
    }

    private void showNewDialog() {
        // Same pattern as showEditDialog with its own tag, and false passed to newInstance.
        if (getHostActivity() == null) return;
        FragmentManager manager = getHostActivity().getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag("dialog_new_note");
        if (prev != null) {
            ft.remove(prev);
            ft.commitNow();
            ft = manager.beginTransaction();
        }
        ft.addToBackStack(null);
        selectedWaypoint = controller.getSelectedItem();
        CommentNoteDialog newFragment = CommentNoteDialog.newInstance(selectedWaypoint.getWaypointName(), false);
        newFragment.setSubmitListener(this);
        newFragment.show(ft, "dialog_new_note");
    }

    private void loadNotes(Runnable onDone) {
        if (controller == null) return;
        if (getView() == null) {
            // Without a view, the fetch is posted to the main looper to run after the current
            // message.
            new Handler(Looper.getMainLooper()).post(() -> runAfterRefresh(onDone));
        } else {
            fetchNotes(onDone);
        }
    }

    /**
     * Fetch notes from repository for the current waypoint
     */
    private void fetchNotes(Runnable onDone) {
        // Returns early without a view, because observing with the view lifecycle owner needs one.
        // The captured waypoint is the one applyNotes checks against.
        if (getView() == null) return;
        WaypointBase start = controller.getSelectedItem();
        showProgress();

        noteStore.getBackendComments(start)
                .observe(getViewLifecycleOwner(), notes -> applyNotes(start, onDone, notes));
    }

    //set adapter on recyclerView
    private void setupRecycler() {
        // The adapter and layout manager are created and attached only on the first call; later
        // calls just reload.
        if (notesAdapter == null) {
            notesAdapter = new NotesAdapter(getHostActivity());
            notesAdapter.setListener(this);
            binding.list.setAdapter(notesAdapter);
            layoutManager = new LinearLayoutManager(getContext());
            binding.list.setLayoutManager(layoutManager);
        }
        loadNotes(null);
    }

    /**
     * Result of updateBackendComment from onCommentSubmitted: reloads and posts a relayout.
     */
    private void onNoteAdded(Boolean success) {
        hideProgress();
        loadNotes(null);
        postLayoutAction(null);
    }

    private void scrollToTop() {
        binding.list.smoothScrollToPosition(0);
    }

    private void scrollToTopAfterLayout() {
        postLayoutAction(this::scrollToTop);
    }

    /**
     * Result of insertBackendComment from onSubmit: reloads, then schedules a scroll to the first
     * row after layout.
     */
    private void onNoteEdited(Boolean success) {
        hideProgress();
        loadNotes(this::scrollToTopAfterLayout);
    }


    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DetailsSliderNotesBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        return view;
    }

    @Override
    protected void bindViews(ViewGroup v) {
        setupRecycler();
        binding.noteButton.setOnClickListener(this::onAddClick);
    }

    @Override
    public void onCommentSubmitted(CommentBase commentBase, String content) {
        commentBase.setText(content);
        UserNote note = (UserNote) commentBase;
        showProgress();
        noteStore.updateBackendComment(note).observe(this, this::onNoteAdded);
    }

    @Override
    public void onSubmit(String result) {
        // Falls back to the current selection only when no dialog has recorded a waypoint.
        if (selectedWaypoint == null) {
            selectedWaypoint = controller.getSelectedItem();
        }
        WaypointBase w = selectedWaypoint;
        UserNote note = new UserNote(w, result, session.getUsername(),
                session.getUserId(), w.getLatitude(), w.getLongitude());
        showProgress();
        noteStore.insertBackendComment(note)
                .observe(this, this::onNoteEdited);
    }

    @Override
    public void refresh() {
        setupRecycler();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding lets later code see that the view is gone.
        binding = null;
    }

    /**
     * Handle action from list, either edit (0) or delete (4)
     */
    @Override
    public void onNoteAction(UserNote note, int actionID) {
        // Any action code other than 0 or 4 is ignored.
        if (actionID == 4) {
            DialogUtils.showConfirmDialog(getContext(), null, getString(R.string.are_you_sure_you_want_to_delete),
                    getString(R.string.delete), confirm -> confirmDelete(note, confirm));
        } else if (actionID == 0) {
            showEditDialog(note);
        }
    }
}
