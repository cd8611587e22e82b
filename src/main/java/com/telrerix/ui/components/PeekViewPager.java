package com.telrerix.ui.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * Auto-sized ViewPager that lets the neighbouring pages peek in at its sides.
 */
public class PeekViewPager extends AutoSizeViewPager {

    public PeekViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int peek = (int) (24 * getResources().getDisplayMetrics().density);
        setClipToPadding(false);
        setPadding(peek, 0, peek, 0);
    }
}
