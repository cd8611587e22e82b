/*
 * Compact checkin row that adds the author's avatar, display name and user name to the base
 * binding.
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
 * Compact checkin item view with the hiker's avatar and names.
 */
public class CompactCheckinItemView extends BaseCheckinItemView {
    private ImageView avatarView;
    private TextView displayNameView;
    private TextView userNameView;

    public CompactCheckinItemView(Context context) {
        super(context);
    }
    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.layout_all_checkin_item_compact;
    }
    @Override

    protected void bind(CheckinItem checkin) {
        super.bind(checkin);
        // Looked up on each bind; the base constructor has already inflated this layout.
        avatarView = (ImageView) findViewById(R.id.avatarImageView);
        displayNameView = (TextView) findViewById(R.id.displayName);
        userNameView = (TextView) findViewById(R.id.userName);

        // getUser may resolve the author on this first call; getUserInfo's result is used without
        // a null check.
        User activeUser = checkin.getUser().getUserInfo();
        UserProfileHelper.setProfileImage(getContext(), avatarView, activeUser);
        displayNameView.setText(activeUser.getFinalName());
        // The user name is set only when it differs from the shown name, so the same name is not
        // shown twice.
        if (!activeUser.getFinalName().equals(activeUser.getUserName())){
            userNameView.setText(activeUser.getUserName());
        }

    }
}
