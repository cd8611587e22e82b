/*
 * Supplies a RecyclerView with one TownWaypointView per entry of a WaypointList. Each view gets
 * the shared DetailController when it is created and is rebound to the entry at its position as it
 * scrolls into view. A null list shows as an empty list.
 */
package com.telrerix.ui.fragments.details;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.internals.model.DefaultWaypoint;

import app.trail.WaypointList;

public class DetailItemAdapter extends RecyclerView.Adapter<DetailItemAdapter.ItemViewHolder> {
  private DetailController controller;
  private WaypointList items;

  public class ItemViewHolder extends RecyclerView.ViewHolder {
    public TownWaypointView detailView;

    public ItemViewHolder(TownWaypointView detailsView) {
      super(detailsView);
      this.detailView = detailsView;
    }

    void bind(DefaultWaypoint item) {
      detailView.bind(item);
    }
  }

  DetailItemAdapter(DetailController controller, WaypointList items) {
      this.controller = controller;
      this.items = items;
  }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int pos) {
        // Every entry is cast to DefaultWaypoint, so the list handed to the constructor must hold
        // only that type.
        itemViewHolder.bind((DefaultWaypoint) items.get(pos));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int val) {
        // The row view is built in code rather than inflated, so it receives no layout params from
        // viewGroup here.
        TownWaypointView itemView = new TownWaypointView(viewGroup.getContext());
        itemView.setController(controller);
        ItemViewHolder holder = new ItemViewHolder(itemView);
        return holder;
    }

    @Override
    public int getItemCount() {
        if(items == null) return 0;
        return items.size();
    }
}
