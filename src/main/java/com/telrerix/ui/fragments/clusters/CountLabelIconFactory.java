/*
 * Builds a cluster marker bitmap: a waypoint icon is drawn into an enlarged canvas, and a bold
 * label reads "+" followed by the number of other items. The canvas becomes this TextBubble's
 * background. createIcon sizes the canvas from the icon, and the label layout is built once, on
 * the first call, from that call's sizes. The result is whatever renderBitmap returns.
 */
package com.telrerix.ui.fragments.clusters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ui.MarkerIcons;

import com.telrerix.R;

import app.bubble.TextBubble;

import app.util.DisplayUtils;

public class CountLabelIconFactory extends TextBubble implements MarkerIconFactory {

    private Context context3;
    private TextView labelView;
    /**
     * Canvas size from the latest createIcon; buildLabel reads these fields, so they must be set
     * before it runs.
     */
    private int iconWidth;
    private int iconHeight;

    public CountLabelIconFactory(Context context) {
        super(context);

        this.context3 = context;
    }

    private void buildLabel() {
        RelativeLayout layout = new RelativeLayout(context3);
        layout.setLayoutParams(new FrameLayout.LayoutParams(iconWidth, iconHeight));
        setContent(layout);

        // The label box is 40 by 25 dp, centered vertically and aligned to the parent's end.
        int labelSizeW = DisplayUtils.dpToPx(context3, 40f);
        int labelSizeH = DisplayUtils.dpToPx(context3, 25f);

        labelView = new TextView(context3);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(labelSizeW, labelSizeH);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        labelView.setLayoutParams(params);
        labelView.setId(R.id.text);
        labelView.setTextAppearance(context3, android.R.style.TextAppearance_Medium);
        labelView.setTypeface(labelView.getTypeface(), Typeface.BOLD);
        labelView.setTextColor(ContextCompat.getColor(context3, R.color.colorAccent));
        labelView.setBackgroundResource(R.drawable.cluster_label_background);
        labelView.setGravity(Gravity.CENTER);

        int offsetY = DisplayUtils.dpToPx(context3, 5f);

        // A tenth of the canvas width; a canvas 96 px wide moves the label 9 px left, and it also
        // moves 5 dp down.
        int offsetX = iconWidth/10;

        labelView.setY(offsetY);
        labelView.setX(-offsetX);

        layout.addView(labelView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public Bitmap createIcon(String iconName, int count, boolean b) {

        int id = MarkerIcons.getMarkerResId(context3, iconName);
        Drawable icon = context3.getResources().getDrawable(id);
        // Example: a 24×32 icon gives a local width of 48 and a canvas of 96×64; the icon is drawn
        // from x 24 to 72 at full height.
        int iconWidth = icon.getIntrinsicWidth() * 2;
        this.iconWidth = iconWidth * 2;
        this.iconHeight = icon.getIntrinsicHeight() * 2;

        Bitmap bitmap = Bitmap.createBitmap(this.iconWidth, this.iconHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        int left = iconWidth / 2;
        icon.setBounds(left, 0, this.iconWidth - left, this.iconHeight);
        icon.draw(canvas);

        Drawable background = new BitmapDrawable(context3.getResources(), bitmap);
        setBackground(background);

        // The label and its layout are built only once, so later calls keep the first call's
        // layout size.
        if (labelView == null) {
            buildLabel();
        }
        // The count includes the shown waypoint, so 5 gives "+4" and 1 gives "+0".
        labelView.setText("+" + (count - 1));

        return renderBitmap();
    }
}
