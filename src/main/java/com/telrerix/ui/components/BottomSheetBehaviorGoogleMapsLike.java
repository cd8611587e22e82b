package com.telrerix.ui.components;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Bottom sheet with an anchor state between collapsed and expanded, as on a maps screen. Its
 * states: 1 dragging, 2 settling, 3 anchored, 4 expanded, 5 collapsed, 6 hidden. It runs on a
 * material BottomSheetBehavior whose half-expanded state is the anchor.
 */
public class BottomSheetBehaviorGoogleMapsLike {

    /**
     * Receives state changes in this class's numbering, and slides (0 collapsed, 1 expanded,
     * below 0 towards hidden).
     */
    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(@NonNull View bottomSheet, int newState);

        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);
    }

    // Index: this class's state, value: material's state.
    private static final int[] TO_MATERIAL = {0, BottomSheetBehavior.STATE_DRAGGING,
            BottomSheetBehavior.STATE_SETTLING, BottomSheetBehavior.STATE_HALF_EXPANDED,
            BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_COLLAPSED,
            BottomSheetBehavior.STATE_HIDDEN};

    private final View sheet;
    private final BottomSheetBehavior<View> behavior;
    private BottomSheetBehavior.BottomSheetCallback materialCallback;

    private BottomSheetBehaviorGoogleMapsLike(View sheet, BottomSheetBehavior<View> behavior) {
        this.sheet = sheet;
        this.behavior = behavior;
    }

    /**
     * Gives the view, a child of a CoordinatorLayout, a new hideable bottom sheet behaviour.
     */
    @NonNull
    public static BottomSheetBehaviorGoogleMapsLike attach(@NonNull View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        BottomSheetBehavior<View> behavior = new BottomSheetBehavior<>();
        behavior.setHideable(true);
        ((CoordinatorLayout.LayoutParams) params).setBehavior(behavior);
        view.requestLayout();
        return new BottomSheetBehaviorGoogleMapsLike(view, behavior);
    }

    /**
     * Switches off fitting to the contents, so that the sheet stops at the anchor on its way up.
     */
    public void initialize() {
        behavior.setFitToContents(false);
    }

    public void setCallback(BottomSheetCallback callback) {
        if (materialCallback != null) {
            behavior.removeBottomSheetCallback(materialCallback);
        }
        materialCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                callback.onStateChanged(bottomSheet, fromMaterial(newState));
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                callback.onSlide(bottomSheet, slideOffset);
            }
        };
        behavior.addBottomSheetCallback(materialCallback);
    }

    public int getState() {
        return fromMaterial(behavior.getState());
    }

    public void setState(int state) {
        behavior.setState(TO_MATERIAL[state]);
    }

    public boolean isDraggable() {
        return behavior.isDraggable();
    }

    public void setDraggable(boolean draggable) {
        behavior.setDraggable(draggable);
    }

    public void setHideable(boolean hideable) {
        behavior.setHideable(hideable);
    }

    public int getPeekHeight() {
        return behavior.getPeekHeight();
    }

    public void setPeekHeight(int peekHeight) {
        behavior.setPeekHeight(peekHeight);
    }

    /**
     * Height of the parent the sheet moves in, 0 before layout.
     */
    public int getContainerHeight() {
        View parent = (View) sheet.getParent();
        return parent != null ? parent.getHeight() : 0;
    }

    /**
     * How far the sheet travels from collapsed to expanded.
     */
    public int getExpandedHeight() {
        return getContainerHeight() - getPeekHeight();
    }

    /**
     * The anchor: distance from the top of the parent to the top of the anchored sheet.
     */
    public int getHalfHeight() {
        return (int) (getContainerHeight() * (1 - behavior.getHalfExpandedRatio()));
    }

    /**
     * anchor is the distance from the top of the parent to the top of the anchored sheet; it is
     * kept inside the parent.
     */
    public void setAnchorPoint(int anchor) {
        int height = getContainerHeight();
        if (height <= 0) return;
        float ratio = 1 - (float) anchor / height;
        behavior.setHalfExpandedRatio(Math.max(0.01f, Math.min(0.99f, ratio)));
    }

    private static int fromMaterial(int state) {
        for (int i = 1; i < TO_MATERIAL.length; i++) {
            if (TO_MATERIAL[i] == state) return i;
        }
        return state;
    }
}
