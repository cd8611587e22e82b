package com.telrerix.ui.fragments.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.download.Download;
import app.settings.view.ItemController;
import app.settings.view.SingleChoiceItemView;
import app.trail.MapTypeValidator;
import com.telrerix.R;
import com.telrerix.internals.model.TrailGuideRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * Map type preference item: the user chooses either one of the offline maps of the current
 * route or one of the Google online map types.
 */
public class ItemMapTypePref extends SingleChoiceItemView {

    /**
     * Assigned only in updateStatusText. onDialogShown depends on it, so the status must have been
     * updated at least once before the dialog opens.
     */
    private TrailGuideRoute route;

    public ItemMapTypePref(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setController(ItemController controller) {
        super.setController(controller);

        SettingsController settingsController = (SettingsController) controller;

        if (settingsController.isMapAvailable()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            updateStatusText();
        }
    }

    /**
     * Action triggered from a callback when user chooses a type of map.
     * @param position Selected item position in selection dialog.
     * @param title Item data: an offline map or an online map type.
     */
    private void onMapTypeSelected(int position, Object title) {
        // Item data is either a Download (offline group) or an Integer map type from
        // onlineTypesList (online group). Both end up as a type index.
        if (title instanceof Download) {
            ((SettingsController) getController()).toggleOfflineMap(((Download) title).getTypeIndex());
        } else {
            ((SettingsController) getController()).toggleOfflineMap((Integer) title);
        }
        updateStatusText();
    }

    /**
     * Updates the label with selected map name.
     */
    public void updateStatusText() {
        route = ((SettingsController) getController()).getCurrentMap();
        String statusText = MapTypeValidator.getMapTypeName(getContext(), route.getSelectedMapType());
        // If the selected map type has no name, the label falls back to the street map name.
        if (statusText == null) {
            statusText = getContext().getString(R.string.google_street_map);
        }

        setStatusText(statusText);
    }


    @Override
    protected void onDialogShown() {
        // Offline and online maps to choose from
        Context context = getContext();
        String[] mapSources = new String[2];
        mapSources[0] = context.getString(R.string.offline_maps);
        mapSources[1] = context.getString(R.string.online_maps);

        // Positions are counted across both groups, offline maps first. offset ends up equal to
        // the number of downloads.
        int offset = 0;
        int selectedPosition = -1;

        // Offline maps
        List<String> offlineTitles = new ArrayList<>();
        List<Object> offlineMapIdsList = new ArrayList<>();
        for (Download m : route.getWaypointStore().getExtraItems()) {
            offlineTitles.add(m.getName());
            offlineMapIdsList.add(m);
            // If several downloads share the selected type index, the last one wins.
            if (route.getSelectedMapType() == m.getTypeIndex()) {
                selectedPosition = offset;
            }
            offset++;
        }

        // Online map types
        List<String> onlineTitles = new ArrayList<>();
        List<Object> onlineTypesList = new ArrayList<>();
        onlineTitles.add(context.getString(R.string.google_street_map));
        onlineTitles.add(context.getString(R.string.google_satellite_map));
        onlineTitles.add(context.getString(R.string.google_terrain_map));
        onlineTitles.add(context.getString(R.string.google_hybrid_map));

        // Online type codes 1 to 4 line up with the four titles above, in the same order.
        onlineTypesList.add(1);
        onlineTypesList.add(2);
        onlineTypesList.add(3);
        onlineTypesList.add(4);

        // Only types 2 to 4 are matched here; a match replaces any offline match. For example,
        // with 3 downloads and type 3 (terrain): 3 + 3 - 1 = 5, which is the third online item.
        if (route.getSelectedMapType() >= 2 &&
                route.getSelectedMapType() <= 4) {
            selectedPosition = offset + route.getSelectedMapType() - 1;
        }

        // Item titles and their data, one list per group
        List<List<String>> listOfType = new ArrayList<>();
        List<List<Object>> titlesCon = new ArrayList<>();

        listOfType.add(offlineTitles);
        listOfType.add(onlineTitles);

        titlesCon.add(offlineMapIdsList);
        titlesCon.add(onlineTypesList);

        setGroups(mapSources);
        setItems(listOfType);
        setItemsData(titlesCon);

        // When nothing matched, the index is set to the number of downloads (the street map item).
        if (selectedPosition == -1) {
            selectedPosition = offset;
        }
        setSelectedItemIdx(selectedPosition);
        setListener((position, title) -> onMapTypeSelected(position, title));
    }
}
