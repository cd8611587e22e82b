/*
 * Text view that measures itself as a square with the larger of its natural width and height. It
 * shifts its drawing by half the difference so the text sits in the middle of the added space.
 */
package app.bubble;

import android.content.Context;
import android.graphics.Canvas;

import androidx.appcompat.widget.AppCompatTextView;

/** Square text view that draws its text centered. */
public class CenteredTextView extends AppCompatTextView {
  private int offsetY = 0;
  private int offsetX = 0;

  public CenteredTextView(Context context) {
    super(context);
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.translate(offsetX / 2, offsetY / 2);  // center the text
    super.draw(canvas);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int measuredWidth = getMeasuredWidth();
    int measuredHeight = getMeasuredHeight();
    int maxDimension = Math.max(measuredWidth, measuredHeight);
    if (measuredWidth > measuredHeight) {
      // Example: 80 wide by 30 tall gives offsetY 50, so draw shifts down by 25 inside an 80x80
      // square. Equal sides take the else branch with both offsets zero.
      offsetY = measuredWidth - measuredHeight;
      offsetX = 0;
    } else {
      offsetX = measuredHeight - measuredWidth;
      offsetY = 0;
    }
    setMeasuredDimension(maxDimension, maxDimension);
  }
}
