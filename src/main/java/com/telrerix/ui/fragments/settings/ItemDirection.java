/*
 * Lets the user pick between a route's primary and secondary direction in a two-entry list.
 * setController captures the controller's current route. It hides the item when a map is available
 * or the offline map is not ready, and otherwise labels it with the active direction. The dialog
 * lists primary then secondary and preselects getSelectedDirection, and a choice is passed to the
 * controller's setMapType before the label is rebuilt.
 */
package com.telrerix.ui.fragments.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.settings.view.ItemController;
import app.trail.MapTypeValidator;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.ui.components.properties.ItemList;

import java.util.ArrayList;
import java.util.List;

public class ItemDirection extends ItemList {

    /**
     * Route captured once in setController; both the label and the dialog read it.
     */
    private TrailGuideRoute settings;

    public ItemDirection(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setController(ItemController controller) {
        super.setController(controller);
        SettingsController settingsController = (SettingsController) controller;
        settings = settingsController.getCurrentMap();

        if (settingsController.isMapAvailable() || !settingsController.isOfflineMapReady()) {
            setVisibility(View.GONE);
        } else {
            updateStatusText();
        }
    }

    /**
     * Action triggered from a callback when user chooses a direction.
     * @param position Selected item position in selection dialog.
     * @param title Data of the selected item.
     */
    private void onDirectionSelected(int position, Object title) {
        // Position 0 is the primary direction and 1 the secondary; afterwards the label is
        // recomputed from the captured route object.
        SettingsController c = (SettingsController) getController();
        c.setMapType(position);
        updateStatusText();
    }

    /**
     * Updates the label with selected direction name.
     */
    private void updateStatusText() {
        // isDefaultDirection picks which of the two names is shown; for example, true gives the
        // primary direction's name.
        String label = settings.isDefaultDirection() ?
                MapTypeValidator.getDirectionName(getContext(), settings.getPrimaryDirection()) :
                MapTypeValidator.getDirectionName(getContext(), settings.getSecondaryDirection());
        setStatusText(label);
    }

    @Override
    protected void onDialogShown() {
        List<String> titles = new ArrayList<>(2);
        titles.add(MapTypeValidator.getDirectionName(getContext(), settings.getPrimaryDirection()));
        titles.add(MapTypeValidator.getDirectionName(getContext(), settings.getSecondaryDirection()));
        setItems(titles);
        setSelectedItemIdx(settings.getSelectedDirection());
        setListener((position, id) -> onDirectionSelected(position, id));
    }

}
