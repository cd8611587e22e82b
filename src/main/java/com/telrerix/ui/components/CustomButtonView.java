/*
 * Inflates its views through CustomButtonViewBinding into itself, then fills the icon and title
 * from the layout's android:src and android:text. The action button and end label start hidden.
 * The binding is protected so that subclasses can fill in and show those views.
 */
package com.telrerix.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.databinding.CustomButtonViewBinding;

/**
 * A row with an icon, a title and an action, taking its title (android:text) and icon
 * (android:src) from the layout.
 */
public class CustomButtonView extends LinearLayout {

    /**
     * getDrawable(0) and getText(1) below depend on this order.
     */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    protected CustomButtonViewBinding binding;
    private CharSequence featureTitle;

    public CustomButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        binding = CustomButtonViewBinding.inflate(LayoutInflater.from(context), this);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        binding.featureIconImageView.setImageDrawable(a.getDrawable(0));
        // Kept apart from the text view, so getFeatureTitle keeps returning the layout's value
        // even after setTitle changes the shown text.
        featureTitle = a.getText(1);
        // The TypedArray is recycled once both values are read.
        a.recycle();
        binding.featureTitleTextView.setText(featureTitle);
        binding.titleButton.setVisibility(View.GONE);
        binding.featureTitleEndLabel.setVisibility(View.GONE);
    }

    public String getFeatureTitle() {
        // Empty when the layout gave no text.
        return featureTitle != null ? featureTitle.toString() : "";
    }

    public void setTitle(String title) {
        binding.featureTitleTextView.setText(title);
    }

    public void setTitleColor(int color) {
        binding.featureTitleTextView.setTextColor(color);
    }
}
