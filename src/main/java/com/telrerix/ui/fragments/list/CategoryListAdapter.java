/*
 * RecyclerView adapter that creates one CategoryItemView per holder, gives each the presenter
 * passed to the constructor, and binds rows from the list given to setCategories.
 */
package com.telrerix.ui.fragments.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.internals.model.Category;

import java.util.List;

/**
 * Adapter that shows a list of categories
 */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder>
{
    private List<Category> categories;
    private CategoryListPresenter controller;

    CategoryListAdapter(CategoryListPresenter controller)
    {
        this.controller = controller;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position)
    {
        holder.bind(categories.get(position));
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int position)
    {
        CategoryItemView itemView = new CategoryItemView(viewGroup.getContext());
        itemView.setController(controller);
        return new CategoryViewHolder(itemView);
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
        // Replaces the whole list reference and rebinds every visible row; there is no per-item
        // diffing.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        // Reports zero rows until setCategories has been called with a non-null list.
        return categories == null ? 0 : categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Typed reference to the holder's view, so bind can call CategoryItemView.bind without a
         * cast; it hides the inherited itemView field of the same name.
         */
        public CategoryItemView itemView;

        public CategoryViewHolder(CategoryItemView itemView)
        {
            super(itemView);
            this.itemView = itemView;
        }

        void bind(Category category)
        {
            itemView.bind(category);
        }
    }
}
