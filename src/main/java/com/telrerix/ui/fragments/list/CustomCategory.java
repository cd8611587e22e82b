package com.telrerix.ui.fragments.list;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.telrerix.internals.model.Category;

/**
 * A list category of the screen's own, such as the following list, with a fixed icon.
 */
public class CustomCategory extends Category {

    @DrawableRes
    private final int iconRes;

    public CustomCategory(String displayName, String key, @DrawableRes int iconRes) {
        super(key, displayName);
        this.iconRes = iconRes;
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, iconRes);
    }
}
