/*
 * Lists every waypoint category from resource arrays and opens a category's detail through the
 * controller when one is tapped. bindViews builds WaypointCategoryAdapter with this fragment as
 * the tap listener, and each selected category id reaches onWaypointSelected, which calls
 * controller.showDetail. The two bulk buttons act on the controller alone and leave the list as it
 * is. setupToolbar shows a back button and disables the drawer, and onDestroyView reverses both.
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
import waypoint.WaypointSelectionListener;
import com.telrerix.R;
import com.telrerix.ui.components.properties.ItemSubMenu;

public class DisplayedWaypointsFragment extends BaseFragment implements ItemSubMenu.ControllerAware, WaypointSelectionListener {

    private DisplayedWaypointsBinding binding;

    private SettingsController controller;
    private WaypointCategoryAdapter adapter;

    public DisplayedWaypointsFragment() {
        setLayoutResource(R.layout.settings_displayed_waypoints);
    }

    /**
     * Shows every waypoint type; the selectAllBtn button runs this. The list needs no refresh
     * because the category rows carry no on/off state.
     */
    private void onClearClick(View view) {
        controller.showAllWaypointTypes();
    }

    private void onSelectAllClick(View view) {
        controller.hideAllWaypointTypes();
    }

    @Override
    protected void setupToolbar() {
        setTitle(R.string.displayed_waypoints);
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
    protected void bindViews(ViewGroup container) {
        adapter = new WaypointCategoryAdapter(getContext(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        binding.selectAllBtn.setOnClickListener(view -> onClearClick(view));
        binding.deselectAllBtn.setOnClickListener(view -> onSelectAllClick(view));
    }

    /**
     * Receives the id of a tapped category card; the controller must already be attached.
     */
    @Override
    public void onWaypointSelected(String id) {
        controller.showDetail(id);
    }

    @Override
    public void onDestroyView() {
        getToolbarController().setBackButtonVisible(false);
        getDrawerController().setEnabled(true);
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void attachController(SettingsController controller) {
        this.controller = controller;
    }
}
