/*
 * Shows the comments for the waypoint currently selected in the detail controller, in a list with
 * a sort spinner, an add button and per-row actions. bindViews sets up the spinner before the
 * list, because every fetch reads the sort index from the spinner's current selection. Loading
 * runs loadComments, then fetchComments, then applyComments, and applyComments drops any result
 * whose waypoint is no longer the selected one. Each repository call shows progress, observes the
 * returned LiveData, then reloads the list and re-lays out the host through postLayoutAction. The
 * chosen sort index is stored in preferences under "pref_comments_sort".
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrerix.R;
import com.telrerix.internals.model.WaypointBase;

import app.comments.Comment;
import app.comments.CommentBase;
import app.comments.CommentRepository;
import app.databinding.DetailsSliderCommentsBinding;
import app.di.AppContainer;
import app.account.AccountManager;
import app.prefs.AppPreferences;
import app.onboarding.SocialContainerFragment;
import app.dialog.CommentNoteDialog;
import app.dialog.DialogUtils;
import app.dialog.EditCommentDialog;
import base.BaseFragment;

import java.util.List;

/**
 * Serves as the listener for the adapter's row actions and for both dialogs' submit callbacks, so
 * those results come straight back into this fragment.
 */
public class CommentsFragment extends DetailsPageFragmentBase implements CommentsAdapter.CommentActionListener, CommentNoteDialog.SubmitListener,  EditCommentDialog.SubmitListener {

    private DetailsSliderCommentsBinding binding;
    private CommentsAdapter commentsAdapter;
    private LinearLayoutManager layoutManager;
    private CommentRepository commentStore;
    private AccountManager session;
    private AppPreferences preferences;
    private int sortPosition;

    /**
     * The repository, account and preferences come from the app container at construction time,
     * before any view exists.
     */
    public CommentsFragment() {
        super();
        setLayoutResource(R.layout.details_slider_comments_layout);
        commentStore = AppContainer.getInstance().getCommentRepository();
        session = AppContainer.getInstance().getAccountManager();
        preferences = AppContainer.getInstance().getPreferences();
    }


    /**
     * Creates the adapter once and keeps it across refreshes. It reattaches the adapter and a new
     * layout manager only when the list is not already showing this adapter, as after the view is
     * recreated. It then always starts a load.
     */
    private void setupRecycler() {
        if (commentsAdapter == null) {
            commentsAdapter = new CommentsAdapter(getHostActivity());
            commentsAdapter.setListener(this);
        }
        if (binding != null && binding.commentList.getAdapter() != commentsAdapter) {
            binding.commentList.setAdapter(commentsAdapter);
            layoutManager = new LinearLayoutManager(getContext());
            binding.commentList.setLayoutManager(layoutManager);
        }
        loadComments(null);
    }

    //setup the sort spinner
    private void setupSortSpinner() {
        // Restores the last stored sort index, defaulting to 0; the item order below (latest
        // first, then rate) uses the same indices as the stored value.
        sortPosition = preferences.getInt("pref_comments_sort", 0);
        String[] items = new String[] {getString(R.string.sort_latest), getString(R.string.sort_rate)};
        // A pick in the drop-down reaches onSortChanged through the lambda, after the adapter has
        // already set the spinner's selection.
        SortSpinnerAdapter adapter = new SortSpinnerAdapter(getContext(), binding.spinnerSort,  items, position -> onSortChanged(position));
        binding.spinnerSort.setAdapter(adapter);
        binding.spinnerSort.setSelection(sortPosition);
    }

    /**
     * The position argument is not read; applySortChange reads the index back from the spinner.
     */
    private void onSortChanged(int position) {
        applySortChange();
    }

    /**
     * Clamps the target into the range from 0 to itemCount - 1. For example, with 5 items a
     * request for 7 becomes 4, and on an empty list 0 - 1 = -1 is raised to 0. Any exception
     * thrown by the scroll call is ignored.
     */
    private void scrollToPosition(int position) {
        controller.updateLayout();
        if (position >= commentsAdapter.getItemCount()) {
            position = commentsAdapter.getItemCount() - 1;
        }
        try {
            if (position < 0) position = 0;
            binding.commentList.smoothScrollToPosition(position);
        } catch (Exception ignore) {
        }
    }

    /**
     * Records the first visible row before reloading, so that once the reload is applied the list
     * scrolls back to about the same place. The success flag is not read.
     */
    private void restoreScrollPosition(Boolean success) {
        hideProgress();
        int pos = layoutManager.findFirstVisibleItemPosition();
        loadComments(() -> scrollToPosition(pos));
    }

