/*
 * Toolbar for the store screen, inflated from a bound layout. Each control forwards its tap to the
 * StoreController given by setController, which must be set before any tap. It also manages an
 * optional badge on the filter button, which showBadge creates lazily and hideBadge hides and
 * releases.
 */
package com.telrerix.ui.fragments.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.telrerix.R;

import app.databinding.StoreToolbarBinding;

import app.util.DisplayUtils;

import badge.BadgeView;

public class StoreToolbar extends LinearLayout {

    private StoreController controller;
    private StoreToolbarBinding binding;

    private BadgeView badge;

    public StoreToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = StoreToolbarBinding.inflate(inflater, this);

        // Full width, content height, white background and 6 dp padding on every side.
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(getResources().getColor(android.R.color.white));
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtils.dpToPx(getContext(), 6);
        setPadding(padding, padding, padding, padding);
        setOrientation(HORIZONTAL);


        binding.backIcon.setOnClickListener((v) -> this.onBackClick(v));
        // Title taps act as back only while the back icon is shown.
        binding.title.setOnClickListener((v) -> this.onFilterClick(v));
        // mainButton toggles the category, searchButton opens search and filterButton opens
        // filters, through the handlers below.
        binding.mainButton.setOnClickListener((v) -> this.onSearchClick(v));
        binding.searchButton.setOnClickListener((v) -> this.onShareClick(v));
        binding.filterButton.setOnClickListener((v) -> this.onMoreClick(v));
    }

    private void onBackClick(View v) {
        controller.onBackClicked();
    }

    private void onFilterClick(View v) {
        if (binding.backIcon.getVisibility() == View.VISIBLE) {
            controller.onBackClicked();
        }
    }

    private void onSearchClick(View v) {
        controller.onCategoryToggle();
    }

    private void onShareClick(View v) {
        controller.showSearch();
    }

    private void onMoreClick(View v) {
        controller.onFilterClicked();
    }

    /**
     * The badge is hidden and its reference dropped, so the next showBadge builds and attaches a
     * new one.
     */
    public void hideBadge() {
        if (badge == null) {
            return;
        }

        badge.setVisibility(View.GONE);
        badge = null;
    }

    public void setActionIcon(@StringRes int labelId, @DrawableRes int iconId) {
        binding.mainButton.setImageDrawable(getResources().getDrawable(iconId));
    }

    public void setTransparentBackground() {
        setBackgroundColor(getResources().getColor(R.color.white_semi_transparent));
    }

    public void showBadge(String text) {

        // Created on the first call and reused afterwards; later calls only change the text.
        if (badge == null) {
            badge = new BadgeView(getContext());
            badge.attachTo(binding.filterButton);
            badge.setVisibility(View.VISIBLE);
            badge.setGravity(Gravity.END | Gravity.TOP);
            badge.setTextSize(12, true);
            badge.setBadgeMargin(5f, true);
            badge.setAnimationEnabled(false);
        }

        badge.setText(text);
    }

    public void setBackVisible(boolean visible) {
        // This also controls whether tapping the title acts as back, as checked in onFilterClick.
        binding.backIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setController(StoreController storeController) {
        this.controller = storeController;
    }

    public void setFilterButtonVisible(boolean visible) {
        binding.filterButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        binding.title.setText(title);
    }
}
