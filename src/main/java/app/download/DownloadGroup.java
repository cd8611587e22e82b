/*
 * Holds one guide's downloads: a main item, which findMatchingItem pairs with the photos type,
 * plus further items in extraItems, which are keyed by type index. Callers use it to match, count
 * and list items. Status 0 counts as idle in every check here.
 */
package app.download;

import java.util.ArrayList;
import java.util.List;

public class DownloadGroup {
    private Download mainItem;
    private List<Download> extraItems = new ArrayList<>(3);

    void addExtra(Download extra) {
        extraItems.add(extra);
    }

    public void clear() {
        mainItem = null;
        extraItems.clear();
    }

    /**
     * Shares the source's list rather than copying it, so later changes made through either group
     * show in both.
     */
    public void copyFrom(DownloadGroup source) {
        mainItem = source.mainItem;
        extraItems = source.extraItems;
    }

    /**
     * The photos type maps to the main item; every other type is looked up among the extras by
     * type index, not by name.
     */
    public Download findMatchingItem(Download download) {
        if ("Waypoint photos".equals(download.getDataType())) {
            return getMainItem();
        } else {
            return findItemById(download.getTypeIndex());
        }
    }

    /**
     * Leaves out a main item whose size is 0 or less, so callers iterating this list skip an empty
     * photo set; extras are always included.
     */
    public List<Download> getAllItems() {
        List<Download> all = new ArrayList<>(1 + extraItems.size());
        if (mainItem != null && mainItem.getSize() > 0) {
            all.add(mainItem);
        }
        all.addAll(extraItems);
        return all;
    }

    /**
     * Counts items that are non-idle and also report an update; e.g. a main item with status 2 and
     * an update plus one such extra gives 2.
     */
    public int countActive() {
        int count = (mainItem != null && mainItem.getStatus() != 0
                && mainItem.hasUpdate()) ? 1 : 0;
        if (extraItems != null) {
            for (Download download : extraItems) {
                if (download.getStatus() != 0 && download.hasUpdate()) {
                    ++count;
                }
            }
        }
        return count;
    }

    public Download findItemById(int id) {
        if (extraItems == null) {
            return null;
        }
        for (Download download : extraItems) {
            if (download.getTypeIndex() == id) {
                return download;
            }
        }
        return null;
    }

    public List<Download> getExtraItems() {
        return extraItems;
    }

    public Download getMainItem() {
        return mainItem;
    }

    /**
     * True as soon as the main item or any extra has a nonzero status.
     */
    public boolean hasAnyPending() {
        if (mainItem != null && mainItem.getStatus() != 0) {
            return true;
        }
        if (extraItems != null) {
            for (Download download : extraItems) {
                if (download.getStatus() != 0) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isEmpty() {
        return mainItem == null && (extraItems == null || extraItems.size() == 0);
    }

    public void setMainItem(Download mainItem) {
        this.mainItem = mainItem;
    }

    /**
     * Unlike getAllItems, this counts the main item even when its size is zero.
     */
    public int size() {
        int count = (mainItem != null ? 1 : 0);
        return count + (extraItems != null ? extraItems.size() : 0);
    }
}
