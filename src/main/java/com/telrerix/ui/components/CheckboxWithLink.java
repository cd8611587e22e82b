package com.telrerix.ui.components;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * A check box followed by a text in which one part is underlined; tapping the text calls the link
 * listener instead of toggling the box.
 */
public class CheckboxWithLink extends LinearLayout {

    private final CheckBox checkBox;
    private final TextView textView;

    public CheckboxWithLink(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        checkBox = new CheckBox(context);
        textView = new TextView(context);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setError(CharSequence error) {
        checkBox.setError(error);
    }

    /**
     * linkText is underlined where it occurs in text.
     */
    public void setLinkText(String text, String linkText) {
        SpannableString spannable = new SpannableString(text);
        int start = linkText != null ? text.indexOf(linkText) : -1;
        if (start >= 0) {
            spannable.setSpan(new UnderlineSpan(), start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }

    public void setLinkClickListener(OnClickListener listener) {
        textView.setOnClickListener(listener);
    }
}
