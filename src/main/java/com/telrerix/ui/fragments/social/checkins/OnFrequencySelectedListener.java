/*
 * Callback through which the frequency dialog reports the chosen unit and count.
 */
package com.telrerix.ui.fragments.social.checkins;

public interface OnFrequencySelectedListener {
    void onFrequencySelected(boolean ok, int frequencyType, int frequencyValue);
}
