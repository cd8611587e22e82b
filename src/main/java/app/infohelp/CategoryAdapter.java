/*
 * Shows category names in a RecyclerView. Each row is a CategoryItemView that gets the shared
 * controller when created, and each bind sets the row's name. A tap then reports that name back to
 * the controller. setCategories supplies the list and redraws all rows, and getItemCount reads
 * that same list.
 */
package app.infohelp;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private List<String> categories;
    private InfoHelpController controller;

    CategoryAdapter(InfoHelpController infoHelpController) {
        super();
        this.controller = infoHelpController;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public CategoryItemView categoryView;

        public CategoryViewHolder(CategoryItemView view) {
            super(view);
            categoryView = view;
        }

        /**
         * Forwards the name to the view, which both displays it and keeps it for its click
         * handler.
         */
        void bind(String category) {
            categoryView.bind(category);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        holder.bind(categories.get(position));
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Built in code rather than inflated; the controller is attached once per row here, not on
        // every bind.
        CategoryItemView view = new CategoryItemView(parent.getContext());
        view.setController(controller);
        CategoryViewHolder viewHolder = new CategoryViewHolder(view);
        return viewHolder;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
        // Redraws every row, since no per-item change is tracked.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