    /**
     * Receives the confirm dialog's answer and does nothing on a no. On a yes it passes the
     * comment to saveComment and restores the scroll position when the result arrives.
     */
    private void confirmDelete(Comment comment, boolean delete) {
        if (delete) {
            showProgress();
            commentStore.saveComment(comment).observe(this, this::restoreScrollPosition);
        }
    }

    /**
     * Used as the result callback of updateComment in onCommentSubmitted: it reloads without
     * scrolling and posts a relayout.
     */
    private void onCommentDeleted(Boolean success) {
        hideProgress();
        loadComments(null);
        postLayoutAction(null);
    }

    private void scrollToTop() {
        binding.commentList.smoothScrollToPosition(0);
    }

    /**
     * Posts the scroll through the same 50 ms delay, so it runs after the list has been laid out
     * with the new rows.
     */
    private void scrollToTopAfterLayout() {
        postLayoutAction(this::scrollToTop);
    }


    /**
     * Result of insertComment: reloads, and only once the new list is applied schedules a scroll
     * to the first row.
     */
    private void onCommentAdded(Boolean success) {
        hideProgress();
        loadComments(this::scrollToTopAfterLayout);
    }

    /**
     * Signed-out users get the social container fragment pushed instead of the new-comment dialog.
     */
    private void onAddClick(View view) {
        if (session.isSignedIn()) {
            showNewDialog();
        } else {
            getNavigator().push(SocialContainerFragment.newInstance(5));
        }
    }

    /**
     * Asks the list for a new layout and tells the controller to update its own layout, then runs
     * the optional follow-up.
     */
    private void runAfterLayout(Runnable runAfter) {
        binding.commentList.requestLayout();
        controller.updateLayout();
        if (runAfter != null) runAfter.run();
    }

    private void onEditDone() {
        postLayoutAction(null);
    }

    private void onNewDone() {
        postLayoutAction(null);
    }

    private void onRefreshDone() {
        postLayoutAction(null);
    }

    /**
     * Used by the deferred branch of loadComments; it reads the sort index at the moment it runs,
     * not when it was posted.
     */
    private void loadCommentsForSort(Runnable onDone) {
        fetchComments(onDone, getSortPosition());
    }

    /**
     * The selected waypoint is compared by identity with the one captured at request time. A late
     * response for a previous waypoint is discarded, although progress is still hidden. Otherwise
     * the rows are replaced, the empty label is toggled on the item count, and onDone runs last.
     */
    private void applyComments(WaypointBase start, Runnable onDone, List<Comment> comments) {
        hideProgress();
        if (start != controller.getSelectedItem()) return;
        commentsAdapter.setComments(comments);
        if (commentsAdapter.getItemCount() == 0) {
            binding.noCommentsLabel.setVisibility(View.VISIBLE);
        } else {
            binding.noCommentsLabel.setVisibility(View.GONE);
        }
        if (onDone != null) onDone.run();
    }

    /**
     * Re-sorts the rows already in the adapter without fetching again, and returns early if the
     * adapter does not exist yet. The preference is written and committed only when the index
     * differs from the last stored one.
     */
    private void applySortChange() {
        if (commentsAdapter == null) return;
        commentsAdapter.sortComments(getSortPosition());
        postLayoutAction(null);
        if (sortPosition != getSortPosition()) {
            sortPosition = getSortPosition();
            preferences.putInt("pref_comments_sort", sortPosition);
            preferences.commit();
        }
    }

    /**
     * Waits 50 ms before relaying out. requireView throws if there is no view when this is called.
     * The binding check covers a view destroyed during the delay, because onDestroyView clears the
     * binding.
     */
    private void postLayoutAction(Runnable runAfter) {
        requireView().postDelayed(() -> {
            if (binding != null) runAfterLayout(runAfter);
        }, 50);
    }

    /**
     * Needs a selected waypoint, since its name becomes the dialog title. An existing dialog with
     * the same tag is removed in its own commitNow transaction, because commitNow cannot be
     * combined with addToBackStack, and then a fresh transaction is started. Cancelling leads to a
     * relayout through onEditDone.
     */
    private void showEditDialog(Comment comment) {
        if (controller.getSelectedItem() == null) return;
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog_edit_comment");
        if (prev != null) {
            ft.remove(prev).commitNow();
            ft = getFragmentManager().beginTransaction();
        }
        ft.addToBackStack(null);
        EditCommentDialog newFragment = EditCommentDialog.newInstance(controller.getSelectedItem().getWaypointName());
        newFragment.setWaypoint(comment);
        newFragment.setSubmitListener(this);
        newFragment.setCancelListener(this::onEditDone);
        newFragment.show(ft, "dialog_edit_comment");
    }

