/*
 * Stand-in for crystalrangeseekbar's listener (com.crystal:crystalrangeseekbar, not served). Only
 * the members the app calls.
 */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener
{
    void valueChanged(Number minValue, Number maxValue);
}
