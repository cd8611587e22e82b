/*
 * Search screen that filters waypoints and check-ins as the user types. setupSearchView attaches a
 * text watcher that debounces input by 200 ms on a main-thread handler. performSearch then has
 * SearchResultsAdapter filter on queries of two or more characters, or clears the list otherwise.
 * updateEmptyViews and updateLayoutMargins show or hide the empty-result and filter-message panels
 * and set their margins from the adapter's count and filter state. Clicking a result navigates
 * back and opens the waypoint or trip, and the filter button can clear hidden waypoint types.
 */
package app.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.SearchBinding;
import app.di.AppContainer;
import app.dialog.DialogUtils;
import app.trail.WaypointSummary;
import app.util.DisplayUtils;
import app.util.KeyboardUtils;

import com.telrerix.R;
import com.telrerix.ui.fragments.social.checkins.CheckinItem;

import events.FiltersChangedEvent;

import base.MainControllerFragment;

public class SearchFragment extends MainControllerFragment {

    private RecyclerView.LayoutManager layoutManager;
    private SearchResultsAdapter adapter;
    /**
     * The handler is bound to the main looper, so the delayed search runs on the UI thread, where
     * the binding's views may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable instance lets removeCallbacks cancel the pending search before a new one
     * is posted or when the view is destroyed.
     */
    private final Runnable searchRunnable = this::performSearch;
    /**
     * Set in onCreateContentView and cleared in onDestroyView. Every method that uses it assumes
     * the view exists.
     */
    private SearchBinding binding;

    private void onBackClicked(View v) {
        KeyboardUtils.hideKeyboard(getContext(), binding.searchBox.getWindowToken());
        getNavigator().goBack();
    }

    private void onClearTextClicked(View v) {
        binding.searchBox.setText(null);
    }

    private void onFilterClicked(View v) {
        showFilterDialog();
    }

    private void performSearch() {
        String query = binding.searchBox.getText().toString();
        // A one-character query such as "a" clears the adapter and hides both panels. "ab" or
        // longer filters.
        if (query.length() >= 2) {
            search(query);
        } else {
            adapter.filter(null);
            updateEmptyViews(true);
        }
    }

    private void showResults() {
        binding.resultContainer.setVisibility(View.VISIBLE);
        binding.toolbarContainer.setBackgroundResource(R.color.commonBackground);
    }

    // Remove any active filters
    private void resetFilters() {
        // Clears the stored hidden waypoint types and posts FiltersChangedEvent. It then reruns
        // the adapter's last query, so the items are rebuilt without hidden-type filtering.
        AppContainer.getInstance().getPreferences().clearHiddenWaypointTypes();
        AppContainer.getInstance().getEventBus().post(new FiltersChangedEvent());
        adapter.refresh();
        // Panels are recomputed with the same two-character rule as performSearch. hideFooter then
        // hides the message panel regardless.
        updateEmptyViews(binding.searchBox.getText().length() < 2);
        hideFooter();
    }

    private void search(String query) {
        adapter.filter(query);
        updateEmptyViews(false);
    }

    private void setupSearchView() {
        binding.searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending search and schedules a new one 200 ms later,
                // so typing "hike" quickly runs a single search for the final text.
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, 200);
                // The reset button tracks whether the box has text. The result container is shown
                // on any text, and no code here hides it again.
                if (s.length() > 0) {
                    binding.resetButton.setVisibility(View.VISIBLE);
                    showResults();
                } else {
                    binding.resetButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.searchBox.setOnEditorActionListener(this::onEditorAction);
        layoutManager = new LinearLayoutManager(getContext());
        binding.resultList.setHasFixedSize(true);
        binding.resultList.setLayoutManager(layoutManager);
        // The adapter is created here, so performSearch, updateEmptyViews and resetFilters may
        // only run after setupSearchView.
        adapter = new SearchResultsAdapter();
        adapter.setListener(this::onItemClicked);
        binding.resultList.setAdapter(adapter);
    }

    private void updateEmptyViews(boolean searching) {
        // When searching is true, both panels are hidden. Otherwise the empty panel shows for zero
        // items, and the message panel shows when the adapter reports filtering.
        if (adapter.getItemCount() == 0 && !searching) {
            binding.emptyResPanel.setVisibility(View.VISIBLE);
        } else {
            binding.emptyResPanel.setVisibility(View.GONE);
        }
        if (adapter.isFiltered() && !searching) {
            binding.messagePanel.setVisibility(View.VISIBLE);
        } else {
            binding.messagePanel.setVisibility(View.GONE);
        }
        // Margins depend on which panels ended up visible, so they are recalculated after every
        // visibility change.
        updateLayoutMargins();
    }

