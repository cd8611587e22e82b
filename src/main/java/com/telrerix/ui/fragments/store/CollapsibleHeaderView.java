/*
 * A horizontal, full-width header row shows a bold title and an optional expand/collapse icon.
 * When collapsing is enabled, a tap anywhere on the row asks the StoreController to toggle the
 * purchases list, and callers swap the icon to match.
 */
package com.telrerix.ui.fragments.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telrerix.R;

import app.databinding.TrailGuideHeaderBinding;
import app.util.DisplayUtils;

public class CollapsibleHeaderView extends LinearLayout {

    private TrailGuideHeaderBinding binding;
    private StoreController controller;
    private boolean collapsible;

    public CollapsibleHeaderView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated header directly as children of this
        // layout.
        binding = TrailGuideHeaderBinding.inflate(LayoutInflater.from(getContext()), this);
        setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.HORIZONTAL);
        setOnClickListener(this::onHeaderClicked);
    }

    private void onHeaderClicked(View v) {
        // Taps do nothing unless setEnableCollapsing(true) was called, and the controller must be
        // set by then because it is not null-checked.
        if (collapsible) {
            controller.toggleMyPurchases();
        }
    }

    public void showExpandIcon() {
        binding.collapseIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_expand_theme_color));
    }

    public void showCollapseIcon() {
        binding.collapseIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_collapse_theme_color));
    }

    @SuppressLint("SetTextI18n")
    public void setCountTitle(String title, int count) {
        // A title of "Purchases" with count 3 shows "Purchases (3)".
        binding.title.setText(title + " (" + count + ")");
        binding.title.setTypeface(null, Typeface.BOLD);
    }

    public void setController(StoreController presenter) {
        this.controller = presenter;
    }

    public void setEnableCollapsing(boolean enable) {
        this.collapsible = enable;
        // Enabling shows the icon and adds 6dp of top padding; disabling hides the icon and
        // removes all padding.
        if (this.collapsible) {
            binding.collapseIcon.setVisibility(View.VISIBLE);
            setPadding(0, DisplayUtils.dpToPx(getContext(), 6.0F), 0, 0);
        } else {
            setPadding(0, 0, 0, 0);
            binding.collapseIcon.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        binding.title.setText(title);
        binding.title.setTypeface(null, Typeface.BOLD);
    }
}
