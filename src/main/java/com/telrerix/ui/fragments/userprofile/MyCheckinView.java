/*
 * Shows one of the user's own check-ins, building on the shared check-in row. bind first lets the
 * base class fill the row, then recolours its texts. A MyCheckin that still needs syncing is drawn
 * entirely in the disabled colour. The context menu layout depends on whether a guide is selected
 * and a distance is known, and deleted check-ins lose edit and delete. Menu clicks go to the base
 * class first; only unhandled edit and delete items are sent to the UserProfileController.
 */
package com.telrerix.ui.fragments.userprofile;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

import com.telrerix.R;
import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.MyCheckin;
import com.telrerix.ui.fragments.social.checkins.BaseCheckinItemView;
import com.telrerix.ui.fragments.social.checkins.CheckinItem;

public class MyCheckinView extends BaseCheckinItemView {

    private UserProfileController controller;

    public MyCheckinView(Context context) {
        super(context);
    }

    public void setUserProfileController(UserProfileController controller) {
        this.controller = controller;
    }

    @Override
    protected void bind(CheckinItem item) {
        super.bind(item);
        Checkin checkin = item.getCheckin();

        int dateColor;
        int timeColor;
        int locationColor;

        // Only a MyCheckin can be pending sync; any other check-in takes the normal subtitle,
        // black and theme colours.
        if (checkin instanceof MyCheckin && ((MyCheckin)checkin).needSync()) {
            dateColor = ContextCompat.getColor(getContext(), R.color.textColorDisabled);
            timeColor = locationColor = dateColor;
        } else {
            dateColor = ContextCompat.getColor(getContext(), R.color.textColorSubtitle);
            timeColor = ContextCompat.getColor(getContext(), R.color.black);
            locationColor = ContextCompat.getColor(getContext(), R.color.themeColor);
        }

        timeText.setTextColor(dateColor);
        locationMessageText.setTextColor(dateColor);
        // The message text is recoloured only when the base class left it visible.
        if (messageText.getVisibility() == VISIBLE) {
            messageText.setTextColor(timeColor);
        }
        selectedGuideText.setTextColor(locationColor);
        // Removes any row click listener, so tapping the row itself does nothing.
        setOnClickListener(null);
    }

    @Override
    public int getContextMenuLayout() {
        // The elevation variant is used only when both a guide is selected and a distance is
        // known.
        return isGuideSelected && hasDistance ? R.menu.user_checkin_context_menu_map_elevation : R.menu.user_checkin_context_menu_map;
    }

    @Override
    protected void onPrepareContextMenu(Menu popup) {
        // The cast requires the bound check-in to be a MyCheckin.
        if (((MyCheckin)item.getCheckin()).isDeleted()) {
            popup.findItem(R.id.edit_checkin).setVisible(false);
            popup.findItem(R.id.delete_checkin).setVisible(false);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // When the base class handles the item, this returns true without reaching the switch.
        if (!super.onMenuItemClick(item)) {
            switch (item.getItemId()) {

                case R.id.edit_checkin:
                    controller.editCheckin((MyCheckin)this.item.getCheckin());
                    break;

                case R.id.delete_checkin:
                    controller.deleteCheckin((MyCheckin)this.item.getCheckin());
                    break;

                default:
                    return false;
            }
        }

        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_checkin_item;
    }
}
