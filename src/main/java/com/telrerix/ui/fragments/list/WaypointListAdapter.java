/*
 * RecyclerView adapter for the waypoints of one category, with one row highlighted as the
 * presenter's current town. reload pulls the items and the current town from the presenter, and
 * each row is a WaypointItemView that shares that presenter. Items arrive as waypoints or
 * summaries, and a waypoint is turned into a summary the first time its row is bound.
 */
package com.telrerix.ui.fragments.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.internals.model.WaypointCategory;
import com.telrerix.internals.model.WaypointBase;

import java.util.List;

import app.trail.WaypointSummary;

/**
 * Adapter that shows a list of waypoints
 */
public class WaypointListAdapter extends RecyclerView.Adapter<WaypointListAdapter.WaypointViewHolder>
{
    private List<Object> items;  // either a WaypointBase or WaypointSummary
    private CategoryListPresenter controller;
    private WaypointCategory category;
    private WaypointBase selectedWaypoint;
    private boolean routeCustom;

    WaypointListAdapter(CategoryListPresenter controller, WaypointCategory category, boolean routeCustom)
    {
        this.controller = controller;
        this.category = category;
        this.routeCustom = routeCustom;
    }

    /**
     * Returns the waypoint behind either item form without converting the item.
     */
    WaypointBase getWaypoint(int index)
    {
        Object item = items.get(index);
        if (item instanceof WaypointBase)
            return (WaypointBase)item;
        else
            return ((WaypointSummary)item).getWaypoint();
    }

    @Override
    public void onBindViewHolder(WaypointViewHolder holder, int position)
    {
        // if we have a WaypointBase, create a summary to go with it
        WaypointSummary item;
        Object object = items.get(position);
        if (object instanceof WaypointBase)
        {
            // Each new summary gets forceDirection set from this adapter's routeCustom flag.
            object = new WaypointSummary((WaypointBase)object);
            ((WaypointSummary) object).setForceDirection(routeCustom);
            // Storing the summary back means later binds of the same position reuse it instead of
            // building another.
            items.set(position, object);
        }

        item = (WaypointSummary)object;
        boolean selected;
        if (selectedWaypoint != null) {
            // Selection is matched by global id, not by object identity; with no current town, no
            // row is selected.
            selected = item.getWaypoint().getWaypointGlobalId().equals(selectedWaypoint.getWaypointGlobalId());
        } else {
            selected = false;
        }

        holder.bind(item, selected);
    }

    @Override
    public WaypointViewHolder onCreateViewHolder(ViewGroup viewGroup, int position)
    {
        WaypointItemView itemView = new WaypointItemView(viewGroup.getContext());
        itemView.setController(controller);
        return new WaypointViewHolder(itemView);
    }

    public void reload()
    {
        // reload must run before the list is shown, because getItemCount reports zero while items
        // is null.
        items = controller.getWaypointsForCategory(category.getKey());
        selectedWaypoint = controller.getCurrentTown();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return items == null ? 0 : items.size();
    }

    public class WaypointViewHolder extends RecyclerView.ViewHolder
    {
        public WaypointItemView itemView;

        public WaypointViewHolder(WaypointItemView itemView)
        {
            super(itemView);
            this.itemView = itemView;
        }

        void bind(WaypointSummary item, boolean isSelected)
        {
            itemView.bind(item, isSelected);
        }
    }
}
