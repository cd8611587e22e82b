/*
 * Shows the store's main list of guides with a toolbar and pull-to-refresh. bindViews builds the
 * list, sets up the adapter, loads content and then starts the controller. refreshContent fills
 * the adapter with the current category sorted by title, scrolls to the session's guide and
 * follows the purchase state to show or hide the filter button. A pull to refresh records the
 * first visible guide and stops the spinner when the purchase check calls back.
 */
package com.telrerix.ui.fragments.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrerix.R;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideList;

import app.databinding.FragmentStoreTopBinding;

import app.util.NetworkUtils;

public class StoreTopFragment extends BaseStoreFragment implements SwipeRefreshLayout.OnRefreshListener {
    private FragmentStoreTopBinding binding;

    private LinearLayoutManager layoutManager;

    private StoreListAdapter adapter;

    /**
     * The adapter is created once and reattached when the view is rebuilt, keeping its data.
     */
    private void setupAdapter() {
        if (binding.recyclerView == null) {
            return;
        }

        if (adapter == null) {
            adapter = new StoreListAdapter(getContext(), controller);
        }
        binding.recyclerView.setAdapter(adapter);
    }

    public StoreTopFragment() {
        setLayoutResource(R.layout.fragment_store_top);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentStoreTopBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup mainLayout) {
        // setupAdapter must run before refreshContent, which calls into the adapter.
        layoutManager = new LinearLayoutManager(requireContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new StoreItemDecoration(getContext()));

        binding.toolbar.setController(controller);
        binding.toolbar.setActionIcon(R.string.map_view, R.drawable.ic_map_theme_color);
        binding.toolbar.setBackVisible(controller.canShowMap());

        binding.swipeRefresh.setOnRefreshListener(this);
        binding.swipeRefresh.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );

        // the list height is only known after layout
        binding.recyclerView.post(() -> updateRefreshDistance());

        setupAdapter();

        refreshContent();

        // Started last, after the list and its data are in place.
        controller.onStart();
    }

    private void stopRefreshing() {
        binding.swipeRefresh.setRefreshing(false);
    }

    /**
     * Pull distance is 70% of the list height, e.g. 700 px for a 1000 px list.
     */
    private void updateRefreshDistance() {
        binding.swipeRefresh.setDistanceToTriggerSync((int) (binding.recyclerView.getHeight() * 0.7));
    }

    @Override
    public void setController(StoreController controller) {
        super.setController(controller);
    }

    /**
     * Refreshes the list so the dismissed guide's row is brought up to date.
     */
    @Override
    public void onGuideDismissed() {
        if (adapter != null) {
            adapter.update();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Offline, the spinner stops at once and nothing is requested; otherwise it keeps spinning
     * until the purchase callback calls stopRefreshing.
     */
    @Override
    public void onRefresh() {
        if (!NetworkUtils.isConnected(getContext())) {
            binding.swipeRefresh.setRefreshing(false);
            return;
        }
        Guide place = adapter.getGuideAt(layoutManager.findFirstVisibleItemPosition());
        controller.addPlace(place);

        controller.observePurchases(true, () -> stopRefreshing());
    }

    /**
     * A null guide list leaves the adapter as it was; the purchase observer is tied to the view
     * lifecycle.
     */
    @Override
    public void refreshContent() {
        GuideList guides = getController().getCurrentCategory().sortByTitle();
        GuideList selectedCategory = getController().getSelectedCategory();

        if (guides != null) {
            adapter.setGuides(getController().getModel(), selectedCategory, guides);
            scrollToSelectedGuide();
        }

        controller.getPurchaseState().observe(getViewLifecycleOwner(), (locked) -> updateFilterButton(locked));
    }

    /**
     * When locked is true the filter button shows, with a badge of the filter count only when a
     * filter is set and the list has items; otherwise the button is hidden.
     */
    private void updateFilterButton(Boolean locked) {
        if (locked) {
            binding.toolbar.setFilterButtonVisible(true);
            if (controller.hasFilter() && adapter.getTotalCount() > 0) {
                binding.toolbar.showBadge(Integer.toString(getController().getFilterCount()));
            } else {
                binding.toolbar.hideBadge();
            }

        } else {
            binding.toolbar.setFilterButtonVisible(false);
        }
    }

    /**
     * When the session guide is in the list, the list scrolls to it, and if it is also the current
     * place it is either routed (restored state) or highlighted before the selection is cleared.
     * If it is not in the list, a restored state still routes the current place and the selection
     * is always cleared.
     */
    private void scrollToSelectedGuide() {
        Guide place = controller.getSessionPlace();

        if (place != null) {
            int position = adapter.indexOfGuide(place.getGuideId());
            if (position > -1) {
                binding.recyclerView.scrollToPosition(position);
                if (controller.getCurrentPlace() == place) {
                    if (controller.isRestored()) {
                        controller.routePlace(controller.getCurrentPlace());
                    } else {
                        adapter.setHighlight(position);
                    }
                    controller.clearSelection();
                }
            } else {
                if (controller.isRestored()) {
                    controller.routePlace(controller.getCurrentPlace());
                }
                controller.clearSelection();
            }
        }
    }
}
