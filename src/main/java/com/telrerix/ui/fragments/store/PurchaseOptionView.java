/*
 * A card row that offers one way to buy or reach a guide: the guide itself (Parent), a bundle, or
 * its sections. bind stores the type, guide and controller, then fills the views. Price range and
 * discount come from GuideDisplayHelper using the controller's model. A click logs the guide's
 * flags, then calls openPlace for Bundle and Sections or routePlace for Parent. bind must run
 * before any click, because onSelected reads guide, optionType and actions.
 */
package com.telrerix.ui.fragments.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import app.databinding.StorePurchaseOptionBinding;
import app.util.DisplayUtils;
import logging.AppLog;

import com.telrerix.R;
import com.telrerix.internals.model.Guide;

public class PurchaseOptionView extends CardView {

    public enum PurchaseOptionType {
        Parent,
        Bundle,
        Sections
    }
    private PurchaseOptionType optionType;
    private StorePurchaseOptionBinding binding;
    private Guide guide;

    private StoreController actions;

    /**
     * Created along with the view, so it reads the app container when the card is built.
     */
    private final GuideDisplayHelper displayHelper = new GuideDisplayHelper();

    public PurchaseOptionView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflating with this card as the root attaches the row layout to the card.
        binding = StorePurchaseOptionBinding.inflate(LayoutInflater.from(getContext()), this);

        // The row is 50dp tall with 8dp margins at the sides and bottom, and has 6dp rounded
        // corners.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(getContext(), 50));
        int spacing = DisplayUtils.dpToPx(getContext(), 8);
        params.setMargins(spacing, 0, spacing, spacing);
        setLayoutParams(params);
        setRadius(DisplayUtils.dpToPx(getContext(), 6));

        binding.storePurchaseOption.setOnClickListener(this::onOptionClicked);
    }

    private void onOptionClicked(View v) {
        onSelected();
    }

    private void updateViews() {
        // Leave the views untouched when the option does not apply to this guide
        if(optionType == PurchaseOptionType.Parent && !guide.hasNoParent()) {
            return;
        }
        // A Bundle row needs the guide to have bundled guides, while Parent and Sections rows need
        // a top-level guide.
        if(optionType == PurchaseOptionType.Bundle && !guide.hasBundledGuides()) {
            return;
        }
        if(optionType == PurchaseOptionType.Sections && !guide.hasNoParent()) {
            return;
        }
        if(optionType == PurchaseOptionType.Parent || optionType == PurchaseOptionType.Bundle) {
            binding.storePurchaseTitle.setText(guide.getDisplayName());
            binding.storePurchasePrice.setText(guide.getSkuPrice());

            String priceRangeText = displayHelper.getPriceRangeText(actions.getModel(), guide);
            binding.unbundledPurchasePrice.setText(priceRangeText);
            // The struck-through single price and the price-cut icon are shown together, and both
            // are hidden when getPriceRangeText returns null, which means the bundle costs more
            // than its sections.
            binding.unbundledPurchasePrice.setVisibility(priceRangeText == null ? GONE : VISIBLE);

            binding.priceCutImageView.setVisibility(priceRangeText == null ? GONE : VISIBLE);

            String discountText = displayHelper.getDiscountPercent(actions.getModel(), guide);
            // getDiscountPercent returns null unless the bundle is at least about one percent
            // cheaper. In that case the discount line is hidden.
            if(discountText == null) {
                binding.extraInfo.setVisibility(GONE);
            } else {
                binding.extraInfo.setText(getContext().getString(R.string.bundle_purchase_options, discountText));
                binding.extraInfo.setVisibility(VISIBLE);
            }
        } else if(optionType == PurchaseOptionType.Sections) {
            binding.storePurchaseTitle.setText(getContext().getString(R.string.view_sections));
            // Owned guides show no price, while others show the "prices vary" text.
            if(guide.hasAnyPurchase() == true) {
                binding.storePurchasePrice.setVisibility(GONE);
            } else {
                binding.storePurchasePrice.setVisibility(VISIBLE);
                binding.storePurchasePrice.setText(getContext().getString(R.string.prices_vary));
            }
            // INVISIBLE keeps the space of the unbundled price, unlike the GONE used for the other
            // extras.
            binding.unbundledPurchasePrice.setVisibility(INVISIBLE);
            binding.extraInfo.setVisibility(GONE);
            binding.priceCutImageView.setVisibility(GONE);
        }
    }

    public void bind(PurchaseOptionType optionType, Guide guide, StoreController actions) {
        this.optionType = optionType;
        this.guide = guide;
        this.actions = actions;
        updateViews();
    }

    void onSelected() {
        AppLog.debug("PurchaseOptionView", "trailGuide.isSuperGuide(): " + (guide.isSection()));
        AppLog.debug("PurchaseOptionView", "trailGuide.isBundle(): " + (guide.hasBundledGuides()));
        AppLog.debug("PurchaseOptionView", "trailGuide.isPartOfBundles(): " + guide.hasBundleOwners());
        AppLog.debug("PurchaseOptionView", "trailGuide.isSectionGuide(): " + guide.hasParentGuideId());
        AppLog.debug("PurchaseOptionView", "trailGuide.isTopGuide(): " + guide.hasNoParent());
        AppLog.debug("PurchaseOptionView", "trailGuide.getDisplayName(): " + guide.getDisplayName());
        // Sections go to the same page call as Bundle. Only Parent uses routePlace.
        if(optionType == PurchaseOptionType.Bundle || optionType == PurchaseOptionType.Sections) {
            actions.openPlace(guide);
        } else if(optionType == PurchaseOptionType.Parent) {
            actions.routePlace(guide);
        }
    }

    public Guide getTrailGuide() {
        return guide;
    }
}
