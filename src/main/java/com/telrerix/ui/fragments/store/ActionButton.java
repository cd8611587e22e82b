/*
 * Compound store button: it inflates a layout holding a Button and attaches a badge with the
 * upper-cased free-demo text to the button's layout. setFreeBadgeVisible shows or hides that
 * badge. setOnClickListener is overridden so that clicks on the inner Button reach the caller's
 * listener.
 */
package com.telrerix.ui.fragments.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.telrerix.R;

import badge.BadgeView;

public class ActionButton extends LinearLayout {
    private Button actionButton;
    private BadgeView freeBadge;
    private OnClickListener clickListener;

    public ActionButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private void setupViews() {
        ActionButton.inflate(getContext(),
                R.layout.store_trail_guide_action_button, this);

        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
        actionButton = findViewById(R.id.button);
        // Inner button clicks are forwarded to the listener stored by setOnClickListener; with
        // none set, the click is ignored.
        actionButton.setOnClickListener((v) -> this.onButtonClick(v));

        freeBadge = new BadgeView(getContext());
        // The badge sits at the top end corner and does not animate.
        freeBadge.attachTo(buttonLayout)
            .setText(getContext().getString(R.string.free_demo).toUpperCase())
            .setGravity(Gravity.END | Gravity.TOP)
            .setTextSize(14, true)
            .setBadgeMargin(7f, true)
            .setStroke(1, -1, true)
            .setAnimationEnabled(false);
    }

    private void onButtonClick(View v) {
        if (clickListener != null) clickListener.onClick(v);
    }

    public void setFreeBadgeVisible(boolean visible) {
        freeBadge.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The listener is only stored and super is not called, so this layout itself gets no click
        // listener; only the inner Button delivers clicks.
        clickListener = l;
    }

    public void setText(String text) {
        actionButton.setText(text);
    }
}
