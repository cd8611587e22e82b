/*
 * Drives the bottom sheet that shows a custom route's points and totals, switching its layout
 * between the editor and the read-only viewer according to the provider's type. The sheet
 * behaviour's callbacks turn slides and state changes into heights for a listener and into content
 * refreshes. refreshPanel sets the peek height from the header and sizes the list so the sheet's
 * anchor fits the container. showPanel and hidePanel open and close the sheet, with the final
 * state applied after a short delay.
 */
package com.telrerix.ui.fragments.map.customroute;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import logging.AppLog;

import com.telrerix.R;
import com.telrerix.ui.components.BottomSheetBehaviorGoogleMapsLike;

import app.map.MapController;

public class CustomRoutePanel {

    private NestedScrollView scrollView;
    private BottomSheetBehaviorGoogleMapsLike behavior;
    private CustomRoutePanelView panelView;
    private CustomRouteProvider provider;
    private PanelHeightListener heightListener;
    /**
     * Pixel size read from a dimension resource; adjustListHeight uses it as the anchor whenever
     * the list is too tall to fit.
     */
    private int anchorPoint;

    public CustomRoutePanel(Context context, MapController mapFragment, NestedScrollView scrollView) {
        AppLog.debug("CustomRoutePanel", "CustomRoutePanel()");
        this.scrollView = scrollView;

        behavior = BottomSheetBehaviorGoogleMapsLike.attach(this.scrollView);
        anchorPoint = context.getResources().getDimensionPixelSize(R.dimen.custom_route_panel_anchor_point);
        // The sheet starts in state 6. hidePanel uses the same state, and showPanel treats it as
        // not yet shown.
        behavior.setState(6);

        behavior.initialize();
        behavior.setCallback(new BottomSheetBehaviorGoogleMapsLike.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // At offset -0.5 with a peek height of 200 px the height is 100; at offset 0.5
                // with an expanded height of 1000 px it is 700.
                if (heightListener != null) {
                    int height;
                    if (slideOffset <= 0) {
                        height = (int) (behavior.getPeekHeight() + behavior.getPeekHeight() * slideOffset);
                    } else {
                        height = (int) (behavior.getPeekHeight() + behavior.getExpandedHeight() * slideOffset);
                    }
                    heightListener.onHeightChanged(height);
                }
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // State 4 is never kept: a sheet that cannot be dragged goes to 5 and a draggable
                // one goes to 3.
                if (newState == 4) {
                    AppLog.debug("CustomRoutePanel", "BottomSheetCallback(): STATE_EXPANDED");
                    if (!behavior.isDraggable()) {
                        behavior.setState(5);
                    } else {
                        behavior.setState(3);
                    }
                } else if (newState == 5) {
                    panelView.setHidden(false);
                    panelView.onStateChanged(newState);
                    AppLog.debug("CustomRoutePanel", "BottomSheetCallback(): STATE_COLLAPSED");
                    refreshPanelContent();
                    // heightListener must be set before this state is reached, since it is used
                    // here without a null check.
                    int height = behavior.getContainerHeight() - behavior.getExpandedHeight();
                    heightListener.onHeightChanged(height);
                } else if (newState == 3) {
                    panelView.setHidden(false);
                    if (!behavior.isDraggable()) {
                        behavior.setState(5);
                    } else {
                        panelView.onStateChanged(newState);
                        refreshPanelContent();

                        int height = behavior.getContainerHeight() - behavior.getHalfHeight();
                        heightListener.onHeightChanged(height);
                    }
                } else if (newState == 6) {
                    // Reaching state 6 outside edit mode closes the editor through the map; in
                    // edit mode the editor stays open.
                    if (!isEditMode()) {
                        mapFragment.closeRouteEditor();
                    }
                }
            }
        });

        panelView = scrollView.findViewById(R.id.customRoutesBottomSheetContent);
        panelView.setHeaderOnClickListener(this::onHeaderClicked);
    }

    private boolean isEditMode() {
        return provider instanceof EditableRouteProvider;
    }

    /**
     * Header taps expand the sheet only when dragging is allowed, which in edit mode needs at
     * least two points.
     */
    private void onHeaderClicked(View view) {
        if (behavior.isDraggable()) {
            expand();
        }
    }

    private void applyVisibility(boolean halfExpanded) {
        if (!halfExpanded) {
            scrollView.setVisibility(View.INVISIBLE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
        }

        behavior.setState(halfExpanded ? 3 : 5);
        scrollView.setVisibility(View.VISIBLE);
        // Outside edit mode the sheet can be hidden; the editor sheet cannot.
        behavior.setHideable(!isEditMode());
    }

    /**
     * In edit mode an empty route gets a zero-height list, one point or none keeps the sheet
     * collapsed and locked, and the list is sized only from two points up.
     */
    private void refreshPanel() {
        if (isEditMode()) {
            AppLog.debug("CustomRoutePanel", "setupPanelView(): isEditMode");

            if (provider.getPointCount() == 0) {
                panelView.setListHeight(0);
            }

            if (provider.getPointCount() <= 1) {
                collapse();
            }

            behavior.setDraggable(provider.getPointCount() > 1);

            int peekHeight = panelView.getHeaderViewHeight();
            AppLog.debug("CustomRoutePanel", "setupPanelView(): peekHeight: " + peekHeight);
            // A header not yet measured reports 0, and then the peek height and list size are left
            // as they were.
            if (peekHeight > 0) {
                behavior.setPeekHeight(peekHeight);

                if (provider.getPointCount() > 1) {
                    adjustListHeight();
                }
            }
        } else {
            AppLog.debug("CustomRoutePanel", "setupPanelView(): View mode");

            behavior.setDraggable(true);
            int peekHeight = panelView.getHeaderViewHeight();
            AppLog.debug("CustomRoutePanel", "setupPanelView(): View mode: peekHeight=" + peekHeight);
            if (peekHeight > 0) {
                behavior.setPeekHeight(peekHeight);
                adjustListHeight();
            }
        }
    }

    /**
     * Worked case with a 2000 px container and a 600 px anchor point: peek 200 plus list 1500
     * gives 1700, over the 1400 px limit, so the list shrinks to 1200 and the anchor becomes 600;
     * peek 200 plus list 400 fits, and the anchor becomes 2000 - 600 = 1400.
     */
    private void adjustListHeight() {
        // Find desired widget sizes
        int peekHeight = behavior.getPeekHeight();
        int viewListHeight = panelView.getListHeight();

        AppLog.debug("CustomRoutePanel", "setupPanelViewList(): peekHeight=" + peekHeight);

        // Calculate the desired anchor point
        int desiredAnchor = peekHeight + viewListHeight;
        int anchor_limit = behavior.getContainerHeight() - anchorPoint;

        if (desiredAnchor >= anchor_limit) {
            // Desired list size too large: shrink it to fit within the limit
            viewListHeight -= desiredAnchor - anchor_limit;
            desiredAnchor = anchorPoint;
            behavior.setAnchorPoint(desiredAnchor);
        } else {
            // It fits. Just position the bottom of the list at the bottom of the parent
            desiredAnchor = (behavior.getContainerHeight() - desiredAnchor);
            behavior.setAnchorPoint(desiredAnchor);
        }

        panelView.setListHeight(viewListHeight);
    }


    /**
     * Only moves from state 3 to 5; any other state is left alone.
     */
    void collapse() {
        if (behavior.getState() == 3) {
            behavior.setState(5);
        }
    }

    void expand() {
        if (behavior.getState() == 5) {
            behavior.setState(3);
        }
    }

    CustomRouteProvider getProvider() {
        return provider;
    }

    /**
     * Dropping the provider first means later sheet callbacks see view mode, and the sheet is made
     * hideable so state 6 can be reached.
     */
    public void hidePanel() {
        AppLog.debug("CustomRoutePanel", "hidePanel()");

        provider = null;
        behavior.setHideable(true);
        behavior.setState(6);
        scrollView.setVisibility(View.GONE);
        panelView.clearAdapter();
    }

    /**
     * Counts as shown only while the scroll view is visible and the sheet is in neither state 6
     * nor state 2.
     */
    public boolean isPanelShown() {
        return behavior != null && scrollView != null &&
                scrollView.getVisibility() == View.VISIBLE &&
                behavior.getState() != 6 &&
                behavior.getState() != 2;
    }

    public void onSelectedMarkerChanged() {
        AppLog.debug("CustomRoutePanel", "onSelectedMarkerChanged()");
        panelView.refresh();
    }

    void refreshPanelContent() {
        AppLog.debug("CustomRoutePanel", "onUpdated()");
        panelView.refresh();
        refreshPanel();
    }



    /**
     * A null provider is only logged; the view keeps its current content until hidePanel clears
     * the adapter.
     */
    public void setProvider(CustomRouteProvider provider) {
        AppLog.debug("CustomRoutePanel", "setBinder()");
        this.provider = provider;
        if (this.provider != null) {
            panelView.setPanelController(this);
            refreshPanel();
        }

        if (this.provider == null) {
            AppLog.debug("CustomRoutePanel", "setBinder(): provider = null");
        }
    }

    public void setHeightListener(PanelHeightListener heightListener) {
        this.heightListener = heightListener;
    }

    /**
     * Content is refreshed right away only when opening from state 6; the final state 3 or 5
     * follows after 100 ms on the main thread.
     */
    public void showPanel(boolean halfExpanded) {
        AppLog.debug("CustomRoutePanel", "showPanel(): state=" + behavior.getState());
        if (behavior.getState() == 6) {
            scrollView.setVisibility(View.VISIBLE);
            refreshPanelContent();
        }

        // Apply the final panel state after a short delay
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> applyVisibility(halfExpanded), 100);
    }


    public interface PanelHeightListener {
        void onHeightChanged(int height);
    }
}
