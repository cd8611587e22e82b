/*
 * Shows another user's profile, or a pending invite or request from them, and lets the viewer
 * change the relation between them. bindViews unpacks the arguments written by newInstance or
 * newInstanceForRelation, reads both relation states from SocialManager, then binds the profile
 * text, media, action buttons and, for hikers, the checkin. Each relation change except sending a
 * new request first opens a confirm dialog, and every change ends in observeAction, which shows
 * progress, reports a failure and navigates back. Pull-to-refresh reloads the user, rebinds the
 * profile and, for hikers, refreshes the relation before rebinding the checkin. binding exists
 * only between onCreateContentView and onDestroyView, so the posted callbacks check it for null.
 */
package com.telrerix.ui.fragments.social;

import app.social.RelationAction;
import app.social.SocialManager;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrerix.R;
import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.CheckinsSettings;
import com.telrerix.internals.model.Route;
import com.telrerix.internals.model.RouteNameHolder;
import com.telrerix.internals.model.UserHiker;
import com.telrerix.internals.model.UserPendingRel;
import com.telrerix.internals.model.UserSource;

import app.databinding.ProfilePublicBinding;

import app.util.NetworkUtils;
import app.util.StringUtils;
import app.util.UnitFormatter;

import base.MainControllerFragment;

import app.dialog.DialogUtils;

import app.account.StatusResult;
import app.account.UserResult;

import app.command.UserProfileHelper;

import app.task.TaskStatus;

import app.di.AppContainer;

import org.parceler.Parcels;

import java.text.MessageFormat;

