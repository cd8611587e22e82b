/*
 * Shows the waypoint types of one category as a switch list and turns the user's choices into the
 * controller's set of hidden types. newInstance puts the category id into the arguments. bindViews
 * then reads it, builds ItemSelectionAdapter from the controller and wires the two bulk buttons,
 * and setupToolbar titles the screen with that category's name. The adapter keeps the hidden set
 * while the screen is open, and onBackPressed hands it back to the controller. attachController
 * must have run before bindViews, because the adapter is built from the controller.
 */
package com.telrerix.ui.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import base.BaseFragment;
import app.databinding.DisplayedWaypointsBinding;
import com.telrerix.R;
import com.telrerix.ui.components.properties.ItemSubMenu;

public class CategoryWaypointsFragment extends BaseFragment implements ItemSubMenu.ControllerAware, ItemSelectionAdapter.EmptyStateListener {

    private DisplayedWaypointsBinding binding;

    private SettingsController controller;
    private String categoryId;
    private ItemSelectionAdapter adapter;

    public CategoryWaypointsFragment() {
        setLayoutResource(R.layout.settings_displayed_waypoints);
    }

    /**
     * Tells the controller to show every type, then empties the adapter's hidden set so every row
     * is redrawn as checked; the selectAllBtn button runs this.
     */
    private void onClearClick(View view) {
        controller.showAllWaypointTypes();
        adapter.clearSelection();
    }

    /**
     * Hides every type on the controller and adds every listed type to the adapter's hidden set,
     * so all rows redraw unchecked; the deselectAllBtn button runs this.
     */
    private void onSelectAllClick(View view) {
        controller.hideAllWaypointTypes();
        adapter.selectAll();
    }

    /**
     * Create this fragment only through this method: bindViews reads the category id from the
     * arguments bundle, which the no-argument constructor leaves unset.
     */
    public static CategoryWaypointsFragment newInstance(String category) {
        CategoryWaypointsFragment f = new CategoryWaypointsFragment();
        Bundle args = new Bundle();
        args.putString("categoryId", category);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void setupToolbar() {
        // Uses categoryId, which is read from the arguments in bindViews.
        setTitle(controller.getCategoryName(categoryId));
        getToolbarController().setBackButtonVisible(true);
        getToolbarController().configure(true, false, false);
        getDrawerController().setEnabled(false);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DisplayedWaypointsBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public boolean onBackPressed() {
        // Saves the adapter's hidden set as the controller's hidden types when leaving; returning
        // false does not mark the back press as consumed.
        controller.setHiddenWaypointTypes(adapter.getSelectedItems());
        return false;
    }

    @Override
    protected void bindViews(ViewGroup container) {
        categoryId = getArguments().getString("categoryId");

        adapter = new ItemSelectionAdapter(controller, categoryId);

        // Needs binding, so it must run after onCreateContentView.
        adapter.notifyIfEmpty(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        binding.selectAllBtn.setOnClickListener(view -> onClearClick(view));
        binding.deselectAllBtn.setOnClickListener(view -> onSelectAllClick(view));
    }

    @Override
    public void onDestroyView() {
        // Undoes the toolbar and drawer changes made in setupToolbar.
        getToolbarController().setBackButtonVisible(false);
        getDrawerController().setEnabled(true);
        super.onDestroyView();
        binding = null;
    }

    /**
     * Called by the adapter with true when the category has no types; it needs binding, so it only
     * works between onCreateContentView and onDestroyView.
     */
    @Override
    public void setEmptyVisible(boolean isVisible) {
        if (isVisible) {
            binding.noItemsLabel.setVisibility(View.VISIBLE);
        } else {
            binding.noItemsLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void attachController(SettingsController controller) {
        this.controller = controller;
    }
}
