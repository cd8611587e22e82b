/*
 * Draws a centred row of page dots whose size and spacing all come from one radius of 4 dp.
 * setIndicator changes the dot count and asks for a new measure as well as a redraw, because the
 * measured width grows with the count. setPosition only redraws, since the size stays the same. A
 * position outside 0 to count - 1 leaves every dot grey.
 */
package com.telrerix.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.telrerix.R;

/**
 * A row of dots, one per page, with the dot of the current page drawn in the theme colour.
 */
public class PagesIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private int count;
    private int position;

    public PagesIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        dotRadius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setIndicator(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes a cell four radii wide, so 5 dots at density 2 (radius 8 px) ask for 160
        // by 32 px, and resolveSize then applies the parent's limits.
        int width = (int) (count * dotRadius * 4);
        int height = (int) (dotRadius * 4);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = dotRadius * 4;
        // Centres the row: the cells start at half the spare width and the first dot sits half a
        // cell further in, so a 200 px view with five 32 px cells starts at 20 and puts the first
        // dot at 36.
        float left = (getWidth() - count * step) / 2 + step / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(ContextCompat.getColor(getContext(), i == position ? R.color.themeColor : R.color.light_gray));
            canvas.drawCircle(left + i * step, getHeight() / 2f, dotRadius, paint);
        }
    }
}
