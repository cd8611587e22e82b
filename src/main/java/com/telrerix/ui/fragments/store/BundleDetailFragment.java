/*
 * Shows one bundle guide: its preview image and icon, title, description with clickable links, a
 * compact list of the guides in the bundle, and its pricing, promo and purchase state. bindViews
 * does the one-time setup (images, layout manager, item decoration, texts, click listeners) and
 * ends by calling refreshContent, which can run again later and rebuilds the list and pricing from
 * the current guide. Once the list is filled, the controller's current place and restored flag
 * decide whether to scroll to and highlight one bundled guide or to route that place again. The
 * selection is then cleared in every case.
 */
package com.telrerix.ui.fragments.store;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.StoreBundleBinding;
import app.util.DisplayUtils;
import app.util.StringUtils;

import com.telrerix.R;
import com.telrerix.internals.model.Guide;

public class BundleDetailFragment extends BaseStoreFragment {

    /**
     * Created once by setupAdapter and kept across refreshes; each refresh replaces only its guide
     * list.
     */
    private GuideListAdapter sectionAdapter;

    /**
     * Non-null only between onCreateContentView and onDestroyView, so a task posted to the main
     * looper has to check it before use.
     */
    private StoreBundleBinding binding;

    private GuideDisplayHelper helper;

    /**
     * Assigned in bindViews before refreshContent runs, and read by scrollToItem to find the row
     * to bring into view.
     */
    private RecyclerView.LayoutManager layoutManager;

    public BundleDetailFragment() {
        setLayoutResource(R.layout.fragment_store_bundle);
        helper = new GuideDisplayHelper();
    }

