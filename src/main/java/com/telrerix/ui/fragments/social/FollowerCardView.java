/*
 * Card for one user in the social list that passes taps to two optional listeners and shows a
 * follow-back button only for followers the social manager allows to be followed back. A tap on
 * the card goes through onSelectClicked to the click listener, and the select button goes through
 * onActionClicked to the action listener.
 */
package com.telrerix.ui.fragments.social;

import android.content.Context;

import com.telrerix.R;
import com.telrerix.internals.model.UserFollower;
import com.telrerix.internals.model.UserSource;

import app.social.SocialManager;
import app.di.AppContainer;

public class FollowerCardView extends UserCardView {
    private OnUserClickListener clickListener;
    private OnUserActionListener userActionListener;

    public FollowerCardView(Context context) {
        super(context);
    }

    @Override
    protected void onSelectClicked() {
        if (clickListener != null)
            clickListener.onClick(user);
    }

    @Override
    protected void onActionClicked() {
        if (userActionListener != null)
            userActionListener.onAction(user);
    }

    public void setClickListener(OnUserClickListener listener) {
        clickListener = listener;
    }

    /**
     * The null argument resolves to the String overload, which hides the button, so non-followers
     * and followers who cannot be followed back show no button.
     */
    @Override
    public void setUser(UserSource user) {
        super.setUser(user);
        boolean isFollower = user instanceof UserFollower;
        SocialManager d = AppContainer.getInstance().getSocialManager();
        if (isFollower && d.canFollowBack((UserFollower) user)) {
            setSelectButtonTitle(R.string.follow_back);
            setSelectButtonTitleColor(R.color.themeColor);
        } else
            setSelectButtonTitle(null);
    }

    public void setUserActionClickListener(OnUserActionListener listener) {
        userActionListener = listener;
    }

    public interface OnUserActionListener {
        void onAction(UserSource user);
    }

    public interface OnUserClickListener {
        void onClick(UserSource user);
    }

}
