/*
 * Drives a user search screen: typing in the name box schedules a delayed search through the
 * social manager, the results fill a recycler list, and tapping a row either opens a profile or
 * runs a relation action. Text changes flow from the watcher into a runnable posted 700 ms later,
 * then into performSearch, whose LiveData result reaches onSearchResult only if that query is
 * still the current one. Relation actions pass through confirm dialogs into observeActionResult,
 * and each finished action calls onDataChanged, which forces the current query to reload.
 * Subclasses supply the view binding, the invite-or-follow mode, the direct action and profile
 * navigation, and setHost must be called before the fragment resumes.
 */
package com.telrerix.ui.fragments.social;

import app.social.RelationAction;
import app.social.SocialManager;
import app.social.UserKeyedList;
import app.di.AppContainer;
import app.account.StatusResult;
import app.account.UserResult;
import base.MainControllerFragment;
import app.dialog.DialogUtils;
import app.util.KeyboardUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.R;
import com.telrerix.internals.model.UserSource;

import app.databinding.LinearLayoutBinding;
import app.databinding.NameSearchBarBinding;

import java.text.MessageFormat;
import java.util.Objects;

public abstract class BaseUserListFragment extends MainControllerFragment implements ProfileChangeListener {
    /**
     * Main-looper handler, so the delayed search runs on the UI thread, where it touches views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a single instance so that removeCallbacks can cancel a pending search before a new
     * one is posted or when the box is cleared.
     */
    private final Runnable searchRunnable = this::runDelayedSearch;
    /**
     * Package-private so subclasses such as the invite screen can reuse the same manager.
     */
    SocialManager dataService = AppContainer.getInstance().getSocialManager();
    private SocialActions host;
    private BindingViews binding;
    private LinearLayoutManager layoutManager;
    private FollowerListAdapter adapter;
    /**
     * Query of the last request sent; onSearchResult drops any response whose query does not match
     * it, and null means no search is current.
     */
    private String searchQuery;
    /**
     * Set while resetSearch clears the box, so the watcher ignores the resulting change instead of
     * calling resetSearch again from inside itself.
     */
    private boolean ignoreTextChanges;

    /**
     * Returns false without a dialog when the fragment is detached and has no context, and shows
     * an error dialog when there is no connection.
     */
    private boolean checkNetworkAvailable() {
        if (getContext() == null)
            return false;
        if (!NetworkUtils.isConnected(getContext())) {
            DialogUtils.showError(getHostActivity(), getString(R.string.no_intent_message));
            return false;
        }
        return true;
    }

    /**
     * Empties the list rows by passing null to showResults and hides the empty-result header.
     */
    private void hideSearchResults() {
        showResults(null);
        binding.getHeaderBinding().getRoot().setVisibility(View.GONE);
    }

    /**
     * Shows progress until the status emitted by the manager reaches onActionResult; the fragment
     * itself is the lifecycle owner.
     */
    private void observeActionResult(LiveData<StatusResult> result) {
        showProgress();
        result.observe(this, this::onActionResult);
    }