    private void hideFooter() {
        binding.messagePanel.setVisibility(View.GONE);
        // With the message panel gone, a visible empty panel gets the 50 dp bottom margin it uses
        // when shown alone.
        if (binding.emptyResPanel.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    binding.emptyResPanel.getLayoutParams();
            params.bottomMargin = DisplayUtils.dpToPx(getContext(), 50f);
        }
    }

    private void updateLayoutMargins() {
        // The dp conversion needs a Context. getContext is null once the fragment is detached, and
        // the method then does nothing.
        if (getContext() == null) {
            return;
        }

        LinearLayout.LayoutParams paramsEmpty = (LinearLayout.LayoutParams)
                binding.emptyResPanel.getLayoutParams();
        LinearLayout.LayoutParams paramsMessage = (LinearLayout.LayoutParams)
                binding.messagePanel.getLayoutParams();

        boolean messageVisible = binding.messagePanel.getVisibility() == View.VISIBLE;
        boolean emptyVisible = binding.emptyResPanel.getVisibility() == View.VISIBLE;

        // Both panels visible: the message panel wraps its content under the empty panel with a 50
        // dp margin. Only the empty panel: it takes the 50 dp margin. Only the message panel: zero
        // height with weight 1 fills the remaining space above a 150 dp margin. Neither visible:
        // nothing is changed.
        if (emptyVisible) {
            if (messageVisible) {
                paramsEmpty.bottomMargin = 0;
                paramsMessage.bottomMargin = DisplayUtils.dpToPx(getContext(), 50f);
                paramsMessage.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                paramsMessage.weight = 0;
            } else {
                paramsEmpty.bottomMargin = DisplayUtils.dpToPx(getContext(), 50f);
            }
        } else {
            if (messageVisible) {
                paramsMessage.bottomMargin = DisplayUtils.dpToPx(getContext(), 150f);
                paramsMessage.height = 0;
                paramsMessage.weight = 1;
            }
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action is consumed, and it closes the keyboard. Other actions return false
        // so they get default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideKeyboard(getContext(), binding.searchBox.getWindowToken());
            return true;
        }
        return false;
    }

    private void onItemClicked(Object item) {
        if (getContext() == null) {
            return;
        }
        KeyboardUtils.hideKeyboard(getContext(), binding.searchBox.getWindowToken());
        // Navigation back happens first. The selected item is then opened through mainController,
        // and an item of any other type only causes the back navigation.
        getNavigator().goBack();
        if (item instanceof WaypointSummary) {
            mainController.openSelectionByType(((WaypointSummary) item).getWaypoint());
        } else if (item instanceof CheckinItem) {
            CheckinItem checkinItem = (CheckinItem) item;
            mainController.openTrip(checkinItem.getUser(), checkinItem.getCheckin());
        }
    }

    private void onFilterConfirmed(boolean confirmed) {
        // Only a Yes answer resets the filters. No leaves them as they are.
        if (confirmed) {
            resetFilters();
        }
    }

    protected void showFilterDialog() {
        // getContext is used without a null check, so the fragment must be attached when this is
        // called.
        Context ctx = getContext();
        DialogUtils.showConfirmDialog(ctx, null,
                ctx.getString(R.string.turn_off_filters_confirmation),
                ctx.getString(R.string.yes),
                ctx.getString(R.string.no), this::onFilterConfirmed);
    }

    @Override
    protected void setupToolbar() {
        // The drawer stays disabled while this screen is shown. onDestroyView enables it again.
        getDrawerController().setEnabled(false);
    }

    public SearchFragment() {
      setLayoutResource(R.layout.fragment_search);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                         @Nullable Bundle savedInstanceState) {
      // The inflated binding is kept in the field so that every later method reaches the views
      // through it.
      binding = SearchBinding.inflate(getLayoutInflater());
      return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup view) {
        binding.backButton.setOnClickListener(this::onBackClicked);
        binding.resetButton.setOnClickListener(this::onClearTextClicked);
        binding.searchBox.requestFocus();
        setupSearchView();
        binding.turnOffFilterButton.setOnClickListener(this::onFilterClicked);
    }

    @Override
    public void onDestroyView() {
        // Restores the navigation bar hidden in setupToolbar.
        getDrawerController().setEnabled(true);
        // Cancels any pending debounced search so it cannot run after binding is set to null
        // below.
        handler.removeCallbacks(searchRunnable);
        super.onDestroyView();
        binding = null;
    }
}
