/*
 * A settings row with a switch whose new state can be vetoed and whose changes are reported once
 * for each distinct value. A tap on the row (onSelected) or on the switch itself flips the switch,
 * and an optional VerifyListener can refuse the new state, after which the switch is flipped back.
 * Changes reach the ChangeListener by two paths: the checked-change callback, which posts the
 * call, and the click callback, which makes it at once. lastChecked keeps the two paths from
 * reporting the same value twice. setChecked updates the switch without notifying and forgets
 * lastChecked.
 */
package com.telrerix.ui.components.properties;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import app.settings.view.BaseSettingsItemView;

import com.telrerix.R;

public class ItemCheck extends BaseSettingsItemView {
    /**
     * Returns false to reject a proposed checked state. It is asked before a row tap flips the
     * switch, and again after the switch itself has changed.
     */
    public interface VerifyListener {
        boolean verify(boolean checked);
    }
    private VerifyListener verifyListener;

    private SwitchCompat checkBox;
    private ChangeListener changeListener;
    /**
     * Kept apart from the superclass state so that isEnabled reports what setEnabled last set. It
     * is false until setEnabled is called.
     */
    private boolean enabled;

    /**
     * True only while setChecked runs, so changes made from code reach neither listener path.
     */
    private boolean suppressListener;

    /**
     * The last value delivered to the ChangeListener, or null when none is remembered. Both
     * callbacks compare against it, so a change that both of them see is reported once.
     */
    private Boolean lastChecked;

    public ItemCheck(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void configureLayout() {
        setLayoutId(R.layout.settings_item_check);
    }

        @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);

        checkBox = findViewById(R.id.checkbox);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            private void notifyChanged(boolean checked) {
                changeListener.onChanged(checked);
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                if (verifyListener != null) {
                    if (!verifyListener.verify(checked)) {
                        // Reverting fires this callback again with the restored state, which is
                        // verified again but not reported because setChecked sets
                        // suppressListener. setChecked also clears lastChecked, so the next line
                        // sets it to the restored value and the click callback of the same tap
                        // sees no change.
                        setChecked(!checked);
                        lastChecked = !checked;
                        return;
                    }
                }

                if (!suppressListener) {
                    //do not notify twice
                    if (lastChecked == null || !lastChecked.equals(checked)) {
                        lastChecked = checked;
                        // Posted, so the ChangeListener runs after the current event has finished.
                        // lastChecked is set now, so the click callback for the same tap reads the
                        // same value and skips it.
                        ItemCheck.this.post(() -> notifyChanged(checked));
                    }
                }

            }
        });

        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch has already toggled by the time the click listener runs, so this
                // reads the new state.
                boolean checked = ((SwitchCompat) v).isChecked();

                if (!suppressListener) {
                    //do not notify twice
                    if (lastChecked == null || !lastChecked.equals(checked)) {
                        lastChecked = checked;
                        // Called directly, unlike the posted call above. Whichever path sees a new
                        // value first reports it.
                        changeListener.onChanged(checked);
                    }
                }
            }
        });
    }

    @Override
    public void onSelected() {
        // The new state is verified before the flip, so a rejected tap leaves the switch
        // untouched. An accepted flip then passes through onCheckedChanged, which verifies the
        // same state a second time.
        boolean newState = !checkBox.isChecked();
        if (verifyListener != null) {
            if (!verifyListener.verify(newState)) {
                return;
            }
        }
        checkBox.setChecked(newState);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setChangeListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    public void setChecked(boolean checked) {
        suppressListener = true;
        checkBox.setChecked(checked);
        // Cleared so that the next user change is reported even if it equals the value set here.
        lastChecked = null;
        suppressListener = false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        checkBox.setEnabled(enabled);
    }

    public void setVerifyListener(VerifyListener listener) {
        verifyListener = listener;
    }

    public interface ChangeListener {
        void onChanged(boolean checked);
    }
}
