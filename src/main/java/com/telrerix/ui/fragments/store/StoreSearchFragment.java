/*
 * A search screen filters store guides as the user types. Each text change restarts a 200 ms timer
 * on the main-thread handler. When the timer fires, searchFromInput filters the results adapter
 * for queries of two or more characters, or clears the filter for shorter ones. updateEmptyState
 * then shows or hides the no-results and message panels and rebalances their margins. Choosing a
 * result hides the keyboard and routes the guide through the controller. setupViews must run
 * before any search because it creates the adapter the search uses.
 */
package com.telrerix.ui.fragments.store;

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

import com.telrerix.R;
import com.telrerix.internals.model.Guide;

import app.databinding.SearchBinding;
import app.util.DisplayUtils;
import app.util.KeyboardUtils;

public class StoreSearchFragment extends BaseStoreFragment {

    private SearchBinding binding;
    private StoreSearchResultsAdapter resultsAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single shared Runnable instance lets removeCallbacks cancel a pending search.
     */
    private final Runnable searchRunnable = () -> searchFromInput();

    @Override
    protected void setupToolbar() {
        getDrawerController().setEnabled(false);
    }

    public StoreSearchFragment() {
        setLayoutResource(R.layout.fragment_store_search);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                  @Nullable Bundle savedInstanceState) {
        binding = SearchBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup root) {
        {
            binding.backButton.setOnClickListener(v -> onBackClicked(v));
            binding.resetButton.setOnClickListener(v -> onClearClicked(v));
            // setupViews runs before the preset text is applied, so the watcher sees that text and
            // schedules the first search.
            setupViews();
            binding.searchBox.requestFocus();
            // Posted so the keyboard is requested after the focused search box is attached and
            // laid out.
            binding.searchBox.post(this::showKeyboard);

            if (getArguments() != null && getArguments().containsKey("search_string")) {
                binding.searchBox.setText(getArguments().getString("search_string"));
            }
        }
    }

    @Override
    public void onDestroyView() {
        getDrawerController().setEnabled(true);
        // A pending search must be cancelled before binding is nulled, or it would run against a
        // destroyed view.
        handler.removeCallbacks(searchRunnable);
        super.onDestroyView();
        binding = null;
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action is consumed, just to hide the keyboard; the search itself is driven
        // by the text watcher.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideKeyboard(getContext(), binding.searchBox.getWindowToken());
            return true;
        }
        return false;
    }

    private void onGuideSelected(Guide guide) {
        // Skips the action once the fragment is no longer attached to a context.
        if (getContext() != null) {
            KeyboardUtils.hideKeyboard(getContext(), binding.searchBox.getWindowToken());
            getController().routePlace(guide);
        }
    }

    private void onBackClicked(View v) {
        KeyboardUtils.hideKeyboard(getContext(), binding.searchBox.getWindowToken());
        getController().onPause();
    }

    private void onClearClicked(View v) {
        // Clearing fires the watcher, which hides the reset button and, after the delay, clears
        // the filter.
        binding.searchBox.setText(null);
    }

    private void showKeyboard() {
        KeyboardUtils.showKeyboard(binding.searchBox);
    }

    public static StoreSearchFragment newInstance(String searchText) {
        StoreSearchFragment fragment = new StoreSearchFragment();
        Bundle args = new Bundle();
        args.putString("search_string", searchText);
        fragment.setArguments(args);
        return fragment;
    }

    private void performSearch(String search) {
        // A real query always shows the message panel, plus the no-results panel when nothing
        // matched.
        resultsAdapter.filter(search);
        updateEmptyState(false);
    }

    private void showResults() {
        binding.resultContainer.setVisibility(View.VISIBLE);
        binding.toolbarContainer.setBackgroundResource(R.color.commonBackground);
    }

    private void updateEmptyState(boolean isEmpty) {
        // isEmpty means the query is too short, not that there are no results, and it hides both
        // panels; for a real query with zero matches both panels show, and with one or more
        // matches only the message panel shows.
        if (resultsAdapter.getItemCount() == 0 && !isEmpty) {
            binding.emptyResPanel.setVisibility(View.VISIBLE);
        } else {
            binding.emptyResPanel.setVisibility(View.GONE);
        }
        if (!isEmpty) {
            binding.messagePanel.setVisibility(View.VISIBLE);
        } else {
            binding.messagePanel.setVisibility(View.GONE);
        }
        updateLayoutMargins();
    }

    // Distributes the space between the "no results" panel and the message panel
    private void updateLayoutMargins() {
        if (getContext() == null) {
            return;
        }
        LinearLayout.LayoutParams emptyPanelParams = (LinearLayout.LayoutParams) binding.emptyResPanel.getLayoutParams();
        LinearLayout.LayoutParams messagePanelParams = (LinearLayout.LayoutParams) binding.messagePanel.getLayoutParams();
        final boolean showMessage = binding.messagePanel.getVisibility() == View.VISIBLE;
        final boolean showEmptyMessage = binding.emptyResPanel.getVisibility() == View.VISIBLE;
        // When both panels are visible, the no-results panel sits flush and the message panel
        // takes its natural height with 50dp below. With only the no-results panel, it gets 50dp
        // below. With only the message panel, it fills the remaining space by weight with 150dp
        // below. With neither, the params are left as they were.
        if (showEmptyMessage) {
            if (showMessage) {
                emptyPanelParams.bottomMargin = 0;
                messagePanelParams.bottomMargin = DisplayUtils.dpToPx(getContext(), 50.0F);
                messagePanelParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                messagePanelParams.weight = 0;
            } else {
                emptyPanelParams.bottomMargin = DisplayUtils.dpToPx(getContext(), 50.0F);
            }
        } else if (showMessage) {
            messagePanelParams.bottomMargin = DisplayUtils.dpToPx(getContext(), 150.0F);
            messagePanelParams.height = 0;
            messagePanelParams.weight = 1;
        }
    }

    @Override
    public void refresh() {
        // Does nothing until the controller has a model; it builds the views lazily if they are
        // not set up yet, then reruns the current query.
        if (getController().getModel() != null) {
            if (resultsAdapter == null) {
                setupViews();
            }
            searchFromInput();
        }
    }

    private void searchFromInput() {
        String searchString = binding.searchBox.getText().toString();
        // For example, "a" clears the filter and hides both panels, while "ab" filters.
        if (searchString.length() >= 2) {
            performSearch(searchString);
        } else {
            resultsAdapter.filter(null);
            updateEmptyState(true);
        }
    }

    private void setupViews() {
        binding.searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debounce: the search runs only after typing pauses
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, 200);
                // The reset button and result container follow the raw text at once; only the
                // filtering waits for the pause.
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
        // Changes to the results do not resize the list itself, so RecyclerView can skip
        // re-measuring it.
        binding.resultList.setHasFixedSize(true);
        binding.resultList.setLayoutManager(layoutManager);
        StoreItemDecoration decoration = new StoreItemDecoration(getContext());
        binding.resultList.addItemDecoration(decoration);
        resultsAdapter = new StoreSearchResultsAdapter();
        resultsAdapter.setClickListener(this::onGuideSelected);
        resultsAdapter.setViewModel(getController());
        binding.resultList.setAdapter(resultsAdapter);
    }
}
