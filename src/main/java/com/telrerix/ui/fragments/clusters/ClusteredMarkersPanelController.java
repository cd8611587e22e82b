/*
 * Drives the bottom sheet that lists the waypoints of a selected cluster. The constructor gets the
 * ExpandingBottomPanelBehavior of the sheet and binds its ClusteredMarkersPanelView to this
 * controller. It also registers a callback that turns an expanded sheet into half expanded and
 * reports hiding to MainController.clearCluster. setCluster stores the cluster, refreshes the
 * panel and sets the header and list heights; setPanelVisible and hidePanel show or hide the
 * sheet, partly through delayed posts to the main looper. The list height comes from the
 * behavior's middle height, the header dimension and the offset dimension.
 */
package com.telrerix.ui.fragments.clusters;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.telrerix.R;
import com.telrerix.ui.components.ExpandingBottomPanelBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.ui.main.MainController;

public class ClusteredMarkersPanelController
{
    private Context context;
    private NestedScrollView sheetView;
    private Cluster cluster;

    private ClusteredMarkersPanelView panelView;
    private ExpandingBottomPanelBehavior behavior;

    public ClusteredMarkersPanelController(Context context, MainController listener, NestedScrollView sheetView) {
        this.context = context;
        this.sheetView = sheetView;


        // Bottom sheet
        behavior = ExpandingBottomPanelBehavior.from(sheetView);
        panelView = (ClusteredMarkersPanelView) behavior.getPanelView();
        // Wrap content lets the panel size itself to its header and list, whose height
        // setListHeight sets explicitly.
        panelView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        panelView.bind(listener, this);

        sheetView.setVisibility(View.VISIBLE);

        // Any state other than hidden updates the panel and relayouts the sheet; hidden instead
        // tells MainController to clear its cluster.
        this.behavior.setPanelCallback(new ExpandingBottomPanelBehavior.PanelCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // Bottom sheet has redundant expanded state
                    behavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                }

                if (newState != BottomSheetBehavior.STATE_HIDDEN) {
                    panelView.onStateChanged(newState);

                    //  Triggers layout
                    sheetView.requestLayout();

                } else {
                    listener.clearCluster();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) { }
        });

        // Posted 100 ms later on the main looper, so the expanded offset and list height are
        // applied after the constructor returns.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            applyOffset(context);
        }, 100);
    }

    private void applyOffset(Context context) {
        Resources res = context.getResources();
        int offset = res.getDimensionPixelSize(R.dimen.clustered_markers_panel_offset);
        this.behavior.setExpandedOffset(offset);
        updateListHeight();
    }

    private void showPanel() {
        sheetView.setVisibility(View.VISIBLE);
        panelView.setHidden(false);
        updateListHeight();
    }

    private void showExpandedPanel() {
        sheetView.setVisibility(View.VISIBLE);
        // Only a hidden sheet is moved to the header-only state; a collapsed or half-expanded
        // sheet keeps its state.
        if (behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            behavior.setState(STATE_SMALL);
        }
        panelView.setHidden(false);

    }

    /**
     * Alias for collapsed, whose height setupPanel sets to the header height.
     */
    private static final int STATE_SMALL = BottomSheetBehavior.STATE_COLLAPSED;

    private void updateListHeight() {
        // -1 while the panel has not been measured yet
        if (behavior.getMiddleHeight() == -1) {
            return;
        }
        Resources res = context.getResources();
        int smallHeight = res.getDimensionPixelSize(R.dimen.clustered_markers_panel_header);
        int offset = res.getDimensionPixelSize(R.dimen.clustered_markers_panel_offset);
        // Example: a middle height of 800 px, a header of 120 and an offset of 40 give a list
        // height of 720.
        int middleHeight = behavior.getMiddleHeight() - smallHeight;
        int heightToBottom = middleHeight + offset;

        panelView.setListHeight(heightToBottom);
    }

    private void setupPanel() {
        behavior.setFitToContents(true);
        behavior.setHideable(true);

        Resources res = context.getResources();
        int smallHeight = res.getDimensionPixelSize(R.dimen.clustered_markers_panel_header);
        int offset = res.getDimensionPixelSize(R.dimen.clustered_markers_panel_offset);

        // Collapsed and peek height both equal the header, so a collapsed sheet shows only the
        // header.
        behavior.setCollapsedHeight(smallHeight);
        behavior.setPeekHeight(smallHeight);

        // Same formula as updateListHeight.
        int heightToBottom = behavior.getMiddleHeight() - smallHeight + offset;

        panelView.setListHeight(heightToBottom);
        // Collapsed stays a reachable state, and the swipe handle is shown next.
        behavior.setSkipCollapsed(false);

        panelView.setExpandingAllowed(true);
    }

    void expandPanel() {
        // Only a collapsed sheet moves, and only to half expanded; every other state is left as it
        // is.
        if (behavior.isFullyExpanded()) {
            // Already expanded fully
            return;
        }
        if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            behavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        }
    }

    public Cluster getCluster() {
        return cluster;
    }

    public void hidePanel() {
        panelView.setHidden(true);
        // Only an open sheet is forced hidden and gone. The hidden flag and the adapter are reset
        // in every case, so the next setCluster builds a fresh adapter.
        if (isPanelOpen()) {
            behavior.setHideable(true);

            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            sheetView.setVisibility(View.GONE);
        }

        panelView.clearAdapter();
    }

    /**
     * A settling sheet counts as not open, so hidePanel skips setState while it animates.
     */
    boolean isPanelOpen() {
        return behavior != null
                && behavior.getState() != BottomSheetBehavior.STATE_HIDDEN
                && behavior.getState() != BottomSheetBehavior.STATE_SETTLING;
    }

    public void onDetach() {
    }

    public void setCluster(Cluster cluster) {
        // The cluster must be stored before refresh, because the panel reads it back through
        // getCluster.
        this.cluster = cluster;
        panelView.refresh();
        setupPanel();
    }

    public void setPanelVisible(boolean showPanel) {
        updateListHeight();
        // With false, the sheet turns invisible, a hidden sheet is collapsed, and after 300 ms
        // showPanel makes it visible again. With true, showExpandedPanel runs after 100 ms and
        // brings a hidden sheet to collapsed.
        if (!showPanel) {
            sheetView.setVisibility(View.INVISIBLE);

            if (behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                showPanel();
            }, 300);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                showExpandedPanel();
            }, 100);
        }
    }

}
