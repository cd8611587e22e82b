/*
 * Screen listing the waypoints of one category, with a back link and a button that scrolls to the
 * my-location row. bindViews reads the arguments from newInstance, builds and loads the adapter
 * through the presenter, then scrolls to the selected waypoint or to "my_location". refresh
 * reloads the adapter and goes back when the list is empty, and the hosting tab calls
 * scrollToWaypoint to move to a waypoint already in this list. The presenter must be set before
 * bindViews, which reads it for the adapter and for the button check.
 */
package com.telrerix.ui.fragments.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrerix.R;
import com.telrerix.internals.model.WaypointCategory;
import com.telrerix.internals.model.WaypointBase;

import app.databinding.WaypointListBinding;

import app.di.AppContainer;

import app.util.StringUtils;

/**
 * Item container that shows a list of waypoints and has back button
 */
public class WaypointListFragment extends BaseListFragment
{
    private WaypointListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private WaypointListBinding binding;
    private WaypointCategory category;
    private boolean routeCustom;

    public WaypointListFragment()
    {
        setLayoutResource(R.layout.layout_waypoint_list);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        binding = WaypointListBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup container)
    {
        // Requires the arguments written by newInstance.
        category = getArguments().getParcelable("category");
        routeCustom = getArguments().getBoolean("routeCustom");
        String selectedId = getArguments().getString("selectedWaypoint");

        binding.recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(requireContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new WaypointListAdapter(getController(), category, routeCustom);
        // Loading before setAdapter means the first layout already has the items.
        adapter.reload();
        binding.recyclerView.setAdapter(adapter);

        binding.backLink.setOnClickListener(v -> onBackClicked(v));

        AppContainer ctx = AppContainer.getInstance();
        // The button appears only when a last track exists and the presenter reports its selection
        // as applied; INVISIBLE keeps its space in the layout.
        if (ctx.getLocationService().getLastTrack() != null && getController().isSelectionApplied())
        {
            binding.gpsButton.setVisibility(View.VISIBLE);
        }
        else {
            binding.gpsButton.setVisibility(View.INVISIBLE);
        }

        binding.gpsButton.setOnClickListener(v -> onMyLocationClicked(v));

        // scroll to selected waypoint
        if (!StringUtils.isNullOrEmpty(selectedId))
            scrollToWaypoint(selectedId, true);
        else
            scrollToWaypoint("my_location", true);
    }

    private void onBackClicked(View v) {
        getController().goBack();
    }

    private void onMyLocationClicked(View v)
    {
        scrollToWaypoint("my_location", true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * selectedWaypoint may be null; then no selectedWaypoint argument is stored and bindViews
     * scrolls to "my_location" instead.
     */
    public static WaypointListFragment newInstance(WaypointCategory category,
                                                   WaypointBase selectedWaypoint,
                                                   boolean routeCustom)
    {
        WaypointListFragment fragment = new WaypointListFragment();
        Bundle args = new Bundle();

        args.putParcelable("category", category);
        if (selectedWaypoint != null)
            args.putString("selectedWaypoint", selectedWaypoint.getWaypointGlobalId());
        args.putBoolean("routeCustom", routeCustom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void refresh()
    {
        // Assumes bindViews has already created the adapter; an empty list closes this screen.
        adapter.reload();

        if (adapter.getItemCount() == 0)
            getController().goBack();
    }

    boolean scrollToWaypoint(String townId, boolean force)
    {
        // find index of town that matches our search
        if (adapter == null)
            return false;

        // Linear search by global id over all rows; the first match wins.
        for (int i=0 ; i<adapter.getItemCount() ; i++)
        {
            WaypointBase wp = adapter.getWaypoint(i);
            String id = wp.getWaypointGlobalId();
            if (id.equals(townId))
            {
                // scroll into view
                int firstViewable = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastViewable = layoutManager.findLastCompletelyVisibleItemPosition();

                // Before the first layout both positions are RecyclerView.NO_POSITION (-1), so any
                // match counts as offscreen and is scrolled to.
                if (firstViewable > i || lastViewable < i)
                {
                    // offscreen - scroll into view
                    int scrollTo = i;

                    // for selection - scroll so it plus a few others are visible
                    if ((force || getController().getController().getIndex() != 1) && !AppContainer.getInstance().getNavigationManager().isCustomRouteActive())
                    {
                        // scroll a bit back so we can see other items (if they exist)
                        scrollTo -= 2;
                        // E.g. a match at row 7 scrolls to row 5, which leaves two rows visible
                        // above it; a match at row 1 gives -1, which is clamped to 0.
                        if (scrollTo < 0)
                            scrollTo = 0;
                    }

                    // Offset 0 puts row scrollTo at the top edge of the list.
                    layoutManager.scrollToPositionWithOffset(scrollTo, 0);
                }

                // True means the waypoint is in this list, whether or not a scroll was needed.
                return true;
            }
        }

        // False when the adapter does not exist yet or no row has this id; selectWaypoint then
        // rebuilds the list.
        return false;
    }
}
