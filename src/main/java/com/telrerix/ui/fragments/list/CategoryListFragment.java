/*
 * Screen listing the categories for one category key, with an optional back link and a message
 * panel that is shown while filters hide some waypoint types. bindViews reads the arguments
 * written by newInstance, builds the adapter and then calls refresh, which asks the presenter for
 * the data and updates both the list and the panel. The presenter must be set through
 * setController before bindViews runs, because both the adapter and refresh read it. Tapping the
 * filter button asks for confirmation and, on yes, clears the hidden types and posts a
 * FiltersChangedEvent.
 */
package com.telrerix.ui.fragments.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrerix.R;
import com.telrerix.internals.model.Category;

import app.databinding.CategoryListBinding;

import app.di.AppContainer;

import app.dialog.DialogUtils;

import app.prefs.AppPreferences;

import events.FiltersChangedEvent;

import categories.CategoryListData;

/**
 * Item container that shows a list of categories and has back button
 */
public class CategoryListFragment extends BaseListFragment {

    private CategoryListData categoryData;
    private CategoryListBinding binding;
    private String categoryKey;
    private boolean showBack;
    private AppPreferences settings;
    private CategoryListAdapter adapter;

    public CategoryListFragment()
    {
        setLayoutResource(R.layout.layout_category_list);
        // Preferences come from the app container before any view exists; updateProgress and
        // clearFilters both read them.
        settings = AppContainer.getInstance().getPreferences();
    }

    @Override
    void refresh() {
        // A null categoryKey is passed to the presenter as is; a null result is handled by
        // updateCategories.
        categoryData = (CategoryListData) getController().getWaypointsForCategory(categoryKey);
        updateCategories();
        updateProgress();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        binding = CategoryListBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup container)
    {
        // Without arguments, showBack stays false and categoryKey stays null.
        if (getArguments() != null) {
            showBack = getArguments().getBoolean("showBack");
            categoryKey = getArguments().getString("category");
        }

        binding.backLink.setVisibility(showBack ? View.VISIBLE : View.GONE);
        binding.backLink.setOnClickListener(v -> onBackClicked(v));

        // set up recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        // The adapter must exist before refresh below, since updateCategories hands the data to
        // it.
        adapter = new CategoryListAdapter(getController());
        binding.recyclerView.setAdapter(adapter);

        refresh();

        binding.turnOffFilterButton.setOnClickListener(v -> onFilterClicked(v));
    }

    private void onBackClicked(View v) {
        getController().goBack();
    }

    private void onFilterClicked(View v) {
        showFilterDialog();
    }

    public void showProgress() {
        binding.messagePanel.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        binding.messagePanel.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding along with the view; onCreateContentView inflates a new one when
        // the view is recreated.
        binding = null;
    }

    public boolean shouldShowBack()
    {
        return showBack;
    }

    public static CategoryListFragment newInstance(Category category, boolean showBack)
    {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putBoolean("showBack", showBack);
        // A null category leaves out the "category" key, so bindViews reads categoryKey as null.
        if (category != null)
            args.putString("category", category.getKey());
        fragment.setArguments(args);
        return fragment;
    }

    protected void showFilterDialog()
    {
        Context ctx = getContext();
        DialogUtils.showConfirmDialog(ctx, null, ctx.getString(R.string.turn_off_filters_confirmation),
                ctx.getString(R.string.yes), ctx.getString(R.string.no),
                (result) -> onFiltersConfirmed(result));
    }

    private void onFiltersConfirmed(boolean yes)
    {
        // Only a yes answer changes anything.
        if (yes)
            clearFilters();
    }

    private void clearFilters()
    {
        settings.clearHiddenWaypointTypes();

        // filters were updated
        AppContainer ctx = AppContainer.getInstance();
        // Posting the event lets other listeners react to the cleared filters; this method does
        // not refresh the list itself.
        ctx.getEventBus().post(new FiltersChangedEvent());
    }

    private void updateCategories() {
        if (categoryData == null) {
            // fall back to all categories
            categoryData = getController().getCategories();
        }

        adapter.setCategories(categoryData);
    }

    private void updateProgress() {
        // The message panel is visible exactly while at least one waypoint type is hidden.
        if (settings.hasHiddenWaypointTypes())
            showProgress();
        else
            hideProgress();
    }
}
