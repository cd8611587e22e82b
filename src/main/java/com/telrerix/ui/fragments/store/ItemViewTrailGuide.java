/*
 * Row view for one trail guide in the store list. Each public bind method sets the mode flags and
 * then calls bindTrailGuide, which fills the title, subtitle, detail text, action button and icon
 * from the guide. stateMode chooses between GuideDisplayHelper's list state and bundle state, and
 * highlighted steers the image choice toward the icon. Row and action-button taps go to the
 * TrailGuidesCommonController, which must be set before any tap. The expand icon runs a separately
 * supplied Runnable.
 */
package com.telrerix.ui.fragments.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.di.AppContainer;

import com.telrerix.R;

import app.databinding.StoreTrailGuideItemBinding;

import com.telrerix.internals.model.Guide;

import app.util.KeyboardUtils;
import app.util.StringUtils;

import app.image.ImageLoader;

public class ItemViewTrailGuide extends LinearLayout {

    /**
     * Must be set through setController before the row or its action button is tapped.
     */
    private TrailGuidesCommonController controller;

    private Guide trailGuide;

    /**
     * Computed at bind time and handed back to the controller when the action button is tapped.
     */
    private StoreButtonState priceLabel;
    private GuideDisplayHelper formatter;
    private boolean stateMode;
    private boolean highlighted;


    private ImageLoader imageLoader;
    private Runnable onStateButtonClicked;

    private StoreTrailGuideItemBinding binding;

    public ItemViewTrailGuide(Context context) {
        super(context);
        initView();
    }

    public ItemViewTrailGuide(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void bindTrailGuide(Guide tg) {

        this.trailGuide = tg;
        binding.titleTextView.setText(tg.getDisplayName());

        // Admin-only text takes priority over promo text. With neither, the subtitle is made
        // INVISIBLE rather than GONE, so it still takes up its space.
        if (tg.isAdminOnly()) {
            binding.subtitleTextView.setVisibility(View.VISIBLE);
            binding.subtitleTextView.setText("Available for admins");
            binding.subtitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.coral));
        }
        else if (StringUtils.isNullOrEmpty(tg.getPromoText())) {
            binding.subtitleTextView.setVisibility(View.INVISIBLE);
        }
        else {
            binding.subtitleTextView.setVisibility(View.VISIBLE);
            binding.subtitleTextView.setText(tg.getPromoText());
            binding.subtitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        }

        String detailLabel = formatter.getDetailLabel(tg);
        if (!StringUtils.isNullOrEmpty(detailLabel)) {
            // The detail label is parsed as HTML before display.
            binding.infoTextView.setText(Html.fromHtml(detailLabel));
            binding.infoTextView.setVisibility(View.VISIBLE);
        }
        else {
            binding.infoTextView.setVisibility(View.INVISIBLE);
        }

        if (stateMode)
            priceLabel = formatter.getListState(tg);
        else
            priceLabel = formatter.resolveBundleState(tg);

        binding.actionButton.setFreeBadgeVisible(tg.isFreeToDownload());

        // An empty state hides the action button entirely, and GONE frees its space.
        if (priceLabel.isEmpty()) {
            binding.actionButton.setVisibility(View.GONE);
        }
        else {
            binding.actionButton.setVisibility(View.VISIBLE);
            binding.actionButton.setText(priceLabel.getLabel(getContext()));
        }


        // The preview image is used for unhighlighted guides that have no parent or that bundle
        // other guides; highlighted rows and all other guides get the icon.
        if (!highlighted && (tg.hasNoParent() || tg.hasBundledGuides()))
            imageLoader.loadPreview(tg, binding.icon);
        else
            imageLoader.loadIcon(tg, binding.icon);

        binding.icon.setVisibility(View.VISIBLE);

        // In default mode the expand icon is always hidden; in state mode bindWithState has
        // already set its visibility.
        if (!stateMode) binding.expandIcon.setVisibility(View.GONE);

        binding.titleTextView.requestLayout();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        binding = StoreTrailGuideItemBinding.inflate(inflater, this);

        // Full width and a fixed height taken from the store list item dimension.
        setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.storeListItemHeight)));
        setOrientation(HORIZONTAL);

        formatter = new GuideDisplayHelper();
        imageLoader = AppContainer.getInstance().getImageLoader();
        setOnClickListener((v) -> this.onItemClick(v));
        binding.actionButton.setOnClickListener((v) -> this.onSelectClick(v));
        binding.expandIcon.setOnClickListener((v) -> this.onStateClick(v));
    }

    private void onItemClick(View v) {
        openTrailGuide();
    }

    private void onSelectClick(View v) {
        KeyboardUtils.hideKeyboard(getContext(), binding.titleTextView.getWindowToken());
        controller.onGuideClicked(trailGuide, priceLabel);
    }

    private void onStateClick(View v) {
        runStateAction();
    }

    private void openTrailGuide() {
        KeyboardUtils.hideKeyboard(getContext(), binding.titleTextView.getWindowToken());
        controller.openGuideSections(trailGuide);
    }

    public void bindDefault(Guide guide) {
        this.stateMode = false;
        this.highlighted = false;
        bindTrailGuide(guide);
    }

    /**
     * showState decides whether the expand icon appears for this row.
     */
    public void bindWithState(Guide guide, boolean showState) {
        this.stateMode = true;
        this.highlighted = false;
        if (showState)
            binding.expandIcon.setVisibility(View.VISIBLE);
        else
            binding.expandIcon.setVisibility(View.GONE);
        bindTrailGuide(guide);
    }

    /**
     * Leaves stateMode as the previous bind set it, so the price state and expand icon follow
     * whichever mode was used last.
     */
    public void bindHighlighted(Guide guide) {
        highlighted = true;
        bindTrailGuide(guide);
    }

    public Guide getTrailGuide() {
        return trailGuide;
    }

    /**
     * Cancels any pending image load into the icon view.
     */
    void resetImage() {
        imageLoader.cancelLoad(binding.icon);
    }

    /**
     * The drawable changes only while the expand icon is visible; a hidden icon is left untouched.
     */
    public void showExpandIcon() {
        if (binding.expandIcon.getVisibility() == View.VISIBLE)
            binding.expandIcon.setImageDrawable(getContext().getResources()
                    .getDrawable(R.drawable.ic_expand_theme_color));
    }

    public void showCollapseIcon() {
        if (binding.expandIcon.getVisibility() == View.VISIBLE)
            binding.expandIcon.setImageDrawable(getContext().getResources()
                    .getDrawable(R.drawable.ic_collapse_theme_color));
    }

    /**
     * Public so the expand action can also be run from outside the row; it does nothing when no
     * Runnable is set.
     */
    public void runStateAction() {
        if (onStateButtonClicked != null) onStateButtonClicked.run();
    }

    public void setController(TrailGuidesCommonController controller) {
        this.controller = controller;
    }

    public void setOnStateButtonClicked(Runnable onStateButtonClicked) {
        this.onStateButtonClicked = onStateButtonClicked;
    }

}
