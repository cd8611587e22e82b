/*
 * Card row for one category: bind shows the category's display name and icon, and a tap on the
 * card hands the bound category to the presenter's openCategory. Both setController and bind must
 * have run before the first tap, since the click handler reads both fields.
 */
package com.telrerix.ui.fragments.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.telrerix.R;
import com.telrerix.internals.model.Category;

import app.databinding.CategoryItemBinding;

/**
 * View for a single category item
 */
public class CategoryItemView extends CardView
{
    private CategoryItemBinding binding;
    private Category category;
    private CategoryListPresenter controller;

    public CategoryItemView(Context context) {
        super(context);
        init();
    }

    private void init()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates the row layout straight into this card, so the card itself is the root of the
        // row.
        binding = CategoryItemBinding.inflate(inflater, this);

        // setup our margins
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The same margin is applied to all four sides.
        int margin = getResources().getDimensionPixelSize(R.dimen.listItemMargin);
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);

        // set background as white
        setBackgroundResource(android.R.color.white);

        setOnClickListener(v -> onClick(v));
    }

    private void onClick(View v)
    {
        controller.openCategory(category);
    }

    public void bind(Category category)
    {
        this.category = category;

        binding.titleTextView.setText(category.getDisplayName());
        binding.actionButton.setImageDrawable(category.getIcon(getContext()));
    }

    public void setController(CategoryListPresenter controller)
    {
        this.controller = controller;
    }
}
