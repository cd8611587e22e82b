/*
 * Sets the horizontal spacing around each list item, using a wider gap on the outer side of the
 * first and last items and a fixed bottom gap under every item.
 */
package com.telrerix.ui.fragments.store;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DisplayUtils;

class MapListItemDecoration extends RecyclerView.ItemDecoration {
    private int edgeSpacing;
    private int sideSpacing;
    private int centerSpacing;

    /**
     * Example for a 1000 px wide screen: usedWidth 960 and sideSpacing 20; leftHidden is
     * -(int)10.56 = -10, so centerSpacing = 20/2 + 10 = 20.
     */
    public MapListItemDecoration(Context context) {
        edgeSpacing = DisplayUtils.dpToPx(context, 10);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int usedWidth = (int) (0.96f * screenWidth);
        sideSpacing = (screenWidth - usedWidth) / 2;

        int leftHidden = -(int) (usedWidth * 0.011);
        centerSpacing = (sideSpacing / 2) - leftHidden;
    }

    private boolean isFirstItem(int index) {
        boolean flag = index == 0;
        return flag;
    }

    private boolean isLastItem(int index, RecyclerView recyclerView) {
        // Assumes the adapter is attached; the last index is the item count minus one.
        boolean flag = index == recyclerView.getAdapter().getItemCount() - 1;
        return flag;
    }

    @Override
    public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State recyclerState) {
        int packedPosition = parent.getChildLayoutPosition(child);
        // -1 is RecyclerView's no-position value for a child that has no layout position; such a
        // child keeps zero offsets.
        if (packedPosition == -1) {
            return;
        }
        boolean firstRowPortrait = isFirstItem(packedPosition);
        boolean lastRow = isLastItem(packedPosition, parent);
        int left;
        int right;

        // The first item gets centerSpacing on its left and the last gets it on its right; a
        // single item gets it on both sides.
        left = (firstRowPortrait) ? centerSpacing : sideSpacing;
        right = (lastRow) ? centerSpacing : sideSpacing;

        outRect.set(left, 0, right, edgeSpacing);
    }
}
