/*
 * Works out what the store shows for a guide: the button state, the badge and detail label texts,
 * and the bundle price and discount texts. The constructor takes the context, the data manager
 * (for the opened guide) and the model cache (for promos) from the app container. resolveState
 * holds the shared decision chain. resolveBundleState and resolveStateWithEmpty handle one case
 * before it, and getListState rewrites its result. Prices are kept in micros and divided by
 * 1,000,000, then rounded to two places before they are compared or shown.
 */
package com.telrerix.ui.fragments.store;

import android.content.Context;

import app.account.DataManager;
import app.account.ModelCache;
import app.di.AppContainer;
import app.util.StringUtils;
import app.util.UnitFormatter;

import com.telrerix.R;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideList;
import com.telrerix.internals.model.Promo;
import com.telrerix.ui.fragments.store.StoreButtonState.StoreButtonType;

import java.util.List;

public class GuideDisplayHelper {
    private Context context;
    private DataManager guideRepository;
    private ModelCache purchaseRepository;

    public GuideDisplayHelper() {
        context = AppContainer.getInstance().getContext();
        guideRepository = AppContainer.getInstance().getDataManager();
        purchaseRepository = AppContainer.getInstance().getModelCache();
    }

    StoreButtonState getDisplayState(Guide guide) {
        return resolveState(guide);
    }

    String getBadgeText(Guide guide) {
        // Owned guide that is neither open nor downloaded. Traced through buildLabel, an empty
        // guide gets only the free demo or purchased text, and a non-empty one gets only the
        // offline notice.
        if(!isCurrentGuide(guide) && !guide.isDownloaded() && guide.hasAnyPurchase()) {
            return buildLabel(guide, true, false, true, false);
        }
        // Paid guide that is not owned and not downloaded: only the promo part can apply, so this
        // returns "" rather than null when no promo text exists.
        if(!guide.isFree() && !guide.hasAnyPurchase() && !guide.isDownloaded()) {
            return buildLabel(guide, false, false, false, true);
        }
        // Null means the guide gets no badge at all.
        return null;
    }

    /**
     * The first matching branch wins, so the order matters. The opened guide and downloaded guides
     * show Open even when unpaid, and free guides win over owned ones. Owned guides show Empty or
     * Download depending on getEmpty. Guides sold only inside a bundle show Bundled, and a missing
     * sku price shows Empty. Only the last branch builds the state from the price string.
     */
    private StoreButtonState resolveState(Guide guide) {
        if (isCurrentGuide(guide)) {
            return new StoreButtonState(StoreButtonState.StoreButtonType.Open);
        } else if(guide.isDownloaded()) {
            return new StoreButtonState(StoreButtonType.Open);
        } else if(guide.isFree()) {
            return new StoreButtonState(StoreButtonType.Download);
        } else if(guide.hasAnyPurchase()) {
            if(guide.getEmpty()) {
                return new StoreButtonState(StoreButtonType.Empty);
            } else {
                return new StoreButtonState(StoreButtonType.Download);
            }
        } else if(guide.isPurchasable()) {
            return new StoreButtonState(StoreButtonType.Bundled);
        } else if(StringUtils.isNullOrEmpty(guide.getSkuPrice())) {
            return new StoreButtonState(StoreButtonType.Empty);
        } else {
            return new StoreButtonState(guide.getSkuPrice());
        }
    }

    StoreButtonState resolveBundleState(Guide guide) {
        // ShowBundle only applies to an owned, empty, top-level section guide.
        // TrailGuidesCommonController.onGuideClicked opens the page for this state instead of
        // changing the active guide.
        if (guide.getEmpty() && guide.hasNoParent() && guide.hasAnyPurchase() && guide.isSection()) {
            return new StoreButtonState(StoreButtonType.ShowBundle);
        }
        return resolveState(guide);
    }

    StoreButtonState resolveStateWithEmpty(Guide guide) {
        // The opened guide gets Empty here instead of the Open that resolveState would give it.
        if (isCurrentGuide(guide)) {
            return new StoreButtonState(StoreButtonType.Empty);
        }
        return resolveState(guide);
    }

    StoreButtonState getListState(Guide guide) {
        StoreButtonState displayState = resolveState(guide);
        // List rows never show a price: a Price state is replaced by Empty.
        if(displayState.getType() == StoreButtonType.Price) {
            displayState = new StoreButtonState(StoreButtonType.Empty);
        }
        return displayState;
    }

