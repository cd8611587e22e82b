/*
 * Adapts category names to a RecyclerView whose rows are CategoryItemView cards sharing one
 * HelpController. Binding passes only the position, and the card reads its label from the
 * controller's own list. The list given to setCategories therefore decides the row count while the
 * controller's list decides the text, so both must match in length and order.
 */
package app.help;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private HelpController controller;
    private List<String> categories;

    CategoryAdapter(HelpController controller) {
        this.controller = controller;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int i) {
        holder.bind(i);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CategoryItemView v =
                new CategoryItemView(parent.getContext());
        v.setController(controller);
        return new CategoryViewHolder(v);
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public CategoryItemView view;

        public CategoryViewHolder(CategoryItemView v) {
            super(v);
            this.view = v;
        }

        void bind(int i) {
            view.bind(i);
        }

    }
}
