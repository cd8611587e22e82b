/*
 * Fills the panel's point list from a route provider: one row per route point, plus one cleared
 * extra row at the end when the provider is editable. Rows are card views bound to the provider,
 * and setProvider reloads the whole list.
 */
package com.telrerix.ui.fragments.map.customroute;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.map.MapMarkerItem;

public class CustomRouteListAdapter extends RecyclerView.Adapter<CustomRouteListAdapter.RouteItemViewHolder> {

    private CustomRouteProvider provider;

    CustomRouteListAdapter() {    }

    class RouteItemViewHolder extends RecyclerView.ViewHolder {
        CustomRoutePanelListItem item;
        RouteItemViewHolder(CustomRoutePanelListItem item) {
            super(item);
            this.item = item;
        }
    }

    /**
     * Returns -1 for an empty or missing list, the same value indexOf gives for a point that is
     * not in it.
     */
    int indexOfPoint(MapMarkerItem point) {
        List<MapMarkerItem> items = provider.getPoints();
        if (items == null || items.size() == 0)
            return -1;
        return items.indexOf(point);
    }

    /**
     * Editing is decided only by the provider's type, not by any flag.
     */
    boolean isEditMode() {
        return provider instanceof EditableRouteProvider;
    }

    @Override
    public void onBindViewHolder(@NonNull RouteItemViewHolder holder, int position) {
        // Each row gets the provider so its own actions reach the controller or viewer.
        holder.item.setBinder(provider);

        int count = provider.getPointCount();
        // With three points in edit mode, rows 0 to 2 show points with row 0 first and row 2 last,
        // and row 3 is cleared.
        if (position < count) {
            holder.item.bind(provider.getPoints().get(position), position == 0, position == count - 1);
        } else {
            holder.item.clear();
        }
    }

    @NonNull
    @Override
    public RouteItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CustomRoutePanelListItem cardView = new CustomRoutePanelListItem(parent.getContext());
        RouteItemViewHolder rivh = new RouteItemViewHolder(cardView);
        return rivh;
    }

    public void setProvider(CustomRouteProvider provider) {
        this.provider = provider;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null provider or zero points gives an empty list, so the extra edit row never appears
        // alone.
        if (provider != null) {
            int count = provider.getPointCount();
            if (count > 0) {
                if (isEditMode()) {
                    count++;
                }
                return count;
            }
        }
        return 0;
    }
}
