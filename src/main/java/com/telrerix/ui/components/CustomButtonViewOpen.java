package com.telrerix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * CustomButtonView with an open arrow, an optional action button and a label at the end of the
 * title.
 */
public class CustomButtonViewOpen extends CustomButtonView {

    public CustomButtonViewOpen(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleEnd(String text) {
        binding.featureTitleEndLabel.setText(text);
        binding.featureTitleEndLabel.setVisibility(text != null ? View.VISIBLE : View.GONE);
    }

    /**
     * A null title hides the action button.
     */
    public void setAction(String title, View.OnClickListener listener) {
        binding.titleButton.setText(title);
        binding.titleButton.setOnClickListener(listener);
        binding.titleButton.setVisibility(title != null ? View.VISIBLE : View.GONE);
    }

    public void setActionImageViewVisible(boolean visible) {
        binding.actionImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 0 removes the icon.
     */
    public void setAfterTitleIcon(int resId) {
        binding.featureTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }
}
