/*
 * Feeds the store RecyclerView from one flat list of mixed elements: a String is a section title,
 * a Boolean is a divider, and a Guide is a card. update builds the list as the "My purchases"
 * title, the owned guides unless collapsed, a divider, the "All guides" title and all guides; the
 * first three appear only when there are owned guides. getItemViewType picks the holder from the
 * element's class, and onBindViewHolder binds it. Check changes reported by cards go into
 * checkedIds and are read back when owned cards bind. A highlight position makes one row blink
 * once.
 */
package com.telrerix.ui.fragments.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.account.ItemCollection;
import app.util.DisplayUtils;

import com.telrerix.R;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StoreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each view type matches the class of an element in items, as decided in getItemViewType.
     */
    private final static int SECTION_TITLE = 0;
    private final static int DIVIDER = 1;
    private final static int ITEM_VIEW = 2;

    /**
     * Null until setGuides or setData runs, and getItemCount reports 0 until then.
     */
    private List<Object> items;

    private List<Guide> guides;
    private GuideList allGuides;
    private Context context;
    private StoreController controller;
    private boolean hideOwned;
    /**
     * Ids of guides checked on cards. Nothing here clears them, so they survive rebinds and calls
     * to update.
     */
    private Set<String> checkedIds = new HashSet<>();
    /**
     * -1 means no highlight. It is reset after the animation starts, so the blink plays only once.
     */
    private int highlightIndex = -1;

    private ItemCollection catalog;

    StoreListAdapter(Context context, StoreController controller) {
        this.context = context;
        this.controller = controller;
    }

    private void updateChecked(Guide guide, boolean isChecked) {
        if(isChecked) {
            checkedIds.add(guide.getGuideId());
        } else {
            checkedIds.remove(guide.getGuideId());
        }
    }

    private void playWinkAnimation(View view) {
        Animation blinking = AnimationUtils.loadAnimation(context, R.anim.winking);
        view.startAnimation(blinking);
        highlightIndex = -1;
    }

    /**
     * Rebinds every row so the row at this position can start its blink in onBindViewHolder.
     */
    public void setHighlight(int position) {
        highlightIndex = position;
        notifyDataSetChanged();
    }

    /**
     * Copies all guides into a new list and merges the owned guides in with addAllUnique. The
     * count is the size of that merged list, not the number of rows.
     */
    public int getTotalCount() {
        GuideList guideList = new GuideList();
        if(allGuides != null) {
            guideList.addAll(allGuides);
        }
        if(guides != null) {
            guideList.addAllUnique(guides);
        }
        return guideList.size();
    }

    /**
     * Maps any row to a guide. index must be inside items, or items.get throws.
     */
    public Guide getGuideAt(int index) {
        if(items != null) {
            Object item = items.get(index);
            if(item instanceof String) {
                // If the title is last, or is followed by the divider because "My purchases" is
                // collapsed, this gives null.
                if(index + 1 < getItemCount() && items.get(index + 1) instanceof Guide) {
                    return (Guide) items.get(index + 1);
                }
            } else if(item instanceof Boolean) {
                // After the divider come the "All guides" title and then its first guide, so index
                // + 2 is that guide. With no guides in that section, the bounds check gives null.
                if(index + 2 < getItemCount()) {
                    return (Guide) items.get(index + 2);
                }
            } else {
                return (Guide) items.get(index);
            }
        }
        return null;
    }

    public class SectionTitleViewHolder extends RecyclerView.ViewHolder {

        SectionTitleViewHolder() {
            super(new CollapsibleHeaderView(context));
            ((CollapsibleHeaderView)itemView).setController(controller);
        }

        void setCollapsing(boolean collapsing) {
            ((CollapsibleHeaderView)itemView).setEnableCollapsing(collapsing);
        }

        /**
         * It receives hideOwned, so a collapsed section shows the expand icon.
         */
        void setExpanded(boolean expanded) {
            if(expanded) {
                ((CollapsibleHeaderView)itemView).showExpandIcon();
            } else {
                ((CollapsibleHeaderView)itemView).showCollapseIcon();
            }
        }

        void setTitle(String title) {
            ((CollapsibleHeaderView)itemView).setTitle(title);
        }

        void setTitleWithCount(String title, int count) {
            ((CollapsibleHeaderView)itemView).setCountTitle(title, count);
        }
    }

    public class DividerViewHolder extends RecyclerView.ViewHolder {

        DividerViewHolder() {
            super(new LinearLayout(context));
            setupDivider();
        }

        /**
         * A full-width, 1dp light gray line with 10dp of padding above it.
         */
        void setupDivider() {
            LinearLayout layout = (LinearLayout)itemView;
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(params);
            layout.setPadding(0, DisplayUtils.dpToPx(context, 10), 0, 0);

            ImageView divider = new ImageView(context);
            divider.setBackgroundResource(R.color.light_gray);
            RecyclerView.LayoutParams dividerParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 1));
            divider.setLayoutParams(dividerParams);

            layout.addView(divider);
        }
    }

    public class GuideViewHolder extends RecyclerView.ViewHolder {
        public GuideCardView guideView;

        public GuideViewHolder(GuideCardView itemView) {
            super(itemView);
            guideView = itemView;
        }

        void recycle() {
            guideView.resetGuideView();
        }

        void bindGuide(Guide guide) {
            guideView.bindGuide(guide);
        }

        void bindGuideWithPrices(Guide guide, GuideList subset) {
            // subset may be null. The checked state comes from checkedIds.
            guideView.bindWithSubGuides(guide, subset, checkedIds.contains(guide.getGuideId()));
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any other view type leaves the holder null.
        switch(viewType) {
            case SECTION_TITLE:
                holder = new SectionTitleViewHolder();
                break;
            case DIVIDER:
                holder = new DividerViewHolder();
                break;
            case ITEM_VIEW:
                GuideCardView view = new GuideCardView(parent.getContext());
                view.setController(controller.getSession());
                // Each check toggle on a card adds or removes that guide's id.
                view.setOnItemStateChangedListener((guide, isChecked) -> {
                    updateChecked(guide, isChecked);
                });
                holder = new GuideViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Any Boolean element is treated as a divider, not just true.
        if (items.get(position) instanceof String) {
            return SECTION_TITLE;
        } else if(items.get(position) instanceof Boolean) {
            return DIVIDER;
        } else {
            return ITEM_VIEW;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        switch(type) {
            case SECTION_TITLE:
                String sectionItem = (String)items.get(position);
                SectionTitleViewHolder titleViewHolder = (SectionTitleViewHolder) holder;
                // Only the first title can be "My purchases", and only when there are owned
                // guides. It can collapse and shows the owned count even while collapsed. With no
                // owned guides, row 0 is the "All guides" title and is shown plain.
                if(position == 0 && guides.size() > 0) {
                    titleViewHolder.setCollapsing(true);
                    titleViewHolder.setExpanded(hideOwned);
                    titleViewHolder.setTitleWithCount(sectionItem, guides.size());
                } else {
                    titleViewHolder.setCollapsing(false);
                    titleViewHolder.setTitle(sectionItem);
                }
                break;

            case DIVIDER:
                // drawn by holder
                break;

            case ITEM_VIEW:
                GuideViewHolder guideViewHolder = (GuideViewHolder) holder;
                Guide guide = (Guide) items.get(position);
                // Owned cards sit at positions 1 to guides.size(). For example, with 3 owned
                // guides, row 4 is the divider and all guides start at row 6, so a position above
                // 3 is never an owned card. When collapsed, every card is bound without prices.
                if(hideOwned || position > guides.size()) {
                    guideViewHolder.bindGuide(guide);
                } else {
                    GuideList subset = null;
                    // Sub-guides are fetched only for owned bundles or guides with sections, and
                    // this needs catalog to be set.
                    if((guide.hasBundledGuides() && guide.hasAnyPurchase()) || guide.getSectionQuantity() > 0) {
                        subset = catalog.getSubset(guide);
                    }
                    guideViewHolder.bindGuideWithPrices(guide, subset);
                }

                if(highlightIndex == position) {
                    playWinkAnimation(guideViewHolder.guideView);
                }
                break;
        }
    }

    /**
     * Resets the card before the holder is reused for another guide.
     */
    @Override public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if(holder instanceof GuideViewHolder)
            ((GuideViewHolder)holder).recycle();
    }

    /**
     * Sets the owned guides (the My purchases section) and all guides, then rebuilds the list.
     */
    public void setGuides(ItemCollection catalog, GuideList guides, GuideList allGuides) {
        this.catalog = catalog;
        // A null owned list becomes empty, so update and onBindViewHolder can call size on it.
        // allGuides is stored as given and must not be null.
        this.guides = guides != null ? guides : new GuideList();
        this.allGuides = allGuides;
        update();
    }

    /**
     * Requires guides and allGuides to be set through setGuides. The extra 3 slots cover the two
     * titles and the divider.
     */
    public void update() {
            items = new ArrayList<>(guides.size() + allGuides.size() + 3);

        // Collapsed state of the My purchases section comes from the controller
        hideOwned = controller.isMyPurchasesCollapsed();

        // With no owned guides there is no title or divider, and the list starts with the "All
        // guides" title.
        if(guides.size() > 0) {
            items.add(context.getString(R.string.my_purchases));
            if(!hideOwned) {
                items.addAll(guides);
            }
            // This Boolean is the divider between the two sections.
            items.add(true);
        }
        items.add(context.getString(R.string.all_guides));
        items.addAll(allGuides);

        notifyDataSetChanged();
    }

    /**
     * Returns the first card with a matching id, or -1 when there is none or items is null. The
     * index counts titles and the divider, so it can be passed straight to setHighlight.
     */
    public int indexOfGuide(String guideId) {
        int index = -1;
        if(items != null) {
            for(int i = 0; i < items.size(); i++) {
                Object obj = items.get(i);
                if(obj instanceof Guide) {
                    Guide guide = (Guide)obj;
                    if(guide.getGuideId().equals(guideId)) {
                        index = i;
                        break;
                    }
                }
            }
        }
        return index;
    }

    public void setData(ItemCollection catalog, List<Guide> guides, GuideList allGuides) {
        // Stores all three as given. update calls size on both lists, so neither may be null here.
        this.catalog = catalog;
        this.guides = guides;
        this.allGuides = allGuides;
        update();
    }
}
