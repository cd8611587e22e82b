/*
 * Spaces store list rows: each laid-out item gets the full storeListItemMargin on the left and
 * right and half of it above and below.
 */
package com.telrerix.ui.fragments.store;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.R;

class StoreItemDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public StoreItemDecoration(Context context) {
        margin = context.getResources().getDimensionPixelSize(R.dimen.storeListItemMargin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int pos = parent.getChildLayoutPosition(view);

        // data item is -1 for non view holder items.
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }

        // The two half margins of neighbouring rows add up to about one margin. Integer division
        // rounds down, so a 15px margin gives 7px per side and a 14px gap between rows.
        int top = margin / 2;
        int horizontal = margin;
        outRect.set(horizontal, top, horizontal, top);
    }
}
