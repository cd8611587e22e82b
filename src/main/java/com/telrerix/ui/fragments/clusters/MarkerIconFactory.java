/*
 * Contract for drawing a cluster marker bitmap from an icon and count.
 */
package com.telrerix.ui.fragments.clusters;

import android.graphics.Bitmap;

public interface MarkerIconFactory {
    Bitmap createIcon(String icon, int count, boolean portrait);
}