    /**
     * Follows the same pattern as showEditDialog, with its own tag and with true passed to
     * newInstance. Cancelling leads to a relayout through onNewDone.
     */
    private void showNewDialog() {
        if (controller.getSelectedItem() == null) return;
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog_new_comment");
        if (prev != null) {
            ft.remove(prev).commitNow();
            ft = getFragmentManager().beginTransaction();
        }
        ft.addToBackStack(null);
        CommentNoteDialog newFragment = CommentNoteDialog.newInstance(controller.getSelectedItem().getWaypointName(), true);
        newFragment.setSubmitListener(this);
        newFragment.setCancelListener(this::onNewDone);
        newFragment.show(ft, "dialog_new_comment");
    }

    /**
     * Does nothing without a controller. If the view does not exist yet, it posts to the main
     * looper so the load runs after the current message and only if a binding exists by then.
     * Otherwise it fetches at once with the spinner's current index.
     */
    private void loadComments(Runnable onDone) {
        if (controller == null) return;
        if (getView() == null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (binding != null) loadCommentsForSort(onDone);
            });
        } else {
            fetchComments(onDone, getSortPosition());
        }
    }


    /**
     * Fetch comments from repository for the current waypoint
     */
    private void fetchComments(Runnable onDone, int sortType) {
        // Returns early without a view, because observing with getViewLifecycleOwner requires one.
        // The waypoint is captured here so that applyComments can detect a change of selection.
        if (getView() == null) return;
        WaypointBase start = controller.getSelectedItem();
        showProgress();
        commentStore.getComments(start, sortType)
                .observe(getViewLifecycleOwner(), comments -> applyComments(start, onDone, comments));
    }

    /**
     * The sort index is always the spinner's live selection, so it needs a binding.
     */
    private int getSortPosition() { return binding.spinnerSort.getSelectedItemPosition(); }


    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the binding lives until onDestroyView.
        binding = DetailsSliderCommentsBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        return view;
    }

    /**
     * Package-level entry point: reloads, then posts a relayout once the rows are applied.
     */
    void refreshComments() {
        loadComments(this::onRefreshDone);
    }

    @Override
    protected void bindViews(ViewGroup v) {
        // The spinner must be set first, because setupRecycler triggers a fetch that reads the
        // spinner's selection.
        setupSortSpinner();
        setupRecycler();
        binding.commentButton.setOnClickListener(this::onAddClick);
    }

    /**
     * The dialog passes back the object given to it via setWaypoint, so the cast to Comment holds
     * for dialogs opened by showEditDialog. The new text is set on that object before
     * updateComment is called.
     */
    @Override
    public void onCommentSubmitted(CommentBase commentBase, String content) {
        commentBase.setText(content);
        Comment comment = (Comment) commentBase;
        showProgress();
        commentStore.updateComment(comment).observe(this, this::onCommentDeleted);
    }

    /**
     * When signed in, it passes the comment to removeComment without observing a result and only
     * posts a relayout. Signed-out users are sent to the social container.
     */
    @Override
    public void onVoteUp(Comment note) {
        if (session.isSignedIn()) {
            commentStore.removeComment(note);
            postLayoutAction(null);
        } else {
            getNavigator().push(SocialContainerFragment.newInstance(9));
        }
    }

    /**
     * Builds the comment from the selected waypoint, its coordinates and the signed-in user's name
     * and id. With no selection it does nothing.
     */
    @Override
    public void onSubmit(String result) {
        WaypointBase w = controller.getSelectedItem();
        if (w == null) return;

        Comment comment = new Comment(w, result, session.getUsername(),
                session.getUserId(), w.getLatitude(), w.getLongitude());

        showProgress();
        commentStore.insertComment(comment)
                .observe(this, this::onCommentAdded);
    }

    /**
     * The confirm dialog's boolean answer is passed on to confirmDelete.
     */
    @Override
    public void onDelete(Comment comment) {
        DialogUtils.showConfirmDialog(getContext(), null, getString(R.string.are_you_sure_you_want_to_delete),
                getString(R.string.delete), confirm -> confirmDelete(comment, confirm));
    }

    /**
     * Re-runs setupRecycler, which keeps the existing adapter and reloads.
     */
    @Override
    public void refresh() {
        setupRecycler();
    }

    @Override
    public void onEdit(Comment comment) {
        showEditDialog(comment);
    }

    /**
     * Clearing the binding makes delayed relayouts and deferred loads skip their work after the
     * view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * When signed in, it passes the comment to storeComment without observing a result and posts a
     * relayout.
     */
    @Override
    public void onVoteDown(Comment comment) {
        if (session.isSignedIn()) {
            commentStore.storeComment(comment);
            postLayoutAction(null);
        } else {
            getNavigator().push(SocialContainerFragment.newInstance(9));
        }
    }
}
