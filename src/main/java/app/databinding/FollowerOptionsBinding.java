/*
 * Binds the follower options layout by inflating fragment_follower_options and passing the root to
 * bind. bind looks up five views in a fixed order and throws a NullPointerException naming the
 * first id it cannot find: a notifications description and switch, an unfollow link, and a profile
 * button with its label. The resulting holder exposes these views as public final fields and the
 * LinearLayout root through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

public final class FollowerOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sendNotificationsDescription;

  @NonNull
  public final Switch sendNotificationsSwitcher;

  @NonNull
  public final TextView unfollowLink;

  @NonNull
  public final LinearLayout viewProfileButton;

  @NonNull
  public final TextView viewProfileButtonLabel;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FollowerOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView sendNotificationsDescription, @NonNull Switch sendNotificationsSwitcher,
      @NonNull TextView unfollowLink, @NonNull LinearLayout viewProfileButton,
      @NonNull TextView viewProfileButtonLabel) {
    this.rootView = rootView;
    this.sendNotificationsDescription = sendNotificationsDescription;
    this.sendNotificationsSwitcher = sendNotificationsSwitcher;
    this.unfollowLink = unfollowLink;
    this.viewProfileButton = viewProfileButton;
    this.viewProfileButtonLabel = viewProfileButtonLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowerOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FollowerOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only and the add happens separately, so a non-null parent
    // is needed whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_follower_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowerOptionsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error names the missing one.
    int id;
    // Views are checked in this order and the block exits at the first miss, so a layout missing
    // both unfollowLink and viewProfileButton reports only unfollowLink.
    missingId: {
      // The id carries a TextView suffix that the field name drops, so search the layout by the id
      // rather than the field name.
      id = R.id.sendNotificationsDescriptionTextView;
      TextView sendNotificationsDescription = ViewBindings.findChildViewById(rootView, id);
      if (sendNotificationsDescription == null) {
        break missingId;
      }

      id = R.id.sendNotificationsSwitcher;
      // The lookup is generic, so assigning it to a Switch casts it; a view of another type under
      // this id throws ClassCastException rather than yielding null.
      Switch sendNotificationsSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (sendNotificationsSwitcher == null) {
        break missingId;
      }

      id = R.id.unfollowLink;
      TextView unfollowLink = ViewBindings.findChildViewById(rootView, id);
      if (unfollowLink == null) {
        break missingId;
      }

      id = R.id.viewProfileButton;
      LinearLayout viewProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileButton == null) {
        break missingId;
      }

      id = R.id.viewProfileButtonLabel;
      TextView viewProfileButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileButtonLabel == null) {
        break missingId;
      }

      // Casting requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new FollowerOptionsBinding((LinearLayout) rootView, sendNotificationsDescription,
          sendNotificationsSwitcher, unfollowLink, viewProfileButton, viewProfileButtonLabel);
    }
    // getResourceName turns the numeric id into its full package:type/name form so the message
    // identifies the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
