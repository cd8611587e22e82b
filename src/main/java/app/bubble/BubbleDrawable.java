/*
 * Draws a bubble background by painting a mask drawable, filling the painted area with one color,
 * then painting a shadow drawable on top. Both child drawables always share the same bounds, and
 * padding comes from the mask, so content placed inside follows the mask's shape.
 */
package app.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.telrerix.R;

class BubbleDrawable extends Drawable {
  /**
   * Starts white; setColor only takes effect on the next draw.
   */
  private int color = Color.WHITE;
  private final Drawable maskDrawable;
  private final Drawable shadowDrawable;

  public BubbleDrawable(Context context) {
    maskDrawable = ContextCompat.getDrawable(context, R.drawable.amu_bubble_mask);
    shadowDrawable = ContextCompat.getDrawable(context, R.drawable.amu_bubble_shadow);
  }

  public void setColor(int color) {
    this.color = color;
  }

  @Override
  public void draw(Canvas canvas) {
    maskDrawable.draw(canvas);
    // SRC_IN keeps the alpha already on the canvas and replaces its color, so on a transparent
    // canvas only the mask's pixels are tinted. Drawing the shadow after the fill keeps it
    // untinted.
    canvas.drawColor(color, PorterDuff.Mode.SRC_IN);
    shadowDrawable.draw(canvas);
  }

  @Override
  public boolean getPadding(Rect padding) {
    return maskDrawable.getPadding(padding);
  }

  @Override
  public void setAlpha(int alpha) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void setBounds(int left, int top, int right, int bottom) {
    maskDrawable.setBounds(left, top, right, bottom);
    shadowDrawable.setBounds(left, top, right, bottom);
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void setBounds(Rect bounds) {
    maskDrawable.setBounds(bounds);
    shadowDrawable.setBounds(bounds);
  }

}
