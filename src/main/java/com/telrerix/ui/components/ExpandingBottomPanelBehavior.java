package com.telrerix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Bottom sheet behaviour for a scroll view whose one child is the panel. For the detail panel that
 * child holds the header (first child) and the content (second child). It knows the height of its
 * parent once laid out, and moves an optional photo view so that it ends where the sheet begins.
 */
public class ExpandingBottomPanelBehavior extends BottomSheetBehavior<View> {

    /**
     * Called with the sheet's state changes and slides.
     */
    public abstract static class PanelCallback extends BottomSheetCallback {
    }

    private View sheet;
    private int parentHeight = -1;
    private int collapsedHeight;
    private View photoView;
    private final BottomSheetCallback photoTracker = new BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) { }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                movePhotoView();
            }
        };

    public ExpandingBottomPanelBehavior(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addBottomSheetCallback(photoTracker);
    }

    /**
     * The view must be a child of a CoordinatorLayout with this behaviour in its layout params.
     */
    @NonNull
    public static ExpandingBottomPanelBehavior from(@NonNull View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof ExpandingBottomPanelBehavior)) {
            throw new IllegalArgumentException("The view is not associated with ExpandingBottomPanelBehavior");
        }
        ExpandingBottomPanelBehavior panel = (ExpandingBottomPanelBehavior) behavior;
        panel.sheet = view;
        return panel;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        sheet = child;
        parentHeight = parent.getHeight();
        boolean handled = super.onLayoutChild(parent, child, layoutDirection);
        movePhotoView();
        return handled;
    }

    /**
     * Replaces the callbacks added before, this behaviour's own photo tracking aside.
     */
    public void setPanelCallback(PanelCallback callback) {
        setBottomSheetCallback(callback);
        addBottomSheetCallback(photoTracker);
    }

    public View getPanelView() {
        return childAt(sheet, 0);
    }

    public View getHeaderView() {
        return childAt(getPanelView(), 0);
    }

    public View getContentView() {
        return childAt(getPanelView(), 1);
    }

    /**
     * -1 until the parent has been laid out.
     */
    public int getParentHeight() {
        return parentHeight;
    }

    /**
     * Height of the half-expanded sheet, -1 until the parent has been laid out.
     */
    public int getMiddleHeight() {
        return parentHeight == -1 ? -1 : (int) (parentHeight * getHalfExpandedRatio());
    }

    public boolean isDragging() {
        return getState() == STATE_DRAGGING;
    }

    public boolean isFullyExpanded() {
        return getState() == STATE_EXPANDED;
    }

    /**
     * The height the collapsed panel shows; resetPeekHeight returns to it.
     */
    public void setCollapsedHeight(int height) {
        collapsedHeight = height;
    }

    /**
     * Back to the collapsed height, or to the header's height when none was set.
     */
    public void resetPeekHeight() {
        if (collapsedHeight > 0) {
            setPeekHeight(collapsedHeight);
            return;
        }
        View header = getHeaderView();
        if (header != null && header.getHeight() > 0) {
            setPeekHeight(header.getHeight());
        } else {
            setPeekHeight(PEEK_HEIGHT_AUTO);
        }
    }

    public void setPhotoView(View photoView) {
        this.photoView = photoView;
        movePhotoView();
    }

    private void movePhotoView() {
        if (photoView == null || sheet == null || photoView.getHeight() == 0) return;
        photoView.setTranslationY(Math.min(0, sheet.getTop() - photoView.getBottom()));
    }

    private static View childAt(View view, int index) {
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > index) {
            return ((ViewGroup) view).getChildAt(index);
        }
        return null;
    }
}
