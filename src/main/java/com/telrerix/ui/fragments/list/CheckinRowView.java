/*
 * Row view for one hiker check-in: after the base class has bound the item, it shows the hiker's
 * avatar, a name line and a location line, and makes the menu button visible. The ids it looks up
 * belong to the layout returned by getLayoutId.
 */
package com.telrerix.ui.fragments.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.telrerix.R;
import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.HikerCheckin;
import com.telrerix.internals.model.User;
import com.telrerix.ui.fragments.social.checkins.CheckinItem;
import com.telrerix.ui.fragments.social.checkins.BaseCheckinItemView;

import app.command.UserProfileHelper;

import app.util.StringUtils;

public class CheckinRowView extends BaseCheckinItemView
{
    private ImageView avatarView;
    private TextView titleView;
    private TextView subtitleView;

    public CheckinRowView(Context context)  {
        super(context);
    }

    @Override
    public void bind(CheckinItem item)
    {
        // The base bind runs first; the widgets are then looked up again on every bind.
        super.bind(item);

        // get our widgets
        avatarView = findViewById(R.id.avatarImageView);
        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.subTitle);

        getMenuButton().setVisibility(View.VISIBLE);

        // The check-in must be a HikerCheckin, otherwise this cast throws ClassCastException.
        Checkin checkin = (HikerCheckin)item.getCheckin();
        User hiker = item.getUser().getUserInfo();

        // show our image
        UserProfileHelper.setProfileImage(getContext(), avatarView, hiker);

        String name = hiker.getFinalName();
        // With a custom display name the user name is appended, e.g. final name "Ridge Walker" and
        // user name "rw" give "Ridge Walker (rw)".
        if (hiker.isCustomDisplayName())
            name = name + " (" + hiker.getUserName() + ")";
        titleView.setText(name);

        // show the location name and description
        String time = "";
        String locationName = item.getLocationName();
        String locationDesc = checkin.getLocationContext().getLatLng().getLocationLabel();
        // Subtitle is the description alone without a location name, "name • description" when
        // both exist, and the name alone when there is a name but no description.
        if (StringUtils.isNullOrEmpty(locationName))
            time = locationDesc;
        else if (!StringUtils.isNullOrEmpty(locationDesc))
            time = locationName + " • " + locationDesc;
        else
            time = locationName;

        // When the location name is empty, the description is used as is, even if it is itself
        // null or empty.
        subtitleView.setText(time);
    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.layout_list_item_checkin;
    }
}
