/*
 * A RecyclerView adapter shows a GuideList as GuideCardView cards in one of three modes chosen by
 * setCompact and setExpandable. It remembers which cards the user expanded by guide id, so that
 * state survives recycling. setHighlightPosition makes the card at that position play a one-time
 * wink animation on its next bind.
 */
package com.telrerix.ui.fragments.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.R;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideList;

import app.account.ItemCollection;

import java.util.HashSet;
import java.util.Set;

public class GuideListAdapter extends RecyclerView.Adapter<GuideListAdapter.GuideViewHolder> {

    /**
     * -1 means no card is highlighted.
     */
    private int highlightPosition = -1;
    private GuideList guides;

    private boolean compact;
    private boolean expandable;
    private Context context;
    private ItemCollection subGuidesProvider;
    /**
     * Created only by setExpandable, so it exists only after that call.
     */
    private Set<String> expandedGuideIds;

    private TrailGuidesCommonController controller;

    public class GuideViewHolder extends RecyclerView.ViewHolder {

        public GuideCardView guideCard;

        public GuideViewHolder(GuideCardView guideCard) {
            super(guideCard);
            this.guideCard = guideCard;
        }

        void recycle() {
            guideCard.resetGuideView();
        }

        void bind(Guide guide) {
            // Compact mode wins over expandable; the plain binding is used when neither flag is
            // set.
            if (compact) {
                guideCard.updateGuide(guide);
            } else if (expandable) {
                GuideList subGuides = null;
                // Sub-guides are fetched only for purchased bundles or guides with sections;
                // otherwise null is passed and the card shows no sub-guide list.
                if ((guide.hasBundledGuides() && guide.hasAnyPurchase()) || guide.getSectionQuantity() > 0) {
                    subGuides = subGuidesProvider.getSubset(guide);
                }
                guideCard.bindWithSubGuides(guide, subGuides,
                        expandedGuideIds.contains(guide.getGuideId()));
            } else {
                guideCard.bindGuide(guide);
            }
        }
    }

    public GuideListAdapter(Context context, TrailGuidesCommonController controller) {
        this.context = context;
        this.controller = controller;
    }

    private void updateSelection(final Guide guide, final boolean selected) {
        // Called from each card's toggle, this keeps the id set in step with what the user has
        // expanded.
        if (selected) {
            expandedGuideIds.add(guide.getGuideId());
        } else {
            expandedGuideIds.remove(guide.getGuideId());
        }
    }

    private void playWinkAnimation(View v) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.winking);
        v.startAnimation(anim);
        // Clearing the position makes the wink play once rather than on every later rebind of that
        // row.
        highlightPosition = -1;
    }

    public void setHighlightPosition(int highlightPosition) {
        this.highlightPosition = highlightPosition;
        // Rebinds every row so the highlighted one is reached and animated.
        notifyDataSetChanged();
    }

    public Guide getGuide(int position) {
        if (guides == null) {
            return null;
        }
        return guides.get(position);
    }

    @Override
    public int getItemCount() {
        if (guides == null) {
            return 0;
        }
        return guides.size();
    }

    public int indexOfGuide(String guideId) {
        if (guides != null) {
            return guides.indexOfGuideId(guideId);
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(GuideViewHolder holder, int position) {
        Guide guide = guides.get(position);
        holder.bind(guide);
        if (highlightPosition == position) {
            playWinkAnimation(holder.guideCard);
        }
    }

    @Override
    public GuideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GuideCardView guideCard = new GuideCardView(parent.getContext());
        guideCard.setController(controller);

        // The listener is attached only in expandable mode because expandedGuideIds exists only
        // then, so setExpandable must come before cards are created.
        if (expandable) {
            guideCard.setOnItemStateChangedListener(this::updateSelection);
        }
        GuideViewHolder viewHolder = new GuideViewHolder(guideCard);
        return viewHolder;
    }

    @Override
    public void onViewRecycled(GuideViewHolder holder) {
        holder.recycle();
    }

    public void setGuides(GuideList guides) {
        this.guides = guides;
        notifyDataSetChanged();
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        // Each call starts with an empty set, dropping any remembered expansions.
        this.expandedGuideIds = new HashSet<String>();
    }

    public void setSubGuidesProvider(ItemCollection subGuidesProvider) {
        this.subGuidesProvider = subGuidesProvider;
    }
}
