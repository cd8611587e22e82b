/*
 * A user card whose select button offers one relation action for the shown user and reports that
 * user to a SelectionListener. setUser labels and colors the button from SocialManager's relation
 * state, reading the follower side when setIsFollowers(true) was called first. onActionClicked
 * reaches the listener unless it fires while onSelectClicked is marking the card selected.
 */
package com.telrerix.ui.fragments.social;

import app.social.RelationAction;
import app.social.SocialManager;

import android.content.Context;

import com.telrerix.R;
import com.telrerix.internals.model.UserSource;

import app.di.AppContainer;

public class UserSelectItemView extends UserCardView {
  /**
   * True only during the setSelected call in onSelectClicked, so any onActionClicked reached from
   * that call does not notify the listener.
   */
  private boolean suppressCallback;
  private SelectionListener listener;
  private boolean followersMode;

  public UserSelectItemView(Context context) {
    super(context);
  }

  @Override protected void initViews() {
    super.initViews();
    showSelectButton();
  }

  @Override protected void onSelectClicked() {
    suppressCallback = true;
    setSelected(true);
    suppressCallback = false;
  }

  @Override protected void onActionClicked() {
    if (!suppressCallback) {
      // A listener must be set before clicks arrive, since it is called without a null check.
      listener.onUserSelected(user);
    }
  }

  /**
   * Call this before setUser, which reads it to pick the relation side and the Unknown label.
   */
  public void setIsFollowers(boolean isFollowers) {
    this.followersMode = isFollowers;
  }

  public void setListener(SelectionListener listener) {
    this.listener = listener;
  }

  @Override public void setUser(UserSource user) {
    super.setUser(user);
    suppressCallback = false;

    SocialManager repository = AppContainer.getInstance().getSocialManager();
    // Example: in followers mode an Unknown state shows invite in the theme color; every other
    // handled state is shown in red.
    RelationAction state = repository.getRelationAction(user, followersMode);
    switch (state) {
      case Unknown: {
        if (followersMode) {
          setSelectButtonTitle(R.string.invite);
        } else {
          setSelectButtonTitle(R.string.follow);
        }
        setSelectButtonTitleColor(R.color.themeColor);
        break;
      }
      case Unfollow: {
        setSelectButtonTitle(R.string.unfollow);
        setSelectButtonTitleColor(R.color.red);
        break;
      }
      case Remove: {
        setSelectButtonTitle(R.string.remove);
        setSelectButtonTitleColor(R.color.red);
        break;
      }
      case CancelInvite: {
        setSelectButtonTitle(R.string.cancel_invite);
        setSelectButtonTitleColor(R.color.red);
        break;
      }
      case CancelRequest: {
        setSelectButtonTitle(R.string.cancel_request);
        setSelectButtonTitleColor(R.color.red);
        break;
      }
      case Unblock: {
        setSelectButtonTitle(R.string.blocked);
        setSelectButtonTitleColor(R.color.red);
        break;
      }
    }
  }

  interface SelectionListener {
    void onUserSelected(UserSource user);
  }
}
