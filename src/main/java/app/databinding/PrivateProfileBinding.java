/*
 * Binds the fragment_profile_private layout, a ScrollView root, to typed fields. The layout holds
 * profile text, avatar and cover images, location rows and a set of CustomButtonViewOpen menu
 * items. inflate builds the view tree without attaching it and hands the root to bind. bind
 * resolves twenty-four child ids in a fixed order and constructs the holder only when every one is
 * found. Otherwise it throws, naming the first missing id. Callers then reach the views through
 * the public final fields and the root through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.telrerix.ui.components.CustomButtonViewOpen;
import com.mikhaellopez.circularimageview.CircularImageView;

public final class PrivateProfileBinding implements ViewBinding {
  /**
   * Unlike the other bindings, the root here is a ScrollView; getRoot returns that type so callers
   * can scroll it without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * CustomButtonViewOpen fields require the matching layout views to be exactly that class or a
   * subclass; any other class makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final CustomButtonViewOpen accountSettingsItem;

  /**
   * The avatar is typed as CircularImageView, so the layout must declare that class for this view;
   * a plain ImageView would fail the cast in bind.
   */
  @NonNull
  public final CircularImageView avatarImageView;

  @NonNull
  public final TextView bio;

  @NonNull
  public final TextView changeRouteButton;

  @NonNull
  public final CustomButtonViewOpen checkinsItem;

  @NonNull
  public final CustomButtonViewOpen commentsItem;

  /**
   * Unlike the avatar, the cover is a plain ImageView, so any ImageView subclass in the layout
   * satisfies it.
   */
  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final TextView displayName;

  @NonNull
  public final TextView editUserProfile;

  @NonNull
  public final TextView locationDistance;

  /**
   * A container for the three location text views below; bind checks that it and each of those
   * views exist separately.
   */
  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final TextView locationRegion;

  @NonNull
  public final TextView locationRoute;

  @NonNull
  public final CustomButtonViewOpen myPurchasesItem;

  @NonNull
  public final CustomButtonViewOpen notesItem;

  @NonNull
  public final TextView publicProfile;

  @NonNull
  public final CustomButtonViewOpen recordedTracksItem;

  @NonNull
  public final CustomButtonViewOpen routesItem;

  @NonNull
  public final TextView sendCheckin;

  @NonNull
  public final CustomButtonViewOpen signOutItem;

  @NonNull
  public final TextView socialSettings;

  @NonNull
  public final TextView username;

  @NonNull
  public final CustomButtonViewOpen waypointsItem;

  /**
   * Private, so instances come only from bind, after each of the twenty-four lookups has returned
   * a non-null view.
   */
  private PrivateProfileBinding(@NonNull ScrollView rootView,
      @NonNull CustomButtonViewOpen accountSettingsItem,
      @NonNull CircularImageView avatarImageView, @NonNull TextView bio,
      @NonNull TextView changeRouteButton, @NonNull CustomButtonViewOpen checkinsItem,
      @NonNull CustomButtonViewOpen commentsItem, @NonNull ImageView coverImageView,
      @NonNull TextView displayName, @NonNull TextView editUserProfile,
      @NonNull TextView locationDistance, @NonNull LinearLayout locationLayout,
      @NonNull TextView locationRegion, @NonNull TextView locationRoute,
      @NonNull CustomButtonViewOpen myPurchasesItem, @NonNull CustomButtonViewOpen notesItem,
      @NonNull TextView publicProfile, @NonNull CustomButtonViewOpen recordedTracksItem,
      @NonNull CustomButtonViewOpen routesItem, @NonNull TextView sendCheckin,
      @NonNull CustomButtonViewOpen signOutItem, @NonNull TextView socialSettings,
      @NonNull LinearLayout userInfoLayout, @NonNull TextView username,
      @NonNull CustomButtonViewOpen waypointsItem) {
    this.rootView = rootView;
    this.accountSettingsItem = accountSettingsItem;
    this.avatarImageView = avatarImageView;
    this.bio = bio;
    this.changeRouteButton = changeRouteButton;
    this.checkinsItem = checkinsItem;
    this.commentsItem = commentsItem;
    this.coverImageView = coverImageView;
    this.displayName = displayName;
    this.editUserProfile = editUserProfile;
    this.locationDistance = locationDistance;
    this.locationLayout = locationLayout;
    this.locationRegion = locationRegion;
    this.locationRoute = locationRoute;
    this.myPurchasesItem = myPurchasesItem;
    this.notesItem = notesItem;
    this.publicProfile = publicProfile;
    this.recordedTracksItem = recordedTracksItem;
    this.routesItem = routesItem;
    this.sendCheckin = sendCheckin;
    this.signOutItem = signOutItem;
    this.socialSettings = socialSettings;
    this.username = username;
    this.waypointsItem = waypointsItem;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the ScrollView root, not the parent, which is
    // what bind expects.
    View root = inflater.inflate(R.layout.fragment_profile_private, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each lookup first stores its id, so a break leaves id naming the view that was missing.
    // Views after it are never looked up, and only one id is reported per failure even when
    // several are absent.
    missingId: {
      id = R.id.accountSettingsItem;
      // findChildViewById is generic, so the cast to CustomButtonViewOpen happens at this
      // assignment and a wrong view class throws here rather than taking the missing-id path.
      CustomButtonViewOpen accountSettingsItem = ViewBindings.findChildViewById(rootView, id);
      if (accountSettingsItem == null) {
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

      id = R.id.changeRouteButton;
      TextView changeRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (changeRouteButton == null) {
        break missingId;
      }

      id = R.id.checkinsItem;
      CustomButtonViewOpen checkinsItem = ViewBindings.findChildViewById(rootView, id);
      if (checkinsItem == null) {
        break missingId;
      }

      id = R.id.commentsItem;
      CustomButtonViewOpen commentsItem = ViewBindings.findChildViewById(rootView, id);
      if (commentsItem == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      ImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.displayName;
      TextView displayName = ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }

      id = R.id.editUserProfile;
      TextView editUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (editUserProfile == null) {
        break missingId;
      }

      id = R.id.locationDistance;
      TextView locationDistance = ViewBindings.findChildViewById(rootView, id);
      if (locationDistance == null) {
        break missingId;
      }

      id = R.id.locationLayout;
      LinearLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.locationRegion;
      TextView locationRegion = ViewBindings.findChildViewById(rootView, id);
      if (locationRegion == null) {
        break missingId;
      }

      id = R.id.locationRoute;
      TextView locationRoute = ViewBindings.findChildViewById(rootView, id);
      if (locationRoute == null) {
        break missingId;
      }

      id = R.id.myPurchasesItem;
      CustomButtonViewOpen myPurchasesItem = ViewBindings.findChildViewById(rootView, id);
      if (myPurchasesItem == null) {
        break missingId;
      }

      id = R.id.notesItem;
      CustomButtonViewOpen notesItem = ViewBindings.findChildViewById(rootView, id);
      if (notesItem == null) {
        break missingId;
      }

      id = R.id.publicProfile;
      TextView publicProfile = ViewBindings.findChildViewById(rootView, id);
      if (publicProfile == null) {
        break missingId;
      }

      id = R.id.recordedTracksItem;
      CustomButtonViewOpen recordedTracksItem = ViewBindings.findChildViewById(rootView, id);
      if (recordedTracksItem == null) {
        break missingId;
      }

      id = R.id.routesItem;
      CustomButtonViewOpen routesItem = ViewBindings.findChildViewById(rootView, id);
      if (routesItem == null) {
        break missingId;
      }

      id = R.id.sendCheckin;
      TextView sendCheckin = ViewBindings.findChildViewById(rootView, id);
      if (sendCheckin == null) {
        break missingId;
      }

      id = R.id.signOutItem;
      CustomButtonViewOpen signOutItem = ViewBindings.findChildViewById(rootView, id);
      if (signOutItem == null) {
        break missingId;
      }

      id = R.id.socialSettings;
      TextView socialSettings = ViewBindings.findChildViewById(rootView, id);
      if (socialSettings == null) {
        break missingId;
      }

      // userInfoLayout must be present in the layout for bind to succeed, though the holder
      // exposes no field for it.
      id = R.id.userInfoLayout;
      LinearLayout userInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.waypointsItem;
      CustomButtonViewOpen waypointsItem = ViewBindings.findChildViewById(rootView, id);
      if (waypointsItem == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; the root cast requires the layout's root to be a
      // ScrollView and throws ClassCastException otherwise.
      return new PrivateProfileBinding((ScrollView) rootView, accountSettingsItem, avatarImageView,
          bio, changeRouteButton, checkinsItem, commentsItem, coverImageView, displayName,
          editUserProfile, locationDistance, locationLayout, locationRegion, locationRoute,
          myPurchasesItem, notesItem, publicProfile, recordedTracksItem, routesItem, sendCheckin,
          signOutItem, socialSettings, userInfoLayout, username, waypointsItem);
    }
    // For example, if only waypointsItem is missing, the first twenty-three lookups pass, id holds
    // R.id.waypointsItem, and the message ends with its package:id/waypointsItem resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
