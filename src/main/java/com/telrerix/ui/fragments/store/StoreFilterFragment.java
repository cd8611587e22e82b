/*
 * Shows a filter screen that edits a copy of the controller's filter state. The range bar and tag
 * rows change that copy, and each change schedules a delayed refresh of the apply button. That
 * refresh shows how many guides match across the category and the session category, and enables
 * the button only when the copy differs from the controller's state. Apply, clear and cancel each
 * call the controller's onPause and set applied, after which no further button updates run.
 */
package com.telrerix.ui.fragments.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.telrerix.R;
import com.telrerix.internals.model.SearchTagCategory;
import com.telrerix.internals.model.GuideList;

import app.databinding.StoreFilterBinding;

import app.util.UnitFormatter;
import app.util.DelayedTask;
import app.util.StringUtils;

import app.dialog.DialogUtils;

public class StoreFilterFragment extends BaseStoreFragment {
    private StoreFilterBinding binding;

    /**
     * Set while bindViews fills the range bar, so value changes made in code do not count as user
     * edits.
     */
    private boolean ignoreListeners;
    private StoreFilter filterState;
    /**
     * Once set by apply, clear or cancel, the delayed updates stop touching the views.
     */
    private boolean applied;

    /**
     * Change handlers schedule this task instead of refreshing the apply button at once; its
     * callback performs the refresh.
     */
    private final DelayedTask debouncer = new DelayedTask(task -> onDebounced(task), 200L);

    public StoreFilterFragment() {
        setLayoutResource(R.layout.fragment_store_filter);
    }

    private void onClearClicked(View view) {
        closeWithoutApply();
    }

    private void onApplyClicked(View view) {
        applyFilter();
    }

    private void scheduleApplyButtonUpdate() {
        if (!applied) {
            debouncer.schedule();
        }
    }

    /**
     * The count uses addAllUnique so that a guide found in both the category and the session
     * category is counted once; e.g. 5 and 3 guides with 2 shared give "(6)". The content view
     * check avoids touching views that no longer exist.
     */
    private void updateApplyButton() {
        if (!applied && (getContentView() != null)) {
            String applyString = getString(R.string.apply);

            GuideList list = filterState.filterGuides(controller.getCategoryId());
            list.addAllUnique(filterState.filterGuides(controller.getSessionCategory()));
            applyString += " (" + list.size() + ")";

            if (!filterState.equals(getController().getFilterState())) {
                binding.applyButton.setEnabled(true);
                binding.applyButton.setTextColor(ContextCompat.getColor(getContext(), R.color.themeColor));
            } else {
                binding.applyButton.setEnabled(false);
                binding.applyButton.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorDisabled));
            }
            binding.applyButton.setText(applyString);

