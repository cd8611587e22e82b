/*
 * Feeds a cluster's items to a RecyclerView as ClusterItemView rows. setCluster copies the items
 * and fills a parallel list of nulls of the same length. onBindViewHolder replaces each null with
 * a WaypointSummary on first bind and reuses it afterward. Both lists must therefore stay
 * index-aligned.
 */
package com.telrerix.ui.fragments.clusters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.internals.model.WaypointBase;

import java.util.ArrayList;
import java.util.List;

import app.ui.main.MainController;

import app.trail.WaypointSummary;

public class ClusterItemsAdapter extends RecyclerView.Adapter<ClusterItemsAdapter.ItemViewHolder> {

    private MainController listener;
    private List<ClusterItem> items;
    private List<WaypointSummary> viewModels;

    ClusterItemsAdapter(MainController listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The cast requires each item's data to be a WaypointBase.
        WaypointBase waypoint = (WaypointBase) items.get(position).getData();

        // Summaries are created lazily on first bind
        WaypointSummary viewModel = viewModels.get(position);
        if (viewModel == null) {
            viewModel = new WaypointSummary(waypoint);
            viewModels.set(position, viewModel);
        }

        holder.itemView.bind(listener, items.get(position), viewModel);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ClusterItemView itemView = new ClusterItemView(parent.getContext());

        ItemViewHolder viewHolder = new ItemViewHolder(itemView);

        return viewHolder;
    }

    public void setCluster(Cluster cluster) {
        // A null cluster keeps the previous items and summaries, but the view is still notified.
        if (cluster != null) {
            this.items = new ArrayList<>(cluster.getItems());

            viewModels = new ArrayList<>(items.size());
            for (int i=0; i < items.size(); i++) {
                // One null slot per item keeps viewModels the same length as items, so
                // set(position, ...) in onBindViewHolder stays in range.
                viewModels.add(null);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before the first non-null setCluster, items is null and the list shows no rows.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * The holder keeps the typed row so onBindViewHolder can call bind without casting itemView.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ClusterItemView itemView;

        ItemViewHolder(ClusterItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

    }
}
