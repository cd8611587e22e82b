/*
 * Builds a cluster marker bitmap from a waypoint icon with up to six colored circles behind it,
 * one circle per extra item. In portrait the circles fan out to the right along the top; otherwise
 * they stack upward along the left edge. The canvas is sized from the icon, the circle count and
 * dp sizes fixed in the constructor. The bitmap then becomes this TextBubble's background and is
 * turned into the result by renderBitmap.
 */
package com.telrerix.ui.fragments.clusters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import ui.MarkerIcons;

import com.telrerix.R;

import app.bubble.TextBubble;

import app.util.DisplayUtils;

public class StackedCirclesIconFactory extends TextBubble implements MarkerIconFactory {

    /**
     * Circle i uses colors[i - 1], so the six entries cap the stack at six circles.
     */
    private int[] colors = new int[6];
    private Paint paint;
    private int step;
    private int circleSize;
    private int padding;
    private int leftMargin;
    private int bottomMargin;
    private Context context2;

    public StackedCirclesIconFactory(Context context) {
        super(context);
        this.context2 = context;

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        colors[0] = ContextCompat.getColor(context, R.color.cluster_marker_waypoint_color_3);
        colors[1] = ContextCompat.getColor(context, R.color.cluster_marker_waypoint_color_2);
        colors[2] = ContextCompat.getColor(context, R.color.cluster_marker_waypoint_color_4);
        colors[3] = ContextCompat.getColor(context, R.color.cluster_marker_waypoint_color_5);
        colors[4] = ContextCompat.getColor(context, R.color.cluster_marker_waypoint_color_1);
        colors[5] = ContextCompat.getColor(context, R.color.cluster_marker_waypoint_color_6);

        circleSize = DisplayUtils.dpToPx(context, 15f);
        padding = DisplayUtils.dpToPx(context, 14f);
        leftMargin = DisplayUtils.dpToPx(context, 4f);
        bottomMargin = DisplayUtils.dpToPx(context, 10f);

        // Half a circle size, the offset between neighbouring circles.
        step = (int) (circleSize / 2f);
    }

    @Override
    public Bitmap createIcon(String name, int count, boolean portrait) {
        // The count includes the waypoint itself, so 4 gives 3 circles, 10 gives 6, and 1 gives
        // none.
        int numCircles = Math.min(this.colors.length, count - 1);

        int id = MarkerIcons.getMarkerResId(context2, name);
        Drawable icon = context2.getResources().getDrawable(id);
        int iconWidth = icon.getIntrinsicWidth();
        int iconHeight = icon.getIntrinsicHeight();

        int width;
        int height;

        if (portrait) {
            // Example: icon width 48, step 15, 3 circles and padding 28 give 48 × 1.125 = 54, plus
            // 56, for a width of 110.
            width = (int) (iconWidth * (step * numCircles * 0.025)) + padding * 2;
            height = iconHeight;
        } else {
            // Example: icon height 64, step 15, 3 circles and circle size 30 give 23 + 81 = 104.
            height = (int) ((int) (iconHeight * (step * numCircles * 0.008)) + circleSize * 2.7 );
            width = iconWidth;
        }
        int midX = width / 2;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Circles are drawn from the last to the first, so lower-index circles sit on top; the
        // icon drawn afterwards covers them all.
        for (int i = numCircles; i > 0; i--) {
            paint.setColor(this.colors[i - 1]);

            if (portrait) {
                // With midX 55 and step 15, the circles fall at x 100, 85 and 70, all on one row.
                float x = midX + (step * i);

                canvas.drawCircle(x, padding + circleSize, circleSize, paint);
            } else {
                float x = leftMargin + circleSize;
                // With height 104, bottom margin 20 and circle size 30, y is 54 − 15i, so each
                // later circle sits higher.
                float y = height - bottomMargin - circleSize - (step * i);

                canvas.drawCircle(x,  y, circleSize, paint);
            }
        }

        if (portrait) {
            int halfWidth = iconWidth / 2;
            // In portrait the icon is centered on midX at full height; otherwise it sits in the
            // bottom-left corner.
            icon.setBounds(midX - halfWidth, 0, midX + halfWidth, height);
        } else {
            icon.setBounds(0, height - iconHeight, iconWidth, height);
        }
        icon.draw(canvas);

        Drawable background = new BitmapDrawable(context2.getResources(), bitmap);
        this.setBackground(background);

        return renderBitmap();
    }
}