            if (filterState.hasActiveFilter()) {
                binding.clearAllButton.setEnabled(true);
                binding.clearAllButton.setTextColor(ContextCompat.getColor(getContext(), R.color.themeColor));
            } else {
                binding.clearAllButton.setEnabled(false);
                binding.clearAllButton.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorDisabled));
            }

        }
    }

    /**
     * A stored length of zero means no bound was chosen, so each thumb starts at its limit. The
     * minimum gap between the thumbs is a fortieth of the full range, e.g. limits 0 to 40000 give
     * 1000.
     */
    private void updateSliders() {
        binding.lengthRangeBar.setMinValue(filterState.getMinLimit());
        binding.lengthRangeBar.setMaxValue(filterState.getMaxLimit());

        if (filterState.getMinLength() > 0) {
            binding.lengthRangeBar.setMinStartValue(filterState.getMinLength());
        } else {
            binding.lengthRangeBar.setMinStartValue(filterState.getMinLimit());
        }

        if (filterState.getMaxLength() > 0) {
            binding.lengthRangeBar.setMaxStartValue(filterState.getMaxLength());
        } else {
            binding.lengthRangeBar.setMaxStartValue(filterState.getMaxLimit());
        }

        binding.lengthRangeBar.setGap((filterState.getMaxLimit() - filterState.getMinLimit()) / 40.0F);
        binding.lengthRangeBar.apply();
        updatePriceLabel();

        updateApplyButton();
    }

    private void updatePriceLabel() {
        double min = filterState.getMinLength();
        double max = filterState.getMaxLength();

        // zero means no bound was chosen, so the limit is shown instead
        if (min == 0) {
            min = filterState.getMinLimit();
        }

        if (max == 0) {
            max = filterState.getMaxLimit();
        }

        // Both ends go through formatDistanceWhole so the label matches the slider units.
        binding.maxLengthFilterValue.setText(UnitFormatter.formatDistanceWhole(min) + " - " + UnitFormatter.formatDistanceWhole(max));
    }

    /**
     * Categories with a null or empty name get no row; each row writes into the shared filterState
     * and schedules a button refresh.
     */
    private void addFilterRow(SearchTagCategory category2) {
        if (StringUtils.isNullOrEmpty(category2.getName())) {
            return;
        }

        TagCategoryView filterRow = new TagCategoryView(getContext());
        filterRow.bind(category2, filterState, () -> scheduleApplyButtonUpdate());
        binding.categoriesLayout.addView(filterRow);
    }

    private void bindFilterRows() {
        binding.lengthRangeBar.setOnRangeSeekbarChangeListener((minValue, maxValue) -> onPriceRangeChanged(minValue, maxValue));

        for (SearchTagCategory category : filterState.getCategories()) {
            category.setItems(category.getItems());
            addFilterRow(category);
        }
    }

    private void onPriceRangeChanged(Number minValue, Number maxValue) {
        if (ignoreListeners) return;

        // The range bar is expected to report Long values here.
        filterState.setMinLength((Long) minValue);
        filterState.setMaxLength((Long) maxValue);

        updatePriceLabel();
        scheduleApplyButtonUpdate();
    }

    private void onDebounced(DelayedTask task) {
        updateApplyButton();
    }

    private void onResetClicked(View view) {
        clearFilter();
    }

    /**
     * If neither source has any guide under the edited filter, a message is shown and the screen
     * stays open with the controller's state unchanged. Otherwise the controller's state receives
     * the edited copy through applyTo.
     */
    void applyFilter() {
        if (filterState.filterGuides(controller.getCategoryId()).size() == 0
                && filterState.filterGuides(controller.getSessionCategory()).size() == 0) {
            DialogUtils.showMessage(getContext(), R.string.store_filter_empty_result);
            return;
        }

        getController().getFilterState().applyTo(filterState);
        getController().onPause();
        applied = true;
    }

    /**
     * Leaves the controller's filter state as it was; only the local copy is dropped.
     */
    void closeWithoutApply() {
        getController().onPause();
        applied = true;
    }

    /**
     * Every child of categoriesLayout is a TagCategoryView added by addFilterRow, so the cast
     * holds. Each row is rebound to show the reset state before the result is pushed to the
     * controller.
     */
    void clearFilter() {
        filterState.reset();
        for (int i = 0; i < binding.categoriesLayout.getChildCount(); i++) {
            TagCategoryView categoryView = (TagCategoryView) binding.categoriesLayout.getChildAt(i);
            categoryView.rebind();
        }
        updateSliders();

        getController().getFilterState().applyTo(filterState);
        getController().onPause();
        applied = true;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = StoreFilterBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup mainLayout) {
        super.bindViews(mainLayout);

        ignoreListeners = true;
        updateSliders();
        bindFilterRows();
        ignoreListeners = false;
        binding.clearAllButton.setOnClickListener((view) -> onResetClicked(view));
        binding.cancelButton.setOnClickListener((view) -> onClearClicked(view));

        binding.applyButton.setOnClickListener((view) -> onApplyClicked(view));
    }

    @Override
    public void setController(StoreController controller) {
        super.setController(controller);
        // A copy, so edits leave the controller's state alone until applied. This must run before
        // bindViews, which reads filterState.
        filterState = controller.getFilterState().copy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is released with the view; the delayed update guards on getContentView
        // before using it.
        binding = null;
    }

}
