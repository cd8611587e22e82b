/*
 * A white, rounded card shows one guide and, below it, an optional container of sub-guides that
 * animates open and closed. Depending on the list mode, bindGuide, bindWithSubGuides or
 * updateGuide fills the card. A tap on the guide's state button flips the expanded flag, animates
 * the container's height and reports the new state to a listener. The container's height is driven
 * through its layout params: 0 when collapsed and WRAP_CONTENT when expanded, with a fixed pixel
 * target only while the expand animation runs.
 */
package com.telrerix.ui.fragments.store;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.transition.TransitionManager;

import com.telrerix.R;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideList;

import app.util.DisplayUtils;

public class GuideCardView extends CardView {

    private LinearLayout subGuidesContainer;
    private ItemViewTrailGuide guideView;
    private GuideList subGuides;
    private OnItemStateChangedListener stateListener;
    private boolean expanded;
    private TrailGuidesCommonController controller;

    /**
     * Receives the guide and its new expanded state after each toggle.
     */
    public interface OnItemStateChangedListener {
        void onItemStateChanged(Guide guide, boolean selected);
    }

    public GuideCardView(Context context) {
        super(context);
        init();
    }

    public static void animateHeight(final View view, final int duration,
                                     final int targetHeight, final Runnable onComplete) {
        // Each animated value is written into the view's layout height, followed by a re-layout;
        // onComplete runs when the animation ends and must not be null.
        int prevHeight = view.getHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            view.getLayoutParams().height = (int) animation.getAnimatedValue();
            view.requestLayout();
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onComplete.run();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    public static void animateExpand(View v, int duration,
                                     int targetHeight, final Runnable onComplete) {
        // Unlike animateHeight, this makes the view visible before starting, so a hidden container
        // can grow from its current height, which is 0 when collapsed.
        int prevHeight = v.getHeight();
        v.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.addUpdateListener(animation -> {
            v.getLayoutParams().height = (int) animation.getAnimatedValue();
            v.requestLayout();
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onComplete.run();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    private void init() {
        inflate(getContext(), R.layout.store_trail_guide_item_card_view, this);
        guideView = findViewById(R.id.guideView);
        guideView.setOnStateButtonClicked(this::onToggleClicked);
        subGuidesContainer = findViewById(R.id.subGuidesContainer);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setCardBackgroundColor(getResources().getColor(android.R.color.white));
        setRadius(DisplayUtils.dpToPx(getContext(), 6.0F));
    }

    private void bindSubGuides(GuideList subGuides) {
        // The container is rebuilt from scratch: each sub-guide gets a 1dp light-gray divider
        // followed by an ItemViewTrailGuide, so sub-guide i sits at child index 2i+1.
        this.subGuides = subGuides;
        subGuidesContainer.removeAllViews();
        int count = subGuidesContainer.getChildCount() / 2;
        for (int ix = 0; ix < subGuides.size(); ix++) {
            Guide subGuide = subGuides.get(ix);
            ItemViewTrailGuide itemView;
            if (ix < count/2) {
                subGuidesContainer.getChildAt(ix * 2).setVisibility(View.VISIBLE);
                itemView = (ItemViewTrailGuide) subGuidesContainer.getChildAt((ix * 2) + 1);
                itemView.setVisibility(View.VISIBLE);
                itemView.resetImage();
            } else {
                View p = new View(getContext());
                p.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(getContext(), 1.0F)));
                p.setBackgroundResource(R.color.light_gray);
                subGuidesContainer.addView(p);
                itemView = new ItemViewTrailGuide(getContext());
                subGuidesContainer.addView(itemView);
            }
            itemView.setController(controller);
            itemView.bindHighlighted(subGuide);
        }
        for (int ix = subGuides.size() * 2; ix < count; ix++) {
            View v = subGuidesContainer.getChildAt(ix);
            if (v instanceof ItemViewTrailGuide) {
                ((ItemViewTrailGuide) v).resetImage();
            }
            v.setVisibility(View.GONE);
        }
    }

    private void hideSubGuides() {
        // Completion step for collapse; it pins the height at 0 so later layouts keep the
        // container closed.
        subGuidesContainer.getLayoutParams().height = 0;
    }

    private void showSubGuides() {
        // Completion step for expand; it replaces the fixed pixel target with WRAP_CONTENT so the
        // container follows its content's real height.
        subGuidesContainer.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
    }

    private void onToggleClicked() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
        // The listener sees the state after the toggle, so true means the card has just expanded.
        if (stateListener != null) {
            stateListener.onItemStateChanged(getTrailGuide(), expanded);
        }
    }

    void bindGuide(Guide guide) {
        guideView.bindDefault(guide);
        // Plain mode hides the sub-guide container entirely; WRAP_CONTENT undoes any 0 height left
        // from an earlier expandable binding of this reused card.
        subGuidesContainer.setVisibility(GONE);
        subGuidesContainer.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
    }

    void bindWithSubGuides(Guide guide, GuideList subGuides, boolean isExpanded) {
        // Null and empty lists are treated alike, and in that case the container keeps whatever
        // visibility it already had.
        boolean hasSubGuides = subGuides != null && subGuides.size() > 0;

        guideView.bindWithState(guide, hasSubGuides);
        if (hasSubGuides) {
            bindSubGuides(subGuides);
            subGuidesContainer.setVisibility(VISIBLE);
        }
        // The state is restored without animation, as happens when the adapter rebinds a reused
        // card.
        expanded = isExpanded;
        if (expanded) {
            subGuidesContainer.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        } else {
            subGuidesContainer.getLayoutParams().height = 0;
        }
    }

    void updateGuide(Guide guide) {
        guideView.bindHighlighted(guide);
    }

    public Guide getTrailGuide() {
        return guideView.getTrailGuide();
    }

    public void collapse() {
        // Flipping the flag before animating makes repeated calls no-ops until expand runs.
        if (expanded) {
            expanded = false;
            animateHeight(subGuidesContainer, getAnimationTime(), 0, this::hideSubGuides);
            TransitionManager.beginDelayedTransition(this.subGuidesContainer);
            guideView.showExpandIcon();
        }
    }

    public void expand() {
        if (!expanded) {
            expanded = true;
            // The target assumes every sub-guide row is storeListItemHeight tall, for example 3
            // sub-guides at 150px give 450px; subGuides must already have been bound by
            // bindWithSubGuides.
            int targetHeight = subGuides.size() *
                    getResources().getDimensionPixelSize(R.dimen.storeListItemHeight);
            animateExpand(subGuidesContainer, getAnimationTime(), targetHeight, this::showSubGuides);
            TransitionManager.beginDelayedTransition(this.subGuidesContainer);
            guideView.showCollapseIcon();
        }
    }

    private int getAnimationTime() {
        // Duration in milliseconds for both the expand and collapse animations.
        return 400;
    }

    public void setController(TrailGuidesCommonController controller) {
        // Sub-guide item views receive this controller in bindSubGuides, so set it before binding.
        this.controller = controller;
        guideView.setController(controller);
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        stateListener = listener;
    }

    void resetGuideView() {
        guideView.resetImage();
    }
}
