/*
 * A menu item that holds a frequency as a type and a value. It opens FrequencyDialogFragment
 * seeded with both, stores the picked pair and notifies an optional ResultListener. The setters
 * only store values; they do not notify the listener.
 */
package com.telrerix.ui.fragments.social.checkins;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.telrerix.R;
import com.telrerix.ui.components.properties.ItemSubMenu;

import command.ResultListener;

import base.BaseActivity;

public class ItemMenuFrequency extends ItemSubMenu {
    private int frequencyType;
    private int frequencyValue;
    private ResultListener resultListener;

    public ItemMenuFrequency(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void onFrequencyPicked(boolean picked, int type, int value) {
        // If the dialog closes without a pick, both values and the listener are left untouched.
        if (!picked) {
            return;
        }

        frequencyType = type;
        frequencyValue = value;

        if (resultListener != null) {
            resultListener.onResult();
        }
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);

        setTitle(R.string.frequency);
    }

    @Override
    public void openFragment() {
        FrequencyDialogFragment dlg = FrequencyDialogFragment.newInstance(this::onFrequencyPicked, frequencyType, frequencyValue);
        // This cast requires the view to be inflated with a BaseActivity as its context.
        BaseActivity fa = (BaseActivity) getContext();
        dlg.show(fa.getSupportFragmentManager(), "dialog");
    }

    public int getFrequencyType() {
        return frequencyType;
    }

    public int getFrequencyValue() {
        return frequencyValue;
    }

    public void setFrequencyType(int frequencyType) {
        this.frequencyType = frequencyType;
    }

    public void setFrequencyValue(int frequencyValue) {
        this.frequencyValue = frequencyValue;
    }

    public void setResultListener(ResultListener cmd) {
        this.resultListener = cmd;
    }
}