    /**
     * Hides the search container and swaps the toggle icon; it does nothing when the container is
     * already hidden, so repeated calls from the watcher cost nothing.
     */
    private void collapseSearchBar() {
        if (binding.getSearchContainer().getVisibility() == View.GONE)
            return;
        binding.getSearchContainer().setVisibility(View.GONE);
        binding.getSearchBinding().actionButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_arrow_lt_gray));
    }

    private void setupSearchListeners() {
        binding.getSearchBinding().actionButton.setOnClickListener(this::onSearchToggleClick);
        binding.getSearchBinding().nameBoxResetButton.setOnClickListener(this::onClearClick);
        binding.getSearchBinding().searchBoxByName.requestFocus();
        binding.getSearchBinding().searchBoxByName.setOnClickListener(this::onBackClick);
        binding.getSearchBinding().searchBoxByName.setOnEditorActionListener(this::onEditorAction);
        // Three cases by text length: two or more characters schedule a search, one character
        // drops the current query and its results, and empty text resets everything. Example:
        // typing "a" hides the results, while typing "ab" posts a search that runs 700 ms after
        // the last keystroke.
        binding.getSearchBinding().searchBoxByName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ignoreTextChanges)
                    return;
                // Cancels any pending search first, so only the final text of a burst of
                // keystrokes is searched.
                handler.removeCallbacks(searchRunnable);
                if (s.length() >= 2) {
                    collapseSearchBar();
                    binding.getSearchBinding().nameBoxResetButton.setVisibility(View.VISIBLE);
                    binding.getResultsList().setVisibility(View.VISIBLE);
                    if (s.length() >= 2)
                        handler.postDelayed(searchRunnable, 700);
                    else {
                        searchQuery = null;
                    }
                } else if (s.length() > 0) {
                    // Forgetting the query makes onSearchResult discard any response still in
                    // flight for it.
                    searchQuery = null;
                    hideSearchResults();
                } else {
                    // Empty box: the reset clears the query, the spinner and the results, and the
                    // list itself is hidden too.
                    resetSearch();
                    binding.getResultsList().setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Hides progress and reloads the current search so the row shows the new relation, then
     * reports a failure: a generic message when the result has no description, otherwise its
     * description. The adapter is refreshed in every case.
     */
    private void onActionResult(StatusResult result) {
        hideProgress();
        onDataChanged();
        if (!result.isCompleted()) {
            if (StringUtils.isNullOrEmpty(result.getDescription()))
                DialogUtils.showMessage(requireContext(), R.string.unknown_error);
            else
                DialogUtils.showError(requireContext(), result.getDescription());
        }
        adapter.notifyDataSetChanged();
    }

    private void onSearchToggleClick(View v) {
        if (binding.getSearchContainer().getVisibility() == View.GONE)
            expandSearchBar();
        else
            collapseSearchBar();
    }

    /**
     * Checks the length again when the delay fires, since the text may have dropped below two
     * characters in the meantime.
     */
    private void runDelayedSearch() {
        if (Objects.requireNonNull(binding.getSearchBinding().searchBoxByName.getText()).toString().length() >= 2)
            performSearch(false);
    }

    private void onClearClick(View v) {
        resetSearch();
    }

    private void onBackClick(View v) {
        collapseSearchBar();
    }

    @SuppressWarnings("UnusedReturnValue")
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch(false);
            return true;
        }
        return false;
    }

    /**
     * Opens the freshly loaded user when the load completed; otherwise it falls back to the list
     * entry, so a failed lookup still navigates.
     */
    private void onUserLoaded(UserSource user, UserResult result) {
        hideProgress();
        if (result != null && result.isCompleted())
            openUserPage(result.getUser());
        else
            openUserPage(user);
    }

    /**
     * Runs the cancel only when the dialog reports true; cancelling an invite and cancelling a
     * request both call cancelPendingRelForUser with the current mode.
     */
    private void onCancelInviteConfirmed(UserSource user, boolean which) {
        if (which)
            observeActionResult(dataService.cancelPendingRelForUser(user.getUserId(), isInviteMode()));
    }

    private void onCancelRequestConfirmed(UserSource user, boolean which) {
        if (which)
            observeActionResult(dataService.cancelPendingRelForUser(user.getUserId(), isInviteMode()));
    }

    /**
     * Remove and unfollow both call removeRelationLive with the current mode.
     */
    private void onRemoveConfirmed(UserSource user, boolean which) {
        if (which)
            observeActionResult(dataService.removeRelationLive(user, isInviteMode()));
    }

    private void onUnblockConfirmed(UserSource user, boolean which) {
        if (which)
            observeActionResult(dataService.unblockUserAsync(user));
    }

    private void onUnfollowConfirmed(UserSource user, boolean which) {
        if (which)
            observeActionResult(dataService.removeRelationLive(user, isInviteMode()));
    }

    /**
     * Ignores a response for any query other than the current one, so a slow reply for "ab" cannot
     * overwrite the results for "abc", and ignores all replies once the query was reset to null.
     * On a match it stops the spinner, shows the rows, scrolls the search box's parent to the top
     * when the content is a NestedScrollView, and shows the empty header for a null or empty list.
     */
    private void onSearchResult(String query, UserKeyedList list) {
        if (!query.equals(searchQuery))
            return;
        binding.getSearchBinding().searchWaitProgressBar.setVisibility(View.GONE);
        showResults(list);
        if (getContentView() instanceof NestedScrollView) {
            ((NestedScrollView) getContentView()).smoothScrollTo(0, ((View) binding.getSearchBinding().searchBoxByName.getParent()).getTop());
        }
        if (list == null || list.size() == 0)
            binding.getHeaderBinding().getRoot().setVisibility(View.VISIBLE);
        else
            binding.getHeaderBinding().getRoot().setVisibility(View.GONE);
    }

    /**
     * Picks the row button's behaviour from the relation action the manager reports for the
     * selected user: Unknown runs the subclass's direct action with no dialog, and each other
     * listed case asks for confirmation first.
     */
    private void onUserActionClick() {
        if (!checkNetworkAvailable())
            return;
        KeyboardUtils.hideKeyboard(requireContext(), binding.getSearchBinding().searchBoxByName.getWindowToken());
        UserSource info = adapter.getSelectedUser();
        RelationAction action = dataService.getRelationAction(info, isInviteMode());
        switch (action) {
            case Unknown:
                performUserAction(info);
                break;
            case Unfollow:
                showUnfollowDialog(info);
                break;
            case Remove:
                showRemoveDialog(info);
                break;
            case CancelInvite:
                showCancelInviteDialog(info);
                break;
            case CancelRequest:
                showCancelRequestDialog(info);
                break;
            case Unblock:
                showUnblockDialog(info);
                break;
        }
    }

    /**
     * Loads the full user record before opening its page; progress stays shown until onUserLoaded
     * runs.
     */
    private void onUserSelected(UserSource info) {
        if (!checkNetworkAvailable())
            return;
        KeyboardUtils.hideKeyboard(requireContext(), binding.getSearchBinding().searchBoxByName.getWindowToken());
        showProgress();
        dataService.getUserLive(info.getUserId(), false)
                .observe(this, result -> this.onUserLoaded(info, result));
    }

    private void showCancelInviteDialog(UserSource info) {
        DialogUtils.showConfirmDialog(getHostActivity(), null, getString(R.string.cancel_invite_confirm, info.getUserInfo().getFinalName()),
                getString(R.string.ok), which -> onCancelInviteConfirmed(info, which));
    }

    private void showCancelRequestDialog(UserSource info) {
        DialogUtils.showConfirmDialog(getHostActivity(), null, getString(R.string.cancel_request_confirm, info.getUserInfo().getFinalName()),
                getString(R.string.ok), which -> onCancelRequestConfirmed(info, which));
    }

    private void showRemoveDialog(UserSource info) {
        DialogUtils.showConfirmDialog(getHostActivity(), null, getString(R.string.remove_confirm, info.getUserInfo().getFinalName()),
                getString(R.string.remove), which -> onRemoveConfirmed(info, which));
    }

    private void showUnblockDialog(UserSource info) {
        String name = info.getUserInfo().getFinalName();
        // Unblock is the only dialog with a title, and its message is built with MessageFormat
        // rather than getString arguments.
        DialogUtils.showConfirmDialog(getHostActivity(), getString(R.string.unblock_confirm_title, name),
                MessageFormat.format(getString(R.string.unblock_confirm), name),
                getString(R.string.unblock), which -> onUnblockConfirmed(info, which));
    }

    private void showUnfollowDialog(UserSource info) {
        DialogUtils.showConfirmDialog(getHostActivity(), null, getString(R.string.unfollow_confirm, info.getUserInfo().getFinalName()),
                getString(R.string.unfollow), which -> onUnfollowConfirmed(info, which));
    }

    /**
     * Skips when the text is unchanged and the call is not forced, and always skips when the text
     * is shorter than two characters, since && binds tighter than ||. Example: with box "ab" and
     * searchQuery "ab", force false returns early, while force true reloads. searchQuery is set
     * before the request so the response can be matched to it.
     */
    private void performSearch(boolean force) {
        String query = Objects.requireNonNull(binding.getSearchBinding().searchBoxByName.getText()).toString();
        if (!force && query.equals(searchQuery) || query.length() < 2)
            return;
        if (!checkNetworkAvailable())
            return;
        searchQuery = query;
        binding.getSearchBinding().searchWaitProgressBar.setVisibility(View.VISIBLE);
        // Observed with the view lifecycle owner, so results stop arriving once the view is
        // destroyed.
        dataService.loadSearchUsers(query).observe(getViewLifecycleOwner(), list -> onSearchResult(query, list));
    }

    /**
     * Clears the box without triggering the watcher, cancels the pending search and hides the
     * results; the finally block restores the flag even if a view call throws.
     */
    private void resetSearch() {
        ignoreTextChanges = true;
        try {
            binding.getSearchBinding().searchBoxByName.setText(null);
            binding.getSearchBinding().nameBoxResetButton.setVisibility(View.INVISIBLE);
            binding.getSearchBinding().searchWaitProgressBar.setVisibility(View.GONE);
            handler.removeCallbacks(searchRunnable);
            searchQuery = null;
            hideSearchResults();
        } finally {
            ignoreTextChanges = false;
        }
    }

    /**
     * Shows the search container, resets any earlier search and hides the keyboard; it does
     * nothing when the container is already visible.
     */
    private void expandSearchBar() {
        if (binding.getSearchContainer().getVisibility() == View.VISIBLE)
            return;
        binding.getSearchContainer().setVisibility(View.VISIBLE);
        binding.getSearchBinding().actionButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_lt_gray));
        resetSearch();
        KeyboardUtils.hideKeyboard(requireContext(), binding.getSearchBinding().searchBoxByName.getWindowToken());
    }

    /**
     * The first call creates the adapter and wires its listeners, even when list is null; later
     * calls only replace its users.
     */
    private void showResults(UserKeyedList list) {
        if (adapter == null) {
            adapter = new FollowerListAdapter(getContext(), list, isInviteMode());
            binding.getResultsList().setAdapter(adapter);
            adapter.setSelectionListener(this::onUserActionClick);
            adapter.setUserClickListener(this::onUserSelected);
        } else
            adapter.setUsers(list);
    }

    @Override
    protected void setupToolbar() {
        getToolbarController().setBackButtonVisible(true);
        getToolbarController().configure(true, false, false);
        getToolbarController().setNavigationMode(2, false, false);
        getDrawerController().setEnabled(false);
    }

    public SocialActions getSocialActions() {
        return host;
    }

    @Override
    public boolean onBackPressed() {
        // Hides the keyboard before normal back handling so it does not stay open over the
        // previous screen.
        KeyboardUtils.hideKeyboard(requireContext(), binding.getSearchBinding().searchBoxByName.getWindowToken());
        return super.onBackPressed();
    }

    @Override
    protected void bindViews(ViewGroup view) {
        // The binding must exist before any listener is attached; subclasses build it from views
        // they inflated in onCreateContentView.
        binding = createBinding();
        setupSearchListeners();
        layoutManager = new LinearLayoutManager(getContext());
        //noinspection ConstantConditions
        binding.getResultsList().setLayoutManager(layoutManager);
    }

    void setHost(SocialActions host) {
        this.host = host;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment with the host on each resume, then refreshes the current search.
        host.setHost(this);
        onDataChanged();
    }

    @Override
    public void onDataChanged() {
        performSearch(true);
    }

    /**
     * Returns accessors onto subclass views; bindViews calls it once.
     */
    abstract BindingViews createBinding();

    protected abstract boolean isInviteMode();

    protected abstract void performUserAction(UserSource info);

    protected abstract void openUserPage(UserSource info);

    /**
     * Views the base class needs, supplied from each subclass's own layout binding.
     */
    public interface BindingViews {
        LinearLayoutBinding getHeaderBinding();

        LinearLayout getSearchContainer();

        RecyclerView getResultsList();

        NameSearchBarBinding getSearchBinding();
    }

}
