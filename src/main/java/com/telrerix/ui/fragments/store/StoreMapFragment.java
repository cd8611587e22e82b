/*
 * Shows store guides on a Google map with a horizontally paged card list. The map arrives
 * asynchronously: until onMapReady stores it, refresh and findSelectedPlace do nothing. After
 * that, refresh loads the controller's filtered top-level guides into the adapter and the markers
 * through StoreMapController. Swiping to a card selects its guide on the map at once, and the
 * delayed task scrollDebouncer later passes that guide to the controller's addPlace. The selected
 * guide is shared with the marker manager, because selectPlace hands it both the old and the new
 * guide.
 */
package com.telrerix.ui.fragments.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.R;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideList;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import app.databinding.StoreMapBinding;
import app.util.DelayedTask;
import app.util.DisplayUtils;

public class StoreMapFragment extends BaseStoreFragment implements OnMapReadyCallback {
    private GuideListAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private GoogleMap map;
    private Guide selectedPlace;
    private StoreMapBinding binding;
    private LatLng mapLocation;
    private Integer mapZoom;

    /**
     * When fired, an Integer value is read as an adapter position and any other value is cast to
     * Guide. This class schedules only positions, from onPageSelected.
     */
    private final DelayedTask scrollDebouncer = new DelayedTask(new DelayedTask.Listener() {
        @Override
        public void onFired(DelayedTask task) {
            Guide guide;
            if (task.getValue() instanceof Integer) {
                int index = (Integer) task.getValue();
                guide = adapter.getGuide(index);
            }else{
                guide = (Guide)task.getValue();
            }
            controller.addPlace(guide);
        }
    }, 1000);

    private StoreMapController markerManager;

    public StoreMapFragment() {
        setLayoutResource(R.layout.fragment_store_map);
        markerManager = new StoreMapController(this);
    }

    /**
     * Prefers the session's guide. It looks up that guide's id and, failing that, its parent id,
     * so a sub-guide shows its parent's card; a match scrolls to the card and selects it.
     * Otherwise the first card is selected. Example: a session sub-guide that is not in the list,
     * whose parent sits at position 3, scrolls to 3 and selects that parent. Returns null before
     * the map is ready or when the adapter is empty.
     */
    private Guide findSelectedPlace() {

        if (map == null) {
            return null;
        }

        boolean found = false;
        int index = -1;
        Guide targetGuide = null;

        Guide sessionPlace = controller.getSessionPlace();
        if (sessionPlace != null) {
            index = adapter.indexOfGuide(sessionPlace.getGuideId());
            if (index == -1) {
                index = adapter.indexOfGuide(sessionPlace.getParentGuideId());
            }
            if (index > -1) {
                binding.recyclerView.scrollToPosition(index);
                targetGuide = adapter.getGuide(index);
                selectPlace(targetGuide);
                found = true;
            }
        }
        if (!found && adapter.getItemCount() > 0) {
            targetGuide = adapter.getGuide(0);
            selectPlace(targetGuide);
        }
        return targetGuide;
    }

    /**
     * Compares by identity. Reselecting the same object is skipped, so markers are not refocused;
     * on the first call the previous guide passed along is null.
     */
    private void selectPlace(Guide guide) {

        if (guide == selectedPlace) {
            return;
        }

        markerManager.focusOnGuide(selectedPlace, guide);
        selectedPlace = guide;
    }

    /**
     * Keeps one adapter for the fragment's lifetime and reattaches it when the view is recreated.
     */
    private void setupAdapter() {
        if (binding.recyclerView != null) {
            if (adapter == null) {
                adapter = new GuideListAdapter(getContext(), controller.getSession());
            }
            binding.recyclerView.setAdapter(adapter);
        }
    }

    /**
     * PagerSnapHelper snaps one card at a time, and PagerSnapListener reports the snapped position
     * to onPageSelected.
     */
    private void setupList() {
        MapListItemDecoration spacingDecoration = new MapListItemDecoration(getContext());
        binding.recyclerView.addItemDecoration(spacingDecoration);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(binding.recyclerView);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addOnScrollListener(new PagerSnapListener(snapHelper, 1, false, index -> onPageSelected(index)));
    }

