/*
 * Keeps promos in an in-memory ItemCache filled from the sale event DAO, and writes promos back
 * through the same DAO. The cache is filled on construction and again after mergeItems. saveItem
 * writes only to the database, so a saved promo appears in getItems only after the next reload.
 */
package app.account;

import app.cache.ItemCache;
import app.convert.AppDatabaseManager;
import app.core.CacheFlags;
import app.dao.SaleEventDao;

import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.Promo;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class ModelCache {

    private ItemCache cache;
    private AppDatabaseManager backend;

    public ModelCache(AppDatabaseManager backend) {
        this.backend = backend;

        reloadCache();
    }

    /**
     * Only sales active at the current UTC instant are loaded. With CacheFlags off the cache stays
     * empty.
     */
    private void reloadCache() {
        if (CacheFlags.isEnabled()) {
            SaleEventDao saleEventDao = backend.getImageDao();

            DateTime now = DateTime.now(DateTimeZone.UTC);

            cache = new ItemCache(saleEventDao.getActiveSales(now.getMillis()));
        } else {
            cache = new ItemCache();
        }
    }

    public Promo getItems() {
        return cache.getItems();
    }

    public Promo getItemsFor(Guide trailGuide) {
        return cache.getItemsFor(trailGuide);
    }

    public void saveItem(Promo promo) {
        SaleEventDao saleEventDao = backend.getImageDao();

        promo.setShownAt(System.currentTimeMillis());
        // An id of 0 marks a promo not yet stored. The id returned by insert is written back, so a
        // second save updates instead of inserting again.
        if (promo.getId() == 0) {
            promo.setId(saleEventDao.insert(promo));
        } else {
            saleEventDao.update(promo);
        }
    }

    public boolean isCacheValid() {
        if (!CacheFlags.isEnabled()) {
            return false;
        }

        // valid until 24 hours past the end date of the latest promo
        Promo latest = cache.getLatest();
        if (latest == null) {
            return false;
        }
        DateTime now = DateTime.now(DateTimeZone.UTC);
        // Hours are truncated by integer division. A promo that ended 24 h 59 min ago yields 24
        // and is still valid, while one that ended 25 h ago yields 25 and is not. A promo that has
        // not ended yet is valid.
        if (now.getMillis() > latest.getEndDate().getTime()) {
            long hoursSinceCache = (now.getMillis() - latest.getEndDate().getTime()) / 1000 / 60 / 60;
            return hoursSinceCache <= 24;
        }
        return true;
    }

    public void mergeItems(List<Promo> modelList) {
        SaleEventDao saleEventDao = backend.getImageDao();

        for (Promo promo : modelList) {
            Promo existingItem = saleEventDao.get(promo.getObjectId());
            if (existingItem == null) {
                // new item. Write to the database
                saleEventDao.insert(promo);
            } else {
                // Values from the stored row are copied into the incoming promo before it is
                // written back.
                promo.copyFrom(existingItem);
                saleEventDao.update(promo);
            }
        }
        reloadCache();
    }
}
