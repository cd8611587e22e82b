/*
 * Renders text, or any content view, inside a colored bubble into a Bitmap. The constructor
 * inflates a layout whose first child is a RotationLayout holding the text view. It then applies
 * level 1 (white, dark text). Callers change level, color, style or content, then call renderText
 * or renderBitmap. That call measures and lays out the detached view tree and draws it onto a
 * fresh transparent bitmap, turned by gravity in quarter turns.
 */
package app.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrerix.R;
import com.google.maps.android.ui.RotationLayout;

public class TextBubble {
  private final Context context;
  private BubbleDrawable bubbleDrawable;
  private ViewGroup container;
  private RotationLayout rotationLayout;
  private TextView textView;
  private int gravity;

  public TextBubble(Context context) {
    this.context = context;
    bubbleDrawable = new BubbleDrawable(context);

    LayoutInflater inflater = LayoutInflater.from(context);
    container = (ViewGroup) inflater.inflate(R.layout.amu_text_bubble, null);
    rotationLayout = (RotationLayout) container.getChildAt(0);
    textView = (TextView) rotationLayout.findViewById(R.id.amu_text);
    // Level 1 matches no case in colorFor or getTextStyle, so the bubble starts white with the
    // dark text style.
    setLevel(1);
  }

  public Bitmap renderText(CharSequence text) {
    // textView is null after setContent installs a view without an amu_text TextView. The text is
    // then skipped and the current content is still rendered.
    if (textView != null) {
      textView.setText(text);
    }
    return renderBitmap();
  }

  public Bitmap renderBitmap() {
    // The tree has no parent, so it is measured and laid out by hand before drawing. UNSPECIFIED
    // lets the container take its natural size.
    int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    container.measure(spec, spec);
    int measuredWidth = container.getMeasuredWidth();
    int measuredHeight = container.getMeasuredHeight();
    container.layout(0, 0, measuredWidth, measuredHeight);
    int width;
    int height;
    // Rotations by 90 and 270 degrees swap the bitmap's sides
    if (gravity == 1 || gravity == 3) {
      width = container.getMeasuredHeight();
      height = container.getMeasuredWidth();
    } else {
      width = measuredWidth;
      height = measuredHeight;
    }

    Bitmap r = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    r.eraseColor(Color.TRANSPARENT);
    Canvas canvas = new Canvas(r);
    // Gravity 1 translates by the bitmap width, then turns 90 degrees, mapping a 100x40 view into
    // a 40x100 bitmap: content point (0,0) lands at (40,0) and (100,40) at (0,100). Gravity 3
    // mirrors this with a downward shift and 270 degrees. Gravity 2 spins about the center, and
    // any other value draws unrotated.
    switch (gravity) {
    case 1:
      canvas.translate(width, 0);
      canvas.rotate(90);
      break;
    case 2:
      canvas.rotate(180, width / 2, height / 2);
      break;
    case 3:
      canvas.translate(0, height);
      canvas.rotate(270);
      break;
    }
    container.draw(canvas);
    return r;
  }

  public void setColor(int color) {
    bubbleDrawable.setColor(color);
    // Reapplying the background is needed because setBackground also copies the drawable's padding
    // onto the container.
    setBackground(bubbleDrawable);
  }

  public void setContent(View view) {
    // The new view replaces every child. textView is looked up again so text and styles act on the
    // new content, or it becomes null if the view has no amu_text TextView.
    rotationLayout.removeAllViews();
    rotationLayout.addView(view);
    final View childAt = rotationLayout.findViewById(R.id.amu_text);
    textView = childAt instanceof TextView ? (TextView) childAt : null;
  }

  private static int colorFor(int bucketIndex) {
    switch (bucketIndex) {
    case 3:
      return 0xffcc0000;
    case 4:
      return 0xff0099cc;
    case 5:
      return 0xff669900;
    case 6:
      return 0xff9933cc;
    case 7:
      return 0xffff8800;
    default:
      return Color.WHITE;
    }
  }

  public void setLevel(int bucketIndex) {
    setColor(colorFor(bucketIndex));
    setTextAppearance(context, getTextStyle(bucketIndex));
  }

  /**
   * The drawable's padding, which for BubbleDrawable is the mask's, becomes the container's
   * padding so content stays inside the bubble. Null clears both background and padding.
   */
  public void setBackground(Drawable drawable) {
    container.setBackgroundDrawable(drawable);
    if (drawable != null) {
      Rect rect = new Rect();
      drawable.getPadding(rect);
      container.setPadding(rect.left, rect.top, rect.right, rect.bottom);
    } else {
      container.setPadding(0, 0, 0, 0);
    }
  }

  public void setTextStyle(int style) {
    setTextAppearance(context, style);
  }

  public void setTextAppearance(Context context, int style) {
    if (textView != null) {
      textView.setTextAppearance(context, style);
    }
  }

  // Light text on the colored bubbles, dark text on the white one
  private static int getTextStyle(int bucketIndex) {
    switch (bucketIndex) {
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
      return R.style.amu_Bubble_TextAppearance_Light;
    default:
      return R.style.amu_Bubble_TextAppearance_Dark;
    }
  }

}
