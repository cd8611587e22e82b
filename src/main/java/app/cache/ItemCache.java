package app.cache;

import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.Promo;

import java.util.ArrayList;
import java.util.List;

/**
 * The active promos held in memory. A promo with no guide list covers every guide.
 */
public class ItemCache {

    private final List<Promo> promos;

    public ItemCache() {
        promos = new ArrayList<>();
    }

    public ItemCache(List<Promo> promos) {
        this.promos = new ArrayList<>(promos);
    }

    /**
     * The promo that covers every guide, or null.
     */
    public Promo getItems() {
        for (Promo promo : promos) {
            if (promo.getGuideList() == null || promo.getGuideList().isEmpty()) {
                return promo;
            }
        }
        return null;
    }

    /**
     * The first promo that names the guide, else the one that covers every guide.
     */
    public Promo getItemsFor(Guide guide) {
        for (Promo promo : promos) {
            if (promo.getGuideList() != null && promo.getGuideList().contains(guide.getGuideId())) {
                return promo;
            }
        }
        return getItems();
    }

    /**
     * The promo that ends last, or null when there is none.
     */
    public Promo getLatest() {
        Promo latest = null;
        for (Promo promo : promos) {
            if (latest == null || promo.getEndDate().after(latest.getEndDate())) {
                latest = promo;
            }
        }
        return latest;
    }
}
