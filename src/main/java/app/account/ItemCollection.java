package app.account;

import androidx.annotation.NonNull;

import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideList;

import java.util.Collection;

/**
 * The store's catalog: all guides, with the lookups the store screens make on it.
 */
public class ItemCollection extends GuideList {

    public ItemCollection(@NonNull Collection guides) {
        super(guides);
    }

    /**
     * The guides a card expands to: a bundle's guides, otherwise the guide's sections.
     */
    public synchronized GuideList getSubset(@NonNull Guide guide) {
        if (guide.hasBundledGuides()) {
            return getBundledGuides(guide);
        }
        return findChildGuides(guide);
    }

    /**
     * A guide has a demo when one of the guides it expands to is free.
     */
    public synchronized boolean hasDemo(@NonNull Guide guide) {
        for (Guide sub : getSubset(guide)) {
            if (sub.isFree()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The guides the user holds: bought, restored, part of an owned bundle or allowed by the
     * server.
     */
    public synchronized GuideList select() {
        GuideList held = new GuideList();
        for (Guide guide : this) {
            if (guide.hasAnyPurchase()) {
                held.add(guide);
            }
        }
        return held;
    }

    /**
     * The first bundle that contains the guide, or null.
     */
    public synchronized Guide findBundle(@NonNull Guide guide) {
        GuideList bundles = findBundlesOf(guide);
        return bundles.isEmpty() ? null : bundles.get(0);
    }
}
