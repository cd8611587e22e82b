/*
 * Shows one store guide: its images, title, trip distance, promo text, description, a map preview
 * of its coordinates, clickable search tags, purchase-option cards and the pricing buttons.
 * bindViews binds the parts that are set once per view, including the demo link and the tags. It
 * then calls refreshContent, which can run again and rebuilds the cards and pricing through
 * updateTrailCards and bindDetails. Click handlers pass the guide to the controller, which selects
 * it, shows its info, or handles a preview or tag tap; the card logic asks the controller and its
 * model for a parent guide and a bundle that contain this guide.
 */
package com.telrerix.ui.fragments.store;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.databinding.StoreGuideDetailBinding;
import app.util.DisplayUtils;
import app.util.StringUtils;
import app.util.UnitFormatter;

import com.telrerix.R;
import com.telrerix.internals.model.Guide;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class GuideDetailFragment extends BaseStoreFragment  {

    private StoreGuideDetailBinding binding;

    private GuideDisplayHelper helper;

    public GuideDetailFragment() {
        setLayoutResource(R.layout.fragment_store_guide_detail);
        helper = new GuideDisplayHelper();
    }

    private void onBackClicked(View view) {
        goBack();
    }

    private void onLearnMoreClicked(View view) {
        showGuideInfo();
    }

    private void onBundleInfoClicked(View view) {
        showSectionInfo();
    }

    private void onStartClicked(View view) {
        startPurchase();
    }

    /**
     * A tag tap shows the tag's own text through the controller's message call.
     */
    private void onTagClicked(View view) {
        TextView target = (TextView) view;
        controller.showMessage(target.getText().toString());
    }

    public static GuideDetailFragment newInstance(Guide guide) {
        GuideDetailFragment fragment = new GuideDetailFragment();
        fragment.setGuide(guide);
        return fragment;
    }

    private void bindDetails() {

        //Pricing and Purchase Button
        String badgeText = helper.getBadgeText(getGuide());
        if (StringUtils.isNullOrEmpty(badgeText)) {
            binding.statusText.setVisibility(View.GONE);
        } else {
            // The badge text is parsed as HTML before display, so any markup in it is rendered.
            binding.statusText.setText(Html.fromHtml(badgeText));
            binding.statusText.setVisibility(View.VISIBLE);
        }

        // Hidden by default. It is shown only for a guide that has bundled guides, has no
        // purchase, and gets a non-null discount percent from the helper.
        binding.extraInfo.setVisibility(View.GONE);
        if (getGuide().hasBundledGuides() && !getGuide().hasAnyPurchase()) {
            //Bundle Purchase Options
            binding.extraInfo.setVisibility(View.VISIBLE);
            String percent = helper.getDiscountPercent(controller.getModel(), getGuide());
            if (percent == null) {
                binding.extraInfo.setVisibility(View.GONE);
            } else {
                binding.extraInfo.setVisibility(View.VISIBLE);
                binding.extraInfo.setText(getString(R.string.bundle_purchase_options, percent));
            }
        }

        // Unlike the purchase state and badge above, the buttons depend only on the helper's
        // display state: an empty state hides both, and otherwise both show the same label.
        StoreButtonState state = helper.getDisplayState(getGuide());
        binding.actionButton.setFreeBadgeVisible(getGuide().isFreeToDownload());
        if (state.isEmpty()) {
            binding.actionButton.setVisibility(View.GONE);
            binding.bottomButton.setVisibility(View.GONE);
        } else {
            binding.actionButton.setVisibility(View.VISIBLE);
            binding.actionButton.setText(state.getLabel(getContext()));
            binding.bottomButton.setVisibility(View.VISIBLE);
            binding.bottomButton.setText(state.getLabel(getContext()));
        }
    }

    /**
     * Appends to tagContainer without clearing it. It runs only from bindViews and not from
     * refreshContent, so tags are added once per view.
     */
    private void bindTags() {
        List<String> tags = getGuide().getSearchTags();
        //Tags
        if (tags == null || tags.size() == 0) {
            binding.tagContainer.setVisibility(View.GONE);
        } else {
            // One 6dp unit sets the layout margin on every side and the vertical padding; the
            // horizontal padding is twice that, 12dp.
            int margin = DisplayUtils.dpToPx(getContext(), 6);
            // A single listener is shared by all tag views; onTagClicked reads the text of
            // whichever view was tapped.
            View.OnClickListener onClick = t -> onTagClicked(t);
            for (String tag : tags) {
                TextView tagView = new TextView(getContext()); ;
                tagView.setText(tag);
                tagView.setTextColor(ContextCompat.getColor(getContext(), R.color.themeColor));
                tagView.setBackgroundResource(R.drawable.tag_view_background);
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tagView.setPadding(margin*2, margin, margin*2, margin);
                tagView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tagView.setClickable(true);
                tagView.setOnClickListener(onClick);

                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                lp.setOrder(FlexboxLayout.LayoutParams.MATCH_PARENT);
                // A flex grow of 2 lets the tags stretch to share any space left in their row.
                lp.setFlexGrow(2);
                lp.setMargins(margin, margin, margin, margin);
                tagView.setLayoutParams(lp);
                binding.tagContainer.addView(tagView);
            }
        }
    }

    private void onPreviewClicked(View view) {
        controller.onPlaceRemoved(getGuide());
    }

    private void onGuideClicked(View view) {
        getController().selectPlaceWith(getGuide(), null);
    }

    void goBack() {
        getController().onPause();
    }

    void startPurchase() {
        getController().selectPlaceWith(getGuide(), null);
    }

    void showGuideInfo() {
        getController().onItemSelected(getGuide());
    }

    void showSectionInfo() {
        showGuideInfo();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = StoreGuideDetailBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup rootView) {
        super.bindViews(rootView);

        getStoreComponent().loadIcon(getGuide(), binding.icon);
        getStoreComponent().loadPreview(getGuide(), binding.previewImage);

        // The demo link and its text are hidden for a free guide, or when the model reports no
        // demo for this guide.
        if (getGuide().isFree() || ! controller.getModel().hasDemo(getGuide())) {
            binding.goToDemoButton.setVisibility(View.GONE);
            binding.demoText.setVisibility(View.GONE);
        } else {
            binding.goToDemoButton.setVisibility(View.VISIBLE);
            binding.demoText.setVisibility(View.VISIBLE);
        }

        binding.titleText.setText(getGuide().getDisplayName());

        // A trip length of zero hides the distance text instead of showing a formatted zero.
        if (getGuide().getTripLengthMeters() != 0) {
            binding.distanceText.setText(UnitFormatter.formatDistanceWhole(getGuide().getTripLengthMeters()));
            binding.distanceText.setVisibility(View.VISIBLE);
        } else {
            binding.distanceText.setVisibility(View.GONE);
        }

        if (StringUtils.isNullOrEmpty(getGuide().getPromoText())) {
            binding.promoText.setVisibility(View.GONE);
        } else {
            binding.promoText.setText(getGuide().getPromoText());
            binding.promoText.setVisibility(View.VISIBLE);
        }

        // Must run after the distance and promo visibilities are set above: the delimiter shows
        // only when both texts are visible.
        if (binding.distanceText.getVisibility() == View.GONE || binding.promoText.getVisibility() == View.GONE) {
            binding.subtitleDelimiter.setVisibility(View.GONE);
        } else {
            binding.subtitleDelimiter.setVisibility(View.VISIBLE);
        }

        binding.guideDescription.setText(getGuide().getDescription().trim());
        binding.guideDescription.setMovementMethod(LinkMovementMethod.getInstance());

        binding.mapPreview.setSquareLayout(true);
        binding.mapPreview.setPoints(getChildFragmentManager(), getGuide().getPreviewCoordinates());

        binding.mapPreview.setOnClickListener(this::onPreviewClicked);
        binding.actionButton.setOnClickListener(this::onGuideClicked);

        // Cards and pricing are bound before the tags; only refreshContent can run again, and
        // bindTags runs once per view.
        refreshContent();

        bindTags();

        binding.backButton.setOnClickListener(this::onBackClicked);
        binding.goToDemoButton.setOnClickListener(this::onLearnMoreClicked);
        binding.demoText.setOnClickListener(this::onBundleInfoClicked);

        binding.bottomButton.setOnClickListener(this::onStartClicked);
    }

    @Override
    public void setController(StoreController controller) {
        super.setController(controller);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    /**
     * Adds a purchase-option card unless the container already holds one whose guide is equal to
     * this one. Every child is cast to PurchaseOptionView, so the container must hold nothing but
     * these cards.
     */
    void addTrailCard(PurchaseOptionView.PurchaseOptionType type, Guide guide) {
        //Ignore existing trails
        for (int i=0;i< binding.purchaseOptionsContainer.getChildCount();i++) {
            PurchaseOptionView card = (PurchaseOptionView) binding.purchaseOptionsContainer.getChildAt(i);
            // Compares with equals. A bundle that equals the parent but is a different instance
            // gets past the identity check in updateTrailCards, and is stopped here.
            if (card.getTrailGuide().equals(guide)) {
                return;
            }
        }

        //Add the card
        PurchaseOptionView card = new PurchaseOptionView(getContext());
        card.bind(type, guide, controller);
        binding.purchaseOptionsContainer.addView(card);
    }

    /**
     * Rebuilds the cards from scratch on each refresh, so cards from an earlier refresh never
     * remain.
     */
    void updateTrailCards() {
        binding.purchaseOptionsContainer.removeAllViews();
        binding.purchaseOptionsLabel.setVisibility(View.GONE);
        // A free guide gets at most a Sections card, and only if it is a section; the parent and
        // bundle checks are skipped, and the label stays hidden.
        if (getGuide().isFree()) {
            if (getGuide().isSection()) {
                addTrailCard(PurchaseOptionView.PurchaseOptionType.Sections, getGuide());
            }
            return;
        }
        //Purchase Options
        Guide parent = null;

        // A guide with a parent offers the parent, found through the controller's findNext, unless
        // it is null or already has a purchase. A guide with no parent offers its sections
        // instead, if it is a section.
        if (! getGuide().hasNoParent()) {
            //Parent
            parent = controller.findNext(getGuide());
            if (parent != null && !parent.hasAnyPurchase()) {
                addTrailCard(PurchaseOptionView.PurchaseOptionType.Parent, parent);
            }
        } else if (getGuide().isSection()) {
            //Child sections
            addTrailCard(PurchaseOptionView.PurchaseOptionType.Sections, getGuide());
        }
        Guide bundle = controller.getModel().findBundle(getGuide());
        //Bundle
        if (bundle != null && bundle != parent && ! bundle.hasAnyPurchase()) {
            //Bundle label
            binding.purchaseOptionsLabel.setVisibility(View.VISIBLE);
            addTrailCard(PurchaseOptionView.PurchaseOptionType.Bundle, bundle);
        }

    }

    /**
     * Can run many times per view. It rebuilds the cards and rebinds pricing, but leaves the tags
     * and the other one-time views alone.
     */
    @Override
    public void refreshContent() {
        clearGuide();

        updateTrailCards();

        bindDetails();
    }

}
