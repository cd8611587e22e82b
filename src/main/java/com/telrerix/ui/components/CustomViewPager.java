package com.telrerix.ui.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off as a whole or per direction. Touches that start in
 * the bottom zone of the given height are left to the page's own views.
 */
public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled = true;
    private boolean leftToRightSwipeAllowed = true;
    private boolean rightToLeftSwipeAllowed = true;
    private int ignoreClicksInBottomZone;
    private float downX;

    public CustomViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    public void setLeftToRightSwipeAllowed(boolean allowed) {
        leftToRightSwipeAllowed = allowed;
    }

    public void setRightToLeftSwipeAllowed(boolean allowed) {
        rightToLeftSwipeAllowed = allowed;
    }

    public void setIgnoreClicksInBottomZone(int height) {
        ignoreClicksInBottomZone = height;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isSwipeAllowed(ev) && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isSwipeAllowed(ev) && super.onTouchEvent(ev);
    }

    /**
     * A finger moving right shows the page on the left (left-to-right swipe), moving left shows the
     * page on the right.
     */
    private boolean isSwipeAllowed(MotionEvent ev) {
        if (!pagingEnabled) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            if (ignoreClicksInBottomZone > 0 && ev.getY() > getHeight() - ignoreClicksInBottomZone) {
                return false;
            }
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            if (dx > 0 && !leftToRightSwipeAllowed) return false;
            if (dx < 0 && !rightToLeftSwipeAllowed) return false;
        }
        return true;
    }
}