    /**
     * The filter button appears only when hasAny is true. The badge shows the filter count only
     * when a filter is active and a category was loaded.
     */
    private void updateFilterButton(GuideList category, Boolean hasAny) {
        if (hasAny) {
            binding.searchBar.setFilterButtonVisible(true);
            if (controller.hasFilter() && category != null) {
                binding.searchBar.showBadge(Integer.toString(getController().getFilterCount()));
            } else {
                binding.searchBar.hideBadge();
            }
        } else {
            binding.searchBar.setFilterButtonVisible(false);
        }
    }

    /**
     * Zoom is stored only when it is non-null, so bindViews can treat a missing key as no zoom.
     */
    public static StoreMapFragment newInstance(LatLng mapLocation, Integer mapZoom) {
        StoreMapFragment fragment = new StoreMapFragment();
        Bundle args = new Bundle();
        args.putParcelable("mapLocation", mapLocation);
        if(mapZoom != null){
            args.putInt("mapZoom", mapZoom);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Map focus changes immediately, while the session update waits for the delayed task;
     * positions without a guide are ignored.
     */
    private void onPageSelected(int index) {
        Guide item = adapter.getGuide(index);
        if (item != null) {
            selectPlace(item);
            scrollDebouncer.setValueAndSchedule(index);
        }
    }

    /**
     * Selects before the lookup, so markers move even when the guide has no card; the list scrolls
     * only when the card exists.
     */
    void focusPlace(Guide guide) {
        selectPlace(guide);
        int index = adapter.indexOfGuide(guide.getGuideId());
        if (index > -1) {
            binding.recyclerView.scrollToPosition(index);
        }
    }

    public void clearMapLocation() {
        mapLocation = null;
        mapZoom = null;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = StoreMapBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * The layout must contain a SupportMapFragment with id map. The list is set up before the
     * adapter is attached. The refresh here returns early unless the map is already set. Arguments
     * are read after that refresh.
     */
    @Override
    protected void bindViews(ViewGroup viewGroup) {
        super.bindViews(viewGroup);
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        binding.searchBar.setController(controller);
        binding.searchBar.setActionIcon(R.string.list_view, R.drawable.ic_list_theme_color_36px);
        binding.searchBar.setBackVisible(controller.canShowMap());
        binding.searchBar.initViews();
        setupList();
        setupAdapter();
        refresh();
        if (getArguments() != null) {
            mapLocation = getArguments().getParcelable("mapLocation");
            // newInstance skips a null zoom, so a missing key leaves mapZoom null.
            mapZoom = getArguments().containsKey("mapZoom") ? Integer.valueOf(getArguments().getInt("mapZoom")) : null;
        }
        controller.onResume();
    }

    @Override
    public void setController(StoreController controller) {
        super.setController(controller);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the fragment holds no destroyed views.
        binding = null;
    }

    public LatLng getMapLocation() {
        return mapLocation;
    }

    public Integer getMapZoom() {
        return mapZoom;
    }

    /**
     * Clears the old markers before showing the current set. The category picked here is captured
     * for the filter button, and each call observes a new purchase-state LiveData tied to the view
     * lifecycle.
     */
    @Override
    public void refresh() {

        if (map == null) {
            return;
        }

        map.clear();
        GuideList category = getController().getCurrentCategory();
        if (category != null) {
            adapter.setGuides(category);
            Guide current = findSelectedPlace();
            markerManager.showGuides(category, current);
        }
        controller.getPurchaseState().observe(getViewLifecycleOwner(), hasAny -> updateFilterButton(category, hasAny));
    }

    /**
     * Stores the map before refreshing, because refresh returns early without it. Padding reserves
     * 80dp at the top, and the card height plus 5dp at the bottom.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        markerManager.attachMap(getContext(), map);
        map.setPadding(0, DisplayUtils.dpToPx(getContext(), 80), 0, getResources().getDimensionPixelSize(R.dimen.storeListItemHeight) + DisplayUtils.dpToPx(getContext(), 5));
        refresh();
    }
}
