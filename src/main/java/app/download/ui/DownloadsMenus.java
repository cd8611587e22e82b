/*
 * Builds the storage part of the download screens' options menu and turns a tap on a storage entry
 * into a switch request on the controller. Entries are identified only by their position in the
 * volume list, so both methods read getVolumes from the same storage browser.
 */
package app.download.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.telrerix.R;

import app.storage.StorageBrowser;
import app.storage.StorageInfo;
import app.util.UnitFormatter;

import java.util.List;

class DownloadsMenus {

    /**
     * Adds one checkable item per storage, with the item id equal to its index in getVolumes.
     * onStorageMenuItem maps ids back the same way, so both must see the same order.
     */
    public static void inflateStorageMenu(DownloadsController controller, Activity activity, Menu menu) {
        MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(R.menu.downloads_menu, menu);

        // choose storage sub menu
        StorageBrowser storageBrowser = controller.getStorageManager();
        Menu submenu = menu.findItem(R.id.storages_submenu).getSubMenu();

        List<StorageInfo> itemsStack = storageBrowser.getVolumes();
        for (int i = 0; i < itemsStack.size(); i++) {
            StorageInfo storage = itemsStack.get(i);
            String name = storage.getDisplayName(activity);

            Long availableSpace = storageBrowser.getFreeSpace(storage);
            // When the browser reports free space, the label becomes the free_space string with
            // the name and a formatted size; otherwise the plain name is used.
            if (availableSpace != null) {
                name = formatStorageLabel(activity, name, availableSpace);
            }

            MenuItem item = submenu.add(0, i + Menu.NONE, Menu.NONE, name);
            item.setCheckable(true);
            // Check marks are set only with storage permission: internal volumes are checked when
            // isDownloading returns true, all others when it returns false.
            if (controller.isPermissionGranted()) {
                item.setChecked(storage.internal ? controller.isDownloading() : !controller.isDownloading());
            }
        }
    }

    public static boolean onStorageMenuItem(DownloadsController controller, MenuItem item) {
        List<StorageInfo> itemsStack = controller.getStorageManager().getVolumes();
        // Ids outside 0 to size minus one are not storage entries and return false, leaving the
        // caller to handle them.
        if (item.getItemId() >= 0 && item.getItemId() < itemsStack.size()) {
            StorageInfo storage = itemsStack.get(item.getItemId());
            controller.confirmSwitchStorage(storage);
            return true;
        }

        return false;
    }

    private static String formatStorageLabel(Context activity, String name, long availableSpace) {
        return activity.getString(R.string.free_space, name, UnitFormatter.formatFileSize(availableSpace));
    }
}