    /**
     * Appends up to four parts in a fixed order: ownership, trip distance, offline notice and
     * promo. Parts after the first are joined with " • ". For example, a downloaded purchased
     * guide with a nonzero trip length, with the first two flags set, gives the purchased text, "
     * • ", then the formatted distance.
     */
    String buildLabel(Guide guide, boolean addActionOpen, boolean showMapSources, boolean showOffline, boolean addActionPromo) {
        String text = "";
        if(addActionOpen) {
            if ((guide.isDownloaded() || guide.getEmpty()) && (guide.isFree() || guide.hasAnyPurchase())) {
                if(guide.isFree()) {
                    text = context.getString(R.string.free_demo);
                } else {
                    text = context.getString(R.string.purchased);
                }
            }
        }

        // A trip length of exactly 0 adds no distance part.
        if (showMapSources && guide.getTripLengthMeters() != 0) {
            if(text.length() > 0) {
                text += " • ";
            }
            text += UnitFormatter.formatDistanceWhole(guide.getTripLengthMeters());
        }

        if (showOffline && (guide.isFree() || guide.hasAnyPurchase()) && !guide.getEmpty() && !guide.isDownloaded()) {
            if(text.length() > 0) {
                text += " • ";
            }
            text += context.getString(R.string.not_ready_for_offline_use);
        }

        if(addActionPromo) {
            if (!guide.isFree() && !guide.hasAnyPurchase() && !guide.isDownloaded()) {
                // The promo is looked up only for unowned paid guides. A null promo, or null
                // specialized text for this guide id, adds nothing.
                Promo promo = purchaseRepository.getItemsFor(guide);
                if (promo != null) {
                    String promoText = promo.getSpecializedText(guide.getGuideId());
                    if(promoText != null) {
                        if(text.length() > 0) {
                            text += " • ";
                        }
                        // The promo text is wrapped in HTML bold and font tags, so the caller has
                        // to render the label as HTML. getColor returns an int, which is written
                        // here as a decimal number.
                        text += "<b><font color=" + context.getResources().getColor(R.color.themeAlertColor) + ">" + promoText + "</font></b>";
                    }
                }
            }
        }

        return text;
    }

    String getDetailLabel(Guide guide) {
        return buildLabel(guide, true, true, true, true);
    }

    /**
     * Adds up the micros of all bundled guides, then divides once and rounds. For example,
     * 2,990,000 + 1,990,000 micros gives 4.98. An empty bundle list gives 0.
     */
    public double getSectionsTotal(GuideList model, Guide guide) {
        List<Guide> bundledGuides = model.getBundledGuides(guide);
        double total = 0;
        for(Guide child: bundledGuides) {
            total += (double) child.getSkuPriceAmountMicros();
        }
        total = UnitFormatter.roundTo(total / 1000000, 2);
        return total;
    }

    public double getPriceInDollars(Guide guide) {
        return UnitFormatter.roundTo(((double) guide.getSkuPriceAmountMicros()) / 1000000, 2);
    }

    public String getPriceRangeText(GuideList model, Guide guide) {
        // Only show the sections total when the guide price is not above it
        double sectionsTotal = getSectionsTotal(model, guide);
        // A bundle priced above the sum of its sections gets no range text. An equal price still
        // shows it.
        if(getPriceInDollars(guide) > sectionsTotal) {
            return null;
        }
        // Extract currency symbol (and use as prefix)
        // Examples of GooglePlay prices: $2.99, "A 2,99 €", "199 US$"
        String skuPrice = guide.getSkuPrice();
        String prefix = "";
        String postFix = "";
        // With a null sku price, only the bare number is returned.
        if(skuPrice != null) {
            // Find first occurrence of a digit to start the prefix
            char[] chars = skuPrice.toCharArray();
            // Both "no digit" and "digit at index 0" leave this at 0, and both give no prefix.
            // "$2.99" gives first digit 1 and prefix "$". "A 2,99 €" gives prefix "A ".
            int firstDigitPosition = 0;
            for (int i = 0; i < chars.length; i++) {
                if (Character.isDigit(chars[i])) {
                    firstDigitPosition = i;
                    break;
                }
            }
            // Find last occurrence of a digit to start the postfix
            int lastDigitPosition = 0;
            for (int i = 0; i < chars.length; i++) {
                if (Character.isDigit(chars[i])) {
                    lastDigitPosition = i;
                }
            }

            if (firstDigitPosition != 0) {
                prefix = skuPrice.substring(0, firstDigitPosition);
            }

            // "199 US$" has its last digit at index 2, so the postfix is " US$". "A 2,99 €" gives
            // " €".
            if (lastDigitPosition < skuPrice.length() - 1) {
                postFix = skuPrice.substring(lastDigitPosition + 1);
            }
        }

        // Double.toString always uses a dot, and whole amounts end in ".0". For example, "A 2,99
        // €" with a total of 4.98 gives "A 4.98 €".
        return prefix + Double.toString(sectionsTotal) + postFix;
    }

    public String getDiscountPercent(GuideList model, Guide guide) {
        double sectionsTotal = UnitFormatter.roundTo(getSectionsTotal(model, guide), 2);
        // A zero sum returns null before the division below.
        if(sectionsTotal == 0) {
            return null;
        }

        double bundleTotal = UnitFormatter.roundTo(((double)guide.getSkuPriceAmountMicros()) / 1000000, 2);
        // Example: a bundle at 3.99 and sections at 4.98 give 1 - 0.8012 = 0.1988, which is about
        // 19.9 percent, so "20%" after rounding to a whole number.
        double percent = 1 - bundleTotal / sectionsTotal;
        int percentWhole = (int) UnitFormatter.roundTo((percent * 100), 0);
        // A bundle costing as much as its sections or more gives no discount text, never a
        // negative one.
        if(percentWhole <= 0) {
            return null;
        }
        return percentWhole + "%";
    }

    boolean isCurrentGuide(Guide guide) {
        // Matches on guide id against the data manager's opened guide. This is false while no
        // guide is open.
        return guideRepository.getOpenedGuide() != null && guide.getGuideId().equals(guideRepository.getOpenedGuide().getGuideId());
    }
}
