/*
 * Stand-in for crystalrangeseekbar's two-thumb range bar (com.crystal:crystalrangeseekbar, not
 * served). Only the members the app calls. It keeps its limits, gap and thumb values; apply() puts
 * the start values inside the limits, keeps the thumbs at least the gap apart and tells the
 * listener. It draws nothing and has no touch handling. The real bar reports its values as the
 * Number type its data_type attribute names; the app's bar reports Long (its listener casts to
 * Long), so this one reports Long, cut as the real bar's long type does.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View
{
    private float minValue;
    private float maxValue = 100f;
    private float minStartValue;
    private float maxStartValue = 100f;
    private float gap;
    private float selectedMin;
    private float selectedMax = 100f;
    private OnRangeSeekbarChangeListener changeListener;

    public CrystalRangeSeekbar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CrystalRangeSeekbar setMinValue(float minValue)
    {
        this.minValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue)
    {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue)
    {
        this.minStartValue = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue)
    {
        this.maxStartValue = maxStartValue;
        return this;
    }

    public CrystalRangeSeekbar setGap(float gap)
    {
        this.gap = gap;
        return this;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener)
    {
        changeListener = listener;
        notifyListener();
    }

    public void apply()
    {
        selectedMin = Math.max(minValue, Math.min(minStartValue, maxValue));
        selectedMax = Math.max(minValue, Math.min(maxStartValue, maxValue));
        if (selectedMax - selectedMin < gap)
        {
            selectedMax = Math.min(maxValue, selectedMin + gap);
            selectedMin = Math.max(minValue, selectedMax - gap);
        }
        notifyListener();
        invalidate();
    }

    private void notifyListener()
    {
        if (changeListener != null)
        {
            changeListener.valueChanged((long) selectedMin, (long) selectedMax);
        }
    }
}
