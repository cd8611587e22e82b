/*
 * Binds the public profile layout by inflating fragment_profile_public and passing its root to
 * bind. bind requires the root to be a SwipeRefreshLayout and looks up nineteen ids beneath it in
 * a fixed order, throwing a NullPointerException that names the first one missing. It then builds
 * a holder whose public final fields include the avatar, cover, name and bio views, the accept,
 * decline and show-on-map buttons, the check-in and location sections and the scroll view. getRoot
 * and the public refreshLayout field both return the same root object, so callers can reach the
 * refresh layout either way.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.telrerix.ui.components.CustomButtonView;
import com.mikhaellopez.circularimageview.CircularImageView;

public final class ProfilePublicBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final CustomButtonView acceptInviteItem;

  @NonNull
  public final CustomButtonView acceptRequestItem;

  @NonNull
  public final TextView actionButtonFirst;

  @NonNull
  public final TextView actionButtonSecond;

  /**
   * The lookup is cast to the circular image view class imported above, so the layout must use
   * that class under avatarImageView.
   */
  @NonNull
  public final CircularImageView avatarImageView;

  @NonNull
  public final TextView bio;

  @NonNull
  public final LinearLayout checkinsLayout;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final CustomButtonView declineInviteItem;

  @NonNull
  public final CustomButtonView declineRequestItem;

  @NonNull
  public final TextView lastCheckinHeader;

  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final TextView locationMessage;

  /**
   * Bound from the id name; the field adds a View suffix. nickNameView is bound from nickName in
   * the same way.
   */
  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView nickNameView;

  @NonNull
  public final NestedScrollView profileScrollView;

  @NonNull
  public final TextView selectedGuideTextView;

  @NonNull
  public final CustomButtonView showOnMapItem;

  /**
   * No separate child view is looked up for this field; bind assigns the root itself, so it is the
   * same object getRoot returns.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Several parameters share a type, including eleven TextViews and five CustomButtonViews.
   * Reordering same-typed arguments in the call at the end of bind compiles but binds the wrong
   * views.
   */
  private ProfilePublicBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull CustomButtonView acceptInviteItem, @NonNull CustomButtonView acceptRequestItem,
      @NonNull TextView actionButtonFirst, @NonNull TextView actionButtonSecond,
      @NonNull CircularImageView avatarImageView, @NonNull TextView bio,
      @NonNull FrameLayout checkinContainer, @NonNull LinearLayout checkinsLayout,
      @NonNull ImageView coverImageView, @NonNull CustomButtonView declineInviteItem,
      @NonNull CustomButtonView declineRequestItem, @NonNull TextView lastCheckinHeader,
      @NonNull LinearLayout locationLayout, @NonNull TextView locationMessage,
      @NonNull TextView nameView, @NonNull TextView nickNameView,
      @NonNull NestedScrollView profileScrollView, @NonNull TextView selectedGuideTextView,
      @NonNull CustomButtonView showOnMapItem, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.acceptInviteItem = acceptInviteItem;
    this.acceptRequestItem = acceptRequestItem;
    this.actionButtonFirst = actionButtonFirst;
    this.actionButtonSecond = actionButtonSecond;
    this.avatarImageView = avatarImageView;
    this.bio = bio;
    this.checkinsLayout = checkinsLayout;
    this.coverImageView = coverImageView;
    this.declineInviteItem = declineInviteItem;
    this.declineRequestItem = declineRequestItem;
    this.lastCheckinHeader = lastCheckinHeader;
    this.locationLayout = locationLayout;
    this.locationMessage = locationMessage;
    this.nameView = nameView;
    this.nickNameView = nickNameView;
    this.profileScrollView = profileScrollView;
    this.selectedGuideTextView = selectedGuideTextView;
    this.showOnMapItem = showOnMapItem;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfilePublicBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfilePublicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attachToRoot stays false and adding happens below.
    // That add needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile_public, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfilePublicBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error names the missing one.
    int id;
    // Lookups follow the listed order, and the block exits at the first miss. If both bio and
    // coverImageView are absent, the message names bio and coverImageView is never searched.
    missingId: {
      id = R.id.acceptInviteItem;
      CustomButtonView acceptInviteItem = ViewBindings.findChildViewById(rootView, id);
      if (acceptInviteItem == null) {
        break missingId;
      }

      id = R.id.acceptRequestItem;
      CustomButtonView acceptRequestItem = ViewBindings.findChildViewById(rootView, id);
      if (acceptRequestItem == null) {
        break missingId;
      }

      id = R.id.actionButtonFirst;
      TextView actionButtonFirst = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonFirst == null) {
        break missingId;
      }

      id = R.id.actionButtonSecond;
      TextView actionButtonSecond = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonSecond == null) {
        break missingId;
      }

      id = R.id.avatarImageView;
      CircularImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.bio;
      TextView bio = ViewBindings.findChildViewById(rootView, id);
      if (bio == null) {
        break missingId;
      }

      // checkinContainer must be present as a FrameLayout for bind to return; a different view
      // class under this id throws ClassCastException.
      id = R.id.checkinContainer;
      FrameLayout checkinContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkinContainer == null) {
        break missingId;
      }

      id = R.id.checkinsLayout;
      LinearLayout checkinsLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkinsLayout == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      ImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.declineInviteItem;
      CustomButtonView declineInviteItem = ViewBindings.findChildViewById(rootView, id);
      if (declineInviteItem == null) {
        break missingId;
      }

      id = R.id.declineRequestItem;
      CustomButtonView declineRequestItem = ViewBindings.findChildViewById(rootView, id);
      if (declineRequestItem == null) {
        break missingId;
      }

      id = R.id.lastCheckinHeader;
      TextView lastCheckinHeader = ViewBindings.findChildViewById(rootView, id);
      if (lastCheckinHeader == null) {
        break missingId;
      }

      id = R.id.locationLayout;
      LinearLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.locationMessage;
      TextView locationMessage = ViewBindings.findChildViewById(rootView, id);
      if (locationMessage == null) {
        break missingId;
      }

      // The ids name and nickName map to the fields nameView and nickNameView, so search the
      // layout by the id names.
      id = R.id.name;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickNameView = ViewBindings.findChildViewById(rootView, id);
      if (nickNameView == null) {
        break missingId;
      }

      id = R.id.profileScrollView;
      NestedScrollView profileScrollView = ViewBindings.findChildViewById(rootView, id);
      if (profileScrollView == null) {
        break missingId;
      }

      id = R.id.selectedGuideTextView;
      TextView selectedGuideTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectedGuideTextView == null) {
        break missingId;
      }

      id = R.id.showOnMapItem;
      CustomButtonView showOnMapItem = ViewBindings.findChildViewById(rootView, id);
      if (showOnMapItem == null) {
        break missingId;
      }

      // Both this cast and the one in the constructor call require the layout root to be a
      // SwipeRefreshLayout, and any other root type throws ClassCastException. Because the root is
      // cast rather than searched for, a missing id can never point at the refresh layout.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      return new ProfilePublicBinding((SwipeRefreshLayout) rootView, acceptInviteItem,
          acceptRequestItem, actionButtonFirst, actionButtonSecond, avatarImageView, bio,
          checkinContainer, checkinsLayout, coverImageView, declineInviteItem, declineRequestItem,
          lastCheckinHeader, locationLayout, locationMessage, nameView, nickNameView,
          profileScrollView, selectedGuideTextView, showOnMapItem, refreshLayout);
    }
    // Reached only through a break, by which point id holds a resource that exists in R.
    // getResourceName converts it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
