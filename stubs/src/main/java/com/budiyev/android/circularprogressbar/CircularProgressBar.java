/*
 * Stand-in for circular-progress-bar's view (com.budiyev.android:circular-progress-bar, not
 * served). Only the members the app calls. It keeps its progress (of 100) and mode, and draws the
 * progress as an arc, or a quarter arc while indeterminate.
 */
package com.budiyev.android.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressBar extends View
{
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private boolean indeterminate;

    public CircularProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
    }

    public void setProgress(float progress)
    {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public void setIndeterminate(boolean indeterminate)
    {
        this.indeterminate = indeterminate;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, -90, indeterminate ? 90 : progress * 3.6f, false, paint);
    }
}
