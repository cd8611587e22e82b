/*
 * Reports the adapter position of the view that a PagerSnapHelper would snap to, and only when
 * that position changes. Horizontal lists report on every scroll callback, while vertical lists
 * report when scrolling goes idle. Both orientations also check on scroll callbacks until a first
 * position is known. currentPosition starts as NO_POSITION, and snapAlways decides whether that
 * first position is passed to the listener or only recorded.
 */
package com.telrerix.ui.fragments.store;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

class PagerSnapListener extends RecyclerView.OnScrollListener {
    private final PagerSnapHelper snapHelper;
    private final int orientation;
    private final OnPositionChangedListener listener;
    private final boolean snapAlways;
    private int currentPosition;

    public PagerSnapListener(PagerSnapHelper snapHelper, int orientation, boolean snapAlways, OnPositionChangedListener listener) {
        this.snapHelper = snapHelper;
        this.orientation = orientation;
        this.snapAlways = snapAlways;
        this.listener = listener;
        currentPosition = RecyclerView.NO_POSITION;
    }

    /**
     * Returns NO_POSITION when there is no layout manager or no snap view, for example in an empty
     * list.
     */
    private int findSnapPosition(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager == null) {
            return RecyclerView.NO_POSITION;
        }

        View view = snapHelper.findSnapView(layoutManager);
        if(view == null) {
            return RecyclerView.NO_POSITION;
        }

        return layoutManager.getPosition(view);
    }

    private boolean hasPosition() {
        return currentPosition != RecyclerView.NO_POSITION;
    }

    /**
     * When snapAlways is false, the first position is stored without telling the listener, and
     * only later changes are reported. A NO_POSITION result also counts as a change: it is
     * reported if a position was held, and then it clears currentPosition.
     */
    private void notifyPosition(int position) {
        if(currentPosition != position) {
            if(snapAlways == true && !hasPosition()) {
                // Just notify
                listener.onPositionChanged(position);
            } else if(hasPosition()) {
                listener.onPositionChanged(position);
            }
            currentPosition = position;
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if(orientation == LinearLayoutManager.VERTICAL && newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Vertical lists notify changes at the end of the scrolling
            notifyPosition(findSnapPosition(recyclerView));
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // For vertical lists this runs only while no position is known, so the first scroll event
        // sets the starting position.
        if(orientation == LinearLayoutManager.HORIZONTAL || !hasPosition()) {
            // Notify changes in PAGER (horizontal) at all times and on FIRST position
            notifyPosition(findSnapPosition(recyclerView));
        }
    }

    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }
}