public class PublicProfileFragment extends MainControllerFragment
    implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
  /**
   * Profile being shown; for a relation-only launch bindViews makes it the same object as
   * pendingRel.
   */
  private UserSource user;
  /**
   * Non-null only for a newInstanceForRelation launch; it switches binding to the accept and
   * decline items instead of the follow and invite buttons.
   */
  private UserPendingRel pendingRel;
  /**
   * Screen that opened the profile, read from the "source" argument (0 when absent); 0, 3 and 4
   * change checkin binding and the settings menu item.
   */
  private int source;
  /**
   * Follower-side action from getRelationAction(user, true); it drives actionButtonSecond and the
   * remove-from-followers menu item.
   */
  private RelationAction followerState;
  /**
   * Following-side action from getRelationAction(user, false); it drives actionButtonFirst and the
   * unfollow menu item.
   */
  private RelationAction followingState;
  private ProfilePublicBinding binding;
  private SocialManager repository;
  /**
   * Checkin stored by bindCheckin; it stays null for non-hikers or when none exists, and menu ids
   * 0 and 1 pass it on to SocialActions.
   */
  private Checkin checkin;
  /**
   * Both flags are set only in bindCheckinDetails, and together they gate the elevation menu item.
   */
  private boolean routeMatched;
  private boolean hasDistance;

  /**
   * The repository is taken at construction, so it is available before any view exists.
   */
  public PublicProfileFragment() {
    setLayoutResource(R.layout.fragment_profile_public);
    repository = AppContainer.getInstance().getSocialManager();
  }

  /**
   * Offline, it shows the connection-error text from a UserResult and opens no dialog; confirming
   * leads to onAcceptInviteConfirmed.
   */
  private void confirmAcceptInvite() {
    if (NetworkUtils.isConnected(getContext())) {
      String name = pendingRel.getUserInfo().getFinalName();
      DialogUtils.showConfirmDialog(
          getHostActivity(), getString(R.string.accept_invite_confirm_title), getString(R.string
              .accept_invite_confirm,
              name), getString(R.string.accept), this::onAcceptInviteConfirmed);
    } else {
      DialogUtils.showMessage(getContext(), new UserResult(TaskStatus.StatusInternetConnectionError)
          .getDescription());
    }
  }

  /**
   * Same flow as confirmAcceptInvite with request wording; both confirmations end in the same
   * acceptPendingRel call.
   */
  private void confirmAcceptRequest() {
    if (NetworkUtils.isConnected(getContext())) {
      String name = pendingRel.getUserInfo().getFinalName();
      DialogUtils.showConfirmDialog(
          getHostActivity(), getString(R.string.accept_request_confirm_title), getString(R.string
              .accept_request_confirm,
              name), getString(R.string.accept), this::onAcceptRequestConfirmed);
    } else {
      DialogUtils.showMessage(getContext(), new UserResult(TaskStatus.StatusInternetConnectionError)
          .getDescription());
    }
  }

  /**
   * The title takes the name as a getString format argument, while the body is filled with
   * MessageFormat, so block_confirm must use {0}-style placeholders.
   */
  private void confirmBlock() {
    if (NetworkUtils.isConnected(getContext())) {
      String name = user.getUserInfo().getFinalName();
      DialogUtils.showConfirmDialog(
          getHostActivity(), getString(R.string.block_confirm_title, name), MessageFormat.format(
              getString(R.string.block_confirm), name), getString(R.string.block),
              this::onBlockConfirmed);
    } else {
      DialogUtils.showMessage(getContext(), new UserResult(TaskStatus.StatusInternetConnectionError)
          .getDescription());
    }
  }

  /**
   * Unlike the other confirmations, this one has no title and no connectivity check; the invite
   * flag is carried through to cancelPendingRelForUser, true from the invite button and false from
   * the follow button.
   */
  private void confirmCancel(boolean invite) {
    DialogUtils.showConfirmDialog(getHostActivity(), null, getString(R.string.cancel_confirm),
        getString(R.string.yes),
        confirmed -> onCancelConfirmed(invite, confirmed));
  }

  /**
   * Completion path for every relation change. Progress shows at once and hides when a result
   * arrives, a failure with a non-empty description is shown, and the screen goes back whether or
   * not the action succeeded. The observer is tied to the view lifecycle.
   */
  private void observeAction(LiveData<StatusResult> liveData) {
    showProgress();
    liveData.observe(getViewLifecycleOwner(), new Observer<StatusResult>() {
      @Override
      public void onChanged(StatusResult result) {
        hideProgress();
        if (!result.isCompleted() && !StringUtils.isNullOrEmpty(result.getDescription())) {
          DialogUtils.showMessage(getContext(), result.getDescription());
        }
        getNavigator().goBack();
      }
    });
  }

  /**
   * Asks the checkins container and then the scroll view to bring the top of the checkins area on
   * screen, with the height clamped to the content view. Example: content 800 px and checkins 1200
   * px give an 800 px rectangle; checkins 300 px give 300 px.
   */
  private void requestVisibleArea() {
    // This runs from a posted callback, which can arrive after onDestroyView cleared the binding.
    if (binding == null) {
      return;
    }
    View mainView = getContentView();
    int height = mainView.getHeight();
    if (height > binding.checkinsLayout.getHeight()) {
      height = binding.checkinsLayout.getHeight();
    }

    Rect rc = new Rect(0, 0, binding.checkinsLayout.getWidth(), height);
    binding.checkinsLayout.requestRectangleOnScreen(rc, false);

    rc = new Rect(0, 0, binding.checkinsLayout.getWidth(), height);
    binding.profileScrollView.requestRectangleOnScreen(rc, false);
  }

  /**
   * Each confirmed callback below hands one SocialManager call's LiveData to observeAction; a
   * dismissed dialog does nothing.
   */
  private void onAcceptInviteConfirmed(boolean confirmed) {
    if (confirmed) {
      observeAction(repository.acceptPendingRel(pendingRel));
    }
  }

  private void onAcceptRequestConfirmed(boolean confirmed) {
    if (confirmed) {
      observeAction(repository.acceptPendingRel(pendingRel));
    }
  }

  private void onBlockConfirmed(boolean confirmed) {
    if (confirmed) {
      observeAction(repository.blockUserLive(user));
    }
  }

  /**
   * The invite flag comes from the button that opened confirmCancel.
   */
  private void onCancelConfirmed(boolean invite, boolean confirmed) {
    if (confirmed) {
      observeAction(repository.cancelPendingRelForUser(user.getUserId(), invite));
    }
  }

  /**
   * Posted to the scroll view's queue instead of run at once; FollowingOptionsFragment gets this
   * as its listener.
   */
  private void scrollDetailsIntoView() {
    binding.profileScrollView.post(this::requestVisibleArea);
  }

  /**
   * Final step of a hiker refresh: it stops the spinner, then shows the error or rebinds the
   * checkin from refreshed data.
   */
  private void onRelationRefreshed(StatusResult result) {
    binding.refreshLayout.setRefreshing(false);

    if (!result.isCompleted()) {
      DialogUtils.showMessage(getContext(), result.getDescription());
    } else {
      bindCheckin();
    }
  }

  /**
   * Null and unfinished emissions are ignored so the spinner keeps running until the load ends. On
   * failure it only stops the spinner. On success it rebinds the profile and, for a hiker, chains
   * a relation refresh that stops the spinner in onRelationRefreshed; other users stop it here.
   */
  private void onRefreshResult(UserResult result) {
    if (result == null || !result.isFinished()) {
      return;
    }

    if (!result.isCompleted()) {
      binding.refreshLayout.setRefreshing(false);
      return;
    }

    bindProfile();

    if (user instanceof UserHiker) {
      repository.refreshHikerLive((UserHiker) user).observe(this, this::onRelationRefreshed);
    } else {
      binding.refreshLayout.setRefreshing(false);
    }
  }

  /**
   * These click adapters let the button listeners reach the no-argument actions.
   */
  private void onFollowClicked(View view) {
    onFollowButtonAction();
  }

  private void onInviteClicked(View view) {
    onInviteButtonAction();
  }

  /**
   * Posted from bindViews for a pending relation so the end of the profile comes into view;
   * binding may already be null when it runs.
   */
  private void scrollToBottom() {
    if (binding != null) {
      binding.profileScrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
  }

  /**
   * Invite and request rejections both call declinePendingRel on the same pendingRel.
   */
  private void onRejectInviteConfirmed(boolean confirmed) {
    if (confirmed) {
      observeAction(repository.declinePendingRel(pendingRel));
    }
  }

  private void onRejectRequestConfirmed(boolean confirmed) {
    if (confirmed) {
      observeAction(repository.declinePendingRel(pendingRel));
    }
  }

  /**
   * The remove flow passes true to removeRelationLive and the unfollow flow passes false.
   */
  private void onRemoveConfirmed(boolean confirmed) {
    if (confirmed) {
      observeAction(repository.removeRelationLive(user, true));
    }
  }

  private void onUnblockConfirmed(boolean confirmed) {
    if (confirmed) {
      observeAction(repository.unblockUserAsync(user));
    }
  }

  private void onUnfollowConfirmed(boolean confirmed) {
    if (confirmed) {
      observeAction(repository.removeRelationLive(user, false));
    }
  }

  /**
   * Images are rebound only after the media reload completes; on failure nothing is rebound.
   */
  private void onMediaCleared(StatusResult result) {
    if (result.isCompleted()) {
      bindMediaData();
    }
  }

  /**
   * Replaces whatever is in checkinContainer with a new checkins fragment;
   * executePendingTransactions runs the commit before this method returns. Callers must ensure
   * user is a UserHiker, as bindCheckin does.
   */
  private void showCheckinFragment() {
    binding.checkinsLayout.setVisibility(View.VISIBLE);
    HikerCheckinsFragment fragment = HikerCheckinsFragment.newInstance((UserHiker) user);
    getChildFragmentManager().beginTransaction().replace(R.id.checkinContainer, fragment).commit();
    getChildFragmentManager().executePendingTransactions();
  }

  /**
   * Keys must match the ones read in bindViews.
   */
  public static PublicProfileFragment newInstance(UserSource user, int source) {
    PublicProfileFragment fragment = new PublicProfileFragment();

    Bundle args = new Bundle();
    args.putParcelable("User", Parcels.wrap(user));
    // Of the source values, this class acts on 0, 3 and 4.
    args.putInt("source", source);
    fragment.setArguments(args);

    return fragment;
  }

  /**
   * No source is stored, so bindViews reads the default 0.
   */
  public static PublicProfileFragment newInstanceForRelation(UserPendingRel rel) {
    PublicProfileFragment fragment = new PublicProfileFragment();

    Bundle args = new Bundle();
    // Only the relation is stored; bindViews reuses it as user, so the "User" key is absent.
    args.putParcelable("relation", Parcels.wrap(rel));
    fragment.setArguments(args);

    return fragment;
  }

  /**
   * Same flow as the accept confirmations, but it ends in declinePendingRel; confirmDeclineRequest
   * differs only in wording.
   */
  private void confirmDeclineInvite() {
    if (NetworkUtils.isConnected(getContext())) {
      String name = pendingRel.getUserInfo().getFinalName();
      DialogUtils.showConfirmDialog(
          getHostActivity(), getString(R.string.reject_confirm_title), getString(R.string
              .reject_invite_confirm,
              name), getString(R.string.ok), this::onRejectInviteConfirmed);
    } else {
      DialogUtils.showMessage(getContext(), new UserResult(TaskStatus.StatusInternetConnectionError)
          .getDescription());
    }
  }

  private void confirmDeclineRequest() {
    if (NetworkUtils.isConnected(getContext())) {
      String name = pendingRel.getUserInfo().getFinalName();
      DialogUtils.showConfirmDialog(getHostActivity(), getString(R.string.reject_confirm_title),
          getString(R.string
              .reject_request_confirm,
              name), getString(R.string.ok), this::onRejectRequestConfirmed);
    } else {
      DialogUtils.showMessage(getContext(), new UserResult(TaskStatus.StatusInternetConnectionError)
          .getDescription());
    }
  }

  /**
   * Confirmation for the Remove state, reached from the second button and from menu id 4; offline
   * it shows the connection error instead.
   */
  private void confirmRemove() {
    if (NetworkUtils.isConnected(getContext())) {
      DialogUtils.showConfirmDialog(
          getHostActivity(),
          null,
          getString(R.string.remove_confirm, user.getUserInfo().getFinalName()),
          getString(R.string.remove),
          this::onRemoveConfirmed);
    } else {
      DialogUtils.showMessage(getContext(), new UserResult(TaskStatus.StatusInternetConnectionError)
          .getDescription());
    }
  }

  /**
   * The first button carries the following-side action and the second the follower side, so each
   * color follows its own state.
   */
  private void setFollowButtonTextColor(@ColorRes int color) {
    binding.actionButtonFirst.setTextColor(getResources().getColor(color));
  }

  private void setInviteButtonTextColor(@ColorRes int color) {
    binding.actionButtonSecond.setTextColor(getResources().getColor(color));
  }

  /**
   * Only hikers can be shown on the map; for anyone else it just stops the refresh spinner. For a
   * hiker it turns on checkin history through setShowCheckinsHistory and hands the hiker's
   * checkins to SocialActions.filterCheckins.
   */
  private void showOnMap() {
    if (!(user instanceof UserHiker)) {
      binding.refreshLayout.setRefreshing(false);
      return;
    }

    repository.setShowCheckinsHistory((UserHiker) user, true, true);
    SocialActions actions = new SocialActions(this);
    actions.filterCheckins((UserHiker) user, repository.getCheckinsForHiker((UserHiker) user));
  }

  /**
   * Reached from either button action when its state is Unblock; like confirmBlock, the body uses
   * MessageFormat.
   */
  private void confirmUnblock() {
    if (NetworkUtils.isConnected(getContext())) {
      String name = user.getUserInfo().getFinalName();
      DialogUtils.showConfirmDialog(getHostActivity(), getString(R.string.unblock_confirm_title,
          name),
          MessageFormat.format(getString(R.string.unblock_confirm), name), getString(R.string
              .unblock), this::onUnblockConfirmed);
    } else {
      DialogUtils.showMessage(getContext(), new UserResult(TaskStatus.StatusInternetConnectionError)
          .getDescription());
    }
  }

  private void confirmUnfollow() {
    if (NetworkUtils.isConnected(getContext())) {
      DialogUtils.showConfirmDialog(
          getHostActivity(),
          null,
          getString(R.string.unfollow_confirm, user.getUserInfo().getFinalName()),
          getString(R.string.unfollow),
          this::onUnfollowConfirmed);
    } else {
      DialogUtils.showMessage(getContext(), new UserResult(TaskStatus.StatusInternetConnectionError)
          .getDescription());
    }
  }

  /**
   * Cover and avatar come from user's info, even when a pending relation is shown.
   */
  private void bindMediaData() {
    UserProfileHelper.setCoverImage(binding.coverImageView, user.getUserInfo());
    UserProfileHelper.setProfileImage(getContext(), binding.avatarImageView,
        user.getUserInfo());
  }

  /**
   * The pending items and the map item all route to onClick, which dispatches on view id. Only one
   * button set is bound, chosen by whether a pending relation is shown.
   */
  private void bindActions() {
    binding.acceptInviteItem.setOnClickListener(this);
    binding.acceptRequestItem.setOnClickListener(this);
    binding.declineInviteItem.setOnClickListener(this);
    binding.declineRequestItem.setOnClickListener(this);
    binding.showOnMapItem.setOnClickListener(this);

    if (pendingRel != null) {
      bindPendingButtons();
    } else {
      bindRelationButtons();
    }
  }

  /**
   * Each button first becomes visible, then the switch default hides it when its state has no
   * label here. Example: followingState Unblock shows unblock in red on the first button, while
   * followerState Unblock falls to the default and hides the second.
   */
  private void bindRelationButtons() {
    binding.actionButtonSecond.setVisibility(View.VISIBLE);
    binding.actionButtonFirst.setVisibility(View.VISIBLE);

    switch (followingState) {
      case Unknown:
        binding.actionButtonFirst.setText(R.string.follow);
        setFollowButtonTextColor(R.color.themeColor);
        break;
      case CancelRequest:
        binding.actionButtonFirst.setText(R.string.cancel_request);
        setFollowButtonTextColor(R.color.red);
        break;
      case Unfollow:
        binding.actionButtonFirst.setText(R.string.following);
        setFollowButtonTextColor(R.color.themeColor);
        break;
      case Unblock:
        binding.actionButtonFirst.setText(R.string.unblock);
        setFollowButtonTextColor(R.color.red);
        break;
      default:
        binding.actionButtonFirst.setVisibility(View.GONE);
        break;
    }

    switch (followerState) {
      case Unknown:
        binding.actionButtonSecond.setText(R.string.invite);
        setInviteButtonTextColor(R.color.themeColor);
        break;
      case CancelInvite:
        binding.actionButtonSecond.setText(R.string.cancel_invite);
        setInviteButtonTextColor(R.color.red);
        break;
      case Remove:
        binding.actionButtonSecond.setText(R.string.following_me);
        setInviteButtonTextColor(R.color.themeColor);
        break;
      default:
        binding.actionButtonSecond.setVisibility(View.GONE);
        break;
    }

    // Source 4 binds the checkin only; source 0 also posts requestVisibleArea to scroll it into
    // view. Other sources get no checkin from this method.
    if (source == 4) {
      bindCheckin();
    }

    if (source == 0) {
      bindCheckin();
      binding.profileScrollView.post(this::requestVisibleArea);
    }
  }

  /**
   * When SocialManager has a checkin for the hiker, it fills the location details, embeds the
   * checkins fragment and shows the map item; otherwise it hides the map item. Non-hikers return
   * early and leave checkin unchanged.
   */
  private void bindCheckin() {
    if (!(user instanceof UserHiker)) {
      return;
    }

    checkin = repository.getCheckinFor((UserHiker) user);
    if (checkin != null) {
      bindCheckinDetails();
      showCheckinFragment();
      binding.showOnMapItem.setVisibility(View.VISIBLE);
    } else {
      binding.showOnMapItem.setVisibility(View.GONE);
    }
  }

  /**
   * A received invite shows the invite items, a received request shows the request items, and any
   * other pending relation shows neither.
   */
  private void bindPendingButtons() {
    if (pendingRel.isReceivedInvite()) {
      binding.acceptInviteItem.setVisibility(View.VISIBLE);
      binding.declineInviteItem.setVisibility(View.VISIBLE);
    } else if (pendingRel.isReceivedRequest()) {
      binding.acceptRequestItem.setVisibility(View.VISIBLE);
      binding.declineRequestItem.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The route name shows only when the checkin has a route id and the data manager returns a
   * holder with a non-null name. Without a route id the view is hidden; with an unknown id its
   * text is left as it was.
   */
  private void bindCheckinDetails() {
    binding.locationLayout.setVisibility(View.VISIBLE);

    String globId = checkin.getRouteGlobId();
    if (globId != null) {
      RouteNameHolder holder =
          AppContainer.getInstance().getDataManager().getGuideInfo(globId);
      if (holder != null) {
        String routeName = holder.getRouteName();
        if (routeName != null) {
          binding.selectedGuideTextView.setText(routeName);
        }
      }
    } else {
      binding.selectedGuideTextView.setVisibility(View.GONE);
    }

    // A missing or empty location message falls back to formatted coordinates.
    String message = checkin.getLocationMessage();
    if (StringUtils.isNullOrEmpty(message)) {
      message = UnitFormatter.formatCoordinates(checkin.getLatitude(),
          checkin.getLongitude());
    }

    binding.locationMessage.setText(message);
    String text = getString(R.string.latest_checkin, UnitFormatter.formatTimeAgo(checkin
        .getDateCreated
        ()));
    binding.lastCheckinHeader.setText(text);

    // routeMatched needs the current route's key to equal the checkin's route id, and hasDistance
    // also needs a distance other than null or -1. A null globId never matches, since equals(null)
    // is false.
    Route currentRoute = AppContainer.getInstance().getNavigationManager().getCurrentRoute();
    if (currentRoute != null && currentRoute.getUniqueKey().equals(globId)) {
      routeMatched = true;
      if (checkin.getDistance() != null && checkin.getDistance() != -1) {
        hasDistance = true;
      }
    }
  }

  /**
   * The nickname row appears only when a display name is set, and it then shows getUserName rather
   * than the display name; the bio row hides when the bio is empty.
   */
  private void bindPendingInfo() {
    binding.nameView.setText(pendingRel.getUserInfo().getFinalName());

    if (!StringUtils.isNullOrEmpty(pendingRel.getUserInfo().getDisplayName())) {
      binding.nickNameView.setVisibility(View.VISIBLE);
      binding.nickNameView.setText(pendingRel.getUserInfo().getUserName());
    } else {
      binding.nickNameView.setVisibility(View.GONE);
    }

    if (StringUtils.isNullOrEmpty(pendingRel.getUserInfo().getBio())) {
      binding.bio.setVisibility(View.GONE);
    } else {
      binding.bio.setText(pendingRel.getUserInfo().getBio());
      binding.bio.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Same rules as bindPendingInfo, applied to user.
   */
  private void bindPublicInfo() {
    binding.nameView.setText(user.getUserInfo().getFinalName());

    if (!StringUtils.isNullOrEmpty(user.getUserInfo().getDisplayName())) {
      binding.nickNameView.setVisibility(View.VISIBLE);
      binding.nickNameView.setText(user.getUserInfo().getUserName());
    } else {
      binding.nickNameView.setVisibility(View.GONE);
    }

    if (StringUtils.isNullOrEmpty(user.getUserInfo().getBio())) {
      binding.bio.setVisibility(View.GONE);
    } else {
      binding.bio.setText(user.getUserInfo().getBio());
      binding.bio.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Media comes from user even for a pending relation, because bindViews assigns pendingRel to
   * user. After onSaveInstanceState cleared the media, the info is fetched again before images
   * bind.
   */
  private void bindProfile() {
    if (pendingRel != null) {
      bindPendingInfo();
    } else {
      bindPublicInfo();
    }

    if (!user.getUserInfo().isMediaDataCleared()) {
      bindMediaData();
    } else {
      // The reload result is observed on the view lifecycle, so a late completion after the view
      // is gone is not delivered.
      repository.reloadUserInfo(user).observe(getViewLifecycleOwner(), this::onMediaCleared);
    }
  }

  /**
   * Does nothing while user is null. It disables the drawer and shows the back button;
   * onDestroyView reverses both.
   */
  @Override
  protected void setupToolbar() {
    if (user == null) {
      return;
    }

    setTitle(user.getUserInfo().getFinalName());

    getToolbarController().setBackButtonVisible(true);
    getToolbarController().configure(true, false, false);
    getDrawerController().setEnabled(false);
    getToolbarController().getToolbar().setOverflowIcon(
        getResources().getDrawable(R.drawable.ic_more_overflow_light));
  }

  @Override
  public View onCreateContentView(
      LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // It inflates with the fragment's own inflater, not the one passed in, and keeps the binding
    // for all later view work.
    binding = ProfilePublicBinding.inflate(getLayoutInflater());
    return binding.getRoot();
  }

  /**
   * Each item's id equals its group id (0 to 5), and onMenuItemSelected dispatches on those ids. Block
   * is always offered.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The map item needs CheckinsSettings plus a checkin from a fresh lookup, separate from the
    // checkin field bindCheckin stores.
    if (user instanceof CheckinsSettings &&
        repository.getCheckinFor((CheckinsSettings) user) != null) {
      menu
          .add(0, 0, 0, R.string.show_on_map)
          .setIcon(R.drawable.ic_map_theme_color)
          .setShowAsAction(
              MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
    }

    // Both flags come from bindCheckinDetails, so the elevation item appears only if that ran
    // before the menu was built.
    if (routeMatched && hasDistance) {
      menu
          .add(1, 1, 0, R.string.show_on_elevation)
          .setIcon(R.drawable.ic_map_theme_color)
          .setShowAsAction(
              MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
    }

    // The settings item is offered only for a follower opened from source 3 or a followed user
    // opened from source 4, matching the two branches for id 2.
    if ((followerState == RelationAction.Remove && source == 3) ||
        (followingState == RelationAction.Unfollow && source == 4)) {
      menu.add(2, 2, 0, R.string.social_settings).setIcon(R.drawable.ic_settings_theme_color)
          .setShowAsAction(
              MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
    }

    if (followingState == RelationAction.Unfollow) {
      menu.add(3, 3, 0, R.string.unfollow)
          .setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
    }

    if (followerState == RelationAction.Remove) {
      menu.add(4, 4, 0, R.string.remove_from_followers).setShowAsAction(
          MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
    }

    menu.add(5, 5, 0, R.string.block).setIcon(R.drawable.ic_block_red)
        .setShowAsAction(
            MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

    return true;
  }

  @Override
  public boolean onMenuItemSelected(MenuItem item) {
    // Id 0 passes user and the stored checkin to SocialActions.postCheckin.
    if (item.getItemId() == 0) {
      SocialActions actions = new SocialActions(this);
      actions.postCheckin((CheckinsSettings) user, checkin);
      return true;
    }

    // Id 1 is offered only after bindCheckinDetails set both flags, and that runs only for a
    // UserHiker, which makes the cast hold.
    if (item.getItemId() == 1) {
      SocialActions actions = new SocialActions(this);
      actions.removeCheckin((UserHiker) user, checkin);
      return true;
    }

    // Id 2 toggles an options screen: it goes back if that fragment is already in the navigator,
    // otherwise pushes it. Source 4 uses following options with scrollDetailsIntoView as listener;
    // source 3 uses follower options.
    if (item.getItemId() == 2) {
      if (source == 4) {
        if (getNavigator().containsFragment(FollowingOptionsFragment.class)) {
          getNavigator().goBack();
        } else {
          FollowingOptionsFragment fragment = FollowingOptionsFragment.newInstance(user);
          fragment.setListener(this::scrollDetailsIntoView);
          getNavigator().push(fragment);
        }
      }

      if (source == 3) {
        if (getNavigator().containsFragment(FollowerOptionsFragment.class)) {
          getNavigator().goBack();
        } else {
          getNavigator().push(FollowerOptionsFragment.newInstance(user));
        }
      }
      return true;
    }

    if (item.getItemId() == 3) {
      confirmUnfollow();
      return true;
    }

    if (item.getItemId() == 4) {
      confirmRemove();
      return true;
    }

    if (item.getItemId() == 5) {
      confirmBlock();
      return true;
    }

    return false;
  }

  @Override
  protected void bindViews(ViewGroup container) {
    // For a relation launch, user becomes pendingRel so all later code can read user.
    if (getArguments() != null) {
      user = (UserSource) Parcels.unwrap(getArguments().getParcelable("User"));
      pendingRel = (UserPendingRel) Parcels.unwrap(getArguments().getParcelable("relation"));
      source = getArguments().getInt("source", 0);
      if (pendingRel != null && user == null) {
        user = pendingRel;
      }
    }

    // With neither argument present, it navigates back and binds nothing.
    if (user == null && pendingRel == null) {
      getNavigator().goBack();
      return;
    }

    // Both states must be read before bindActions, whose button switches depend on them.
    followerState = repository.getRelationAction(user, true);
    followingState = repository.getRelationAction(user, false);

    binding.refreshLayout.setOnRefreshListener(this);
    binding.refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
        android.R
            .color.holo_green_light,
        android.R.color.holo_orange_light, android.R.color.holo_red_light);

    bindProfile();
    bindActions();

    binding.actionButtonFirst.setOnClickListener(this::onFollowClicked);
    binding.actionButtonSecond.setOnClickListener(this::onInviteClicked);
    if (pendingRel != null) {
      binding.profileScrollView.post(this::scrollToBottom);
    }
  }

  /**
   * Sending a follow request needs neither confirmation nor a connectivity check; the other listed
   * states open their confirmations, and any other state does nothing.
   */
  void onFollowButtonAction() {
    switch (followingState) {
      case Unknown:
        observeAction(repository.sendRelationRequest(user, false));
        break;
      case CancelRequest:
        confirmCancel(false);
        break;
      case Unfollow:
        confirmUnfollow();
        break;
      case Unblock:
        confirmUnblock();
        break;
    }
  }

  /**
   * Same pattern for the follower side; sendRelationRequest gets true here where the follow button
   * passes false.
   */
  void onInviteButtonAction() {
    switch (followerState) {
      case Unknown:
        observeAction(repository.sendRelationRequest(user, true));
        break;
      case Unblock:
        confirmUnblock();
        break;
      case CancelInvite:
        confirmCancel(true);
        break;
      case Remove:
        confirmRemove();
        break;
    }
  }

  /**
   * Only the items registered in bindActions arrive here; the follow and invite buttons have their
   * own listeners.
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();

    if (id == R.id.acceptInviteItem) {
      confirmAcceptInvite();
      return;
    }

    if (id == R.id.acceptRequestItem) {
      confirmAcceptRequest();
      return;
    }

    if (id == R.id.declineInviteItem) {
      confirmDeclineInvite();
      return;
    }

    if (id == R.id.declineRequestItem) {
      confirmDeclineRequest();
      return;
    }

    if (id == R.id.showOnMapItem) {
      showOnMap();
    }
  }

  /**
   * It restores what setupToolbar changed, then drops the binding after super so later posted
   * callbacks see null.
   */
  @Override
  public void onDestroyView() {
    getToolbarController().setBackButtonVisible(false);
    getDrawerController().setEnabled(true);
    super.onDestroyView();
    binding = null;
  }

  /**
   * Offline, the spinner stops at once. Otherwise the reload chain continues in onRefreshResult,
   * observed on the fragment's lifecycle rather than the view's.
   */
  @Override
  public void onRefresh() {
    if (!NetworkUtils.isConnected(getContext())) {
      binding.refreshLayout.setRefreshing(false);
      return;
    }

    repository.getUserLiveFor(user).observe(this, this::onRefreshResult);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The media is cleared on user's own info object, so a later bindProfile on this instance
    // takes the reload path.
    if (user != null) {
      user.getUserInfo().clearMediaData();
    }

    super.onSaveInstanceState(outState);
  }
}
