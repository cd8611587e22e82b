/*
 * Lists waypoint categories as cards built from three parallel resource arrays: ids, display names
 * and icons. The constructor copies the icon resource ids out of the typed array and then recycles
 * it. Each card gets the shared selection listener, and binding passes the name, the icon id and
 * the category id found at the same position.
 */
package com.telrerix.ui.fragments.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import waypoint.WaypointSelectionListener;
import com.telrerix.R;

public class WaypointCategoryAdapter extends RecyclerView.Adapter<WaypointCategoryAdapter.CategoryViewHolder> {

    private WaypointSelectionListener listener;
    private String[] categoryIds;
    private String[] categoryNames;
    private TypedArray icons;
    /**
     * Copied icon ids, so the recycled icons array is never read after the constructor.
     */
    private int[] iconIds;

    WaypointCategoryAdapter(Context context, WaypointSelectionListener l) {
        listener = l;
        categoryIds = context.getResources().getStringArray(R.array.waypoint_categories);
        categoryNames = context.getResources().getStringArray(R.array.waypoint_category_names);
        icons = context.getResources().obtainTypedArray(R.array.waypoint_category_icons);
        iconIds = new int[icons.length()];
        for (int i = 0; i < iconIds.length; i++) {
            // -1 is stored when the entry has no resource id.
            iconIds[i] = icons.getResourceId(i, -1);
        }
        icons.recycle();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SettingsCardView cardView = new SettingsCardView(parent.getContext());
        cardView.setListener(listener);
        return new CategoryViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder viewHolder, int position) {
        int rsIcon = iconIds[position];
        viewHolder.bind(categoryNames[position], rsIcon, categoryIds[position]);
    }

    @Override
    public int getItemCount() {
        // The row count comes from the names array, so the id and icon arrays must have at least
        // as many entries, or binding a row goes out of bounds.
        return categoryNames.length;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public SettingsCardView category;

        public CategoryViewHolder(SettingsCardView viewItem) {
            super(viewItem);
            category = viewItem;
        }

        void bind(String title, int rsIcon, String group) {
            category.bind(title, rsIcon, group);
        }

    }

}
