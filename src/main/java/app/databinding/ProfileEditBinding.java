/*
 * Binds the profile-editing form: a ScrollView root with avatar and cover images, name and bio
 * fields, and a public-profile switch. inflate builds the tree and hands it to bind. bind checks
 * thirteen ids in a fixed order and stops at the first one missing, throwing with that id's
 * resource name. Ten of the found views, plus the root again as scrollView, are kept in final
 * fields.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

public final class ProfileEditBinding implements ViewBinding {
  @NonNull
  private final ScrollView root;

  @NonNull
  public final CircularImageView avatarImageView;

  @NonNull
  public final TextInputEditText bio;

  @NonNull
  public final TextView changeAvatarLink;

  @NonNull
  public final TextView changeCoverLink;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final TextInputEditText displayName;

  @NonNull
  public final TextInputEditText firstName;

  @NonNull
  public final TextInputEditText lastName;

  @NonNull
  public final ImageView publicHelp;

  @NonNull
  public final SwitchCompat publicSwitcher;

  /**
   * Same instance as root; both come from the cast of rootView in bind.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Only called from bind once every lookup has returned a view, so no argument is null.
   * displayName, firstName and lastName share a type and sit side by side, so swapping them in the
   * call would still compile; order must match bind.
   */
  private ProfileEditBinding(@NonNull ScrollView root, @NonNull CircularImageView avatarImageView,
      @NonNull TextInputEditText bio, @NonNull TextInputLayout bioLayout,
      @NonNull TextView changeAvatarLink, @NonNull TextView changeCoverLink,
      @NonNull ImageView coverImageView, @NonNull TextInputEditText displayName,
      @NonNull TextInputEditText firstName, @NonNull TextInputEditText lastName,
      @NonNull ImageView publicHelp, @NonNull LinearLayout publicOption,
      @NonNull SwitchCompat publicSwitcher, @NonNull TextView switcherText,
      @NonNull ScrollView scrollView) {
    this.root = root;
    this.avatarImageView = avatarImageView;
    this.bio = bio;
    this.changeAvatarLink = changeAvatarLink;
    this.changeCoverLink = changeCoverLink;
    this.coverImageView = coverImageView;
    this.displayName = displayName;
    this.firstName = firstName;
    this.lastName = lastName;
    this.publicHelp = publicHelp;
    this.publicSwitcher = publicSwitcher;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static ProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater with attach set to false, so the root gets parent-type
   * layout params. Setting attachToParent to true then adds the root explicitly, which requires a
   * non-null parent.
   */
  @NonNull
  public static ProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_edit_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step sets id before its lookup. For example, if publicSwitcher is absent, the ids up to
   * publicOption have already passed, id is R.id.publicSwitcher when the block breaks, and
   * switcherText is never checked.
   */
  @NonNull
  public static ProfileEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatarImageView;
      CircularImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.bio;
      TextInputEditText bio = ViewBindings.findChildViewById(rootView, id);
      if (bio == null) {
        break missingId;
      }

      // bioLayout, publicOption and switcherText must be present for bind to succeed, just like
      // the views held in fields.
      id = R.id.bioLayout;
      TextInputLayout bioLayout = ViewBindings.findChildViewById(rootView, id);
      if (bioLayout == null) {
        break missingId;
      }

      id = R.id.changeAvatarLink;
      TextView changeAvatarLink = ViewBindings.findChildViewById(rootView, id);
      if (changeAvatarLink == null) {
        break missingId;
      }

      id = R.id.changeCoverLink;
      TextView changeCoverLink = ViewBindings.findChildViewById(rootView, id);
      if (changeCoverLink == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      ImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.displayName;
      TextInputEditText displayName = ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }

      id = R.id.firstName;
      TextInputEditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.lastName;
      TextInputEditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.publicHelp;
      ImageView publicHelp = ViewBindings.findChildViewById(rootView, id);
      if (publicHelp == null) {
        break missingId;
      }

      id = R.id.publicOption;
      LinearLayout publicOption = ViewBindings.findChildViewById(rootView, id);
      if (publicOption == null) {
        break missingId;
      }

      id = R.id.publicSwitcher;
      SwitchCompat publicSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (publicSwitcher == null) {
        break missingId;
      }

      id = R.id.switcherText;
      TextView switcherText = ViewBindings.findChildViewById(rootView, id);
      if (switcherText == null) {
        break missingId;
      }

      // The cast comes after every lookup here. A missing child is therefore reported before a
      // root of the wrong type would raise ClassCastException.
      ScrollView scrollView = (ScrollView) rootView;

      return new ProfileEditBinding((ScrollView) rootView, avatarImageView, bio, bioLayout,
          changeAvatarLink, changeCoverLink, coverImageView, displayName, firstName, lastName,
          publicHelp, publicOption, publicSwitcher, switcherText, scrollView);
    }
    // Reached only by breaking out of the labelled block. getResourceName turns the numeric id
    // left in id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
