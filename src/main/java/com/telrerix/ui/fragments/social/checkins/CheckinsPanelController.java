/*
 * Drives the checkins bottom sheet that wraps a NestedScrollView. The constructor takes the
 * ExpandingBottomPanelBehavior from the scroll view and registers itself with the presenter. It
 * sets the panel up as hideable and fit to content, with the header as the collapsed height, and
 * listens for state changes. The panel never rests fully expanded, because that state is pushed
 * back to half expanded, and hiding it clears the checkins in the MainController. The list height
 * is recomputed from the parent height, and several steps run on the main looper after short
 * delays.
 */
package com.telrerix.ui.fragments.social.checkins;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.telrerix.R;
import com.telrerix.ui.components.ExpandingBottomPanelBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import base.MainControllerFragment;
import app.ui.main.MainController;
import app.util.DisplayUtils;

/**
 * Controls the checkins bottom panel.
 */
public class CheckinsPanelController {
    private MainController panelData;
    private Context context;
    private NestedScrollView scrollView;
    private ExpandingBottomPanelBehavior bottomPanel;
    private CheckinsPanelView panelView;

    private MainControllerFragment listener;
    private CheckinsPresenter checkinsController;

    public CheckinsPanelController(Context context, MainControllerFragment listener, MainController panelData, CheckinsPresenter checkinsController, NestedScrollView scrollView) {
        this.context = context;
        this.listener = listener;
        this.panelData = panelData;
        this.checkinsController = checkinsController;
        checkinsController.setListener(this);
        this.scrollView = scrollView;
        bottomPanel = ExpandingBottomPanelBehavior.from(scrollView);
        panelView = (CheckinsPanelView) bottomPanel.getPanelView();
        // Wrap content lets the sheet height follow the panel content, in line with
        // setFitToContents in setupPanel.
        panelView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        panelView.setPanelController(this);
        setupPanel();

        bottomPanel.addBottomSheetCallback(new ExpandingBottomPanelBehavior.PanelCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // Limit the panel to the half expanded state
                    bottomPanel.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                }
                // After the redirect above, the expanded callback still reaches the last branch.
                // Settling is skipped, and hidden clears the panel data instead of notifying the
                // view.
                if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    // Ignore
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    panelData.clearCheckins();
                } else {
                    panelView.onVisibilityChanged(newState);
                    scrollView.requestLayout();
                }
            }

            @Override
            public void onSlide(@NonNull View view, float slideOffset) {

            }
        });
        // Offset and list height are applied 100 ms later on the main thread, when the parent
        // height may be known.
        new Handler(Looper.getMainLooper()).postDelayed(() -> applyPanelOffset(context), 100);
    }

    private void applyPanelOffset(Context context) {
        bottomPanel.setExpandedOffset(context.getResources().getDimensionPixelSize(R.dimen.checkins_panel_offset));
        updateListHeight();
    }

    private void showPanel() {
        scrollView.setVisibility(View.VISIBLE);
        updateListHeight();
    }

    private void revealPanel() {
        scrollView.setVisibility(View.VISIBLE);

        if (bottomPanel.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            bottomPanel.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }


    private void updateListHeight() {
        int ph = bottomPanel.getParentHeight();
        // -1 means the parent is not measured yet; the list keeps its height until a later call.
        if (ph == -1) {
            return;
        }
        int headerHeight = context.getResources().getDimensionPixelSize(R.dimen.checkins_panel_header_height);
        int footerHeight = context.getResources().getDimensionPixelSize(R.dimen.checkins_panel_footer_button_height) * 2;
        // Example: a 1200 px parent, a 120 px header and a 100 px footer button counted twice,
        // with 4 dp at 8 px, give 1200 - 120 - 200 + 8 = 888 px.
        int listHeight = ph - headerHeight - footerHeight + DisplayUtils.dpToPx(context, 4);
        panelView.setListHeight(listHeight);
    }

    private void setupPanel() {
        bottomPanel.setFitToContents(true);
        bottomPanel.setHideable(true);
        int collapsedPanelHeight = context.getResources().getDimensionPixelSize(R.dimen.checkins_panel_header_height);
        bottomPanel.setCollapsedHeight(collapsedPanelHeight);
        // Collapsed and peek heights both equal the header, so a collapsed sheet shows only its
        // header.
        bottomPanel.setPeekHeight(collapsedPanelHeight);
        bottomPanel.setSkipCollapsed(false);
        panelView.setExpandingAllowed(true); // Allow panel to expand
        updateListHeight();
    }

    void expandPanelIfCollapsed() {
        // Skipped while the user drags; only a collapsed panel moves to half expanded.
        if (!bottomPanel.isDragging()) {
            if (bottomPanel.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomPanel.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
            }
        }

    }

    CheckinsDataSource getCheckinsController() {
        return checkinsController;
    }

    MainController getPanelData() {
        return panelData;
    }

    public MainControllerFragment getListener() {
        return listener;
    }

    void hidePanel() {
        if (canHidePanel()) {
            bottomPanel.setHideable(true);
            bottomPanel.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        // The adapter is cleared even when the panel is hidden or settling and its state is left
        // alone.
        panelView.clearAdapter();
    }

    /**
     * Also false while settling, so a running transition is not redirected.
     */
    boolean canHidePanel() {
        return bottomPanel != null
                && bottomPanel.getState() != BottomSheetBehavior.STATE_HIDDEN
                && bottomPanel.getState() != BottomSheetBehavior.STATE_SETTLING;
    }

    void refreshPanel() {
        panelView.refresh();
    }

    /**
     * With false, the view turns invisible but keeps its layout space, a hidden sheet moves to
     * collapsed, and showPanel makes it visible again after 300 ms. With true, revealPanel runs
     * after 100 ms and makes it visible, collapsing a hidden sheet.
     */
    void setPanelVisible(boolean value) {
        updateListHeight();

        if (!value) {
            scrollView.setVisibility(View.INVISIBLE);

            if (bottomPanel.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                // Move panel to the state where it is visible, just invisible
                bottomPanel.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

            // Do operations with panel when it is invisible
            new Handler(Looper.getMainLooper()).postDelayed(() -> showPanel(), 300);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(() -> revealPanel(), 100);
        }
    }

    void resetPanel() {
        panelView.updateContent();
    }
}
