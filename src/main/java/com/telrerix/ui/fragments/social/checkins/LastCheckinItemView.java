/*
 * Extended view of a hiker's last checkin. It adds the author's avatar and names to the base
 * binding and uses a map-only context menu unless the checkin's guide is selected and a distance
 * is known.
 */
package com.telrerix.ui.fragments.social.checkins;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.telrerix.R;
import com.telrerix.internals.model.User;

import app.command.UserProfileHelper;

/**
 * Extended view of a hiker's last checkin.
 */
public class LastCheckinItemView extends BaseCheckinItemView {

    private ImageView avatarView;
    private TextView displayNameView;
    private TextView userNameView;

    public LastCheckinItemView(Context context) {
        super(context);
    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.layout_last_checkin_item_extended;
    }

    @Override
    protected void bind(CheckinItem checkin) {
        super.bind(checkin);

        // Looked up on each bind from the layout that the base constructor inflated.
        avatarView = (ImageView) findViewById(R.id.avatarImageView);
        displayNameView = (TextView) findViewById(R.id.displayName);
        userNameView = (TextView) findViewById(R.id.userName);

        User activeUser = checkin.getUser().getUserInfo();
        UserProfileHelper.setProfileImage(getContext(), avatarView, activeUser);
        displayNameView.setText(activeUser.getFinalName());
        // Set only when it differs from the display name.
        if (!activeUser.getFinalName().equals(activeUser.getUserName())){
            userNameView.setText(activeUser.getUserName());
        }
    }

    @Override
    public int getContextMenuLayout() {
        // Read when the menu button is tapped, so it reflects the flags from the latest bind.
        // Example: a selected guide with no distance still gets the map-only menu.
        if (!isGuideSelected || !hasDistance) {
            return R.menu.hiker_checkin_context_menu_map_only;
        }
        return super.getContextMenuLayout();
    }

}