    /**
     * Looks up the controller's current place in the adapter that setupAdapter has just filled.
     * When the guide is found, the scroll is posted to the main looper, so it runs after the
     * current call returns. When it is not found, a restored controller routes the place itself,
     * and the selection is cleared so the next refresh does not try the lookup again.
     */
    private void scrollToCurrentSection() {
        Guide section = controller.getCurrentPlace();
        if (section != null) {
            int index = sectionAdapter.indexOfGuide(section.getGuideId());
            if (index > -1) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The view may be destroyed before the posted task runs; binding is then null
                    // and nothing is touched.
                    if (binding != null) {
                        onSectionSelected(index);
                    }
                });
            } else {
                if (controller.isRestored()) {
                    controller.routePlace(controller.getCurrentPlace());
                }
                controller.clearSelection();
            }
        }
    }

    private void bindPricing() {
        //Price and Purchase Button
        StoreButtonState state = helper.resolveStateWithEmpty(getGuide());
        binding.actionButton.setFreeBadgeVisible(getGuide().isFreeToDownload());
        // Both buttons carry the same label and are shown or hidden together. They are hidden when
        // the helper reports an empty state or when the guide is already purchased.
        if (!state.isEmpty() && !getGuide().isPurchased()) {
            binding.actionButton.setVisibility(View.VISIBLE);
            binding.actionButton.setText(state.getLabel(getContext()));
            binding.bottomButton.setVisibility(View.VISIBLE);
            binding.bottomButton.setText(state.getLabel(getContext()));
        } else {
            binding.bottomButton.setVisibility(View.GONE);
            binding.actionButton.setVisibility(View.GONE);
        }
        //Promo Text
        if (StringUtils.isNullOrEmpty(getGuide().getPromoText())) {
            binding.promoText.setVisibility(View.GONE);
        } else {
            binding.promoText.setText(getGuide().getPromoText());
            binding.promoText.setVisibility(View.VISIBLE);
        }
        //Extra Info
        if (getGuide().hasAnyPurchase()) {
            binding.statusText.setVisibility(View.VISIBLE);
            binding.statusText.setText(R.string.purchased);
            binding.extraInfo.setVisibility(View.GONE);
        } else {
            binding.statusText.setVisibility(View.GONE);
            binding.extraInfo.setVisibility(View.VISIBLE);
            String percent = helper.getDiscountPercent(controller.getModel(), getGuide());
            if (percent == null) {
                binding.extraInfo.setVisibility(View.GONE);
            } else {
                binding.extraInfo.setVisibility(View.VISIBLE);
                binding.extraInfo.setText(getString(R.string.bundle_purchase_options, percent));
            }
        }
    }

    /**
     * Scrolls the outer NestedScrollView just far enough that the row's bottom, plus a 10dp
     * margin, lies inside the scroll view's hit rect. The target y is the list's top plus the
     * row's bottom plus the margin. For example, a list top of 800px, a row bottom of 400px and a
     * 30px margin give 1230; with rect.bottom at 1000 the view scrolls to y 230. If the layout
     * manager has no child at that index, nothing scrolls and nothing is highlighted.
     */
    private void scrollToItem(int position, boolean highlight) {
        NestedScrollView scrollView = (NestedScrollView) getContentView();
        Rect rect = new Rect();
        scrollView.getHitRect(rect);

        View scrolledView = layoutManager.getChildAt(position);
        if (scrolledView != null) {
            int margin = DisplayUtils.dpToPx(getContext(), 10);
            int scrollTo = binding.list.getTop() + scrolledView.getBottom() + margin;
            if (!rect.contains(0, scrollTo)) {
                scrollView.scrollTo(0, scrollTo - rect.bottom);
            }
            if (highlight) {
                sectionAdapter.setHighlightPosition(position);
            }
        }
    }

    /**
     * Creates the adapter on first use and fills it with the bundle's guides
     */
    private void setupAdapter() {
        if (sectionAdapter == null && binding.list != null) {
            sectionAdapter = new GuideListAdapter(getContext(), controller.getSession());
            binding.list.setAdapter(sectionAdapter);
        }
        sectionAdapter.setCompact(true);
        sectionAdapter.setGuides(controller.getModel().getBundledGuides(getGuide()));
        scrollToCurrentSection();
    }

    private void onStartTrailClicked(View view) {
        getController().selectPlaceWith(getGuide(), null);
    }

    private void onBackClicked(View view) {
        navigateBack();
    }

    private void onPurchaseClicked(View view) {
        startPurchase();
    }

    /**
     * A restored controller gets a scroll without a highlight and has its current place routed
     * again; otherwise the row is scrolled to and highlighted. Clearing the selection in both
     * cases stops the next refresh from scrolling again.
     */
    private void onSectionSelected(int index) {
        if (controller.isRestored()) {
            //When restored, route the current place again instead of highlighting
            scrollToItem(index, false);
            controller.routePlace(controller.getCurrentPlace());
        } else {
            scrollToItem(index, true);
        }
        controller.clearSelection();
    }

    /**
     * The guide is set before the fragment is attached, because bindViews and refreshContent both
     * read it.
     */
    public static BundleDetailFragment newInstance(Guide guide) {
        BundleDetailFragment fragment = new BundleDetailFragment();
        fragment.setGuide(guide);
        return fragment;
    }

    void navigateBack() {
        getController().onPause();
    }

    /**
     * Makes the same controller call as the action button: it selects this guide with a null
     * second argument.
     */
    void startPurchase() {
        getController().selectPlaceWith(getGuide(), null);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = StoreBundleBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup rootView) {
        super.bindViews(rootView);

        getStoreComponent().loadPreview(getGuide(), binding.previewImage);
        getStoreComponent().loadIcon(getGuide(), binding.icon);

        // Must come before refreshContent, because scrollToItem reads layoutManager.
        layoutManager = new LinearLayoutManager(getHostActivity());
        binding.list.setLayoutManager((LinearLayoutManager) layoutManager);
        binding.list.addItemDecoration(new StoreItemDecoration(getContext()));

        binding.titleTextView.setText(getGuide().getDisplayName());
        binding.guideDescription.setText(getGuide().getDescription());
        binding.guideDescription.setMovementMethod(LinkMovementMethod.getInstance());

        // The list heading depends on whether the guide reports bundled guides.
        if (getGuide().hasBundledGuides()) {
            binding.listTitle.setText(R.string.guides_bundled);
        } else {
            binding.listTitle.setText(R.string.available_sections);
        }

        binding.actionButton.setOnClickListener(this::onStartTrailClicked);

        // Runs only after the list has its layout manager and decoration, so that setupAdapter
        // attaches the adapter to a configured list.
        refreshContent();

        binding.backButton.setOnClickListener(this::onBackClicked);
        binding.bottomButton.setOnClickListener(this::onPurchaseClicked);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view; nothing that touches binding may run until onCreateContentView
        // inflates it again.
        binding = null;
    }

    @Override
    public void refreshContent() {
        // With no guide nothing is bound, since every later step dereferences getGuide().
        if (getGuide() == null) {
            return;
        }
        clearGuide();
        setupAdapter();
        bindPricing();
    }
}
