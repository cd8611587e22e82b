/*
 * Shows a category's waypoint types as switches and tracks which ones are hidden. The constructor
 * takes the type ids from getAvailableCategories and the hidden set from getHiddenWaypointTypes. A
 * row is drawn checked when its id is not in that set, and flipping a switch adds or removes the
 * id. clearSelection and selectAll change the whole set and redraw, and getSelectedItems returns
 * the set for saving.
 */
package com.telrerix.ui.fragments.settings;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Set;

public class ItemSelectionAdapter extends RecyclerView.Adapter<ItemSelectionAdapter.CheckViewHolder> {

    private String[] items;
    /**
     * Ids of hidden types; because this is a Set, adding an id that is already hidden has no
     * effect.
     */
    private Set<String> selected;

    ItemSelectionAdapter(SettingsController controller, String categoryId) {
        items = controller.getAvailableCategories(categoryId);
        selected = controller.getHiddenWaypointTypes();
    }

    public void notifyIfEmpty(EmptyStateListener l) {
        l.setEmptyVisible(items.length == 0);
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    public Set<String> getSelectedItems() { return selected; }

    public void selectAll() {
        selected.addAll(Arrays.asList(items));
        notifyDataSetChanged();
    }

    @Override
    public CheckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SettingsSwitchView cardView = new SettingsSwitchView(parent.getContext());
        cardView.setListener((id, state) -> updateSelection(id, state));
        return new CheckViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(CheckViewHolder viewHolder, int position) {
        viewHolder.bind(items[position], !selected.contains(items[position]));
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    /**
     * No redraw is needed here because the flipped switch already shows its new state. Checked
     * means shown, so checking a hidden id removes it from the set.
     */
    private void updateSelection(String id, boolean isChecked) {
        if (isChecked) {
            selected.remove(id);
        } else {
            selected.add(id);
        }
    }

    public class CheckViewHolder extends RecyclerView.ViewHolder {

        public SettingsSwitchView item;

        public CheckViewHolder(SettingsSwitchView viewItem) {
            super(viewItem);
            item = viewItem;
        }

        void bind(String title, boolean isChecked) {
            item.bind(title, isChecked);
        }
    }

    public interface EmptyStateListener {

        void setEmptyVisible(boolean isVisible);

    }

}
