// Stand-in for android-maps-utils' RotationLayout (it needs Google Play services, not available
// here): the container of the text bubble layout that app/bubble/TextBubble inflates; it only holds
// its children.
package com.google.maps.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RotationLayout extends FrameLayout {
    public RotationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
